package org.talend.designer.tdqrule.dqrulemodel;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** Stand-in of the designer's data-quality rules model of a node: its rule matchers. */
public class DqRuleData {

    private final EList<DqRuleMatcher> dqRuleMatchers = new BasicEList<>();

    public EList<DqRuleMatcher> getDqRuleMatchers() {
        return dqRuleMatchers;
    }
}
