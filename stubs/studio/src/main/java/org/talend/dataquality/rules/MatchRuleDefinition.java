package org.talend.dataquality.rules;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** Stand-in of the designer host's match rule definition of a match analysis. */
public class MatchRuleDefinition {

    private final EList<MatchRule> matchRules = new BasicEList<MatchRule>();

    private final EList<BlockKeyDefinition> blockKeys = new BasicEList<BlockKeyDefinition>();

    private final EList<SurvivorshipKeyDefinition> survivorshipKeys = new BasicEList<SurvivorshipKeyDefinition>();

    private String recordLinkageAlgorithm;

    private double matchGroupQualityThreshold;

    public EList<MatchRule> getMatchRules() {
        return matchRules;
    }

    public EList<BlockKeyDefinition> getBlockKeys() {
        return blockKeys;
    }

    public EList<SurvivorshipKeyDefinition> getSurvivorshipKeys() {
        return survivorshipKeys;
    }

    public String getRecordLinkageAlgorithm() {
        return recordLinkageAlgorithm;
    }

    public void setRecordLinkageAlgorithm(String recordLinkageAlgorithm) {
        this.recordLinkageAlgorithm = recordLinkageAlgorithm;
    }

    public double getMatchGroupQualityThreshold() {
        return matchGroupQualityThreshold;
    }

    public void setMatchGroupQualityThreshold(double matchGroupQualityThreshold) {
        this.matchGroupQualityThreshold = matchGroupQualityThreshold;
    }
}
