package org.talend.trr.runtime.model;

/** Stand-in of the rules engine's data type of an input column, such as STRING, DATE or TIMESTAMP. */
public class DataType {

    /** The stand-in rules take values as they come, so the type name is not kept. */
    public DataType(String name) {
    }
}
