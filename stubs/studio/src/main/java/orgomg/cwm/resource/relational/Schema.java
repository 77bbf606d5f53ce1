package orgomg.cwm.resource.relational;

import org.eclipse.emf.ecore.EClass;

/** Stand-in of the designer host's database schema. */
public class Schema extends orgomg.cwm.objectmodel.core.Package {

    @Override
    protected EClass eStaticClass() {
        return RelationalPackage.eINSTANCE.getSchema();
    }
}
