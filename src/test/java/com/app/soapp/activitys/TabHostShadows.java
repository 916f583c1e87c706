/*
 * Shadow classes that, once listed in a test's @Config, take over TabHost handling from
 * Robolectric's own shadows. LocalActivities keeps one ActivityController per tab id. Its
 * startActivity builds a child the first time the id is asked for and gives it the manager's
 * parent. Switching tabs pauses the child being left and resumes the new one. dispatchDestroy
 * takes every child down. TabChild and its subclasses pass a finish on to the parent Activity.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/** The part of the host that Robolectric lacks for TabBarActivity: its own shadows of TabHost, TabSpec, TabActivity and
 * ActivityGroup hold the tabs apart from Android's code; these let Android's code run, start the children of a
 * TabActivity (LocalActivityManager) as Robolectric starts an Activity, with the tab host as their parent, and hand
 * a child's finish on to its parent as Android does. */
public class TabHostShadows {


	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(Activity.class)
	public static class TabChild extends ShadowActivity {
		@RealObject
		Activity activity;

		/**
		 * After the normal finish, an Activity that has a parent, such as a tab child, calls
		 * finishFromChild on it, so the parent decides what happens next.
		 */
		@Implementation
		protected void finish() {
			super.finish();
			if (activity.getParent() != null) {
				activity.getParent().finishFromChild(activity);
			}
		}
	}

	/**
	 * ActivityGroup and TabActivity are Activities, so their shadows extend TabChild and keep its
	 * finish forwarding.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends TabChild {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivities {
		@RealObject
		LocalActivityManager realManager;
		/**
		 * Holds the started children by tab id. The LinkedHashMap keeps start order, which
		 * dispatchDestroy follows.
		 */
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private ActivityController<? extends Activity> current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> child = children.get(id);
			// Switching from another child pauses that child first. Asking again for the id
			// already shown pauses nothing and resumes nothing.
			if (current != null && current != child) {
				current.pause();
			}
			if (child == null) {
				// On the first request for an id, the class comes from the intent's component, so
				// the intent must name one.
				child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				child.create();
				// The parent is read from the real manager's mParent and set on both the Activity
				// field and the shadow. This happens after create but before start, so getParent
				// and TabChild.finish reach the tab host's Activity.
				Activity parent = ReflectionHelpers.getField(realManager, "mParent");
				ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
				Shadows.shadowOf(child.get()).setParent(parent);
				child.start().postCreate(null);
				children.put(id, child);
			}
			// Example: showing tab A, then B, then A pauses A, creates and resumes B, pauses B,
			// and resumes the same A without building it again.
			if (current != child) {
				child.resume();
			}
			current = child;
			// The caller receives the child's window, as it would from
			// LocalActivityManager.startActivity.
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Returns null for an id that was never started.
			return children.containsKey(id) ? children.get(id).get() : null;
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		/**
		 * These dispatch methods stay empty because children move through their lifecycle in
		 * startActivity and dispatchDestroy. saveInstanceState keeps no state.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Each child not yet destroyed is paused, stopped and destroyed in start order. The
			// map is then emptied, so a later startActivity builds new children.
			for (ActivityController<? extends Activity> child : children.values()) {
				if (!child.get().isDestroyed()) {
					child.pause().stop().destroy();
				}
			}
			children.clear();
		}
	}
}
