package org.talend.dataquality.rules;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.talend.dataquality.indicators.definition.IndicatorDefinition;

/** Stand-in of the designer host's where rule (a business rule definition with a criticality level). */
public class WhereRule extends IndicatorDefinition {

    private static final EClass ECLASS = EcoreFactory.eINSTANCE.createEClass();

    static {
        ECLASS.setName("WhereRule"); //$NON-NLS-1$
    }

    private int criticalityLevel;

    public int getCriticalityLevel() {
        return criticalityLevel;
    }

    public void setCriticalityLevel(int criticalityLevel) {
        this.criticalityLevel = criticalityLevel;
    }

    @Override
    protected EClass eStaticClass() {
        return ECLASS;
    }
}
