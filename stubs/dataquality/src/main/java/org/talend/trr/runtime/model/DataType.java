package org.talend.trr.runtime.model;

/** Stand-in of the rules engine's data type of an input column, such as STRING, DATE or TIMESTAMP. */
public class DataType {

    private final String name;

    public DataType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
