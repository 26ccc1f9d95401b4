/*
 * Stand-in for the Google Play services wearable client; the watch and the services app that
 * delivers its events can't run here.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/** Keeps the messages it is asked to send, so a run can read them. */
public final class MessageApi {

    public static final class Message {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    private final List<Message> mSent = new ArrayList<>();

    public synchronized void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        mSent.add(new Message(nodeId, path, data));
    }

    public synchronized List<Message> getSentMessages() {
        return new ArrayList<>(mSent);
    }
}
