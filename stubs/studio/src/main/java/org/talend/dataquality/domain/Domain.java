package org.talend.dataquality.domain;

/**
 * Stand-in of the designer host's domain, used as an analysis data filter: its name says what it filters
 * ("table", "view" or "data") and its expression is the pattern or the where clause.
 */
public class Domain extends orgomg.cwm.objectmodel.core.ModelElement {

    private String expression;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
