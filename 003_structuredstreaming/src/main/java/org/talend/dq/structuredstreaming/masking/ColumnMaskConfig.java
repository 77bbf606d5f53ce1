package org.talend.dq.structuredstreaming.masking;

import java.io.Serializable;

/**
 * Configuration for a single column's masking pipeline.
 */
public final class ColumnMaskConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only field without a default; a null name is stored as given.
     */
    private final String columnName;

    /** Masking function; defaults to SET_TO_NULL. */
    private final String function;

    /** Masking method; defaults to RANDOM. */
    private final String method;

    /** Alphabet; defaults to BEST_GUESS. */
    private final String alphabet;

    /** Extra parameter of the masking function; defaults to an empty string. */
    private final String extraParameter;

    private final boolean keepFormat;

    /** Spark DataType name of the source column; defaults to "string". */
    private final String sparkDataType;

    /**
     * Each null argument except columnName is replaced by its default, so those getters never
     * return null.
     */
    public ColumnMaskConfig(final String columnName, final String function, final String method, final String alphabet,
            final String extraParameter, final boolean keepFormat, final String sparkDataType) {
        this.columnName = columnName;
        this.function = function != null ? function : "SET_TO_NULL";
        this.method = method != null ? method : "RANDOM";
        this.alphabet = alphabet != null ? alphabet : "BEST_GUESS";
        this.extraParameter = extraParameter != null ? extraParameter : "";
        this.keepFormat = keepFormat;
        // Stored as the given name; no check is made that it is a valid Spark type name.
        this.sparkDataType = sparkDataType != null ? sparkDataType : "string";
    }

    public String columnName() {
        return columnName;
    }

    public String function() {
        return function;
    }

    public String method() {
        return method;
    }

    public String alphabet() {
        return alphabet;
    }

    public String extraParameter() {
        return extraParameter;
    }

    public boolean keepFormat() {
        return keepFormat;
    }

    public String sparkDataType() {
        return sparkDataType;
    }
}
