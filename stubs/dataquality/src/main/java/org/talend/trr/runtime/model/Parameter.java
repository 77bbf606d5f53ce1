package org.talend.trr.runtime.model;

/** Stand-in of the rules engine's binding of a rule variable: for COLUMN, the value is a column name. */
public class Parameter {

    private final String name;

    private final String value;

    public Parameter(String name, String value, ParameterType type) {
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
