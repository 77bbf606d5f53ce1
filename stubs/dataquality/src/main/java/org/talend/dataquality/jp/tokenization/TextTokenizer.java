// Stand-in: splits Japanese text into words with Lucene's kuromoji tokenizer.
package org.talend.dataquality.jp.tokenization;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.StringJoiner;

import org.apache.lucene.analysis.ja.JapaneseTokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

public final class TextTokenizer {

    private static final TextTokenizer INSTANCE = new TextTokenizer();

    private TextTokenizer() {
    }

    public static TextTokenizer getInstance() {
        return INSTANCE;
    }

    /**
     * The words of the text separated by single spaces. Punctuation marks are kept as words of
     * their own; blanks are dropped. A tokenizer is made per call, as kuromoji's is not
     * thread-safe (the dictionaries behind it are loaded once).
     */
    public String getTokenizedString(String text) {
        StringJoiner words = new StringJoiner(" ");
        try (JapaneseTokenizer tokenizer = new JapaneseTokenizer(null, false, JapaneseTokenizer.Mode.NORMAL)) {
            CharTermAttribute term = tokenizer.addAttribute(CharTermAttribute.class);
            tokenizer.setReader(new StringReader(text));
            tokenizer.reset();
            while (tokenizer.incrementToken()) {
                if (!term.toString().isBlank()) {
                    words.add(term);
                }
            }
            tokenizer.end();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return words.toString();
    }
}
