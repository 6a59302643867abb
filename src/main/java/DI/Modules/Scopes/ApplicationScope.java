/*
 * Runtime-retained scope annotation; it marks the DataAccessLayer_2 binding as application-scoped.
 */
package DI.Modules.Scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationScope {
}
