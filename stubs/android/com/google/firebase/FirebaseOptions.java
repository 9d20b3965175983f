// Stand-in for Firebase's FirebaseOptions: holds the sender id.
package com.google.firebase;

public class FirebaseOptions {
    private final String gcmSenderId;

    /**
     * Firebase's is built via FirebaseOptions.Builder.
     */
    public FirebaseOptions(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
