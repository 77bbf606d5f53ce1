// Stand-in: parses a value into fields by looking its words up in the synonym indexes of its match rules; the per-job grammar classes extend it.
package org.talend.dataquality.parser.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import org.antlr.runtime.RecognitionException;
import org.talend.dataquality.parser.match.Matcher;
import org.talend.dataquality.standardization.index.SynonymIndexSearcher;
import org.talend.dataquality.standardization.index.SynonymIndexSearcher.SynonymSearchMode;

public class GrammarEngine {

    /** The tag of the words that no rule matches. */
    private static final String UNDEFINED_FIELD = "UNDEFINED";

    /** The search mode given when none is chosen. */
    private static final String NO_SEARCH_MODE = "-";

    private final Matcher matcher = new Matcher();

    private final List<Rule> rules = new ArrayList<>();

    /** The fields of the last value parsed. */
    private List<Field> fields = new ArrayList<>();

    private static final class Rule {

        final String name;

        final String indexPath;

        final SynonymSearchMode searchMode;

        SynonymIndexSearcher searcher;

        Rule(String name, String indexPath, SynonymSearchMode searchMode) {
            this.name = name;
            this.indexPath = indexPath;
            this.searchMode = searchMode;
        }
    }

    /** Words of the value that follow each other under one tag; word is their index word, null if undefined. */
    private record Field(String tag, String text, String word) {
    }

    public Matcher getMatcher() {
        return matcher;
    }

    /** A rule whose value is the path of its synonym index, searched in the MATCH_ANY mode. */
    public void addMatchRule(String name, Matcher.MatchType type, String value) {
        addMatchRule(name, type, value, NO_SEARCH_MODE);
    }

    /** A rule tagging with its name the words found in its synonym index, searched in the mode named ("-": MATCH_ANY). */
    public void addMatchRule(String name, Matcher.MatchType type, String indexPath, String searchMode) {
        SynonymSearchMode mode = NO_SEARCH_MODE.equals(searchMode) ? SynonymSearchMode.MATCH_ANY
                : SynonymSearchMode.valueOf(searchMode);
        rules.add(new Rule(name, indexPath, mode));
    }

    /** Opens the rules' indexes with the matcher's settings; called once all rules are added. */
    public void preprocess() {
        try {
            for (Rule rule : rules) {
                rule.searcher = new SynonymIndexSearcher(rule.indexPath);
                rule.searcher.setSearchMode(rule.searchMode);
                rule.searcher.setSlop(matcher.getSlopForPartialMatch());
                rule.searcher.setMaxEdits(matcher.getMaxEditsForFuzzyMatch());
                rule.searcher.setTopDocLimit(1);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Tags runs of words (text between blanks) of the value: from each word on, the longest run that a
     * rule's index holds as a whole makes one field, tagged by the first such rule; in the MATCH_ANY modes,
     * where one word finds a name, a rule looks up single words. Fields that follow each other with the
     * same rule and index word make one field. Words no rule matches are left out, or tagged UNDEFINED
     * when the matcher searches undefined fields. When no rule matches any word the value is not
     * recognized: RecognitionError is set.
     */
    public void parseOnly(String value) throws RecognitionException {
        List<Field> parsed = new ArrayList<>();
        boolean recognized = false;
        String[] words = value.trim().split("\\s+");
        for (int start = 0, end; start < words.length; start = end) {
            Field field = null;
            for (end = words.length + 1; field == null && --end > start;) {
                field = lookUp(Arrays.copyOfRange(words, start, end));
            }
            if (field == null) {
                String text = words[start];
                end = start + 1;
                if (text.isEmpty() || !matcher.isSearchUndefinedFields()) {
                    continue;
                }
                field = new Field(UNDEFINED_FIELD, text, null);
            } else {
                recognized = true;
            }
            Field last = parsed.isEmpty() ? null : parsed.get(parsed.size() - 1);
            if (last != null && last.tag().equals(field.tag()) && Objects.equals(last.word(), field.word())) {
                parsed.set(parsed.size() - 1, new Field(last.tag(), last.text() + " " + field.text(), last.word()));
            } else {
                parsed.add(field);
            }
        }
        fields = parsed;
        if (!recognized) {
            RecognitionError.set(false, "no rule matches a word of \"" + value + "\"");
        }
    }

    private Field lookUp(String[] run) {
        String text = String.join(" ", run);
        try {
            for (Rule rule : rules) {
                if (run.length > 1 && (rule.searchMode == SynonymSearchMode.MATCH_ANY
                        || rule.searchMode == SynonymSearchMode.MATCH_ANY_FUZZY)) {
                    continue;
                }
                List<SynonymIndexSearcher.Match> matches = rule.searcher.search(text);
                if (!matches.isEmpty()) {
                    return new Field(rule.name, text, matches.get(0).word());
                }
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The fields of the last value parsed, each with its words as they are in the value. */
    public String normalize(boolean json) {
        return render(json, false);
    }

    /** The fields of the last value parsed, each with its index word (undefined words as they are). */
    public String standardize(boolean json) {
        return render(json, true);
    }

    private String render(boolean json, boolean standardized) {
        if (json) {
            // A tag found more than once holds the list of its values.
            Map<String, List<String>> values = new LinkedHashMap<>();
            for (Field field : fields) {
                values.computeIfAbsent(field.tag(), tag -> new ArrayList<>()).add(value(field, standardized));
            }
            StringJoiner record = new StringJoiner(",", "{\"record\":{", "}}");
            values.forEach((tag, list) -> {
                StringJoiner array = new StringJoiner(",", "[", "]");
                list.forEach(v -> array.add(jsonString(v)));
                record.add(jsonString(tag) + ":" + (list.size() == 1 ? jsonString(list.get(0)) : array));
            });
            return record.toString();
        }
        String indent = matcher.isFormatXmlOutput() ? "\n  " : "";
        StringBuilder xml = new StringBuilder("<record>");
        for (Field field : fields) {
            xml.append(indent).append('<').append(field.tag()).append('>').append(xmlText(value(field, standardized)))
                    .append("</").append(field.tag()).append('>');
        }
        return xml.append(indent.isEmpty() ? "" : "\n").append("</record>").toString();
    }

    private static String value(Field field, boolean standardized) {
        return standardized && field.word() != null ? field.word() : field.text();
    }

    private static String xmlText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String jsonString(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
