package com.bratevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Opens the screens as the app does: from the launcher, then through the intents they start. */
final class Screens {

	static File storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Environment.getExternalStorageDirectory();
	}

	static File file(String name) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/** A media file that the media stand-ins know, with its length and tags (key, value, ...). */
	static File media(String name, int durationMs, Object... tags) throws IOException {
		File file = file(name);
		Context context = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(file.getAbsolutePath())),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		for (int i = 0; i < tags.length; i += 2) {
			ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), (Integer) tags[i], (String) tags[i + 1]);
		}
		return file;
	}

	/** The folder as its listing shows it: these entries in this order, or null where it cannot be read. */
	static File listing(File folder, File... entries) {
		folder.mkdirs();
		return new File(folder.getPath()) {
			@Override
			public File[] listFiles() {
				return entries;
			}
		};
	}

	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the view and returns the intent of the screen that the click started. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the main screen, clicks one of its buttons and opens the screen that it starts. */
	static <T extends Activity> T openFromMain(int button) throws Exception {
		return open(click(launch(), button));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static int drawableRes(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	/** Lets the main thread run what background work posts to it, until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private Screens() {
	}
}
