// Stand-in: the format-preserving methods a masking function can be keyed with (see FF1Cipher).
package org.talend.dataquality.datamasking;

public enum FormatPreservingMethod {
    BASIC,
    AES_CBC_PRF,
    SHA2_HMAC_PRF
}
