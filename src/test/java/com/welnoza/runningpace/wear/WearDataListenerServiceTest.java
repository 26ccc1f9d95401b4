/*
 * Runs WearDataListenerService's two callbacks with hand-made events. onDataChanged answers only
 * the riding-info item, with one message back to the node it came from. onMessageReceived starts
 * MainActivity only for "/start-exclo". The sent-message list outlives this test, so the reply is
 * counted against the size taken before.
 */
package com.welnoza.runningpace.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.welnoza.runningpace.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wearable listener answers riding-info items and starts the app. */
@RunWith(RobolectricTestRunner.class)
public class WearDataListenerServiceTest {

	@Test
	public void answersRidingInfoItemsAndStartsTheAppOnRequest() {
		WearDataListenerService service = Robolectric.buildService(WearDataListenerService.class).create().get();
		// Messages sent earlier may still be in the list, so the count is taken first and compared
		// afterwards.
		int before = Wearable.MessageApi.getSentMessages().size();

		Uri ridingInfo = Uri.parse("wear://watch-node/riding-info");
		// The item at "/other" comes first and must draw no reply. Only the riding-info item adds
		// a message.
		service.onDataChanged(new DataEventBuffer(Arrays.asList(
				new DataEvent(new DataItem(Uri.parse("wear://watch-node/other"))),
				new DataEvent(new DataItem(ridingInfo)))));

		List<MessageApi.Message> sent = Wearable.MessageApi.getSentMessages();
		assertEquals(before + 1, sent.size());
		MessageApi.Message reply = sent.get(sent.size() - 1);
		// The reply goes to the host of the item's URI, and the item's full URI is sent back as
		// the payload.
		assertEquals("watch-node", reply.nodeId);
		assertEquals("/data-item-received", reply.path);
		assertEquals(ridingInfo.toString(), new String(reply.data));

		service.onMessageReceived(new MessageEvent("/other"));
		// Any other message path starts nothing.
		assertNull(shadowOf(service).getNextStartedActivity());
		service.onMessageReceived(new MessageEvent("/start-exclo"));
		Intent started = shadowOf(service).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Only these two flags are masked and compared, so any other flags on the intent do not
		// matter. NEW_TASK is what allows a service to start an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
				started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
