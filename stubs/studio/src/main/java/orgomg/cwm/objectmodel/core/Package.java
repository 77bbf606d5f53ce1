package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import orgomg.cwm.foundation.softwaredeployment.DataManager;

/** Stand-in of the designer host's package: a namespace with the data managers (connections) that serve it. */
public class Package extends Namespace {

    private final EList<DataManager> dataManager = new BasicEList<DataManager>();

    public EList<DataManager> getDataManager() {
        return dataManager;
    }
}
