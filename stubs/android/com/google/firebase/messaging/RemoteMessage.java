// Stand-in for Firebase's RemoteMessage: a push message from a sender with an optional notification body and
// a data payload of key-value pairs (empty when the sender gives none).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String from, String body) {
        this(from, body, Collections.emptyMap());
    }

    public RemoteMessage(String from, String body, Map<String, String> data) {
        this.from = from;
        this.notification = body == null ? null : new Notification(body);
        // Kept as given, so null stays null; Firebase's getData is never null.
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
