package org.talend.core.utils;

/** Stand-in of the designer host's quoting helper. */
public class TalendQuoteUtils {

    /** The text inside one pair of surrounding double quotes, or the text itself when it has none. */
    public static String removeQuotes(String text) {
        if (text != null && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
