package org.talend.core.model.context;

import org.talend.core.model.properties.ContextItem;

/** Stand-in of the designer host's context utilities: there is no repository of context items outside the host. */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static ContextItem getContextItemById2(String id) {
        return null;
    }
}
