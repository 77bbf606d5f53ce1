package org.talend.dataquality.analysis;

/** Stand-in of the designer host's analysis types. */
public enum AnalysisType {
    /**
     * The host's analysis type is a generated EMF enum that also has an integer value, a name and
     * static lookups by name, literal and value; this stub keeps only the literal.
     */
    COLUMN("Column Analysis"),
    MULTIPLE_COLUMN("Multiple Column Analysis"),
    COLUMNS_COMPARISON("Columns Comparison Analysis"),
    TABLE("Table Analysis"),
    TABLE_FUNCTIONAL_DEPENDENCY("Functional Dependency Analysis"),
    CONNECTION("Connection Analysis"),
    SCHEMA("Schema Analysis"),
    CATALOG("Catalog Analysis"),
    COLUMN_SET("Column Set Analysis"),
    MATCH_ANALYSIS("Match Analysis");

    private final String literal;

    AnalysisType(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }
}
