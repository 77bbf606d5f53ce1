// Stand-in for the outside key-algorithm library: the static algorithms the key generation calls, handing on to
// commons-codec for the phonetic keys (built from the value without diacritics) and to java.text.Normalizer for
// diacritics. Positions are 0-based; the pick_Char and subStr parameters list them separated by ';' or ','.
package org.talend.windowkey;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.apache.commons.codec.language.ColognePhonetic;
import org.apache.commons.codec.language.DoubleMetaphone;
import org.apache.commons.codec.language.Metaphone;
import org.apache.commons.codec.language.Soundex;

public final class AlgoBox {

    private static final String VOWELS = "aeiouyAEIOUY";

    private AlgoBox() {
    }

    public static String removeDiacriticalMarks(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    public static String removeDMAndLowerCase(String s) {
        return lowerCase(removeDiacriticalMarks(s));
    }

    public static String removeDMAndUpperCase(String s) {
        return upperCase(removeDiacriticalMarks(s));
    }

    public static String lowerCase(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    public static String upperCase(String s) {
        return s.toUpperCase(Locale.ROOT);
    }

    public static String add_Left_Char(String s, String chars) {
        return chars + s;
    }

    public static String add_Right_Char(String s, String chars) {
        return s + chars;
    }

    /** The first character of each word. */
    public static String first_Char_EW(String s) {
        return first_N_Char_EW(s, 1);
    }

    /** The first n characters of each word, words being split on white space. */
    public static String first_N_Char_EW(String s, int n) {
        StringBuilder key = new StringBuilder();
        for (String word : s.trim().split("\\s+")) {
            key.append(first_N_Char(word, n));
        }
        return key.toString();
    }

    public static String first_N_Char(String s, int n) {
        return s.substring(0, Math.min(n, s.length()));
    }

    public static String last_N_Char(String s, int n) {
        return s.substring(Math.max(0, s.length() - n));
    }

    public static String first_N_Consonants(String s, int n) {
        return firstN(s, n, false);
    }

    public static String first_N_Vowels(String s, int n) {
        return firstN(s, n, true);
    }

    private static String firstN(String s, int n, boolean vowels) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < s.length() && key.length() < n; i++) {
            char c = s.charAt(i);
            // An accented vowel is a vowel: its letter without diacritics is checked.
            if (Character.isLetter(c)
                    && VOWELS.indexOf(removeDiacriticalMarks(String.valueOf(c)).charAt(0)) >= 0 == vowels) {
                key.append(c);
            }
        }
        return key.toString();
    }

    /** The characters at the listed positions, each a position "i" or an inclusive range "i-j"; others skipped. */
    public static String pick_Char(String s, String positions) {
        StringBuilder key = new StringBuilder();
        for (String part : positions.split("[;,]")) {
            String[] bounds = part.trim().split("-");
            if (bounds[0].isEmpty()) {
                continue;
            }
            int from = Integer.parseInt(bounds[0].trim());
            int to = bounds.length > 1 ? Integer.parseInt(bounds[1].trim()) : from;
            for (int i = from; i <= to && i < s.length(); i++) {
                key.append(s.charAt(i));
            }
        }
        return key.toString();
    }

    /** "start;end" (end excluded) or "start" (to the end), cut to the value's length. */
    public static String subStr(String s, String bounds) {
        String[] parts = bounds.split("[;,]");
        int start = Math.min(Integer.parseInt(parts[0].trim()), s.length());
        int end = parts.length > 1 ? Math.min(Integer.parseInt(parts[1].trim()), s.length()) : s.length();
        return start < end ? s.substring(start, end) : "";
    }

    /** Soundex of the letters A-Z of the value without diacritics; other characters are left out. */
    public static String soundex(String s) {
        return new Soundex().soundex(removeDiacriticalMarks(s).replaceAll("[^A-Za-z]", ""));
    }

    public static String metaphone(String s) {
        return new Metaphone().metaphone(removeDiacriticalMarks(s));
    }

    public static String doublemetaphone(String s) {
        return new DoubleMetaphone().doubleMetaphone(removeDiacriticalMarks(s));
    }

    public static String exact(String s) {
        return s;
    }

    /** The distinct words, without case, diacritics or punctuation, sorted and joined by one space. */
    public static String fingerPrintKey(String s) {
        String cleaned = removeDMAndLowerCase(s).replaceAll("[\\p{Punct}\\p{Cntrl}]", "").trim();
        return cleaned.isEmpty() ? "" : String.join(" ", new TreeSet<>(List.of(cleaned.split("\\s+"))));
    }

    /** The distinct 2-grams of the value without case, diacritics, punctuation or white space, sorted and joined. */
    public static String nGramKey(String s) {
        String cleaned = removeDMAndLowerCase(s).replaceAll("[\\p{Punct}\\p{Cntrl}\\s]", "");
        TreeSet<String> grams = new TreeSet<>();
        for (int i = 0; i + 2 <= cleaned.length(); i++) {
            grams.add(cleaned.substring(i, i + 2));
        }
        return String.join("", grams);
    }

    public static String colognePhonetic(String s) {
        return new ColognePhonetic().colognePhonetic(removeDiacriticalMarks(s));
    }

    /** The default for a missing (null or empty) value, else the value. */
    public static String useDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
