/*
 * Wires the messaging screens and exposes the LoggingManager. Like the main component, it is built
 * from a Builder that needs a ContextModule and a DataAccessLayerComponent. Its initialize sets up
 * the same provider chain: the data access layer, then a scoped LoggingManager and UIHelper, then
 * the Context, the scoped messages and photos repositories, an unscoped TripsRepository, and one
 * MembersInjector per activity. Scoped objects belong to this component only, so they are not
 * shared with a separately built main component, even when both come from the same data access
 * component.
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

import DataAccessLayer.DataAccessLayer_2;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MessagePhotosRepository;
import Repositories.MessagesRepository;
import Repositories.TripsRepository;
import Repositories.TripsRepository_Factory;

import android.content.Context;

import com.jm.livetrips.MessageActivity;
import com.jm.livetrips.MessageActivity_MembersInjector;
import com.jm.livetrips.MessagesActivity;
import com.jm.livetrips.MessagesActivity_MembersInjector;
import com.jm.livetrips.PostMessageActivity;
import com.jm.livetrips.PostMessageActivity_MembersInjector;
import com.jm.livetrips.TripActivity;
import com.jm.livetrips.TripActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMessagesRepoComponent implements MessagesRepoComponent {
  private Provider<MessagesRepository> getRepoProvider;

  private Provider<LoggingManager> provideLoggingManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<MessagePhotosRepository> getRepoProvider2;

  private MembersInjector<MessageActivity> messageActivityMembersInjector;

  private Provider<TripsRepository> tripsRepositoryProvider;

  private MembersInjector<TripActivity> tripActivityMembersInjector;

  private Provider<UIHelper> getUIHelperProvider;

  private MembersInjector<PostMessageActivity> postMessageActivityMembersInjector;

  private MembersInjector<MessagesActivity> messagesActivityMembersInjector;

  /**
   * Declared last but assigned first in initialize, because the LoggingManager factory needs it.
   */
  private Provider<DataAccessLayer_2> getDataAccessLayerProvider;

  private DaggerMessagesRepoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order differs from the main component but keeps the same rule: each provider is assigned
   * before the first statement that passes it. For example, contextProvider is set before the two
   * repository factories that read it.
   */
  private void initialize(final Builder builder) {

    // Delegates every get to the outside component without caching here, and a null answer throws
    // NullPointerException with the message below.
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

    this.provideLoggingManagerProvider =
        DoubleCheck.provider(
            LoggingManagerModule_ProvideLoggingManagerFactory.create(
                builder.loggingManagerModule, getDataAccessLayerProvider));

    this.getUIHelperProvider =
        DoubleCheck.provider(UIModule_GetUIHelperFactory.create(builder.uIModule));

    // MessagesActivity takes only the UIHelper and LoggingManager, so its injector can be wired
    // before the Context provider exists.
    this.messagesActivityMembersInjector =
        MessagesActivity_MembersInjector.create(getUIHelperProvider, provideLoggingManagerProvider);

    this.contextProvider = ContextModule_ContextFactory.create(builder.contextModule);

    this.getRepoProvider =
        DoubleCheck.provider(
            MessagesRepositoryModule_GetRepoFactory.create(
                builder.messagesRepositoryModule, contextProvider, provideLoggingManagerProvider));

    // The photos repository is built from the Context alone, without the LoggingManager.
    this.getRepoProvider2 =
        DoubleCheck.provider(
            PhotosRepositoryModule_GetRepoFactory.create(builder.photosRepositoryModule, contextProvider));

    this.messageActivityMembersInjector =
        MessageActivity_MembersInjector.create(
            provideLoggingManagerProvider, getRepoProvider, getUIHelperProvider, getRepoProvider2);

    // Creates a new TripsRepository on each get, with nothing injected after construction.
    this.tripsRepositoryProvider =
        TripsRepository_Factory.create(
            MembersInjectors.<TripsRepository>noOp(),
            contextProvider,
            provideLoggingManagerProvider);

    this.tripActivityMembersInjector =
        TripActivity_MembersInjector.create(
            provideLoggingManagerProvider, tripsRepositoryProvider, getRepoProvider, getUIHelperProvider);

    this.postMessageActivityMembersInjector =
        PostMessageActivity_MembersInjector.create(
            getRepoProvider, provideLoggingManagerProvider, getUIHelperProvider);
  }

  /**
   * Returns the scoped instance, so callers get the same LoggingManager that this component's
   * activities receive.
   */
  @Override
  public LoggingManager getLoggingManager() {
    return provideLoggingManagerProvider.get();
  }

  @Override
  public void inject(MessagesActivity activity) {
    messagesActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MessageActivity activity) {
    messageActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TripActivity activity) {
    tripActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PostMessageActivity activity) {
    postMessageActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Setters throw NullPointerException on a null argument, and build supplies defaults for the
   * logging, UI, messages and photos modules.
   */
  public static final class Builder {
    private LoggingManagerModule loggingManagerModule;

    private UIModule uIModule;

    private ContextModule contextModule;

    private MessagesRepositoryModule messagesRepositoryModule;

    private PhotosRepositoryModule photosRepositoryModule;

    private DataAccessLayerComponent dataAccessLayerComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if the ContextModule or the DataAccessLayerComponent is
     * missing. Each call creates a new component with fresh scoped objects.
     */
    public MessagesRepoComponent build() {
      if (loggingManagerModule == null) {
        this.loggingManagerModule = new LoggingManagerModule();
      }
      if (uIModule == null) {
        this.uIModule = new UIModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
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
      return new DaggerMessagesRepoComponent(this);
    }

    public Builder loggingManagerModule(LoggingManagerModule loggingManagerModule) {
      this.loggingManagerModule = Preconditions.checkNotNull(loggingManagerModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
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

    public Builder photosRepositoryModule(PhotosRepositoryModule photosRepositoryModule) {
      this.photosRepositoryModule = Preconditions.checkNotNull(photosRepositoryModule);
      return this;
    }

    public Builder dataAccessLayerComponent(DataAccessLayerComponent dataAccessLayerComponent) {
      this.dataAccessLayerComponent = Preconditions.checkNotNull(dataAccessLayerComponent);
      return this;
    }
  }
}
