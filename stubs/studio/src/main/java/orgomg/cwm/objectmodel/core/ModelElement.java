package orgomg.cwm.objectmodel.core;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** Stand-in of the designer host's model element: a named EMF object with tagged values, owned by its EMF container. */
public class ModelElement extends MinimalEObjectImpl.Container {

    private String name;

    private final EList<TaggedValue> taggedValue = new BasicEList<TaggedValue>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EList<TaggedValue> getTaggedValue() {
        return taggedValue;
    }

    void setOwner(EObject owner) {
        eBasicSetContainer((InternalEObject) owner, -1);
    }
}
