package com.wj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wj.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;

/**
 * The start command (README): launches the app in Robolectric as a phone does, against the server
 * stand-in, then prints what the launched screen shows and saves it as target/screen.png.
 * Settings: phone.deviceId, phone.lat, phone.lng, phone.address, phone.cachedStaff (a phone number:
 * that staff member logged in before, so the app finds a cached StaffBO).
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		String deviceId = System.getProperty("phone.deviceId", Host.DEVICE_ID);
		Host.phone(deviceId, Double.parseDouble(System.getProperty("phone.lat", "26.0801")),
				Double.parseDouble(System.getProperty("phone.lng", "119.3012")), System.getProperty("phone.address", "阳光花园1号门"));
		String cached = System.getProperty("phone.cachedStaff", "");
		if (!cached.isEmpty()) {
			Host.loggedIn(1, cached, deviceId);
		}
		Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (screen.isFinishing() && next != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		long until = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < until) {
			Host.waitFor(() -> true);
			Thread.sleep(100);
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("=== " + screen.getClass().getName());
		print(root);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== picture: target/screen.png");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
