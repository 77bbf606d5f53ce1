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

    public String[] getIndicatorThreshold() {
        return indicatorThreshold;
    }

    public void setIndicatorThreshold(String low, String high) {
        this.indicatorThreshold = new String[] { low, high };
    }

    public String[] getIndicatorThresholdInPercent() {
        return indicatorThresholdInPercent;
    }

    public String[] getDataThreshold() {
        return dataThreshold;
    }
}
