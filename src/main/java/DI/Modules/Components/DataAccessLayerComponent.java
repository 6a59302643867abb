/*
 * Application-scoped parent component that exposes the DataAccessLayer_2 from
 * DataAccessLayerModule, which dependent components reach through getDataAccessLayer().
 */
package DI.Modules.Components;

import DI.Modules.Modules.DataAccessLayerModule;
import DI.Modules.Scopes.ApplicationScope;

import DataAccessLayer.DataAccessLayer_2;

import dagger.Component;

@ApplicationScope
@Component(modules = DataAccessLayerModule.class)
public interface DataAccessLayerComponent {
    DataAccessLayer_2 getDataAccessLayer();
}
