package org.talend.trr.runtime.model;

/** Stand-in of the rules engine's kinds of rule parameter. */
public enum ParameterType {
    /** The variable takes the value of an input column. */
    COLUMN
}
