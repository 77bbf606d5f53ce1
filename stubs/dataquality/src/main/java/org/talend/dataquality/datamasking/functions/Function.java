// Stand-in: base of the masking functions, holding the settings the runtime gives every function.
package org.talend.dataquality.datamasking.functions;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Random;

import org.talend.dataquality.datamasking.FormatPreservingMethod;
import org.talend.dataquality.datamasking.FunctionMode;
import org.talend.dataquality.encryption.FF1Cipher;

public abstract class Function<T extends Serializable> {

    protected FunctionMode maskingMode = FunctionMode.RANDOM;

    protected boolean keepNull;

    protected boolean keepEmpty;

    /** When set, characters outside the alphabet stay in place. */
    protected boolean keepFormat;

    protected Random rnd = new Random();

    protected String tweak = "";

    protected int algoVersion = 2;

    protected FormatPreservingMethod fpeMethod;

    protected String password;

    protected FF1Cipher.Mode fpeMode = FF1Cipher.Mode.ENCRYPT;

    public void setMaskingMode(FunctionMode maskingMode) {
        this.maskingMode = maskingMode;
    }

    /** Only checks the name: none of the functions served here encodes text. */
    public void setCharSetName(String charSetName) {
        Charset.forName(charSetName);
    }

    /** None of the functions served here takes an extra parameter. */
    public void parse(String extraParameter, boolean keepNullValues) {
        this.keepNull = keepNullValues;
    }

    public void setRandom(Random random) {
        this.rnd = random;
    }

    public void setKeepFormat(boolean keepFormat) {
        this.keepFormat = keepFormat;
    }

    public void setKeepEmpty(boolean keepEmpty) {
        this.keepEmpty = keepEmpty;
    }

    /** Clears the tweak held so far; whether rows come with a tweak shows in the setTweak calls that follow. */
    public void setUseTweak(boolean useTweak) {
        this.tweak = "";
    }

    public void setAlgoVersion(int algoVersion) {
        this.algoVersion = algoVersion;
    }

    public void setFpeProperties(FormatPreservingMethod method, String password, FF1Cipher.Mode mode) {
        this.fpeMethod = method;
        this.password = password;
        this.fpeMode = mode;
    }

    /** The tweak of the next values; null or "" means none. */
    public void setTweak(String tweak) {
        this.tweak = tweak != null ? tweak : "";
    }

    public T generateMaskedRow(T value) {
        if (value == null && keepNull) {
            return null;
        }
        if (keepEmpty && value != null && value.toString().trim().isEmpty()) {
            return value;
        }
        return doGenerateMaskedField(value);
    }

    protected abstract T doGenerateMaskedField(T value);
}
