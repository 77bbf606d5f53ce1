package org.talend.trr.runtime;

import java.util.UUID;

/**
 * Stand-in of the rules engine's rule, as read from the rules.json of a rules jar: an id, a name, the
 * semantic types version it was written for, and a boolean expression over the rule's variables
 * (Apache Commons JEXL syntax, such as {@code age >= 18}).
 */
public class Rule {

    private UUID id;

    private String name;

    private String semanticTypesVersion;

    private String expression;

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSemanticTypesVersion() {
        return semanticTypesVersion;
    }

    public String getExpression() {
        return expression;
    }
}
