package org.talend.cwm.helper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/** Stand-in of the designer host's resource helper: each model object gets a UUID on first use and keeps it. */
public final class ResourceHelper {

    private static final Map<EObject, String> UUIDS = Collections.synchronizedMap(new WeakHashMap<EObject, String>());

    private ResourceHelper() {
    }

    public static String getUUID(EObject object) {
        return UUIDS.computeIfAbsent(object, o -> EcoreUtil.generateUUID());
    }
}
