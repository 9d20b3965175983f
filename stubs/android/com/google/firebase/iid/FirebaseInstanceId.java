// Stand-in for Firebase's instance id (a push service): hands out one token per process; nothing leaves the machine.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores both arguments and never throws, unlike Firebase.
     */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        return token;
    }

    public String getToken() {
        return token;
    }
}
