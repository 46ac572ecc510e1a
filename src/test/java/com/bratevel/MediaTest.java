/*
 * Checks the photo grid, the photo viewer, the video list and the video player against files
 * written under the mounted external storage. Each test builds its files, opens the screen from
 * the main screen as a user would, and lets main-thread work run through Screens.waitFor. Photos
 * are real JPEG images, so the sizes that ImageLoader.decodeFile picks can be asserted, while
 * videos are empty files.
 */
package com.bratevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/**
	 * Mounts the storage and creates its folder before each test, so an empty storage still scans
	 * to zero.
	 */
	@Before
	public void mount() {
		Screens.storage().mkdirs();
	}

	/**
	 * Writes a black JPEG of the given size over the empty file that Screens.file creates, so the
	 * decoders read real bounds.
	 */
	private static File photo(String name, int width, int height) throws Exception {
		File file = Screens.file(name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private static GalaryGrid photoGrid() throws Exception {
		GalaryGrid grid = Screens.openFromMain(R.id.photos);
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		// Waits until the grid has an adapter, running queued main-thread work meanwhile, so the
		// scan's results are in place before any check.
		Screens.waitFor(() -> cells.getAdapter() != null);
		return grid;
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void photoGridListsJpgFilesAndEachCellShowsItsPhotoDownsampled() throws Exception {
		File large = photo("Pictures/x.jpg", 1600, 1200);
		File small = photo("Pictures/Holiday/y.JPG", 1200, 800);
		// Expected to be left out along with z.png: the total of 2 counts only x.jpg and y.JPG, so
		// the upper-case extension is taken but the .thumbnails folder and the png are not.
		photo(".thumbnails/t.jpg", 100, 100);
		Screens.file("Pictures/z.png");
		GalaryGrid grid = photoGrid();
		GridView cells = (GridView) grid.findViewById(R.id.gridview);

		assertEquals("2", Screens.text(grid, R.id.total_photos));
		assertEquals(new HashSet<>(Arrays.asList(large.getAbsolutePath(), small.getAbsolutePath())),
				new HashSet<>(grid.arlist));
		// Cells are looked up by path because the scan order is not asserted.
		View cell = cells.getAdapter().getView(grid.arlist.indexOf(small.getAbsolutePath()), null, cells);
		ImageView image = (ImageView) cell.findViewById(R.id.myImage);
		Screens.waitFor(() -> image.getDrawable() != null);
		// 1200x800 with a required size of 200 halves twice, to 600x400 and then 300x200; a third
		// halving would give 150 < 200, so it stops there.
		assertEquals(300, bitmap(image).getWidth());
		assertEquals(200, bitmap(image).getHeight());
	}

	@Test
	public void tappingAPhotoShowsItNoLargerThanTheScreenNeeds() throws Exception {
		File large = photo("Pictures/x.jpg", 1600, 1200);
		GalaryGrid grid = photoGrid();

		((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		ShowImage shown = Screens.open(shadowOf(grid).getNextStartedActivity());
		assertEquals(large.getAbsolutePath(), shown.getIntent().getStringArrayListExtra("Path").get(0));
		// ShowImage asks for the screen's shorter side, and 1600x1200 stops at 800x600 only when
		// that side is above 300 and at most 600 pixels.
		assertEquals(800, bitmap(shown.image).getWidth());
		assertEquals(600, bitmap(shown.image).getHeight());
	}

	@Test
	public void videoListShowsVideoFilesWithTheMusicImageWithoutThumbnail() throws Exception {
		File video = Screens.file("Movies/m.mp4");
		Screens.file("Movies/Trip/n.3GP");
		Screens.file("Bluetooth/o.mp4");
		Screens.file("Movies/p.avi");
		VideoList list = Screens.openFromMain(R.id.videos);
		ListView rows = (ListView) list.findViewById(R.id.listofvideos);

		// n.3GP counts despite its case, while o.mp4 under Bluetooth and the avi file do not,
		// giving 2.
		assertEquals("2", Screens.text(list, R.id.total_videos));
		View row = rows.getAdapter().getView(VideoList.videosPath.indexOf(video.getAbsolutePath()), null, rows);
		assertEquals("m.mp4", Screens.text(row, R.id.video_name));
		assertEquals(R.drawable.music, Screens.drawableRes((ImageView) row.findViewById(R.id.thumbnail)));
	}

	@Test
	public void tappingAVideoSavesItsPathAndPlaysItUntilItCompletes() throws Exception {
		File video = Screens.file("Movies/m.mp4");
		VideoList list = Screens.openFromMain(R.id.videos);

		((ListView) list.findViewById(R.id.listofvideos)).performItemClick(null, 0, 0);
		assertEquals(video.getAbsolutePath(),
				list.getSharedPreferences("video_data", Context.MODE_PRIVATE).getString("Song_Path", null));
		VideoPlayer player = Screens.open(shadowOf(list).getNextStartedActivity());
		ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals(video.getAbsolutePath(), view.getVideoPath());
		assertEquals(ShadowVideoView.START, view.getPrevVideoState());
		view.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void scansPassOverTheSecureFolderAndUnreadableFoldersAndGoOnWithTheirSiblings() throws Exception {
		File dir = new File(Screens.storage(), "DCIM");
		File secure = Screens.listing(new File(dir, ".android_secure"), Screens.file("DCIM/.android_secure/s.jpg"));
		File locked = Screens.listing(new File(dir, "Locked"), (File[]) null);
		File photo = Screens.file("DCIM/p.jpg");
		File video = Screens.file("DCIM/v.mp4");
		GalaryGrid grid = photoGrid();
		VideoList videos = Screens.openFromMain(R.id.videos);

		// photoGrid already scanned the real folders, so the list is cleared to hold only what
		// this listing yields.
		grid.arlist.clear();
		// Async is an inner class and needs the grid as its outer instance; each folder hands out
		// its entries directly, with Locked listing as null.
		grid.new Async().loadImagepaths(Screens.listing(dir, secure, locked, photo));
		assertEquals(Arrays.asList(photo.getAbsolutePath()), grid.arlist);
		VideoList.videosPath.clear();
		videos.loadVideopaths(Screens.listing(dir, secure, locked, video));
		assertEquals(Arrays.asList(video.getAbsolutePath()), VideoList.videosPath);
	}

	@Test
	public void emptyStorageListsNoPhotosAndNoVideos() throws Exception {
		assertEquals("0", Screens.text(photoGrid(), R.id.total_photos));
		assertEquals("0", Screens.text(Screens.openFromMain(R.id.videos), R.id.total_videos));
	}
}
