// Stand-in for the outside encryption library: authenticated encryption on the JDK's javax.crypto
// (<algorithm>/GCM/NoPadding, a fresh random 12-byte IV per value).
// Key mode: the password is a Base64 key (16, 24 or 32 bytes for AES) and the second argument names the
// algorithm, e.g. "AES".
// Crypto-file mode: the second argument is the path of a properties file holding
//     algorithm=AES
//     salt=<Base64 bytes>
// and the key is PBKDF2WithHmacSHA256(password, salt, 65536 iterations, 256 bits). A file that is missing or
// unusable gives IncorrectCryptoFileException.
// A ciphertext is Base64(IV + GCM output) with algoVersion bound to it as associated data, so any service built
// with the same arguments decrypts it. "" decrypts to ""; any other text that is not a ciphertext of this key and
// version gives IncorrectCryptoFileException.
package org.talend.dataquality.encryption;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.talend.dataquality.encryption.exception.IncorrectCryptoFileException;

public class EncryptionService {

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKey key;

    private final String transformation;

    private final byte[] associatedData;

    public EncryptionService(String password, String algorithmOrFilePath, boolean useCryptoFile, int algoVersion)
            throws GeneralSecurityException, IncorrectCryptoFileException {
        this.key = useCryptoFile ? readCryptoFile(password, algorithmOrFilePath)
                : new SecretKeySpec(Base64.getDecoder().decode(password), algorithmOrFilePath);
        this.transformation = key.getAlgorithm() + "/GCM/NoPadding";
        this.associatedData = ByteBuffer.allocate(Integer.BYTES).putInt(algoVersion).array();
        try {
            // Fails here, not on the first value, when the algorithm or the key length is wrong.
            newCipher(Cipher.ENCRYPT_MODE, new byte[IV_LENGTH]);
        } catch (GeneralSecurityException e) {
            if (useCryptoFile) {
                throw new IncorrectCryptoFileException("Unusable crypto file " + algorithmOrFilePath, e);
            }
            throw e;
        }
    }

    private static SecretKey readCryptoFile(String password, String path) throws IncorrectCryptoFileException {
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            settings.load(in);
            byte[] salt = Base64.getDecoder().decode(settings.getProperty("salt"));
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new SecretKeySpec(keyBytes, settings.getProperty("algorithm"));
        } catch (IOException | RuntimeException | GeneralSecurityException e) {
            throw new IncorrectCryptoFileException("Unusable crypto file " + path, e);
        }
    }

    public String encrypt(String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] sealed = newCipher(Cipher.ENCRYPT_MODE, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array());
    }

    public String decrypt(String cipherText) throws IncorrectCryptoFileException {
        if (cipherText.isEmpty()) {
            return "";
        }
        try {
            byte[] data = Base64.getDecoder().decode(cipherText);
            if (data.length < IV_LENGTH) {
                throw new IncorrectCryptoFileException("Too short to be a ciphertext");
            }
            byte[] plain = newCipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH))
                    .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IncorrectCryptoFileException("Not a ciphertext of this key and version", e);
        }
    }

    private Cipher newCipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, key, new GCMParameterSpec(TAG_BITS, iv));
        cipher.updateAAD(associatedData);
        return cipher;
    }
}
