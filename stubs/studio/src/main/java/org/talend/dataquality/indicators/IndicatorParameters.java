package org.talend.dataquality.indicators;

/** Stand-in of the designer host's indicator parameters: text options and {low, high} thresholds. */
public class IndicatorParameters {

    private TextParameters textParameter;

    private String[] indicatorThreshold;

    private String[] indicatorThresholdInPercent;

    private String[] dataThreshold;

    public TextParameters getTextParameter() {
        return textParameter;
    }

    public void setTextParameter(TextParameters textParameter) {
        this.textParameter = textParameter;
    }

    public String[] getIndicatorThreshold() {
        return indicatorThreshold;
    }

    public void setIndicatorThreshold(String low, String high) {
        this.indicatorThreshold = new String[] { low, high };
    }

    public String[] getIndicatorThresholdInPercent() {
        return indicatorThresholdInPercent;
    }

    public void setIndicatorThresholdInPercent(String low, String high) {
        this.indicatorThresholdInPercent = new String[] { low, high };
    }

    public String[] getDataThreshold() {
        return dataThreshold;
    }

    public void setDataThreshold(String low, String high) {
        this.dataThreshold = new String[] { low, high };
    }
}
