package com.app.soapp.activitys;

import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.config.SharedConfig;
import com.brivitec.data.sql.DBOpenHelper;

import com.app.hingmedapp.stubs.HomeBloodPressureServer;
import com.brivitec.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Each test starts as a new process would: the app's singletons are dropped, as a restart drops them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.LocalActivities.class, TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
		TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class })
public abstract class AppTestBase {
	protected HomeBloodPressureServer server;

	@Before
	public void newProcess() throws Exception {
		DBOpenHelper.closeDb();
		clear(AppSite.class, "mInstance");
		clear(SharedConfig.class, "mInstance");
		clear(BluetoothHelper.class, "m_instance");
		SysExitUtil.activityList.clear();
		server = new HomeBloodPressureServer();
		UrlConfig.ServerUrl = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the app's worker threads and the main looper run until the condition holds (at most five seconds). */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		org.junit.Assert.assertTrue(condition.getAsBoolean());
	}

	static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
