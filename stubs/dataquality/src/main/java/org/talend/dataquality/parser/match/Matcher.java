// Stand-in: the settings by which GrammarEngine matches the words of a value against its rules.
package org.talend.dataquality.parser.match;

public class Matcher {

    /** The kinds of match rule: INDEX looks the words up in a synonym index. */
    public enum MatchType {
        INDEX
    }

    private boolean searchUndefinedFields;

    private int slopForPartialMatch = 1;

    private int maxEditsForFuzzyMatch = 1;

    private boolean formatXmlOutput;

    /** Whether the words that no rule matches are kept, under an undefined-field tag. */
    public boolean isSearchUndefinedFields() {
        return searchUndefinedFields;
    }

    public void setSearchUndefinedFields(boolean searchUndefinedFields) {
        this.searchUndefinedFields = searchUndefinedFields;
    }

    public int getSlopForPartialMatch() {
        return slopForPartialMatch;
    }

    public void setSlopForPartialMatch(int slopForPartialMatch) {
        this.slopForPartialMatch = slopForPartialMatch;
    }

    public int getMaxEditsForFuzzyMatch() {
        return maxEditsForFuzzyMatch;
    }

    public void setMaxEditsForFuzzyMatch(int maxEditsForFuzzyMatch) {
        this.maxEditsForFuzzyMatch = maxEditsForFuzzyMatch;
    }

    /** Whether the XML output is indented, one field a line. */
    public boolean isFormatXmlOutput() {
        return formatXmlOutput;
    }

    public void setFormatXmlOutput(boolean formatXmlOutput) {
        this.formatXmlOutput = formatXmlOutput;
    }
}
