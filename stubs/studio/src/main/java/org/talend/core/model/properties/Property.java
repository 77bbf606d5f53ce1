package org.talend.core.model.properties;

/** Stand-in of the designer host's repository item property. */
public class Property {

    private final String label;

    public Property(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
