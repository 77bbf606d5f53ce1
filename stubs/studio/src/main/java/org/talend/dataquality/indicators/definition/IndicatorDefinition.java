package org.talend.dataquality.indicators.definition;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** Stand-in of the designer host's indicator definition (a system definition, or a subtype such as a where rule). */
public class IndicatorDefinition extends orgomg.cwm.objectmodel.core.ModelElement {

    private final EList<IndicatorCategory> categories = new BasicEList<IndicatorCategory>();

    public EList<IndicatorCategory> getCategories() {
        return categories;
    }

    @Override
    protected EClass eStaticClass() {
        return DefinitionPackage.eINSTANCE.getIndicatorDefinition();
    }
}
