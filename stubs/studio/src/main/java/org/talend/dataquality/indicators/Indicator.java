package org.talend.dataquality.indicators;

import org.talend.dataquality.indicators.definition.IndicatorDefinition;

import orgomg.cwm.objectmodel.core.ModelElement;

/** Stand-in of the designer host's indicator, holding the values a run computed. */
public class Indicator extends ModelElement {

    /**
     * These setters only store the value; the host's generated model objects also send a change
     * notification to any attached adapters, and this stub sends none.
     */
    private IndicatorParameters parameters;

    private IndicatorDefinition indicatorDefinition;

    private ModelElement analyzedElement;

    private Long integerValue;

    private Double realValue;

    private Long count;

    private IndicatorValueType valueType = IndicatorValueType.INTEGER_VALUE;

    private DataminingType dataminingType;

    public IndicatorParameters getParameters() {
        return parameters;
    }

    public void setParameters(IndicatorParameters parameters) {
        this.parameters = parameters;
    }

    public IndicatorDefinition getIndicatorDefinition() {
        return indicatorDefinition;
    }

    public void setIndicatorDefinition(IndicatorDefinition indicatorDefinition) {
        this.indicatorDefinition = indicatorDefinition;
    }

    public ModelElement getAnalyzedElement() {
        return analyzedElement;
    }

    public void setAnalyzedElement(ModelElement analyzedElement) {
        this.analyzedElement = analyzedElement;
    }

    public Long getIntegerValue() {
        return integerValue;
    }

    public void setIntegerValue(Long integerValue) {
        this.integerValue = integerValue;
    }

    public Double getRealValue() {
        return realValue;
    }

    public void setRealValue(Double realValue) {
        this.realValue = realValue;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public IndicatorValueType getValueType() {
        return valueType;
    }

    public void setValueType(IndicatorValueType valueType) {
        this.valueType = valueType;
    }

    public DataminingType getDataminingType() {
        return dataminingType;
    }

    public void setDataminingType(DataminingType dataminingType) {
        this.dataminingType = dataminingType;
    }
}
