package com.ralvaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.factory.DBFactory;
import com.ralvaria.activity.LoginActivity;
import com.ralvaria.activity.MainActivity;
import com.ralvaria.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Drives the app on the Robolectric host as a user does: the login screen, its address setting,
 * the tabs and the screens they open. Background tasks run inline; idle() runs what they post.
 */
public class AppHost {
	/**
	 * The seed houses' point. The geocoder below matches it within 0.01 degrees on each axis.
	 */
	public static final double LATITUDE = 39.915;
	public static final double LONGITUDE = 116.404;
	public static final String COMMUNITY = "王府井大街小区";

	/**
	 * The device's geocoder: it knows the address of the seed houses' point and the position of
	 * one community there, COMMUNITY in the fix's city.
	 */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// Only the exact city-plus-community name resolves, with the city as the fix's
			// locality gives it; any other name finds nothing.
			if (!("北京市" + COMMUNITY).equals(name))
				return Collections.emptyList();
			Address address = new Address(Locale.CHINA);
			address.setLatitude(39.914);
			address.setLongitude(116.411);
			return Collections.singletonList(address);
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			if (Math.abs(latitude - LATITUDE) < 0.01 && Math.abs(longitude - LONGITUDE) < 0.01) {
				Address address = new Address(Locale.CHINA);
				address.setAdminArea("北京市");
				address.setLocality("北京市");
				address.setSubLocality("东城区");
				address.setAddressLine(0, "北京市东城区王府井大街");
				return Collections.singletonList(address);
			}
			return Collections.emptyList();
		}
	}

	/**
	 * The launcher screen with the server address set to this machine through its menu, and the
	 * device at the seed houses' point.
	 */
	public static LoginActivity openLogin() {
		// Reset first, so the application built below opens a database of its own.
		freshDatabase();
		// Background tasks then run on the calling thread as soon as they are executed.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// server() only starts the server; the address is set below through the screen's own
		// dialog.
		TestServer.server();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LATITUDE);
		fix.setLongitude(LONGITUDE);
		fix.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Set before the activity is built, so the fix is already there when the login screen
		// starts.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).clickMenuItem(R.id.action_settings);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ipaddress_edit)).setText("127.0.0.1");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's positive button posted.
		idle();
		return login;
	}

	/**
	 * Enters the account and the password and presses the login button.
	 */
	public static void submit(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.login_username)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_loginbtn).performClick();
		idle();
	}

	/**
	 * Signs a new account with the given permissions in and opens the tabs.
	 */
	public static MainActivity signIn(String... types) {
		LoginActivity login = openLogin();
		submit(login, TestServer.addAccount(30, types), TestServer.PASSWORD);
		return next(login, MainActivity.class);
	}

	/**
	 * Opens the screen that from started last, which must be of type cls.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Robolectric removes the intent it returns here, so each started screen can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Built from the same intent, so its extras reach the new screen.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * The app keeps its database in a static for the whole process; a test's new application gets
	 * a database of its own.
	 */
	public static void freshDatabase() {
		// The name must match DBFactory's static field; reflection fails at run time if it is
		// renamed.
		ReflectionHelpers.setStaticField(DBFactory.class, "dbcommon", null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The texts the screen shows, one visible text view a line; an empty field shows its hint.
	 */
	public static String screen(View view) {
		StringBuilder text = new StringBuilder();
		// A view that is not visible adds nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Text takes precedence over the hint. A hint appears in brackets only when the field is
		// empty.
		if (view instanceof TextView && ((TextView) view).length() > 0)
			text.append(((TextView) view).getText()).append('\n');
		else if (view instanceof TextView && ((TextView) view).getHint() != null)
			text.append('[').append(((TextView) view).getHint()).append("]\n");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text.append(screen(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}

	/**
	 * A picture file at path under the device's external storage, added to its media store.
	 */
	public static File picture(String path) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Writing the same path again keeps its first row number.
		if (!MediaFiles.added.contains(file))
			MediaFiles.added.add(file);
		return file;
	}

	/**
	 * The device's media store: one row for each picture added on this device's storage, numbered
	 * in the order added and kept when its file is deleted, until a rescan, which never comes here;
	 * rows come in that order, or by folder when the bucket is the sort order. A scanned file (the
	 * camera's output) is told its row's address.
	 */
	public static class MediaFiles extends ContentProvider {
		private static final ArrayList<File> added = new ArrayList<File>();
		/** The cursor the last query returned. */
		public static Cursor last;

		private static ArrayList<File> files() {
			ArrayList<File> files = new ArrayList<File>();
			for (File file : added)
				if (file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()))
					files.add(file);
			return files;
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// A path never added gives -1 + 1 = 0.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(files().indexOf(new File(path)) + 1)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			ArrayList<File> files = files();
			ArrayList<File> rows = new ArrayList<File>(files);
			// List.sort is stable, so within one folder rows keep the order they were added in.
			if (MediaStore.Images.Media.BUCKET_ID.equals(order))
				rows.sort(Comparator.comparing(File::getParent));
			MatrixCursor cursor = new MatrixCursor(projection);
			for (File file : rows) {
				int i = files.indexOf(file);
				// A URI ending in a number returns only that row. Any other URI returns all rows.
				if (uri.getLastPathSegment().matches("\\d+") && Integer.parseInt(uri.getLastPathSegment()) != i + 1)
					continue;
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++)
					row[c] = MediaStore.Images.Media._ID.equals(projection[c]) ? i + 1
							: MediaStore.Images.Media.DATA.equals(projection[c]) ? file.getPath() : file.getName();
				cursor.addRow(row);
			}
			// Kept so tests can check what the screen queried.
			last = cursor;
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
