package org.talend.dataquality.rules;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** Stand-in of the designer host's match rule: its matching keys and match interval. */
public class MatchRule {

    private final String name;

    private final double matchInterval;

    private final EList<MatchKeyDefinition> matchKeys = new BasicEList<MatchKeyDefinition>();

    /**
     * Name and interval are fixed at construction in this stub, unlike the host's class, which has
     * setters for them.
     */
    public MatchRule(String name, double matchInterval) {
        this.name = name;
        this.matchInterval = matchInterval;
    }

    public String getName() {
        return name;
    }

    public double getMatchInterval() {
        return matchInterval;
    }

    public EList<MatchKeyDefinition> getMatchKeys() {
        return matchKeys;
    }
}
