/*
 * Plays one video in a VideoView sized to at least the screen, with a media controller. The path
 * comes from "Song_Path" in "video_data", not from the intent extras. Playback is suspended and
 * resumed with the activity, and the screen closes when the video ends.
 */
package com.bratevel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity implements OnCompletionListener {
	VideoView videoview;
	static MediaPlayer video_player;
	int duration;
	MediaController controller;
	SurfaceView surfaceView;
	DisplayMetrics dm = new DisplayMetrics();
	SharedPreferences sh_Pref;

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		// The display metrics fill dm; their pixel width and height become the view's minimum
		// size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels;

		int width = dm.widthPixels;
		sh_Pref = getSharedPreferences("video_data", MODE_PRIVATE);
		controller = new MediaController(this);
		videoview = (VideoView) findViewById(R.id.video_view);
		videoview.setMinimumWidth(width);
		videoview.setMinimumHeight(height);
		videoview.setMediaController(controller);
		// With no saved path the empty default is passed, and nothing plays.
		videoview.setVideoPath(sh_Pref.getString("Song_Path", ""));
		videoview.start();
		// The listener is set after start, and onCompletion closes the screen.
		videoview.setOnCompletionListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// suspend releases the underlying player while paused; resume in onResume reopens the
		// video.
		videoview.suspend();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoview.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Closing the screen returns to the screen that started it.
		finish();
	}

}
