/*
 * Builds the object graph behind TripsRepoComponent for the trips, home, login and profile
 * activities. A Builder gathers module instances and a parent DataAccessLayerComponent, and
 * build() passes itself to the private constructor, which runs initialize(). initialize() chains
 * providers from the data access layer to the logging manager, then to the trips, messages and
 * members repositories, and finally to one members injector per activity. Each inject(...) method
 * hands the activity to its injector. The DoubleCheck-wrapped providers keep one instance per
 * component, so every activity injected from the same component shares those objects.
 */
package DI.Modules.Components;

import DI.Modules.Modules.ContextModule;
import DI.Modules.Modules.ContextModule_ContextFactory;
import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.LoggingManagerModule_ProvideLoggingManagerFactory;
import DI.Modules.Modules.MessagesRepositoryModule;
import DI.Modules.Modules.MessagesRepositoryModule_GetRepoFactory;
import DI.Modules.Modules.TripRepositoryModuleService;
import DI.Modules.Modules.TripRepositoryModuleService_GetTripsRepoFactory;
import DI.Modules.Modules.UIModule;
import DI.Modules.Modules.UIModule_GetUIHelperFactory;
import DI.Modules.Modules.UsersModule;
import DI.Modules.Modules.UsersModule_GetMembersRepoFactory;

import DataAccessLayer.DataAccessLayer_2;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MembersRepository;
import Repositories.MessagesRepository;
import Repositories.TripsRepository;

import android.content.Context;

import com.jm.livetrips.HomeActivity;
import com.jm.livetrips.HomeActivity_MembersInjector;
import com.jm.livetrips.LoginActivity;
import com.jm.livetrips.LoginActivity_MembersInjector;
import com.jm.livetrips.ProfileActivity;
import com.jm.livetrips.ProfileActivity_MembersInjector;
import com.jm.livetrips.TripActivity;
import com.jm.livetrips.TripActivity_MembersInjector;
import com.jm.livetrips.TripsActivity;
import com.jm.livetrips.TripsActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTripsRepoComponent implements TripsRepoComponent {
  /**
   * Pulls DataAccessLayer_2 from the parent component on every get(), and nothing here caches it;
   * only the logging manager factory consumes it.
   */
  private Provider<DataAccessLayer_2> getDataAccessLayerProvider;

  /**
   * Holds one LoggingManager per component, shared by getLoggingManager() and all five activity
   * injectors.
   */
  private Provider<LoggingManager> provideLoggingManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<TripsRepository> getTripsRepoProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private Provider<MessagesRepository> getRepoProvider;

  private MembersInjector<TripActivity> tripActivityMembersInjector;

  private MembersInjector<TripsActivity> tripsActivityMembersInjector;

  private Provider<MembersRepository> getMembersRepoProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<UIHelper> getUIHelperProvider;

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  /**
   * Private, so only Builder.build() can create an instance, after it has checked that the
   * required parts are set.
   */
  private DaggerTripsRepoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create(...) call takes the current value of a provider field, so a
   * provider must be assigned before any factory that depends on it. Moving the logging manager
   * below the trips repository, for example, would hand the trips factory a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Reads the parent component from the builder once, when the factory is created. get() then
    // asks that parent on each call and throws NullPointerException with the given message if it
    // returns null.
    this.getDataAccessLayerProvider =
        new Factory<DataAccessLayer_2>() {
          private final DataAccessLayerComponent dataAccessLayerComponent =
              builder.dataAccessLayerComponent;

          @Override
          public DataAccessLayer_2 get() {
            return Preconditions.checkNotNull(
                dataAccessLayerComponent.getDataAccessLayer(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck memoizes the factory: the first get() builds the LoggingManager from the data
    // access layer, and every later get() returns that same object.
    this.provideLoggingManagerProvider =
        DoubleCheck.provider(
            LoggingManagerModule_ProvideLoggingManagerFactory.create(
                builder.loggingManagerModule, getDataAccessLayerProvider));

    // Not wrapped in DoubleCheck, so each get() goes back to the ContextModule factory.
    this.contextProvider = ContextModule_ContextFactory.create(builder.contextModule);

    // One TripsRepository per component, built from the context and the shared logging manager,
    // and used by the Home, Trip and Trips injectors.
    this.getTripsRepoProvider =
        DoubleCheck.provider(
            TripRepositoryModuleService_GetTripsRepoFactory.create(
                builder.tripRepositoryModuleService,
                contextProvider,
                provideLoggingManagerProvider));

    this.getUIHelperProvider =
        DoubleCheck.provider(UIModule_GetUIHelperFactory.create(builder.uIModule));

    // The injectors receive providers rather than objects, so the repositories and the helper are
    // only built when the first activity that needs them is injected.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(
            provideLoggingManagerProvider, getTripsRepoProvider, getUIHelperProvider);

    // The messages repository is used only by the TripActivity injector.
    this.getRepoProvider =
        DoubleCheck.provider(
            MessagesRepositoryModule_GetRepoFactory.create(
                builder.messagesRepositoryModule, contextProvider, provideLoggingManagerProvider));

    this.tripActivityMembersInjector =
        TripActivity_MembersInjector.create(
            provideLoggingManagerProvider,
            getTripsRepoProvider,
            getRepoProvider,
            getUIHelperProvider);

    this.tripsActivityMembersInjector =
        TripsActivity_MembersInjector.create(provideLoggingManagerProvider, getTripsRepoProvider);

    // The members repository is shared by the Login and Profile injectors.
    this.getMembersRepoProvider =
        DoubleCheck.provider(
            UsersModule_GetMembersRepoFactory.create(
                builder.usersModule, contextProvider, provideLoggingManagerProvider));

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(provideLoggingManagerProvider, getMembersRepoProvider);

    this.profileActivityMembersInjector =
        ProfileActivity_MembersInjector.create(
            provideLoggingManagerProvider, getMembersRepoProvider, getUIHelperProvider);
  }

  /**
   * Returns the same instance that the activities receive, because the provider is memoized.
   */
  @Override
  public LoggingManager getLoggingManager() {
    return provideLoggingManagerProvider.get();
  }

  /**
   * Each inject overload fills the fields its activity injector knows about. The caller must pick
   * the overload that matches the activity's concrete type.
   */
  @Override
  public void inject(HomeActivity activity) {
    homeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TripActivity activity) {
    tripActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TripsActivity activity) {
    tripsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    profileActivityMembersInjector.injectMembers(profileActivity);
  }

  /**
   * Any module left unset is created with its no-argument constructor in build(). ContextModule
   * and DataAccessLayerComponent have no default and must be supplied.
   */
  public static final class Builder {
    private LoggingManagerModule loggingManagerModule;

    private ContextModule contextModule;

    private TripRepositoryModuleService tripRepositoryModuleService;

    private UsersModule usersModule;

    private MessagesRepositoryModule messagesRepositoryModule;

    private UIModule uIModule;

    private DataAccessLayerComponent dataAccessLayerComponent;

    private Builder() {}

    /**
     * Fills in missing modules on the builder itself, so calling build() twice reuses the same
     * module objects. Calling builder().contextModule(m).build() without a parent component throws
     * IllegalStateException naming DataAccessLayerComponent.
     */
    public TripsRepoComponent build() {
      if (loggingManagerModule == null) {
        this.loggingManagerModule = new LoggingManagerModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (tripRepositoryModuleService == null) {
        this.tripRepositoryModuleService = new TripRepositoryModuleService();
      }
      if (uIModule == null) {
        this.uIModule = new UIModule();
      }
      if (messagesRepositoryModule == null) {
        this.messagesRepositoryModule = new MessagesRepositoryModule();
      }
      if (usersModule == null) {
        this.usersModule = new UsersModule();
      }
      if (dataAccessLayerComponent == null) {
        throw new IllegalStateException(
            DataAccessLayerComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTripsRepoComponent(this);
    }

    /**
     * Each setter rejects null with a NullPointerException, replaces any earlier value and returns
     * the builder for chaining.
     */
    public Builder loggingManagerModule(LoggingManagerModule loggingManagerModule) {
      this.loggingManagerModule = Preconditions.checkNotNull(loggingManagerModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder tripRepositoryModuleService(
        TripRepositoryModuleService tripRepositoryModuleService) {
      this.tripRepositoryModuleService =
          Preconditions.checkNotNull(tripRepositoryModuleService);
      return this;
    }

    public Builder usersModule(UsersModule usersModule) {
      this.usersModule = Preconditions.checkNotNull(usersModule);
      return this;
    }

    public Builder messagesRepositoryModule(MessagesRepositoryModule messagesRepositoryModule) {
      this.messagesRepositoryModule = Preconditions.checkNotNull(messagesRepositoryModule);
      return this;
    }

    public Builder uIModule(UIModule uIModule) {
      this.uIModule = Preconditions.checkNotNull(uIModule);
      return this;
    }

    /**
     * Required: initialize() reads this parent to supply DataAccessLayer_2.
     */
    public Builder dataAccessLayerComponent(DataAccessLayerComponent dataAccessLayerComponent) {
      this.dataAccessLayerComponent = Preconditions.checkNotNull(dataAccessLayerComponent);
      return this;
    }
  }
}
