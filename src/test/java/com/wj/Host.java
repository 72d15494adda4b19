package com.wj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.wj.index.StaffBO;
import com.wj.login.LoginRespondBO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Test helper: starts the server stand-in as a child process, points the app at it, does the
 * phone's part (device ID, position, permissions) and runs the main looper until a condition holds.
 */
public class Host {

	public static final String DEVICE_ID = "860000000000001";
	private static Process server;
	private static int httpPort;

	public static void startServer() throws Exception {
		stopServer();
		httpPort = freePort();
		int ftpPort = freePort();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "standin.ServerStandIn", "" + httpPort, "" + ftpPort, "stubs/server/data");
		pb.redirectErrorStream(true);
		server = pb.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith("stand-in ready")) {
			System.out.println(line);
		}
		new Thread(() -> out.lines().forEach(l -> System.out.println("[stand-in] " + l))).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + httpPort);
		System.setProperty("ftp.port", "" + ftpPort);
	}

	public static void stopServer() {
		if (server != null) {
			server.destroy();
			server = null;
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public static int httpPort() {
		return httpPort;
	}

	/** The stand-in's records, as it holds them now. */
	public static JsonObject state() throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + httpPort + "/state").openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** The text of the last SMS that the stand-in sent to this phone. */
	public static String lastSms(String phone) throws Exception {
		String text = null;
		for (com.google.gson.JsonElement sms : state().getAsJsonArray("outbox")) {
			if (phone.equals(sms.getAsJsonObject().get("phone").getAsString())) {
				text = sms.getAsJsonObject().get("text").getAsString();
			}
		}
		return text;
	}

	/** A phone with this device ID, at this position, with the app's permissions granted. */
	public static void phone(String deviceId, double lat, double lng, String address) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(12f);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		Address found = new Address(Locale.CHINA);
		found.setAddressLine(0, address);
		PhoneGeocoder.addresses = Collections.singletonList(found);
	}

	/** The phone's geocoder (robolectric.properties names it): answers the address that phone() set. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder {
		static List<Address> addresses = Collections.emptyList();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	/**
	 * RxJava 1 asks the system class loader for the Android version, which there is android-all
	 * without Robolectric's natives; on a phone it reads the running SDK, as this does.
	 */
	@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
	public static class RxPlatform {
		@Implementation
		protected static int resolveAndroidApiVersion() {
			return android.os.Build.VERSION.SDK_INT;
		}
	}

	/** Caches the staff member as a login does (StaffBO) and the property home does (LoginRespondBO). */
	public static void loggedIn(int personnelId, String phone, String code) {
		CacheManager.setSysCachePath(RuntimeEnvironment.getApplication().getCacheDir().getPath());
		CacheManager.writeObject(JsonMananger.jsonToBean("{\"personnelId\":" + personnelId + ",\"account\":\"" + phone
				+ "\",\"code\":\"" + code + "\"}", StaffBO.class), "StaffBO");
		CacheManager.writeObject(JsonMananger.jsonToBean("{\"id\":" + personnelId + ",\"phone\":\"" + phone
				+ "\",\"areaId\":1,\"areaName\":\"阳光花园\"}", LoginRespondBO.class), "LoginRespondBO");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (RuntimeException e) {
				// not yet
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}

	public static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
