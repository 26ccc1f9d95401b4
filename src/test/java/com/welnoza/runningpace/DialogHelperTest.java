/*
 * Drives each DialogHelper dialog in a plain Activity and checks its text, its buttons and what
 * reaches the listener. The shared listener records in clicks each button or item index it is
 * given; press clicks a button of the latest dialog and idles the main looper so posted work runs.
 * yesNoRelabelsButtonsForLaterDialogsToo shows that button labels carry over from one call to the
 * next, which is why webViewDialogShowsTheView calls alert first to clear the negative label.
 */
package com.welnoza.runningpace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.welnoza.exclo.R;
import com.welnoza.runningpace.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dialogs DialogHelper shows for its callers. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

	private Activity activity;
	private DialogHelper helper;
	private final List<Integer> clicks = new ArrayList<>();
	private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			clicks.add(which);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper = DialogHelper.newInstance(activity);
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int which) {
		latest().getButton(which).performClick();
		// A dialog button click posts its handling, so idling the looper lets the listener run and
		// the dialog close before the asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void alertShowsTextAndCallsBackOnOk() {
		helper.alert("Title", "Message", listener);
		assertEquals("Message", shadowOf(latest()).getMessage());
		assertEquals("Title", shadowOf(latest()).getTitle());
		// A plain alert hides the negative button and can't be dismissed with back or by an
		// outside touch.
		assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(latest()).isCancelable());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
		assertFalse(latest().isShowing());
	}

	@Test
	public void yesNoRelabelsButtonsForLaterDialogsToo() {
		// After alertYesNo both buttons carry the yes/no labels, and here the negative one calls
		// no listener.
		helper.alertYesNo(R.string.msg_reset_history_list, listener);
		assertEquals(activity.getString(R.string.msg_reset_history_list), shadowOf(latest()).getMessage());
		assertEquals("예", latest().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("아니오", latest().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(clicks.isEmpty());

		// A later two-listener alert still shows the yes/no negative label, and its negative
		// button reaches the second listener.
		helper.alert("Message", listener, listener);
		assertEquals("아니오", latest().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
	}

	@Test
	public void singleChoiceReportsTheItem() {
		helper.selectSingleChoiceDialog("Unit", new String[] {"km", "mile"}, 0, listener);
		shadowOf(latest()).clickOnItem(1);
		assertEquals(List.of(1), clicks);
		// Picking an item reports its index but leaves the dialog open.
		assertTrue(latest().isShowing());
	}

	@Test
	public void inputHandsTheTypedTextToTheListener() {
		final List<String> inputs = new ArrayList<>();
		helper.input("Name", "Who runs?", new DialogHelper.OnInputListener() {
			@Override
			public void onInput(String value) {
				inputs.add(value);
			}
		});
		((EditText) shadowOf(latest()).getView()).setText("Kim");
		// OK passes the text typed into the dialog's own EditText to onInput.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("Kim"), inputs);
	}

	@Test
	public void webViewDialogShowsTheView() {
		WebView webView = new WebView(activity);
		helper.alert("cleared the negative label");
		helper.showWebView(R.string.app_name, webView);
		// The WebView is the dialog's view itself, not wrapped, under the title of the string
		// resource.
		assertEquals(webView, shadowOf(latest()).getView());
		assertEquals("Exclo", shadowOf(latest()).getTitle());
		assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
}
