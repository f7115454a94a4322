/*
 * Robolectric shadows that give TabHost, its TabSpec and TabActivity back to the real framework
 * code, and replace LocalActivityManager with one that builds each embedded activity through an
 * ActivityController. Children are kept by id in the order they were started, and one of them is
 * current. A resumed flag follows the parent's resume and pause, so a child started or switched to
 * while the parent runs is resumed at once.
 */
package com.ralvaria;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric fakes TabHost and TabActivity and cannot launch embedded activities; these shadows
 * let the real TabHost and TabActivity run and start each embedded activity as a device does.
 */
public class EmbeddedActivities {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class ChildActivities {
		@RealObject
		private LocalActivityManager real;
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
		private ActivityController<? extends Activity> current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> child = children.get(id);
			if (child == null) {
				// The parent is set on the shadow before create and written into mParent after it,
				// so the child sees it both during onCreate and afterwards.
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				child = Robolectric.buildActivity(activityClass(intent), intent);
				org.robolectric.Shadows.shadowOf(child.get()).setParent(parent);
				child.create();
				ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
				child.start();
				children.put(id, child);
			}
			// A tab switch pauses the old child only while the parent is resumed, so no child is
			// paused twice.
			if (current != null && current != child && resumed) {
				current.pause();
			}
			current = child;
			if (resumed) {
				resume(child);
			}
			return child.get().getWindow();
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> child = children.get(id);
			return child == null ? null : child.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) {
				resume(current);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (resumed && current != null) {
				current.pause();
			}
			resumed = false;
		}

		/**
		 * As on a device, every child stops with the parent, and a stopped child starts again when
		 * it is resumed.
		 */
		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> child : children.values()) {
				// Skips children already stopped, such as one not resumed since the parent's last
				// stop.
				if (!ReflectionHelpers.<Boolean>getField(child.get(), "mStopped")) {
					child.stop();
				}
			}
		}

		private static void resume(ActivityController<? extends Activity> child) {
			// A child stopped with the parent goes through restart before resume, as on a device.
			if (ReflectionHelpers.<Boolean>getField(child.get(), "mStopped")) {
				child.restart();
			}
			child.resume();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Every child is destroyed and forgotten, so a later startActivity with the same id
			// builds a new activity.
			for (ActivityController<? extends Activity> child : children.values()) {
				child.destroy();
			}
			children.clear();
		}
	}
}
