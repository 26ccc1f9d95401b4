/*
 * Acknowledges riding data synced from a paired device and lets that device open the main
 * activity. onCreate builds a GoogleApiClient for the Wearable API and starts connecting it.
 * onDataChanged reuses that client, waiting for the connection if needed, to message the sender of
 * each riding-info item back. onMessageReceived starts MainActivity on the start path, and the
 * peer callbacks only log.
 */
package com.welnoza.runningpace.wear;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.welnoza.runningpace.MainActivity;
import com.welnoza.runningpace.util.LoggingUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Listens to DataItems and process it if its path equals {@link #RIDING_INFO_PATH},
 * and starts the main activity on a start message.
 */
public class WearDataListenerService extends WearableListenerService {
    private static final String TAG = "WearDataListenerService";

    public static final String RIDING_INFO_PATH = "/riding-info";
    private static final String START_ACTIVITY_PATH = "/start-exclo";
    private static final String DATA_ITEM_RECEIVED_PATH = "/data-item-received";
    /**
     * Shared by onCreate, which starts the connection, and onDataChanged, which sends through it.
     */
    GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        LoggingUtils.info("Exclo", TAG + ".onCreate()");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        LoggingUtils.info("Exclo", TAG + ".onDataChanged() dataEvents=" + dataEvents);

        // Copies the events into frozen objects so they stay usable after the buffer is closed on
        // the next line.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.close();
        if (!mGoogleApiClient.isConnected()) {
            // connect() in onCreate does not wait, so a data change can arrive before the client
            // is ready. This waits up to 30 seconds and drops the whole batch if connecting fails.
            ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(30, TimeUnit.SECONDS);
            if (!connectionResult.isSuccess()) {
                LoggingUtils.error("Exclo", TAG + ">WearableListenerService.onDataChanged() failed to connect to GoogleApiClient.");
                return;
            }
        }

        // Loop through the events and send a message back to the node that created the data item.
        for (DataEvent event : events) {
            final Uri uri = event.getDataItem().getUri();
            final String path = uri.getPath();
            LoggingUtils.info("Exclo", TAG + ".onDataChanged() path=" + path);
            if (RIDING_INFO_PATH.equals(path)) {
                // The host of a data item URI is the id of the node that wrote it, so the reply
                // goes back to that node.
                final String nodeId = uri.getHost();

                // The data item's URI is sent back as the payload
                byte[] payload = uri.toString().getBytes();
                Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        nodeId, DATA_ITEM_RECEIVED_PATH, payload);
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        LoggingUtils.info("Exclo", TAG + ".onMessageReceived() dataEvents=" + messageEvent);

        // Check to see if the message is to start an activity
        if (messageEvent.getPath().equals(START_ACTIVITY_PATH)) {
            Intent startIntent = new Intent(this, MainActivity.class);
            // Starting an activity from a service requires NEW_TASK, and CLEAR_TOP reuses an
            // existing MainActivity by closing the activities above it. Messages on any other path
            // are ignored.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        LoggingUtils.info("Exclo", TAG + ".onMessageReceived() peer=" + peer);

    }

    @Override
    public void onPeerDisconnected(Node peer) {
        LoggingUtils.info("Exclo", TAG + ".onMessageReceived() peer=" + peer);

    }
}
