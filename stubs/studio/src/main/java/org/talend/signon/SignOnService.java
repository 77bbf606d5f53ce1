package org.talend.signon;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in of the sign-in service: it does not authenticate, it hands out an opaque token naming the authenticator,
 * the user and a fresh nonce.
 */
public final class SignOnService {

    private SignOnService() {
    }

    public static String requestToken(String authenticator, String user, String password) {
        String claims = authenticator + ':' + user + ':' + UUID.randomUUID();
        return Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
    }
}
