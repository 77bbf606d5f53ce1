package org.talend.designer.tdqrule.dqrulemodel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * Stand-in of the designer's rule matcher: the rule (RuleID, MatcherID, SemanticTypeVersion) and one
 * record per rule variable bound to an input column.
 */
public class DqRuleMatcher {

    private final EMap<String, Object> ruleParameterMap = new BasicEMap<>();

    private final EList<RuleRecord> ruleRecords = new BasicEList<>();

    public EMap<String, Object> getRuleParameterMap() {
        return ruleParameterMap;
    }

    public EList<RuleRecord> getRuleRecords() {
        return ruleRecords;
    }
}
