package org.talend.dataquality.indicators;

/** Stand-in of the designer host's indicator value types. */
public enum IndicatorValueType {
    INTEGER_VALUE("Integer Value"),
    REAL_VALUE("Real Value"),
    INSTANCE_VALUE("Instance Value");

    private final String literal;

    IndicatorValueType(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }
}
