/*
 * Runtime-retained scope shared by the repository, LoggingManager and UIHelper bindings.
 */
package DI.Modules.Scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface MainScope {
}
