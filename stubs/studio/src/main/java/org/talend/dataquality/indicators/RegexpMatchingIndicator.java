package org.talend.dataquality.indicators;

/** Stand-in of the designer host's regular expression matching indicator. */
public class RegexpMatchingIndicator extends PatternMatchingIndicator {
}
