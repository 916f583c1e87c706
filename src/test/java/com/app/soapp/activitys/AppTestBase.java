/*
 * Base for the app's Robolectric tests: before each test it closes the database, puts every
 * non-final static field of the app's top-level classes back to the value captured the first time,
 * and starts a fresh HomeBloodPressureServer whose URL becomes UrlConfig.ServerUrl; after each
 * test the server stops. Helpers let a test answer a screen started for result, press OK on the
 * latest dialog, and poll while the main looper runs.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivitec.common.SysExitUtil;
import com.brivitec.data.sql.DBOpenHelper;

import com.app.hingmedapp.stubs.HomeBloodPressureServer;
import com.brivitec.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

/** Each test starts as a new process would: the app's static fields get back the values they had when first loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.LocalActivities.class, TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
		TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class, TabHostShadows.TabChild.class })
public abstract class AppTestBase {
	protected HomeBloodPressureServer server;

	// Maps each field to its value, captured once per JVM on the first test; later tests only
	// restore from it.
	private static Map<Field, Object> initialStatics;

	@Before
	public void newProcess() throws Exception {
		DBOpenHelper.closeDb();
		if (initialStatics == null) {
			initialStatics = new HashMap<Field, Object>();
			Path classes = Paths.get("target", "classes");
			for (String part : new String[] { "com/app/soapp", "com/brivitec" }) {
				try (Stream<Path> files = Files.walk(classes.resolve(part))) {
					for (Path file : (Iterable<Path>) files::iterator) {
						String name = classes.relativize(file).toString();
						// Names with $ are nested or anonymous classes and are skipped;
						// Class.forName also runs each class's static initializers.
						if (name.endsWith(".class") && !name.contains("$")) {
							keepStatics(Class.forName(name.replace(".class", "").replace('/', '.')));
						}
					}
				}
			}
		}
		for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
			// The stored value is the very object the field first held, so a collection that
			// filled up during a test is emptied before being put back, e.g.
			// SysExitUtil.activityList.
			if (entry.getValue() instanceof Collection) {
				((Collection<?>) entry.getValue()).clear();
			}
			entry.getKey().set(null, entry.getValue());
		}
		server = new HomeBloodPressureServer();
		UrlConfig.ServerUrl = server.url();
	}

	private static void keepStatics(Class<?> type) throws IllegalAccessException {
		for (Field field : type.getDeclaredFields()) {
			// Final fields are left out since they cannot be set back, and setAccessible reaches
			// private ones.
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				initialStatics.put(field, field.get(null));
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the Activity the caller asked for, lets the test act on it, and hands its result back to the caller. */
	public static <T extends Activity> T answer(Activity caller, Class<T> type, Consumer<T> act) {
		// Must come after the caller started the screen for result, else there is no request and
		// the next line fails.
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, request.intent).setup().get();
		act.accept(screen);
		// The act must end with the screen finishing, as its result only counts then.
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/** Presses OK on the dialog shown last. */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button's handler posted to the main thread.
		ShadowLooper.idleMainLooper();
	}

	/** Lets the app's worker threads and the main looper run until the condition holds (at most five seconds). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 250 tries of 20 ms give the five seconds; each pass idles the main looper so callbacks
		// posted by worker threads run.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}
}
