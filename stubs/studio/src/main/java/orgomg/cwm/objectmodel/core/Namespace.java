package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.common.util.EList;

/** Stand-in of the designer host's namespace: a model element that owns other elements. */
public class Namespace extends ModelElement {

    private final EList<ModelElement> ownedElement = new ContainmentList<ModelElement>(this);

    public EList<ModelElement> getOwnedElement() {
        return ownedElement;
    }
}
