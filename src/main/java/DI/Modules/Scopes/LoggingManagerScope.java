/*
 * Runtime-retained scope annotation for bindings tied to a component carrying LoggingManagerScope.
 */
package DI.Modules.Scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface LoggingManagerScope {
}
