// Stand-in: the verification levels that EmailVerify.checkEmail gives (see EmailVerify's top comment).
package org.talend.dataquality.email.api;

public enum EmailVerifyResult {
    VALID,
    INVALID,
    INVALID_LOCAL_PART,
    INVALID_DOMAIN,
    INVALID_TLD;

    public String getResultValue() {
        return name();
    }
}
