// Stand-in: the scripts that TextTransliterator writes Japanese text in.
package org.talend.dataquality.jp.transliteration;

public enum TransliterateType {
    /** Hiragana; kanji are replaced by the reading of the word they are part of. */
    HIRAGANA,
    /** Katakana; kanji are replaced by the reading of the word they are part of. */
    KATAKANA_READING,
    /** Latin letters in the Hepburn system, after the pronunciation (long vowels with macrons). */
    HEPBURN
}
