/*
 * Declares a MainScope component for the message-related activities and TripActivity. It depends
 * on DataAccessLayerComponent and uses the logging, messages, UI and photos modules. Besides the
 * four inject methods, it exposes the scoped LoggingManager directly so that code outside these
 * activities can reach it.
 */
package DI.Modules.Components;

import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.MessagesRepositoryModule;
import DI.Modules.Modules.PhotosRepositoryModule;
import DI.Modules.Modules.UIModule;
import DI.Modules.Scopes.MainScope;

import Repositories.LoggingManager;

import com.jm.livetrips.MessageActivity;
import com.jm.livetrips.MessagesActivity;
import com.jm.livetrips.PostMessageActivity;
import com.jm.livetrips.TripActivity;

import dagger.Component;

@MainScope
@Component(dependencies = {DataAccessLayerComponent.class},
        modules = {LoggingManagerModule.class, MessagesRepositoryModule.class
        , UIModule.class, PhotosRepositoryModule.class})
public interface MessagesRepoComponent {

    LoggingManager getLoggingManager();

    void inject(MessageActivity messages);

    void inject(MessagesActivity messagesActivity);

    void inject(PostMessageActivity activity);

    void inject(TripActivity tripActivity);
}
