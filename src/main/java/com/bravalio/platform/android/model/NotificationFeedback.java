package com.bravalio.platform.android.model;

/**
 * One stored notification report, sent after login as an item {type, body} of the platform's
 * batch_request. body is JSON text whose "payload" object carries device_id and game_id ("" and
 * "-1" are filled in with the current values when sent).
 */
public class NotificationFeedback {
    private final String type;
    private final String body;

    /**
     * Both values are final. A different report needs a new object; this one cannot be updated.
     */
    public NotificationFeedback(String type, String body) {
        this.type = type;
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public String getBody() {
        return body;
    }
}
