package org.talend.core.model.properties;

/** Stand-in of the designer host's repository context item. */
public interface ContextItem {

    Property getProperty();
}
