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
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	File tagged, untagged;

	@Before
	public void songs() throws Exception {
		Screens.storage();
		MusicPlayer.player = null;
		tagged = Screens.media("Music/a.mp3", 185000,
				MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Artist A",
				MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album A");
		untagged = Screens.media("Music/Rock/b.MP3", 61000);
		Screens.media("Bluetooth/c.mp3", 1000);
		Screens.media("Music/d.Mp3", 1000);
		Screens.file("Music/notes.txt");
	}

	private SongsActivity songList() throws Exception {
		SongsActivity list = Screens.openFromMain(R.id.music);
		ListView rows = (ListView) list.findViewById(R.id.listviewmain);
		Screens.waitFor(() -> rows.getAdapter() != null);
		return list;
	}

	private static int indexOf(File song) {
		return SongsActivity.songPath.indexOf(song.getAbsolutePath());
	}

	/** Taps the song's row and opens the player that the tap starts. */
	private static MusicPlayer play(SongsActivity list, File song) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.listviewmain);
		rows.performItemClick(null, indexOf(song), 0);
		return Screens.open(shadowOf(list).getNextStartedActivity());
	}

	private static ShadowNotificationManager notifications() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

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

		assertEquals("2", Screens.text(list, R.id.total_songs));
		assertFalse(list.findViewById(R.id.bottomlayout).isEnabled());
		View row = rows.getAdapter().getView(indexOf(tagged), null, rows);
		assertEquals("a.mp3", Screens.text(row, R.id.name_of_song));
		assertEquals("3:05", Screens.text(row, R.id.timeteller));
		assertEquals("Artist A", Screens.text(row, R.id.name_of_artist));
		assertEquals(R.drawable.music, Screens.drawableRes((ImageView) row.findViewById(R.id.art_of_song)));
		row = rows.getAdapter().getView(indexOf(untagged), null, rows);
		assertEquals("b.MP3", Screens.text(row, R.id.name_of_song));
		assertEquals("1:01", Screens.text(row, R.id.timeteller));
		assertEquals("", Screens.text(row, R.id.name_of_artist));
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

		screen.findViewById(R.id.pausebutton).performClick();
		assertFalse(MusicPlayer.player.isPlaying());
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.playbutton).getVisibility());

		screen.findViewById(R.id.playbutton).performClick();
		assertPlaying(screen, tagged);
		assertEquals(1, notifications().getAllNotifications().size());
	}

	@Test
	public void nextAndBackStepThroughTheListAndStopAtItsEnds() throws Exception {
		SongsActivity list = songList();
		File first = new File(SongsActivity.songPath.get(0));
		File last = new File(SongsActivity.songPath.get(1));
		MusicPlayer screen = play(list, first);
		View back = screen.findViewById(R.id.backbutton);
		View next = screen.findViewById(R.id.nextbutton);

		back.performClick();
		assertEquals("Playing Ist song of Playlist", ShadowToast.getTextOfLatestToast());
		assertFalse(back.isEnabled());
		assertPlaying(screen, first);

		next.performClick();
		assertPlaying(screen, last);
		assertTrue(back.isEnabled());
		next.performClick();
		assertEquals("Playing last song of Playlist", ShadowToast.getTextOfLatestToast());
		assertFalse(next.isEnabled());
		assertPlaying(screen, last);

		back.performClick();
		assertPlaying(screen, first);
		assertTrue(next.isEnabled());
	}

	@Test
	public void repeatCyclesNoneOneAllAndTheSideAreasWrapOnAll() throws Exception {
		SongsActivity list = songList();
		File first = new File(SongsActivity.songPath.get(0));
		File last = new File(SongsActivity.songPath.get(1));
		MusicPlayer screen = play(list, first);
		ImageView repeat = (ImageView) screen.findViewById(R.id.repeat);
		SharedPreferences pref = list.getSharedPreferences("player_data", Context.MODE_PRIVATE);
		MediaPlayer playing = MusicPlayer.player;

		assertEquals(R.drawable.repeatoff, Screens.drawableRes(repeat));
		repeat.performClick();
		assertEquals("one", pref.getString("Repeat", null));
		assertEquals(R.drawable.repeatone, Screens.drawableRes(repeat));
		assertTrue(playing.isLooping());
		repeat.performClick();
		assertEquals("all", pref.getString("Repeat", null));
		assertEquals(R.drawable.repeatall, Screens.drawableRes(repeat));
		assertFalse(playing.isLooping());

		screen.findViewById(R.id.left).performClick();
		assertPlaying(screen, last);
		screen.findViewById(R.id.right).performClick();
		assertPlaying(screen, first);

		repeat.performClick();
		assertEquals("none", pref.getString("Repeat", null));
		assertEquals(R.drawable.repeatoff, Screens.drawableRes(repeat));
	}

	@Test
	public void shuffleIsStoredAndThePlaylistButtonReturnsToTheListWithTheCurrentSong() throws Exception {
		SongsActivity list = songList();
		MusicPlayer screen = play(list, tagged);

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

		assertTrue(list.findViewById(R.id.bottomlayout).isEnabled());
		MusicPlayer screen = Screens.open(Screens.click(list, R.id.bottomlayout));
		assertSame(playing, MusicPlayer.player);
		assertPlaying(screen, tagged);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.playbutton).getVisibility());
		assertEquals("3:05", Screens.text(screen, R.id.endtime));
	}

	@Test
	public void notificationReopensThePlayerWithButtonsMatchingThePlayback() throws Exception {
		play(songList(), tagged);
		MediaPlayer playing = MusicPlayer.player;
		Intent fromNotification = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();

		assertTrue(fromNotification.getBooleanExtra("Flag", false));
		MusicPlayer screen = Screens.open(fromNotification);
		assertSame(playing, MusicPlayer.player);
		assertPlaying(screen, tagged);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.playbutton).getVisibility());
	}
}
