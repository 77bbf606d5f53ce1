package org.talend.dataquality.indicators.definition;

/** Stand-in of the designer host's indicator category. */
public class IndicatorCategory extends orgomg.cwm.objectmodel.core.ModelElement {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
