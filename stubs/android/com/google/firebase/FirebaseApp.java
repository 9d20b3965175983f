// Stand-in for Firebase's FirebaseApp (not served by any registry here): one local app whose options name the sender.
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();
    private final FirebaseOptions options = new FirebaseOptions("obrotro-local-sender");

    /**
     * Unlike Firebase, never throws when uninitialized.
     */
    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
