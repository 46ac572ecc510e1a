/*
 * Scans a storage root for MP3 files on a background task and lists them. Five static lists are
 * filled in step, one entry per file, and shown through SongAdapter. Picking a song stores its
 * name and path in "player_data" and opens MusicPlayer. Tapping the bottom bar saves the current
 * playback position as "seek_duration" and reopens MusicPlayer with fromBottomLayout set to 1.
 */
package com.bratevel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SongsActivity extends Activity implements OnItemClickListener,
		OnClickListener {

	/**
	 * songList, songPath, songTimeList, songArtistList and songAlbumImage are appended per file in
	 * the same pass, so index i in each is meant to refer to one file.
	 */
	static ArrayList<String> songList = new ArrayList<String>();
	static ArrayList<String> songPath = new ArrayList<String>();
	static ArrayList<Integer> songTimeList = new ArrayList<Integer>();
	static ArrayList<String> songArtistList = new ArrayList<String>();
	static ArrayList<Bitmap> songAlbumImage = new ArrayList<Bitmap>();
	ListView listviewmain;
	int index_to_delete = 0;
	RelativeLayout bottomlayout;
	static TextView current_song;
	static TextView total_songs;
	String sDCardPath = MEdiapLayerActivity.location;
	SharedPreferences pref, sh_Pref;
	Editor edit;
	/**
	 * This is 0 after a pick from the list and 1 after a tap on the bottom bar.
	 */
	static int fromBottomLayout = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mylist);
		// Starting the task before the views are found works because onPostExecute, which uses
		// listviewmain and total_songs, runs on the UI thread only after onCreate returns.
		new Asyncsongs().execute();
		bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
		bottomlayout.setOnClickListener(this);
		current_song = (TextView) findViewById(R.id.currentsong);

		total_songs = (TextView) findViewById(R.id.total_songs);
		listviewmain = (ListView) findViewById(R.id.listviewmain);
		// This shows whatever the static lists hold at this moment; onPostExecute replaces it with
		// the new total.
		total_songs.setText("" + songList.size());
		pref = getSharedPreferences("player_data", MODE_PRIVATE);
		edit = pref.edit();
		try {
			// The "First" default means no song has been chosen yet, so the bar stays disabled
			// until an item click enables it.
			if (pref.getString("Song_Name", "First").equals("First")) {
				bottomlayout.setEnabled(false);
			} else
				current_song.setText(pref.getString("Song_Name", ""));
		} catch (Exception e) {
		}
		listviewmain.setOnItemClickListener(this);

	}

	class Asyncsongs extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog is shown in onPreExecute and dismissed in onPostExecute, so it covers the
		 * whole scan.
		 */
		private final ProgressDialog dailog = new ProgressDialog(
				SongsActivity.this);

		protected Void doInBackground(Void... arg0) {
			// Cleared by the scan itself, so a recreated activity does not list songs twice. Scans
			// run one after another, so a new one clears only after an earlier one has finished.
			songList.clear();
			songPath.clear();
			songTimeList.clear();
			songArtistList.clear();
			songAlbumImage.clear();
			try {
				// Any exception ends the scan silently and keeps the songs found so far;
				// onPostExecute still runs.
				File ff = new File(sDCardPath);
				loadsongspaths(ff);
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dailog.setMessage("Getting Songs..");
			dailog.setCanceledOnTouchOutside(false);
			dailog.show();
		};

		/**
		 * This is a depth-first recursive walk, and the order of files within a folder is whatever
		 * listFiles returns.
		 */
		public void loadsongspaths(File file) throws IOException {
			File[] files = file.listFiles();
			// An unreadable folder lists as null; it is passed over and the scan goes on.
			if (files == null)
				return;
			for (File f : files) {

				if (f.isDirectory()) {
					// The secure app folder is skipped; its siblings are still scanned.

					if (f.getAbsolutePath().endsWith(".android_secure"))
						continue;
					// Folders whose path ends in "Bluetooth" are skipped the same way.
					if (f.getAbsolutePath().endsWith("Bluetooth"))
						continue;
					loadsongspaths(f);

				} else {
					// Only exact ".mp3" or ".MP3" endings match, so a file ending ".Mp3" is not
					// listed.
					if (f.getAbsolutePath().endsWith(".mp3")
							|| f.getAbsolutePath().endsWith(".MP3")) {
						// The player is created only to read the duration in milliseconds, then
						// released at once. A file it cannot open (null) is not listed.
						MediaPlayer getTimer = MediaPlayer.create(
								getApplicationContext(),
								Uri.parse(f.getAbsolutePath()));
						if (getTimer == null)
							continue;
						songPath.add(f.getAbsolutePath());
						songList.add(f.getName());
						// The duration is in milliseconds; SongAdapter turns it into m:ss.
						songTimeList.add(getTimer.getDuration());
						getTimer.release();
						// MetaData

						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
						mmr.setDataSource(Uri.parse(f.getAbsolutePath())
								.toString());
						// This can be null when the tag is missing; SongAdapter checks for that
						// before showing it.
						String artist = mmr
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
						songArtistList.add(artist);
						byte[] album_art = mmr.getEmbeddedPicture();
						mmr.release();
						Bitmap bMap = null;
						Options options = new Options();
						// A sample size of 4 decodes at a quarter of the width and height, so
						// 600x600 art becomes 150x150, one sixteenth of the pixels.
						options.inSampleSize = 4;
						// With no embedded picture album_art is null, so reading its length throws
						// and the still-null bMap is added in the catch.
						try {
							bMap = BitmapFactory.decodeByteArray(album_art, 0,
									album_art.length, options);
							songAlbumImage.add(bMap);
						}

						catch (Exception e) {
							// no embedded picture: keep the positions aligned

							songAlbumImage.add(bMap);

						}
					}

				}
			}

		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dailog.isShowing()) {
				dailog.dismiss();
			}
			// The adapter gets the static lists themselves, so its count from songList matches the
			// rows it indexes.
			listviewmain.setAdapter(new SongAdapter(getApplicationContext(),
					songList, songTimeList));
			total_songs.setText("" + songList.size());
		};
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		fromBottomLayout = 0;
		index_to_delete = position;
		Intent intent = new Intent(getApplicationContext(), MusicPlayer.class);
		intent.putExtra("song", songPath.get(position));
		intent.putExtra("current", songList.get(position));
		// commit writes synchronously, so the name and path are stored before MusicPlayer starts
		// and before SongAdapter next reads "Song_Name".
		edit.putString("Song_Name", songList.get(position));
		edit.putString("Song_Path", songPath.get(position));
		edit.commit();
		bottomlayout.setEnabled(true);
		startActivity(intent);
		// Any current playback is stopped after launching and the player released, as the new
		// screen makes its own; errors such as a missing player are ignored.
		try {
			if (MusicPlayer.player.isPlaying()) {
				MusicPlayer.player.stop();
			}
			MusicPlayer.player.release();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {

		// Only bottomlayout is registered with this listener in onCreate. The position is stored
		// as a string of milliseconds, or "0" when the player is missing or fails.
		sh_Pref = getSharedPreferences("player_data", MODE_PRIVATE);
		Editor to_Edit = sh_Pref.edit();
		try {
			to_Edit.putString("seek_duration",
					MusicPlayer.player.getCurrentPosition() + "");
			to_Edit.commit();
		} catch (Exception e) {
			to_Edit.putString("seek_duration", "0");
			to_Edit.commit();

		}

		fromBottomLayout = 1;
		Intent intent = new Intent(SongsActivity.this, MusicPlayer.class);
		startActivity(intent);
	}
}
