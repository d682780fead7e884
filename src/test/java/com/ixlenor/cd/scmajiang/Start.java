/*
 * Plays the host for the tests and runs the start example. launch must come first: it clears four
 * manager singletons, refills the store, registers the media provider and builds the activity from
 * the manifest. After an AndroidAgent call, answer replies to a request started by openCamera or
 * openPhoto, and js drains the main looper and returns every script evaluated so far, in order.
 */
package com.ixlenor.cd.scmajiang;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.MainActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start example (-Dcalls=file, -Duri=deep link), left out of the default test run; its
 * static methods play the host for the tests too: Android, the store console, the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = launch(System.getProperty("uri"));
		// Each line is a JSON array holding the method name and then its arguments, e.g.
		// ["showAds", 1, 1].
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			JSONArray call = new JSONArray(line);
			Object[] args = new Object[call.length() - 1];
			for (int i = 0; i < args.length; i++) {
				args[i] = call.get(i + 1);
			}
			// Any public AndroidAgent method with that name and argument count is invoked; JSON
			// numbers arrive as Integer and are unboxed for int parameters.
			for (Method method : AndroidAgent.class.getMethods()) {
				if (method.getName().equals(call.getString(0)) && method.getParameterCount() == args.length) {
					method.invoke(null, args);
				}
			}
			// openCamera and openPhoto wait for a result, so the request is answered at once with
			// success.
			if (call.getString(0).startsWith("open")) {
				answer(activity, Activity.RESULT_OK);
			}
			// Drains the looper so each call's queued work finishes before the next line.
			js();
		}
		// Prints every script that reached the JavaScript, in order.
		js().forEach(System.out::println);
	}

	/** Starts the game through the manifest: its launcher, or a deep link's VIEW intent. */
	public static MainActivity launch(String uri) throws Exception {
		// These singletons are cleared so the next getInstance builds each one anew against the
		// new activity; otherwise state such as mIsUiInitialized would carry over between tests.
		for (Class<?> manager : List.of(GooglePlayBillingMgr.class, AdmobAdsMgr.class, FirebaseMng.class, SchemeMgr.class)) {
			Field instance = manager.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Empties the catalogue and purchases, then offers two subscriptions: vip_month at 990000
		// micros ("$0.99") and vip_year at 9990000 ("$9.99").
		PlayStore.reset();
		BillingClient.addProduct(new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$0.99\",\"price_amount_micros\":990000}"));
		BillingClient.addProduct(new SkuDetails("{\"productId\":\"vip_year\",\"type\":\"subs\",\"price\":\"$9.99\",\"price_amount_micros\":9990000}"));
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		Intent intent = uri == null ? application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())
				: new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(application.getPackageName());
		// The activity class comes from the manifest rather than a fixed name.
		String activity = intent.resolveActivity(application.getPackageManager()).getClassName();
		// setup() takes the activity through create, start and resume.
		return (MainActivity) Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).setup().get();
	}

	/** Every script that has reached the JavaScript. */
	public static List<String> js() {
		// Runs tasks waiting on the main looper first, so work posted by earlier calls has reached
		// the log.
		ShadowLooper.idleMainLooper();
		return ShadowLog.getLogsForTag("evalString").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/** The camera or gallery app: answers the activity's request with a 40x30 picture, or cancels it. */
	public static void answer(Activity activity, int resultCode) throws Exception {
		// Takes the next request started for a result; answer must follow an openCamera or
		// openPhoto call.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		Intent data = new Intent();
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// A blank 40x30 JPEG at quality 90.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Only the camera request carries EXTRA_OUTPUT, so the picture is written to that path.
		if (output != null) {
			Files.write(Paths.get(output.getPath()), picture.toByteArray());
		} else {
			// For a gallery pick, the result carries a content URI whose stream yields the
			// picture.
			data.setData(Uri.parse("content://media/external/images/media/7"));
			shadowOf(activity.getContentResolver()).registerInputStream(data.getData(), new ByteArrayInputStream(picture.toByteArray()));
		}
		// Delivered with the given code; on a cancel the data is built but ImageAgent never reads
		// it.
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
	}

	/** The device's media provider, for MediaStore.scanFile: a file keeps its file: URI. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Answers any call with the given path as a file: URI under EXTRA_STREAM, whatever the
		 * method name.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		/**
		 * Nothing to set up; the other methods answer empty.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
