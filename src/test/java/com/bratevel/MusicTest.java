/*
 * Drives the song list and the music player from the main screen over files registered with
 * ShadowMediaPlayer and ShadowMediaMetadataRetriever. It checks what is shown, what is stored in
 * the player_data preferences, what is posted as a notification and what the static
 * MusicPlayer.player plays. The fixture gives two playable songs, one tagged and one untagged,
 * beside files the scan must pass over. Helpers tap a row and open the player it starts, read
 * notifications, seed preferences as an earlier run would, and count main-thread messages. Static
 * song lists and player state persist between screens, so tests compare slices of them or reset
 * them.
 */
package com.bratevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * tagged has a length plus album-artist and album tags; untagged has only a length.
	 */
	File tagged, untagged;

	@Before
	public void songs() throws Exception {
		Screens.storage();
		// The player is static and outlives each test, so it is cleared before each one to start
		// with nothing playing.
		MusicPlayer.player = null;
		// 185000 ms shows as 3:05, and the album-artist tag is what the list row and the player
		// show as the artist.
		tagged = Screens.media("Music/a.mp3", 185000,
				MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Artist A",
				MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album A");
		untagged = Screens.media("Music/Rock/b.MP3", 61000);
		// Neither c.mp3 under Bluetooth nor the mixed-case d.Mp3 is expected in the list, whose
		// total is 2, while b.MP3 is.
		Screens.media("Bluetooth/c.mp3", 1000);
		Screens.media("Music/d.Mp3", 1000);
		Screens.file("Music/notes.txt");
		// Opening its data source throws IOException, and it too stays out of the two listed
		// songs.
		File broken = Screens.file("Music/broken.mp3");
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse(broken.getAbsolutePath())), new IOException("cannot open"));
	}

	private SongsActivity songList() throws Exception {
		SongsActivity list = Screens.openFromMain(R.id.music);
		ListView rows = (ListView) list.findViewById(R.id.listviewmain);
		Screens.waitFor(() -> rows.getAdapter() != null);
		return list;
	}

	/**
	 * The scan order is not asserted, so rows are found by each song's path in the static songPath
	 * list.
	 */
	private static int indexOf(File song) {
		return SongsActivity.songPath.indexOf(song.getAbsolutePath());
	}

	/** Taps the song's row and opens the player that the tap starts. */
	private static MusicPlayer play(SongsActivity list, File song) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.listviewmain);
		// Clicks the row at the song's index with no view and an id of 0, as a tap on it would.
		rows.performItemClick(null, indexOf(song), 0);
		return Screens.open(shadowOf(list).getNextStartedActivity());
	}

	private static ShadowNotificationManager notifications() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Writes the same Song_Name and Song_Path keys that a tap stores, using commit so they are
	 * written before any screen reads them.
	 */
	private static void savedByAnEarlierRun(File song) {
		RuntimeEnvironment.getApplication().getSharedPreferences("player_data", Context.MODE_PRIVATE).edit()
				.putString("Song_Name", song.getName()).putString("Song_Path", song.getAbsolutePath()).commit();
	}

	/** How many messages wait on the main thread, the seek bar's ticks among them. */
	private static int queued() {
		// Its size counts every pending main-thread message, not just the seek bar's ticks, so
		// callers compare counts rather than expect a fixed number.
		ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
		return queue.internalGetSize();
	}

	/**
	 * Checks that the player runs, that its source is the song's path, that the title shows the
	 * file name and that the pause button is visible.
	 */
	private static void assertPlaying(MusicPlayer screen, File song) {
		assertTrue(MusicPlayer.player.isPlaying());
		assertEquals(DataSource.toDataSource(screen, Uri.parse(song.getAbsolutePath())),
				shadowOf(MusicPlayer.player).getDataSource());
		assertEquals(song.getName(), Screens.text(screen, R.id.currentsong));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pausebutton).getVisibility());
	}

	@Test
	public void songListShowsMp3FilesWithLengthAndArtistAndABottomBarDisabledUntilAChoice() throws Exception {
		SongsActivity list = songList();
		ListView rows = (ListView) list.findViewById(R.id.listviewmain);

		// notes.txt, c.mp3, d.Mp3 and broken.mp3 are all absent, so the total is 2 and two lengths
		// are stored.
		assertEquals("2", Screens.text(list, R.id.total_songs));
		assertEquals(new HashSet<>(Arrays.asList("a.mp3", "b.MP3")), new HashSet<>(SongsActivity.songList));
		assertEquals(2, SongsActivity.songTimeList.size());
		assertFalse(list.findViewById(R.id.bottomlayout).isEnabled());
		View row = rows.getAdapter().getView(indexOf(tagged), null, rows);
		assertEquals("a.mp3", Screens.text(row, R.id.name_of_song));
		// 185000 ms is 185 s, that is 3 minutes 5 seconds; the untagged song's 61000 ms below
		// gives 1:01.
		assertEquals("3:05", Screens.text(row, R.id.timeteller));
		assertEquals("Artist A", Screens.text(row, R.id.name_of_artist));
		assertEquals(R.drawable.music, Screens.drawableRes((ImageView) row.findViewById(R.id.art_of_song)));
		row = rows.getAdapter().getView(indexOf(untagged), null, rows);
		assertEquals("b.MP3", Screens.text(row, R.id.name_of_song));
		assertEquals("1:01", Screens.text(row, R.id.timeteller));
		// With no artist tag the row shows empty text, while the player shows Unknown Artist.
		assertEquals("", Screens.text(row, R.id.name_of_artist));
	}

	@Test
	public void songScanPassesOverTheSecureFolderAndUnreadableFoldersAndGoesOnWithTheirSiblings() throws Exception {
		SongsActivity list = songList();
		File dir = new File(Screens.storage(), "Scan");
		File secure = Screens.listing(new File(dir, ".android_secure"), Screens.media("Scan/.android_secure/s.mp3", 1000));
		File locked = Screens.listing(new File(dir, "Locked"), (File[]) null);
		Screens.media("Scan/after.mp3", 2000);
		// songList already scanned the storage into the static lists, so only entries added after
		// this size are compared.
		int before = SongsActivity.songList.size();

		// The folder lists the secure folder, a folder whose listing is null and a plain file;
		// only after.mp3 is expected, with its 2000 ms length.
		list.new Asyncsongs().loadsongspaths(Screens.listing(dir, secure, locked, new File(dir, "after.mp3")));
		assertEquals(Arrays.asList("after.mp3"), SongsActivity.songList.subList(before, SongsActivity.songList.size()));
		assertEquals(Arrays.asList(2000), SongsActivity.songTimeList.subList(before, SongsActivity.songTimeList.size()));
	}

	@Test
	public void reopeningTheListWhileItsScanIsPendingListsEachSongOnce() throws Exception {
		List<Runnable> scans = new ArrayList<>();
		// AsyncTask work is collected instead of run, so both openings queue their scans before
		// either one runs.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		Screens.openFromMain(R.id.music);
		SongsActivity list = Screens.openFromMain(R.id.music);

		// Running both queued scans must still give 2 songs and 2 lengths, not 4.
		scans.forEach(Runnable::run);
		Screens.waitFor(() -> ((ListView) list.findViewById(R.id.listviewmain)).getAdapter() != null);
		assertEquals("2", Screens.text(list, R.id.total_songs));
		assertEquals(2, SongsActivity.songTimeList.size());
	}

	@Test
	public void tappingASongSavesItAndPlaysItWithItsTagsAndNotification() throws Exception {
		SongsActivity list = songList();
		MusicPlayer screen = play(list, tagged);

		SharedPreferences pref = list.getSharedPreferences("player_data", Context.MODE_PRIVATE);
		assertEquals("a.mp3", pref.getString("Song_Name", null));
		assertEquals(tagged.getAbsolutePath(), pref.getString("Song_Path", null));
		assertPlaying(screen, tagged);
		assertEquals("3:05", Screens.text(screen, R.id.endtime));
		assertEquals("Artist A", Screens.text(screen, R.id.currentartist));
		assertEquals("Album A", Screens.text(screen, R.id.currentalbum));
		// The first notification posted carries the file name as its title.
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("a.mp3", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void songWithoutTagsOrArtShowsTheUnknownLabelsAndTheDefaultImage() throws Exception {
		MusicPlayer screen = play(songList(), untagged);

		assertPlaying(screen, untagged);
		assertEquals("Unknown Artist", Screens.text(screen, R.id.currentartist));
		assertEquals(R.drawable.music, Screens.drawableRes((ImageView) screen.findViewById(R.id.songimage)));
	}

	@Test
	public void pauseStopsAndCancelsTheNotificationAndPlayResumes() throws Exception {
		MusicPlayer screen = play(songList(), tagged);

		// Pausing is expected to cancel the notification, and playing again to post exactly one.
		screen.findViewById(R.id.pausebutton).performClick();
		assertFalse(MusicPlayer.player.isPlaying());
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.playbutton).getVisibility());

		screen.findViewById(R.id.playbutton).performClick();
		assertPlaying(screen, tagged);
		assertEquals(1, notifications().getAllNotifications().size());
	}

	@Test
	public void nextBackAndTheSideAreasStepThroughTheListAndStopAtItsEnds() throws Exception {
		SongsActivity list = songList();
		// With two songs, index 0 is the first of the list and index 1 the last.
		File first = new File(SongsActivity.songPath.get(0));
		File last = new File(SongsActivity.songPath.get(1));
		MusicPlayer screen = play(list, first);
		View back = screen.findViewById(R.id.backbutton);
		View next = screen.findViewById(R.id.nextbutton);

		back.performClick();
		// At the first song, back shows a toast, disables itself and keeps the same song; the left
		// area does the same.
		assertEquals("Playing Ist song of Playlist", ShadowToast.getTextOfLatestToast());
		assertFalse(back.isEnabled());
		assertPlaying(screen, first);
		screen.findViewById(R.id.left).performClick();
		assertPlaying(screen, first);

		// Kept to check that next releases the old player, whose state must reach END.
		MediaPlayer replaced = MusicPlayer.player;
		next.performClick();
		assertPlaying(screen, last);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
		assertTrue(back.isEnabled());
		next.performClick();
		assertEquals("Playing last song of Playlist", ShadowToast.getTextOfLatestToast());
		assertFalse(next.isEnabled());
		assertPlaying(screen, last);
		// At the last song the right area, like next, keeps the song.
		screen.findViewById(R.id.right).performClick();
		assertPlaying(screen, last);

		// Stepping back from the end enables next again.
		back.performClick();
		assertPlaying(screen, first);
		assertTrue(next.isEnabled());
	}

	@Test
	public void repeatCyclesNoneOneAllAndSongsLoopOnOneAndTheListWrapsOnAll() throws Exception {
		SongsActivity list = songList();
		File first = new File(SongsActivity.songPath.get(0));
		File last = new File(SongsActivity.songPath.get(1));
		MusicPlayer screen = play(list, first);
		ImageView repeat = (ImageView) screen.findViewById(R.id.repeat);
		SharedPreferences pref = list.getSharedPreferences("player_data", Context.MODE_PRIVATE);
		// Held to check that switching repeat to one loops the player that is already playing.
		MediaPlayer playing = MusicPlayer.player;

		assertEquals(R.drawable.repeatoff, Screens.drawableRes(repeat));
		// Each tap moves none to one, one to all and all back to none, stored under Repeat, with
		// the drawable changed to match.
		repeat.performClick();
		assertEquals("one", pref.getString("Repeat", null));
		assertEquals(R.drawable.repeatone, Screens.drawableRes(repeat));
		assertTrue(playing.isLooping());
		screen.findViewById(R.id.nextbutton).performClick();
		assertPlaying(screen, last);
		assertTrue(MusicPlayer.player.isLooping());
		MediaPlayer replaced = MusicPlayer.player;
		// Looping carries over both to the next song and to a song tapped afresh from the list.
		screen = play(list, first);
		assertTrue(MusicPlayer.player.isLooping());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
		repeat = (ImageView) screen.findViewById(R.id.repeat);
		assertEquals(R.drawable.repeatone, Screens.drawableRes(repeat));

		repeat.performClick();
		assertEquals("all", pref.getString("Repeat", null));
		assertEquals(R.drawable.repeatall, Screens.drawableRes(repeat));
		assertFalse(MusicPlayer.player.isLooping());
		// Under all the list wraps: left from the first gives the last, right from the last gives
		// the first, and back from the first gives the last again.
		screen.findViewById(R.id.left).performClick();
		assertPlaying(screen, last);
		screen.findViewById(R.id.right).performClick();
		assertPlaying(screen, first);
		screen.findViewById(R.id.backbutton).performClick();
		assertPlaying(screen, last);
		// Seeking to 1500 ms before the end and then letting one second pass leaves 500 ms
		// unplayed, yet by then the first song is expected to be playing.
		MusicPlayer.player.seekTo(MusicPlayer.player.getDuration() - 1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertPlaying(screen, first);

		repeat.performClick();
		assertEquals("none", pref.getString("Repeat", null));
		assertEquals(R.drawable.repeatoff, Screens.drawableRes(repeat));
	}

	@Test
	public void shuffleIsStoredAndThePlaylistButtonReturnsToTheListWithTheCurrentSong() throws Exception {
		SongsActivity list = songList();
		MusicPlayer screen = play(list, tagged);

		// Shuffle is stored as y; the playlist button then finishes the player and the list shows
		// a.mp3 as the current song.
		screen.findViewById(R.id.shuffle).performClick();
		assertEquals("y", list.getSharedPreferences("player_data", Context.MODE_PRIVATE).getString("Shuffle", null));
		screen.findViewById(R.id.playlist).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("a.mp3", Screens.text(list, R.id.currentsong));
	}

	@Test
	public void bottomBarReopensThePlayerOnTheSongAlreadyPlaying() throws Exception {
		SongsActivity list = songList();
		play(list, tagged).findViewById(R.id.playlist).performClick();
		MediaPlayer playing = MusicPlayer.player;

		// A choice enables the bottom bar, and reopening through it reuses the same MediaPlayer
		// and shows pause rather than play.
		assertTrue(list.findViewById(R.id.bottomlayout).isEnabled());
		MusicPlayer screen = Screens.open(Screens.click(list, R.id.bottomlayout));
		assertSame(playing, MusicPlayer.player);
		assertPlaying(screen, tagged);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.playbutton).getVisibility());
		assertEquals("3:05", Screens.text(screen, R.id.endtime));
	}

	@Test
	public void reopeningThePlayerKeepsOneSeekBarUpdateGoing() throws Exception {
		SongsActivity list = songList();
		play(list, tagged).findViewById(R.id.playlist).performClick();
		// Counts the queued messages with one player screen left; two more reopenings must leave
		// the same count once the queue is idle.
		int queued = queued();

		Screens.open(Screens.click(list, R.id.bottomlayout)).findViewById(R.id.playlist).performClick();
		Screens.open(Screens.click(list, R.id.bottomlayout));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(queued, queued());
	}

	@Test
	public void notificationReopensThePlayerWithButtonsMatchingThePlayback() throws Exception {
		play(songList(), tagged);
		MediaPlayer playing = MusicPlayer.player;
		// The notification's pending intent carries Flag as true, and opening it must reuse the
		// MediaPlayer that is playing.
		Intent fromNotification = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();

		assertTrue(fromNotification.getBooleanExtra("Flag", false));
		MusicPlayer screen = Screens.open(fromNotification);
		assertSame(playing, MusicPlayer.player);
		assertPlaying(screen, tagged);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.playbutton).getVisibility());
	}

	@Test
	public void notificationLeftFromAnEndedProcessPlaysTheSavedSong() throws Exception {
		savedByAnEarlierRun(tagged);
		// fromBottomLayout is static and may still be set from another test, so it is cleared
		// first.
		SongsActivity.fromBottomLayout = 0;

		// With no player yet and only the saved preferences, an intent with Flag is expected to
		// start the saved song.
		assertPlaying(Screens.open(new Intent(RuntimeEnvironment.getApplication(), MusicPlayer.class)
				.putExtra("Flag", true)), tagged);
	}

	@Test
	public void notificationOfAChosenSongReopensThePlayerAfterAnEarlierRunsSongWasResumed() throws Exception {
		savedByAnEarlierRun(tagged);
		SongsActivity list = songList();
		// The earlier run's song is resumed through the bottom bar's play button before a row is
		// tapped.
		Screens.open(Screens.click(list, R.id.bottomlayout)).findViewById(R.id.playbutton).performClick();
		play(list, tagged);

		// After that sequence, the notification for the tapped song must still carry Flag.
		Notification notification = notifications().getAllNotifications().get(0);
		assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("Flag", false));
	}
}
