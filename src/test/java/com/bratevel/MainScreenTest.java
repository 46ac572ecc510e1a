/*
 * Launches the app from its launcher intent with storage mounted, then checks that the main screen
 * keeps the storage path and that each of its three buttons starts the expected screen.
 */
package com.bratevel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherScreenScansStorageAndOpensMusicPhotosAndVideos() throws Exception {
		String storage = Screens.storage().getAbsolutePath();
		Activity main = Screens.launch();

		// storage() mounts the primary storage first, so location must equal that path.
		assertEquals(storage, MEdiapLayerActivity.location);
		assertEquals(SongsActivity.class.getName(), target(Screens.click(main, R.id.music)));
		assertEquals(GalaryGrid.class.getName(), target(Screens.click(main, R.id.photos)));
		assertEquals(VideoList.class.getName(), target(Screens.click(main, R.id.videos)));
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
