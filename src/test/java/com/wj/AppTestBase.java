package com.wj;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Each test class gets a fresh server stand-in (its seed records) and Fresco's native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		Host.startServer();
	}

	/**
	 * A fresh EventBus for each test: Robolectric drops the looper messages that a test leaves, which
	 * would leave the old bus's main-thread poster waiting for a message that never comes.
	 */
	@Before
	public void freshEventBus() throws Exception {
		Field instance = EventBus.class.getDeclaredField("defaultInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@AfterClass
	public static void stopServer() {
		Host.stopServer();
	}
}
