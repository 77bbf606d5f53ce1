// Stand-in: keyed format-preserving permutation of [0, n), with FF1 (BouncyCastle) for large domains.
package org.talend.dataquality.encryption;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.fpe.FPEFF1Engine;
import org.bouncycastle.crypto.params.FPEParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.talend.dataquality.datamasking.FormatPreservingMethod;

/**
 * Permutes the numbers 0..n-1 under a key derived from the password, the method and the algorithm version, and
 * under a per-call tweak. AES_CBC_PRF runs FF1 (whose round function is AES-CBC-MAC) on the decimal digits, with
 * cycle walking, when n is at least 10^6, the smallest domain FF1 accepts. Smaller domains, and the BASIC and
 * SHA2_HMAC_PRF methods, use a Feistel network on Z_a x Z_b (a * b >= n) whose round function is HMAC-SHA256, with
 * cycle walking.
 */
public class FF1Cipher {

    public enum Mode {
        ENCRYPT,
        DECRYPT
    }

    private static final BigInteger FF1_MIN_DOMAIN = BigInteger.valueOf(1_000_000);

    private static final int FEISTEL_ROUNDS = 10;

    private final FormatPreservingMethod method;

    private final byte[] aesKey;

    private final byte[] macKey;

    public FF1Cipher(FormatPreservingMethod method, String password, int algoVersion) {
        this.method = method;
        byte[] keys = deriveKeys(password, "fpe/" + method.name() + "/v" + algoVersion);
        this.aesKey = Arrays.copyOfRange(keys, 0, 32);
        this.macKey = Arrays.copyOfRange(keys, 32, 64);
    }

    /** PBKDF2 accepts an empty password, unlike a raw HMAC or AES key. */
    private static byte[] deriveKeys(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10_000, 512);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Maps x in [0, n) to its image (ENCRYPT) or preimage (DECRYPT) under the permutation selected by the tweak. */
    public BigInteger apply(BigInteger x, BigInteger n, byte[] tweak, Mode mode) {
        if (x.signum() < 0 || x.compareTo(n) >= 0) {
            throw new IllegalArgumentException("value outside the domain");
        }
        boolean encrypt = mode == Mode.ENCRYPT;
        boolean ff1 = method == FormatPreservingMethod.AES_CBC_PRF && n.compareTo(FF1_MIN_DOMAIN) >= 0;
        do {
            x = ff1 ? ff1(x, n, tweak, encrypt) : feistel(x, n, tweak, encrypt);
        } while (x.compareTo(n) >= 0);
        return x;
    }

    private BigInteger ff1(BigInteger x, BigInteger n, byte[] tweak, boolean encrypt) {
        int len = n.subtract(BigInteger.ONE).toString().length();
        String padded = String.format("%" + len + "s", x.toString()).replace(' ', '0');
        byte[] digits = new byte[len];
        for (int i = 0; i < len; i++) {
            digits[i] = (byte) (padded.charAt(i) - '0');
        }
        FPEFF1Engine engine = new FPEFF1Engine();
        engine.init(encrypt, new FPEParameters(new KeyParameter(aesKey), 10, tweak));
        byte[] out = new byte[len];
        engine.processBlock(digits, 0, len, out, 0);
        StringBuilder sb = new StringBuilder(len);
        for (byte d : out) {
            sb.append((char) ('0' + d));
        }
        return new BigInteger(sb.toString());
    }

    private BigInteger feistel(BigInteger x, BigInteger n, byte[] tweak, boolean encrypt) {
        BigInteger a = n.sqrt();
        if (a.multiply(a).compareTo(n) < 0) {
            a = a.add(BigInteger.ONE);
        }
        BigInteger b = n.add(a).subtract(BigInteger.ONE).divide(a);
        if (encrypt) {
            for (int i = 0; i < FEISTEL_ROUNDS; i++) {
                BigInteger[] lr = x.divideAndRemainder(b);
                x = a.multiply(lr[1]).add(lr[0].add(round(i, lr[1], n, a, tweak)).mod(a));
            }
        } else {
            for (int i = FEISTEL_ROUNDS - 1; i >= 0; i--) {
                BigInteger[] rw = x.divideAndRemainder(a);
                x = b.multiply(rw[1].subtract(round(i, rw[0], n, a, tweak)).mod(a)).add(rw[0]);
            }
        }
        return x;
    }

    /** HMAC-SHA256 of (round, domain, tweak, half), stretched with a counter to 64 bits more than a, reduced mod a. */
    private BigInteger round(int i, BigInteger half, BigInteger n, BigInteger a, byte[] tweak) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
            byte[] d = n.toByteArray();
            byte[] h = half.toByteArray();
            int blocks = (a.bitLength() + 64 + 255) / 256;
            ByteBuffer out = ByteBuffer.allocate(blocks * 32);
            for (int c = 0; c < blocks; c++) {
                ByteBuffer in = ByteBuffer.allocate(16 + d.length + tweak.length + h.length);
                in.putInt(c).putInt(i).putInt(d.length).put(d).putInt(tweak.length).put(tweak).put(h);
                out.put(mac.doFinal(in.array()));
            }
            return new BigInteger(1, out.array()).mod(a);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
