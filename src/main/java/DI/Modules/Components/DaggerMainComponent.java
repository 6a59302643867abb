/*
 * Wires the app's activities to their dependencies. A Builder gathers modules plus a
 * DataAccessLayerComponent, fills in default modules where none was set, and hands itself to
 * initialize, which builds a chain of providers. The data access layer feeds the LoggingManager,
 * the LoggingManager and the Context feed the repositories, and these plus the UIHelper feed one
 * MembersInjector per activity. Each inject method runs the matching injector on the activity it
 * is given. Scoped providers keep one instance per DaggerMainComponent, so all activities injected
 * through the same component share those objects.
 */
package DI.Modules.Components;

import DI.Modules.Modules.ContextModule;
import DI.Modules.Modules.ContextModule_ContextFactory;
import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.LoggingManagerModule_ProvideLoggingManagerFactory;
import DI.Modules.Modules.MessagesRepositoryModule;
import DI.Modules.Modules.MessagesRepositoryModule_GetRepoFactory;
import DI.Modules.Modules.PhotosRepositoryModule;
import DI.Modules.Modules.PhotosRepositoryModule_GetRepoFactory;
import DI.Modules.Modules.UIModule;
import DI.Modules.Modules.UIModule_GetUIHelperFactory;
import DI.Modules.Modules.UsersModule;
import DI.Modules.Modules.UsersModule_GetMembersRepoFactory;

import DataAccessLayer.DataAccessLayer_2;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MembersRepository;
import Repositories.MessagePhotosRepository;
import Repositories.MessagesRepository;
import Repositories.TripsRepository;
import Repositories.TripsRepository_Factory;

import android.content.Context;

import com.jm.livetrips.HomeActivity;
import com.jm.livetrips.HomeActivity_MembersInjector;
import com.jm.livetrips.LoginActivity;
import com.jm.livetrips.LoginActivity_MembersInjector;
import com.jm.livetrips.MapActivity;
import com.jm.livetrips.MapActivity_MembersInjector;
import com.jm.livetrips.MessageActivity;
import com.jm.livetrips.MessageActivity_MembersInjector;
import com.jm.livetrips.PostMessageActivity;
import com.jm.livetrips.PostMessageActivity_MembersInjector;
import com.jm.livetrips.ProfileActivity;
import com.jm.livetrips.ProfileActivity_MembersInjector;
import com.jm.livetrips.SignupActivity;
import com.jm.livetrips.SignupActivity_MembersInjector;
import com.jm.livetrips.SyncProfileActivity;
import com.jm.livetrips.SyncProfileActivity_MembersInjector;
import com.jm.livetrips.TripActivity;
import com.jm.livetrips.TripActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private Provider<DataAccessLayer_2> getDataAccessLayerProvider;

  private Provider<LoggingManager> provideLoggingManagerProvider;

  private Provider<Context> contextProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private Provider<MembersRepository> getMembersRepoProvider;

  private MembersInjector<SignupActivity> signupActivityMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<MessagesRepository> getRepoProvider;

  /**
   * Supplies MessagePhotosRepository, unlike getRepoProvider, which supplies MessagesRepository.
   */
  private Provider<MessagePhotosRepository> getRepoProvider2;

  private MembersInjector<MessageActivity> messageActivityMembersInjector;

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  private MembersInjector<MapActivity> mapActivityMembersInjector;

  private Provider<TripsRepository> tripsRepositoryProvider;

  private MembersInjector<TripActivity> tripActivityMembersInjector;

  private MembersInjector<PostMessageActivity> postMessageActivityMembersInjector;

  private Provider<UIHelper> getUIHelperProvider;

  private MembersInjector<SyncProfileActivity> syncProfileActivityMembersInjector;

  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Statements run in dependency order. Each create call reads the provider fields at the moment
   * it runs, so a provider must be assigned before any later statement that passes it. Moving an
   * assignment below its first user would hand a null field to that factory.
   */
  private void initialize(final Builder builder) {

    // Asks the outside component on every get instead of caching here. If that component is a
    // DaggerDataAccessLayerComponent, it returns the same DataAccessLayer_2 each time, so every
    // component built from it shares one data access layer.
    this.getDataAccessLayerProvider =
        new Factory<DataAccessLayer_2>() {
          private final DataAccessLayerComponent dataAccessLayerComponent =
              builder.dataAccessLayerComponent;

          @Override
          public DataAccessLayer_2 get() {
            // A null result throws NullPointerException with this message instead of flowing into
            // the LoggingManager.
            return Preconditions.checkNotNull(
                dataAccessLayerComponent.getDataAccessLayer(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck keeps the first LoggingManager and returns it on later calls, so every activity
    // and repository from this component logs through one instance.
    this.provideLoggingManagerProvider =
        DoubleCheck.provider(
            LoggingManagerModule_ProvideLoggingManagerFactory.create(
                builder.loggingManagerModule, getDataAccessLayerProvider));

    // Unscoped, so each get goes back to the ContextModule.
    this.contextProvider = ContextModule_ContextFactory.create(builder.contextModule);

    // Unscoped constructor factory: each get creates a new TripsRepository from the Context and
    // the shared LoggingManager, and the no-op injector adds no field injection afterwards. Home
    // and trip activities therefore each receive their own repository.
    this.tripsRepositoryProvider =
        TripsRepository_Factory.create(
            MembersInjectors.<TripsRepository>noOp(),
            contextProvider,
            provideLoggingManagerProvider);

    // One UIHelper per component, built from the UIModule with no other provider.
    this.getUIHelperProvider =
        DoubleCheck.provider(UIModule_GetUIHelperFactory.create(builder.uIModule));

    // The injectors only store providers; the objects are fetched when inject runs, not while this
    // method wires them.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(
            provideLoggingManagerProvider, tripsRepositoryProvider, getUIHelperProvider);

    // Scoped MembersRepository built from the Context and LoggingManager, shared by the signup,
    // login, profile and sync-profile activities.
    this.getMembersRepoProvider =
        DoubleCheck.provider(
            UsersModule_GetMembersRepoFactory.create(
                builder.usersModule, contextProvider, provideLoggingManagerProvider));

    this.signupActivityMembersInjector =
        SignupActivity_MembersInjector.create(
            provideLoggingManagerProvider, getUIHelperProvider, getMembersRepoProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(provideLoggingManagerProvider, getMembersRepoProvider);

    // Scoped MessagesRepository shared by the message, trip and post-message activities.
    this.getRepoProvider =
        DoubleCheck.provider(
            MessagesRepositoryModule_GetRepoFactory.create(
                builder.messagesRepositoryModule, contextProvider, provideLoggingManagerProvider));

    this.getRepoProvider2 =
        DoubleCheck.provider(
            PhotosRepositoryModule_GetRepoFactory.create(builder.photosRepositoryModule, contextProvider));

    this.messageActivityMembersInjector =
        MessageActivity_MembersInjector.create(
            provideLoggingManagerProvider, getRepoProvider, getUIHelperProvider, getRepoProvider2);

    this.profileActivityMembersInjector =
        ProfileActivity_MembersInjector.create(
            provideLoggingManagerProvider, getMembersRepoProvider, getUIHelperProvider);

    // MapActivity needs only the UIHelper.
    this.mapActivityMembersInjector = MapActivity_MembersInjector.create(getUIHelperProvider);

    this.tripActivityMembersInjector =
        TripActivity_MembersInjector.create(
            provideLoggingManagerProvider, tripsRepositoryProvider, getRepoProvider, getUIHelperProvider);

    this.postMessageActivityMembersInjector =
        PostMessageActivity_MembersInjector.create(
            getRepoProvider, provideLoggingManagerProvider, getUIHelperProvider);

    this.syncProfileActivityMembersInjector =
        SyncProfileActivity_MembersInjector.create(
            getMembersRepoProvider, provideLoggingManagerProvider, getUIHelperProvider);
  }

  /**
   * Fills the activity's injected fields from the providers above; nothing in this class calls it,
   * so the activity must.
   */
  @Override
  public void inject(HomeActivity activity) {
    homeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignupActivity activity) {
    signupActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MessageActivity activity) {
    messageActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProfileActivity activity) {
    profileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MapActivity activity) {
    mapActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TripActivity activity) {
    tripActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PostMessageActivity activity) {
    postMessageActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SyncProfileActivity activity) {
    syncProfileActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects modules and the outside component. Setters reject null at once through checkNotNull,
   * and build decides which missing pieces get defaults.
   */
  public static final class Builder {
    private LoggingManagerModule loggingManagerModule;

    private ContextModule contextModule;

    private UsersModule usersModule;

    private UIModule uIModule;

    private MessagesRepositoryModule messagesRepositoryModule;

    private PhotosRepositoryModule photosRepositoryModule;

    private DataAccessLayerComponent dataAccessLayerComponent;

    private Builder() {}

    /**
     * ContextModule and DataAccessLayerComponent must be set, or build throws
     * IllegalStateException, while the other four modules get new default instances. Each build
     * yields a new component with its own scoped objects, so two builds produce two
     * LoggingManagers.
     */
    public MainComponent build() {
      if (loggingManagerModule == null) {
        this.loggingManagerModule = new LoggingManagerModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (uIModule == null) {
        this.uIModule = new UIModule();
      }
      if (usersModule == null) {
        this.usersModule = new UsersModule();
      }
      if (messagesRepositoryModule == null) {
        this.messagesRepositoryModule = new MessagesRepositoryModule();
      }
      if (photosRepositoryModule == null) {
        this.photosRepositoryModule = new PhotosRepositoryModule();
      }
      if (dataAccessLayerComponent == null) {
        throw new IllegalStateException(
            DataAccessLayerComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder loggingManagerModule(LoggingManagerModule loggingManagerModule) {
      this.loggingManagerModule = Preconditions.checkNotNull(loggingManagerModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder usersModule(UsersModule usersModule) {
      this.usersModule = Preconditions.checkNotNull(usersModule);
      return this;
    }

    public Builder uIModule(UIModule uIModule) {
      this.uIModule = Preconditions.checkNotNull(uIModule);
      return this;
    }

    public Builder messagesRepositoryModule(MessagesRepositoryModule messagesRepositoryModule) {
      this.messagesRepositoryModule = Preconditions.checkNotNull(messagesRepositoryModule);
      return this;
    }

    public Builder photosRepositoryModule(PhotosRepositoryModule photosRepositoryModule) {
      this.photosRepositoryModule = Preconditions.checkNotNull(photosRepositoryModule);
      return this;
    }

    /**
     * Required because the LoggingManager, and through it every repository, depends on the data
     * access layer this component supplies.
     */
    public Builder dataAccessLayerComponent(DataAccessLayerComponent dataAccessLayerComponent) {
      this.dataAccessLayerComponent = Preconditions.checkNotNull(dataAccessLayerComponent);
      return this;
    }
  }
}
