/*
 * Walks a storage root for MP4 and 3GP files and shows them in a list with their count. Picking a
 * file saves its name and path to "video_data" and opens VideoPlayer, which reads the path back
 * from those preferences. Any playback of the static VideoPlayer.video_player is then stopped.
 */
package com.bratevel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists video files under MEdiapLayerActivity.location. The scan runs synchronously on the UI
 * thread. The static videosList and videosPath stay index-aligned and are read by VideoAdapter.
 */
public class VideoList extends Activity implements OnItemClickListener {
	int index_to_delete = 0;
	ListView listviewmain;
	TextView total_videos;
	static ArrayList<String> videosList = new ArrayList<String>();
	static ArrayList<String> videosPath = new ArrayList<String>();
	String sDCardPath = MEdiapLayerActivity.location;
	static ArrayList<Drawable> thumbnails = new ArrayList<Drawable>();
	static Drawable[] images = null;

	SharedPreferences sh_Pref;
	Editor to_Edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		total_videos = (TextView) findViewById(R.id.total_videos);
		// The static lists are cleared before each scan so recreating the activity does not list
		// videos twice.
		videosList.clear();
		videosPath.clear();

		File ff = new File(sDCardPath);
		loadVideopaths(ff);

		total_videos.setText(videosList.size() + "");

		listviewmain = (ListView) findViewById(R.id.listofvideos);
		listviewmain.setAdapter(new VideoAdapter(this, videosList));

		listviewmain.setOnItemClickListener(this);
		registerForContextMenu(listviewmain);

	}

	public void loadVideopaths(File file) {
		// An unreadable folder lists as null and is passed over.
		if (file.listFiles() != null)

			for (File f : file.listFiles()) {
				if (f.isDirectory()) {
					// The secure app folder is skipped; its siblings are still scanned.

					if (f.getAbsolutePath().endsWith(".android_secure"))
						continue;

					// Folders ending in "Bluetooth" are skipped as well.
					if (f.getAbsolutePath().endsWith("Bluetooth")) {
						continue;
					}

					loadVideopaths(f);
				} else {
					// The match is case-exact, so ".mp4", ".MP4", ".3gp" and ".3GP" count but
					// ".Mp4" does not.
					if (f.getAbsolutePath().endsWith(".mp4")
							|| f.getAbsolutePath().endsWith(".MP4")
							|| f.getAbsolutePath().endsWith(".3gp")
							|| f.getAbsolutePath().endsWith(".3GP")) {
						// The path and name are appended together, so index i in videosPath and
						// videosList refers to the same file.
						videosPath.add(f.getAbsolutePath());
						videosList.add(f.getName());

					}
				}
			}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		index_to_delete = position;
		// "video_data" is separate from the audio screens' "player_data" file but uses the same
		// key names.
		sh_Pref = getSharedPreferences("video_data", MODE_PRIVATE);
		to_Edit = sh_Pref.edit();
		Intent intent = new Intent(getApplicationContext(), VideoPlayer.class);
		intent.putExtra("song", videosPath.get(position));
		intent.putExtra("current", videosList.get(position));
		to_Edit.putString("Song_Name", videosList.get(position));
		to_Edit.putString("Song_Path", videosPath.get(position));
		// commit writes synchronously, so "Song_Path" is stored before VideoPlayer reads it in
		// onCreate.
		to_Edit.commit();
		startActivity(intent);
		// Any exception from the static player is ignored.
		try {
			if (VideoPlayer.video_player.isPlaying()) {
				VideoPlayer.video_player.stop();

			}
		} catch (Exception e) {

		}

	}

}
