// Stand-in: the encryption library's error for a crypto file, key or ciphertext that cannot be used.
package org.talend.dataquality.encryption.exception;

public class IncorrectCryptoFileException extends Exception {

    private static final long serialVersionUID = 1L;

    public IncorrectCryptoFileException(String message) {
        super(message);
    }

    public IncorrectCryptoFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
