package org.talend.dq.helper;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** Stand-in of the designer host's proxy resolution, handed on to EMF. */
public final class EObjectHelper {

    private EObjectHelper() {
    }

    public static EObject resolveObject(EObject object) {
        return EcoreUtil.resolve(object, object);
    }
}
