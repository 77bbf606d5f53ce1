package org.talend.dataquality.indicators;

/** Stand-in of the designer host's data mining types. */
public enum DataminingType {
    NOMINAL("Nominal"),
    INTERVAL("Interval"),
    UNSTRUCTURED_TEXT("Unstructured Text"),
    OTHER("Other");

    private final String literal;

    DataminingType(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }
}
