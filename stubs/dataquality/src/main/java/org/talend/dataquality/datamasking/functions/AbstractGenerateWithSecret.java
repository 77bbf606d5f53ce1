// Stand-in: base of the masking functions whose output is derived from a secret (format-preserving encryption).
package org.talend.dataquality.datamasking.functions;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.talend.dataquality.datamasking.FormatPreservingMethod;
import org.talend.dataquality.encryption.FF1Cipher;

public abstract class AbstractGenerateWithSecret<T extends Serializable> extends Function<T> {

    /** Built on first use, since the runtime sets the algorithm version and the secret in either order. */
    private FF1Cipher cipher;

    @Override
    public void setAlgoVersion(int algoVersion) {
        super.setAlgoVersion(algoVersion);
        cipher = null;
    }

    @Override
    public void setFpeProperties(FormatPreservingMethod method, String password, FF1Cipher.Mode mode) {
        super.setFpeProperties(method, password, mode);
        cipher = null;
    }

    /** Encrypts or decrypts (per the FPE mode) a rank in [0, domain) under the secret and the current tweak. */
    protected BigInteger permute(BigInteger rank, BigInteger domain) {
        if (fpeMethod == null) {
            throw new IllegalStateException("Bijective masking needs a format-preserving method and a secret");
        }
        if (cipher == null) {
            cipher = new FF1Cipher(fpeMethod, password != null ? password : "", algoVersion);
        }
        return cipher.apply(rank, domain, tweak.getBytes(StandardCharsets.UTF_8), fpeMode);
    }
}
