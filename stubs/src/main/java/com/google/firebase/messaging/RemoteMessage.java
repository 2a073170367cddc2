// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which is not served
// here. Holds a sender and a data payload; tests build one with the public constructors.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    /** Test-only: a message with this data payload and no sender. */
    public RemoteMessage(Map<String, String> data) {
        this(null, data);
    }

    /** Test-only: a message from this sender with this data payload. */
    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
