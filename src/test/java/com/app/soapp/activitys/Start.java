/*
 * Runs the app the way a launcher would and writes the resulting view tree to standard output.
 * start resolves the launcher Activity from the manifest and builds it with the TabHostShadows
 * listed in @Config, so tab screens can start their children. UrlConfig.ServerUrl is set before
 * the Activity is built, so requests made on start go to the server this method creates.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.hingmedapp.stubs.HomeBloodPressureServer;
import com.brivitec.config.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The start: points the app at the stand-in server, launches the manifest's launcher Activity in Robolectric and
 * prints the texts of the screen it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.LocalActivities.class, TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
		TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class, TabHostShadows.TabChild.class })
public class Start {

	@Test
	public void start() throws Exception {
		UrlConfig.ServerUrl = new HomeBloodPressureServer().url();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first MAIN/LAUNCHER match in this package. The test fails with an index error
		// if the manifest declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// The same MAIN intent is passed so the Activity sees the launch it would get from a
		// launcher. setup runs create, start, postCreate, resume and visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).setup();
		System.out.println("Screen: " + type.getName());
		print(controller.get().getWindow().getDecorView(), "  ");
	}

	// Prints every TextView with its text, including subclasses such as Button and EditText. Views
	// without an id (View.NO_ID is -1) print an empty entry name. Groups are walked depth first in
	// child order, all with the same indent.
	static void print(View view, String indent) {
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
