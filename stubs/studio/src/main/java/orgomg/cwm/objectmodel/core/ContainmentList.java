package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EObject;

/** Stand-in of an EMF containment list of the designer host's model: an element added to it gets the owner as container. */
public class ContainmentList<E extends ModelElement> extends BasicEList<E> {

    private static final long serialVersionUID = 1L;

    private final EObject owner;

    public ContainmentList(EObject owner) {
        this.owner = owner;
    }

    @Override
    protected void didAdd(int index, E newObject) {
        newObject.setOwner(owner);
    }
}
