package org.talend.dataquality.helpers;

import java.util.ArrayList;
import java.util.List;

import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.IndicatorParameters;
import org.talend.dataquality.indicators.IndicatorValueType;
import org.talend.dataquality.indicators.PatternMatchingIndicator;
import org.talend.dataquality.indicators.columnset.AllMatchIndicator;

/**
 * Stand-in of the designer host's indicator helper: the leaves of the result indicators (an all-match indicator's
 * leaves are its regular expression indicators), their values as text and their thresholds.
 */
public final class IndicatorHelper {

    private IndicatorHelper() {
    }

    public static List<Indicator> getIndicatorLeaves(AnalysisResult result) {
        List<Indicator> leaves = new ArrayList<Indicator>();
        for (Indicator indicator : result.getIndicators()) {
            if (indicator instanceof AllMatchIndicator) {
                leaves.addAll(((AllMatchIndicator) indicator).getCompositeRegexMatchingIndicators());
            } else {
                leaves.add(indicator);
            }
        }
        return leaves;
    }

    public static List<Indicator> getIndicatorLeavesBySingleNode(AnalysisResult result) {
        return getIndicatorLeaves(result);
    }

    public static String getPatternName(Indicator indicator) {
        return indicator instanceof PatternMatchingIndicator ? ((PatternMatchingIndicator) indicator).getPatternName()
                : null;
    }

    /** The integer or real value the indicator computed, as text; null when it has none. */
    public static String getIndicatorValue(Indicator indicator) {
        Object value = indicator.getIntegerValue();
        if (indicator.getValueType() == IndicatorValueType.REAL_VALUE) {
            value = indicator.getRealValue();
        }
        return value == null ? null : String.valueOf(value);
    }

    /** The integer value as a percentage of the row count, e.g. "25.0%"; null without both. */
    public static String getIndicatorPercentValue(Indicator indicator) {
        Long value = indicator.getIntegerValue();
        Long count = indicator.getCount();
        if (value == null || count == null || count == 0) {
            return null;
        }
        return String.valueOf(value * 100d / count) + "%"; //$NON-NLS-1$
    }

    public static String[] getIndicatorThreshold(Indicator indicator) {
        IndicatorParameters parameters = indicator.getParameters();
        return parameters == null ? null : parameters.getIndicatorThreshold();
    }

    public static String[] getIndicatorThresholdInPercent(Indicator indicator) {
        IndicatorParameters parameters = indicator.getParameters();
        return parameters == null ? null : parameters.getIndicatorThresholdInPercent();
    }

    public static String[] getDataThreshold(Indicator indicator) {
        IndicatorParameters parameters = indicator.getParameters();
        return parameters == null ? null : parameters.getDataThreshold();
    }
}
