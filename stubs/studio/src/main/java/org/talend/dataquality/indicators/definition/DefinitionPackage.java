package org.talend.dataquality.indicators.definition;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;

/** Stand-in of the designer host's definition EMF package: the EClass of plain indicator definitions. */
public class DefinitionPackage {

    public static final DefinitionPackage eINSTANCE = new DefinitionPackage();

    private final EClass indicatorDefinition = EcoreFactory.eINSTANCE.createEClass();

    private DefinitionPackage() {
        indicatorDefinition.setName("IndicatorDefinition"); //$NON-NLS-1$
    }

    public EClass getIndicatorDefinition() {
        return indicatorDefinition;
    }
}
