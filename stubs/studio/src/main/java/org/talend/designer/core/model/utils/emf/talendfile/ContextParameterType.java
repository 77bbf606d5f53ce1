package org.talend.designer.core.model.utils.emf.talendfile;

/** Stand-in of the designer host's context parameter. */
public class ContextParameterType {

    private final String name;

    private final String value;

    /**
     * Name and value are fixed at construction in this stub, unlike the host's class, which sets
     * them through setters.
     */
    public ContextParameterType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
