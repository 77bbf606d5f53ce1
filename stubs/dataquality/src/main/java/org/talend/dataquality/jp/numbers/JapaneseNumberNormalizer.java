// Stand-in: rewrites Japanese and full-width numbers as ASCII digits with Lucene's kuromoji number filter.
package org.talend.dataquality.jp.numbers;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.ja.JapaneseNumberFilter;
import org.apache.lucene.analysis.ja.JapaneseTokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

public class JapaneseNumberNormalizer {

    /**
     * The text with each number ("１２３", "三百", "3千") written in ASCII digits ("123", "300",
     * "3000"); all other text is kept as it is.
     */
    public String normalizeNumber(String value) {
        // Full-width digits are made ASCII first: in words of the dictionary such as "１２月" the
        // filter would not see them.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '\uFF10' && chars[i] <= '\uFF19') {
                chars[i] = (char) (chars[i] - '\uFF10' + '0');
            }
        }
        String text = new String(chars);
        StringBuilder out = new StringBuilder(text.length());
        int copied = 0;
        JapaneseTokenizer tokenizer = new JapaneseTokenizer(null, false, JapaneseTokenizer.Mode.NORMAL);
        try (TokenStream stream = new JapaneseNumberFilter(tokenizer)) {
            CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
            OffsetAttribute offset = stream.addAttribute(OffsetAttribute.class);
            tokenizer.setReader(new StringReader(text));
            stream.reset();
            while (stream.incrementToken()) {
                // Whatever lies between two tokens is copied as it is; a token is replaced by its
                // term, which the filter has turned into digits when the token is a number.
                out.append(text, copied, offset.startOffset()).append(term);
                copied = offset.endOffset();
            }
            stream.end();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.append(text, copied, text.length()).toString();
    }
}
