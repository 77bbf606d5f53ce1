package org.talend.dataquality.indicators;

/** Stand-in of the designer host's value indicator: an indicator whose result is a value of the column (a mode, a minimum). */
public class ValueIndicator extends Indicator {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
