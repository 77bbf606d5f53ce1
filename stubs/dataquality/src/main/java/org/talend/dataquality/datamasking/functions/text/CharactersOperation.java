// Stand-in: base of the masking functions that replace the characters of a text within an alphabet.
package org.talend.dataquality.datamasking.functions.text;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.talend.dataquality.datamasking.FunctionMode;
import org.talend.dataquality.datamasking.functions.AbstractGenerateWithSecret;

public abstract class CharactersOperation<T extends Serializable> extends AbstractGenerateWithSecret<T> {

    protected Alphabet alphabet = Alphabet.BEST_GUESS;

    public void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
    }

    /**
     * Replaces the characters of the alphabet, at random (each within its own character class) or, in BIJECTIVE
     * mode, by encrypting them together as one number. A character outside the alphabet stays in place with
     * keepFormat; otherwise it is replaced at random, and in BIJECTIVE mode the value fails (null).
     */
    protected String replaceCharacters(String value) {
        String chars = alphabet.getCharacters();
        if (maskingMode == FunctionMode.BIJECTIVE) {
            return encrypt(value, chars);
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (chars.indexOf(c) < 0) {
                sb.append(keepFormat ? c : chars.charAt(rnd.nextInt(chars.length())));
            } else {
                StringBuilder sameClass = new StringBuilder();
                chars.chars().filter(x -> Character.getType(x) == Character.getType(c)).forEach(sameClass::appendCodePoint);
                sb.append(sameClass.charAt(rnd.nextInt(sameClass.length())));
            }
        }
        return sb.toString();
    }

    private String encrypt(String value, String chars) {
        BigInteger radix = BigInteger.valueOf(chars.length());
        List<Integer> positions = new ArrayList<>();
        BigInteger rank = BigInteger.ZERO;
        for (int i = 0; i < value.length(); i++) {
            int digit = chars.indexOf(value.charAt(i));
            if (digit < 0) {
                if (!keepFormat) {
                    return null;
                }
                continue;
            }
            positions.add(i);
            rank = rank.multiply(radix).add(BigInteger.valueOf(digit));
        }
        BigInteger out = permute(rank, radix.pow(positions.size()));
        StringBuilder sb = new StringBuilder(value);
        for (int k = positions.size() - 1; k >= 0; k--) {
            BigInteger[] qr = out.divideAndRemainder(radix);
            sb.setCharAt(positions.get(k), chars.charAt(qr[1].intValue()));
            out = qr[0];
        }
        return sb.toString();
    }
}
