// Stand-in: the character sets a characters operation replaces within.
package org.talend.dataquality.datamasking.functions.text;

public enum Alphabet {
    /** Letters and digits; at random, each character is replaced within its own class (digit, upper, lower). */
    BEST_GUESS("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"),
    DIGITS("0123456789");

    private final String characters;

    Alphabet(String characters) {
        this.characters = characters;
    }

    public String getCharacters() {
        return characters;
    }
}
