package org.talend.designer.tdqrule.dqrulemodel;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;

/**
 * Stand-in of the designer's rule record: InputColumn, RuleVariableName, InputColumnDataType and
 * InputColumnOriginalTypePattern.
 */
public class RuleRecord {

    private final EMap<String, Object> rulekey = new BasicEMap<>();

    public EMap<String, Object> getRulekey() {
        return rulekey;
    }
}
