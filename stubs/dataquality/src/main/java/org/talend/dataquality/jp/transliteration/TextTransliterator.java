// Stand-in: rewrites Japanese text in another script, with kuromoji's word readings and ICU's script transliterators.
package org.talend.dataquality.jp.transliteration;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.EnumMap;
import java.util.Map;

import org.apache.lucene.analysis.ja.JapaneseTokenizer;
import org.apache.lucene.analysis.ja.tokenattributes.ReadingAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

import com.ibm.icu.text.Transliterator;

public final class TextTransliterator {

    private static final TextTransliterator INSTANCE = new TextTransliterator();

    private final Map<TransliterateType, Transliterator> scripts = new EnumMap<>(TransliterateType.class);

    private TextTransliterator() {
        scripts.put(TransliterateType.HIRAGANA, Transliterator.getInstance("Katakana-Hiragana"));
        scripts.put(TransliterateType.KATAKANA_READING, Transliterator.getInstance("Hiragana-Katakana"));
        scripts.put(TransliterateType.HEPBURN, Transliterator.getInstance("Hiragana-Katakana; Katakana-Latin"));
    }

    public static TextTransliterator getInstance() {
        return INSTANCE;
    }

    public String transliterate(String text, TransliterateType type) {
        String kana = readings(text, type == TransliterateType.HEPBURN);
        Transliterator script = scripts.get(type);
        synchronized (script) {
            return script.transliterate(kana);
        }
    }

    /**
     * The text with every word that the dictionary knows replaced by its katakana reading, or by
     * its pronunciation ("ワ" for the particle "は", "トーキョー" for "東京") when asked; unknown
     * words and the text between words are kept.
     */
    private static String readings(String text, boolean pronunciation) {
        StringBuilder out = new StringBuilder(text.length());
        int copied = 0;
        try (JapaneseTokenizer tokenizer = new JapaneseTokenizer(null, false, JapaneseTokenizer.Mode.NORMAL)) {
            ReadingAttribute reading = tokenizer.addAttribute(ReadingAttribute.class);
            OffsetAttribute offset = tokenizer.addAttribute(OffsetAttribute.class);
            tokenizer.setReader(new StringReader(text));
            tokenizer.reset();
            while (tokenizer.incrementToken()) {
                String kana = pronunciation ? reading.getPronunciation() : reading.getReading();
                out.append(text, copied, offset.startOffset());
                out.append(kana != null ? kana : text.substring(offset.startOffset(), offset.endOffset()));
                copied = offset.endOffset();
            }
            tokenizer.end();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.append(text, copied, text.length()).toString();
    }
}
