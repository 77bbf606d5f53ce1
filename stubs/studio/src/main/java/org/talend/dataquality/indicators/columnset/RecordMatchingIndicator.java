package org.talend.dataquality.indicators.columnset;

import java.util.LinkedHashMap;
import java.util.Map;

import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.rules.MatchRuleDefinition;

/** Stand-in of the designer host's record matching indicator: match counts and group sizes of a match run. */
public class RecordMatchingIndicator extends Indicator {

    private Long suspectRecordCount;

    private Long matchedRecordCount;

    private final Map<Object, Long> groupSize2groupFrequency = new LinkedHashMap<Object, Long>();

    private MatchRuleDefinition builtInMatchRuleDefinition;

    public Long getSuspectRecordCount() {
        return suspectRecordCount;
    }

    public void setSuspectRecordCount(Long suspectRecordCount) {
        this.suspectRecordCount = suspectRecordCount;
    }

    public Long getMatchedRecordCount() {
        return matchedRecordCount;
    }

    public void setMatchedRecordCount(Long matchedRecordCount) {
        this.matchedRecordCount = matchedRecordCount;
    }

    public Map<Object, Long> getGroupSize2groupFrequency() {
        return groupSize2groupFrequency;
    }

    public MatchRuleDefinition getBuiltInMatchRuleDefinition() {
        return builtInMatchRuleDefinition;
    }

    public void setBuiltInMatchRuleDefinition(MatchRuleDefinition builtInMatchRuleDefinition) {
        this.builtInMatchRuleDefinition = builtInMatchRuleDefinition;
    }
}
