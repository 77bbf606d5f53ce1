package org.talend.cwm.helper;

import org.eclipse.emf.ecore.EObject;
import org.talend.core.model.metadata.builder.connection.Connection;

import orgomg.cwm.foundation.softwaredeployment.DataManager;
import orgomg.cwm.objectmodel.core.Package;

/** Stand-in of the designer host's connection helper: the connection serving a package or one of its owners. */
public final class ConnectionHelper {

    private ConnectionHelper() {
    }

    public static Connection getTdDataProvider(Package pkg) {
        for (EObject current = pkg; current != null; current = current.eContainer()) {
            if (current instanceof Connection) {
                return (Connection) current;
            }
            if (current instanceof Package) {
                for (DataManager manager : ((Package) current).getDataManager()) {
                    if (manager instanceof Connection) {
                        return (Connection) manager;
                    }
                }
            }
        }
        return null;
    }
}
