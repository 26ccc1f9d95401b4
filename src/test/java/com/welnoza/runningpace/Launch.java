/*
 * Starts the activity that the package's launcher intent names, prints the visible text of the
 * dashboard page and writes a PNG of the whole window. Unless exclo.server is already set, a
 * RouteServer is made and its URL set there, so DefaultRestClient.getServerUrl sends the app's
 * requests to it. The screen is a 411 by 731 dp window drawn with native graphics, so the
 * screenshot has real pixels.
 */
package com.welnoza.runningpace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import routeserver.RouteServer;

/**
 * Starts the app as the launcher does, with the route server stand-in, prints what the first
 * screen shows and saves a screenshot to target/launch.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Launch {

	@Test
	public void start() throws Exception {
		// Set before the activity is built, so every client the app makes during this run already
		// sees the address.
		if (System.getProperty("exclo.server") == null) {
			System.setProperty("exclo.server", new RouteServer(0).getUrl());
		}
		System.out.println("Route server: " + System.getProperty("exclo.server"));

		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class comes from the manifest's launcher entry, so a change of launcher
		// activity is followed, but that class must still be a MainActivity subclass or asSubclass
		// throws.
		Class<?> activityClass = Class.forName(launcher.getComponent().getClassName());
		MainActivity activity = (MainActivity) Robolectric.buildActivity(activityClass.asSubclass(MainActivity.class), launcher)
				.setup().get();
		// Runs the work the launch posted, so the pages exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		View dashboard = AppTestSupport.page(activity, 1).getView();
		System.out.println("Dashboard:");
		print(dashboard);

		View decor = activity.getWindow().getDecorView();
		// The decor view is laid out by now, so the bitmap matches the window's size.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; the target directory must exist or the
		// stream fails to open.
		File file = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An empty TextView prints nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
