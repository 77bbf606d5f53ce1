package orgomg.cwm.resource.relational;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;

/** Stand-in of the designer host's relational EMF package: the EClasses of catalogs and schemas. */
public class RelationalPackage {

    public static final RelationalPackage eINSTANCE = new RelationalPackage();

    private final EClass catalog = eClass("Catalog");

    private final EClass schema = eClass("Schema");

    static EClass eClass(String name) {
        EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(name);
        return eClass;
    }

    public EClass getCatalog() {
        return catalog;
    }

    public EClass getSchema() {
        return schema;
    }
}
