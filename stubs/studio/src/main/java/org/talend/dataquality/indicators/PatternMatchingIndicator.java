package org.talend.dataquality.indicators;

/** Stand-in of the designer host's pattern matching indicator: counts the values matching its pattern. */
public class PatternMatchingIndicator extends Indicator {

    private String patternName;

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }
}
