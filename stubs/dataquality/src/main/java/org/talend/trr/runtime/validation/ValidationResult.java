package org.talend.trr.runtime.validation;

/** Stand-in of the rules engine's outcome of a rule on one row. */
public enum ValidationResult {
    VALID,
    INVALID,
    /** The rule could not be evaluated, for example on a null value or an unbound variable. */
    NOT_EXECUTABLE;

    public String getValue() {
        return name();
    }
}
