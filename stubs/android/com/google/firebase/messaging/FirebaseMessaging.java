// Stand-in for Firebase's FirebaseMessaging: keeps the topics this device subscribed to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        // Only stored locally; nothing is subscribed remotely.
        topics.add(topic);
    }

    public Set<String> getTopics() {
        return topics;
    }
}
