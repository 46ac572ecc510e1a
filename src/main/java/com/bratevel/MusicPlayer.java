/*
 * Drives the playback screen around one static MediaPlayer shared by every instance of this
 * activity. The current song name, its path and the repeat mode live in the "player_data"
 * preferences, and the playlist comes from SongsActivity's static lists. onCreate binds views
 * through getInit, then resumes or starts playback depending on SongsActivity.fromBottomLayout. In
 * onClick, each song change that succeeds stops and recreates the player, commits the new name and
 * path, and reposts a notification. seekUpdater keeps the seek bar and elapsed time current with a
 * one-second tick and advances near the end of a song, while horizontal flings are routed into the
 * next and back branches.
 */
package com.bratevel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The activity itself is the click listener for every control, the touch listener for the seek bar
 * and cover image, and the gesture listener fed by onTouchEvent.
 */
public class MusicPlayer extends Activity implements View.OnClickListener,Animation.AnimationListener,View.OnTouchListener, Runnable,GestureDetector.OnGestureListener
{
	ImageView songimage;
	Button nextbutton,backbutton,playbutton,pausebutton;
	SharedPreferences sh_Pref;
	SharedPreferences.Editor to_Edit;
	RelativeLayout play;
	/**
	 * Static, so ticks posted by one screen and by a screen created later land on the same queue.
	 */
	private static final Handler handler = new Handler();
	/**
	 * Position of the saved Song_Path in SongsActivity.songPath, recomputed at the start of each
	 * navigation branch; it is -1 when the path is not in the list.
	 */
	int index;
	TextView currentime,endtime,currentsong,currentartist,currentalbum;
	static  int animationcontroller;
	/**
	 * Static so playback outlives the activity: a new screen finds the running player here, and
	 * every song change stops and releases it before assigning a new one.
	 */
	static MediaPlayer player;
	Animation controlanimator;
	ImageButton playlist,shuffle;
	RelativeLayout controls,left,right;
	ImageView repeat;
	static byte[] album_art=null;
	/**
	 * Static and rebound by each getInit, so ticks from the shared handler draw on the bar of the
	 * screen created last, while the elapsed-time label in a tick belongs to the instance that
	 * posted it.
	 */
	static SeekBar seekbar=null;
	MediaMetadataRetriever mmr;
	/**
	 * One id for every notification in this class, so each notify replaces the previous one and
	 * the pause branch's cancel removes whichever is showing.
	 */
	private static final int NOTIFY_ME_ID=1001;
	NotificationManager notiMgr;
	Intent intent;
	/**
	 * True when this screen was opened from the notification; the playlist branch then starts
	 * SongsActivity explicitly instead of only finishing.
	 */
	boolean notificatonFlag=false;
	GestureDetector gesDector;
	Vibrator vibe;
	int a=1;
	static int noteit=0;


	@Override
	public void onBackPressed()
	{
		// The activity finishes first, then the saved song name is written into SongsActivity's
		// current-song label; any exception from that update is ignored.
		super.onBackPressed();

		try
		{
			sh_Pref=getSharedPreferences("player_data",MODE_PRIVATE);
			SongsActivity.current_song.setText(sh_Pref.getString("Song_Name", ""));
		}
		catch(Exception e){}
	
	
	}

	@Override
	protected void onPause() {
		
		
		super.onPause();
		
	}

	@Override
	protected void onResume() {
	
		super.onResume();
		
	}






	/**
	 * Reads the picture from mmr, so the caller must set mmr's data source to the current song
	 * first; the decoded bitmap replaces the cover, and the default image is used when the picture
	 * can't be read.
	 */
	public void getAlbumArt()
	{

		album_art=mmr.getEmbeddedPicture();

		try
		{

			// For a song with no embedded picture album_art is null and this check throws
			// NullPointerException, which is how control reaches the fallback below.
			if(!album_art.equals(null))
			{
				Bitmap bMap=BitmapFactory.decodeByteArray(album_art, 0, album_art.length);
				songimage.setImageBitmap(bMap);
			}

		}
		catch(Exception ee)
		{
			// no embedded picture: fall back to the default image
			songimage.setImageResource(R.drawable.music);
		}
	}


	/**
	 * Touches that no view consumed go to the gesture detector, which calls onFling for swipes.
	 */
	public boolean onTouchEvent(MotionEvent e)
	{
		return gesDector.onTouchEvent(e);
	}







	/**
	 * Runs in three phases: sync the buttons with a player still running when opened from the
	 * notification, show the saved repeat mode, then resume or start playback by
	 * SongsActivity.fromBottomLayout.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playit);


		// Must run first, because it binds the views, preferences and intent that every later step
		// reads.
		getInit();


		// Only the notification built in getNotification sets Flag to true. The buttons are then
		// matched to whether the shared player is playing. A notification left from an ended
		// process finds no player, and the start mode below plays the saved song instead.
		notificatonFlag=intent.getBooleanExtra("Flag", false);

		if(intent.getBooleanExtra("Flag", false) && player!=null)
		{
			if(player.isPlaying())
			{
				playbutton.setVisibility(View.INVISIBLE);
				pausebutton.setVisibility(View.VISIBLE);
			}

			else
			{
				playbutton.setVisibility(View.VISIBLE);
				pausebutton.setVisibility(View.INVISIBLE);
			}

			currentsong.setText(sh_Pref.getString("Song_Name", ""));

			sh_Pref=getSharedPreferences("player_data",MODE_PRIVATE);
			to_Edit=sh_Pref.edit();
			// Records the player's current position under seek_duration before the tick chain
			// restarts.
			to_Edit.putString("seek_duration",""+player.getCurrentPosition());
			to_Edit.commit();
			// Restarts the tick chain; seekUpdater schedules further ticks only while the player
			// is playing.
			seekUpdater();
			seekbar.setMax(player.getDuration());

		}




		// Shows the saved mode, reading an absent key as none; a stored value other than one, all
		// or none leaves the layout's icon.
		try
		{
			sh_Pref=getSharedPreferences("player_data",MODE_PRIVATE);
			if(sh_Pref.getString("Repeat","none").equals("one"))
			{	
				repeat.setImageResource(R.drawable.repeatone);
			}
			else if(sh_Pref.getString("Repeat","none").equals("all"))
			{

				repeat.setImageResource(R.drawable.repeatall);

			}
			else if(sh_Pref.getString("Repeat","none").equals("none"))
			{
				repeat.setImageResource(R.drawable.repeatoff);	
			}

		}
		catch(Exception e)
		{
			repeat.setImageResource(R.drawable.repeatoff);
		}


		// SongsActivity.fromBottomLayout picks the start mode: 1 resumes the existing static player
		// and 0 creates a new one from the saved Song_Path. Any other value runs neither branch.
		if(SongsActivity.fromBottomLayout==1)
		{   

			try
			{
				// If player is null this throws, and the empty catch leaves the buttons as getInit
				// set them, with pause hidden.
				if(player.isPlaying())
				{
					pausebutton.setVisibility(View.VISIBLE);
					playbutton.setVisibility(View.INVISIBLE);
					// Reposts the notification so it names the song now playing.
					getNotification();
				}


				else
				{
					pausebutton.setVisibility(android.view.View.INVISIBLE);
					playbutton.setVisibility(android.view.View.VISIBLE);

				}
			}
			catch(Exception e)
			{}

			seekUpdater();
			sh_Pref=getSharedPreferences("player_data",MODE_PRIVATE);




			try
			{
			
				seekbar.setMax(player.getDuration());
			

			}
			catch (Exception e) {
				

			}


			// The cover is read from the saved path, not from the player.
			mmr=new MediaMetadataRetriever();
			mmr.setDataSource(sh_Pref.getString("Song_Path", ""));
			getAlbumArt();
			
			
			try
			{
				
				to_Edit=sh_Pref.edit();
				to_Edit.putString("seek_duration",""+player.getCurrentPosition());
				currentsong.setText(sh_Pref.getString("Song_Name", ""));

				
				
				// Same m:ss format as timeConvert: 245000 ms gives 245 s, 4 min and 5 s, shown as
				// 4:05.
				int seek=player.getDuration()/1000;
				int durmin=seek/60;
				int durseconds=seek-(durmin*60);

				if(durseconds<10)
				{
					endtime.setText(durmin+":0"+durseconds);
				}
				else
				{
					endtime.setText(durmin+":"+durseconds);
				}

			
			}
			catch(Exception e){}


		}


		else if(SongsActivity.fromBottomLayout==0)
		{
			playbutton.setVisibility(View.INVISIBLE);
			pausebutton.setVisibility(View.VISIBLE);
			// After this, a later onCreate runs neither the 1 nor the 0 branch unless
			// SongsActivity sets fromBottomLayout again.
			SongsActivity.fromBottomLayout=2;
			// Builds a fresh player from the saved path, with looping on only for repeat-one; in
			// that mode seekUpdater also leaves the song to restart instead of advancing.
			player=MediaPlayer.create(MusicPlayer.this, Uri.parse(sh_Pref.getString("Song_Path", "")));
			player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
			// Starts at the beginning and resets the bar before start, so no progress from the
			// previous song shows.
			player.seekTo(0);
			seekbar.setProgress(player.getCurrentPosition());
			currentsong.setText(sh_Pref.getString("Song_Name", ""));
			player.start();


			// Starts the one-second tick chain now that the player is playing.
			seekUpdater();
			seekbar.setMax(player.getDuration());
			timeConvert();

			mmr=new MediaMetadataRetriever();
			mmr.setDataSource(sh_Pref.getString("Song_Path", ""));
			String artist=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
			String album=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			getAlbumArt();

			// Stores the album artist under current_artist in the shared preferences.
			sh_Pref=getSharedPreferences("player_data",MODE_PRIVATE);
			to_Edit=sh_Pref.edit();
			to_Edit.putString("current_artist",mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
			to_Edit.commit();





			getNotification();


			try
			{
				// If the artist tag is missing, extractMetadata returns null and this call throws,
				// so the empty catch leaves both labels at the Unknown text set in getInit.
				if(!artist.equals(null) || !album.equals(null))
				{
					
					
					currentartist.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
					currentalbum.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
				}
			}
			catch(Exception e)
			{

			}


		}












	}



	/**
	 * Binds every view, registers this activity as listener, and loads the preferences, an editor
	 * and the launching intent; onCreate calls it once before anything else.
	 */
	public void getInit()
	{


		// The activity is the listener, so swipes reach onFling once onTouchEvent feeds the
		// detector.
		gesDector=new GestureDetector(this);

		playlist=(ImageButton) findViewById(R.id.playlist);
		playlist.setOnClickListener(this);


		currentsong=(TextView) findViewById(R.id.currentsong);
		currentsong.setSelected(true);

		vibe=(Vibrator) getSystemService(VIBRATOR_SERVICE);


		shuffle=(ImageButton) findViewById(R.id.shuffle);


		repeat=(ImageView) findViewById(R.id.repeat);
		left=(RelativeLayout) findViewById(R.id.left);
		right=(RelativeLayout) findViewById(R.id.right);
		seekbar=(SeekBar) findViewById(R.id.songseek);
		// Touches on the bar go to onTouch, which seeks the player to the bar's progress.
		seekbar.setOnTouchListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		System.out.println("doing reg");

		shuffle.setOnClickListener(this);
		repeat.setOnClickListener(this);
		System.out.println("registered");
		playbutton=(Button) findViewById(R.id.playbutton);
		pausebutton=(Button) findViewById(R.id.pausebutton);

		playbutton.setOnClickListener(this);
		pausebutton.setOnClickListener(this);


		songimage=(ImageView) findViewById(R.id.songimage);		
		// The cover also reports to onTouch, which acts only on the seek bar and returns false for
		// it.
		songimage.setOnTouchListener(this);




		backbutton=(Button) findViewById(R.id.backbutton);
		nextbutton=(Button) findViewById(R.id.nextbutton);

		currentime=(TextView) findViewById(R.id.currentime);



		currentartist=(TextView) findViewById(R.id.currentartist);
		currentartist.setText("Unknown Artist");
		currentartist.setSelected(true);

		currentalbum=(TextView) findViewById(R.id.currentalbum);
		currentalbum.setText("Unknown Ablum");
		currentalbum.setSelected(true);






		endtime=(TextView) findViewById(R.id.endtime);

		// Pause starts hidden; onCreate and the click handlers switch the play and pause pair
		// together.
		pausebutton.setVisibility(android.view.View.INVISIBLE);
		backbutton.setOnClickListener(this);
		nextbutton.setOnClickListener(this);



		// The left, back, shuffle and repeat branches reuse to_Edit from whichever assignment ran
		// last, while the right and next branches take a fresh editor.
		sh_Pref=getSharedPreferences("player_data",MODE_PRIVATE);
		to_Edit=sh_Pref.edit();

		// Kept in a field so onCreate can read the Flag extra after this returns.
		intent=getIntent();




	}


	/**
	 * Posts under NOTIFY_ME_ID with the saved song name as title and the artist label's current
	 * text as body; tapping it reopens this activity with Flag set.
	 */
	public void getNotification()
	{

		notiMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);


		Notification nt=new Notification(R.drawable.logo1, "", System.currentTimeMillis());

		Intent in=new Intent(MusicPlayer.this,MusicPlayer.class);

		// This extra is how onCreate recognises a launch from this notification. The notifications
		// built in onClick leave it out, but all of them share one pending intent (request code 0),
		// so this one updates its extras rather than reuse an intent made without the extra.
		in.putExtra("Flag", true);


		PendingIntent p_in=PendingIntent.getActivity(MusicPlayer.this,0,in,PendingIntent.FLAG_UPDATE_CURRENT);

		nt.setLatestEventInfo(MusicPlayer.this, ""+(sh_Pref.getString("Song_Name", "")), ""+currentartist.getText(), p_in);

		// Tapping the notification also dismisses it.
		nt.flags |= Notification.FLAG_AUTO_CANCEL;

		notiMgr.notify(NOTIFY_ME_ID, nt);


	}







	/**
	 * Needs a non-null player. For example, 185000 ms is 185 s, or 3 min and 5 s, shown as 3:05,
	 * with a zero padding seconds under 10.
	 */
	public void timeConvert()
	{
		int seek=player.getDuration()/1000;
		int durmin=seek/60;
		int durseconds=seek-(durmin*60);

		if(durseconds<10)
		{
			endtime.setText(durmin+":0"+durseconds);
		}
		else
		{
			endtime.setText(durmin+":"+durseconds);
		}
	}


	/**
	 * Sets the bar from the player's duration and position. While playing it also schedules a
	 * one-second tick that calls this method again. The handler is shared by all player screens and
	 * each call replaces the tick still pending, so one chain of updates runs at a time. Any
	 * exception is ignored and ends that chain.
	 */
	public void seekUpdater()
	{
		try
		{

			// Duration and position are both in ms, so the bar's progress can go straight to
			// seekTo in seekChange.
			seekbar.setMax(player.getDuration());

			if (player.isPlaying())
			{
				
				seekbar.setProgress(player.getCurrentPosition());
				// close to the end of the song: move on unless the song repeats
				if(player.getDuration()<(player.getCurrentPosition()+2000))
				{
					try
					{
						// For example, with duration 200000 and position 198500, 200500 exceeds
						// 200000, so in the last 2 s the next song starts. Repeat-one instead
						// relies on the player's looping to restart the song.
						if(!sh_Pref.getString("Repeat", "none").equals("one"))
						{
							// Advancing goes through the nextbutton branch. At the last song that
							// branch wraps to the first when Repeat is "all", and otherwise shows a
							// toast and disables the button instead of changing song.
							onClick(nextbutton);

						}

					}
					catch(Exception p)
					{System.out.println("exception");}

				}


				// update the seek bar and elapsed time again in one second
				Runnable tick=new Runnable() 
				{
					public void run()
					{
						// Calls seekUpdater before drawing the time, so the next tick is already
						// scheduled; 75000 ms gives 75 s, 1 min and 15 s, shown as 1:15, and 65000
						// ms shows 1:05.
						seekUpdater();
						int seek=player.getCurrentPosition()/1000;
						int mins=seek/60;
						seek=seek-(mins*60);

						if(seek<10)
						{
							currentime.setText(mins+":"+"0"+seek);
						}
						else
						{
							currentime.setText(mins+":"+seek);
						}


					}
				};
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(tick,1000);
			}
			else 
			{
				// When not playing, the bar takes one last position and no tick is posted, so a
				// pause ends the chain without removing callbacks.
				seekbar.setProgress(player.getCurrentPosition());

			}

		}
		catch(Exception q){}

	}

	/**
	 * Moves the player to the bar's progress in ms; both branches make the same seek. It runs for
	 * each touch event onTouch passes on, so dragging seeks repeatedly.
	 */
	private void seekChange(View v) 
	{
		if (player.isPlaying())
		{
			SeekBar sk = (SeekBar) v;
			player.seekTo(sk.getProgress());
			System.out.println("Seeking");

		}
		else 
		{
			SeekBar sk = (SeekBar) v;
			player.seekTo(sk.getProgress());
		}
	}



	/**
	 * Dispatches on view id. seekUpdater and onFling also call this directly with nextbutton or
	 * backbutton; no branch checks whether that button is enabled.
	 */
	public void onClick(View v) 
	{

		int id=v.getId();

		if(id==R.id.playbutton)
		{
			// Play reposts the notification, swaps the buttons and starts the shared player, then
			// restarts the tick chain that a pause let lapse.
			vibe.vibrate(50);

			notiMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);


			Notification nt=new Notification(R.drawable.logo1, "", System.currentTimeMillis());

			Intent in=new Intent(MusicPlayer.this,MusicPlayer.class);


			PendingIntent p_in=PendingIntent.getActivity(MusicPlayer.this,0,in,0);

			nt.setLatestEventInfo(MusicPlayer.this, "nkm player", ""+(sh_Pref.getString("Song_Name", "")), p_in);

			nt.flags |= Notification.FLAG_AUTO_CANCEL;

			notiMgr.notify(NOTIFY_ME_ID, nt);




			pausebutton.setVisibility(View.VISIBLE);
			playbutton.setVisibility(View.INVISIBLE);
			try
			{
				// If start throws, the exception is only printed and the buttons stay swapped.
				player.start();
				seekUpdater();
			}
			catch(Exception q)
			{
				System.out.println(q);
			}










		}
		else if(id==R.id.pausebutton)
		{ 
			vibe.vibrate(50);

			playbutton.setVisibility(View.VISIBLE);
			pausebutton.setVisibility(View.INVISIBLE);
			// Pausing stops the tick chain on its own: the next tick sees the player not playing
			// and posts nothing more.
			player.pause();
			try
			{
				notiMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notiMgr.cancel(NOTIFY_ME_ID);
			
			
			
			}
			catch(Exception p){}

		}
		else if(id==R.id.left)//back button
		{
			vibe.vibrate(50);



			index=SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));

			// For example, with 5 songs at index 0 under repeat all, index becomes 5 and get(4)
			// plays the last song. Without repeat all, get(-1) fails and nothing changes, as does
			// get(-2) when the path is missing (index -1).
			if(index==0)
			{

				// wrap around to the last song when repeating all
				if(sh_Pref.getString("Repeat", "none").equals("all"))
				{
					index=SongsActivity.songPath.size();

				}




			}







			try
			{
				// Looked up first, so a position outside the list leaves the song playing.
				Uri song=Uri.parse(SongsActivity.songPath.get(index-1));
				// The old player is stopped and released before the new one is created, so two
				// never play together.
				player.stop();
				player.release();
				player=MediaPlayer.create(MusicPlayer.this, song);
				player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
				// Name and path are committed before the notification reads Song_Name back, so it
				// shows the new song.
				to_Edit.putString("Song_Name", SongsActivity.songList.get(index-1));
				to_Edit.putString("Song_Path", SongsActivity.songPath.get(index-1));
				to_Edit.commit();
				player.start();


				notiMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);


				Notification nt=new Notification(R.drawable.logo1, "", System.currentTimeMillis());

				Intent in=new Intent(MusicPlayer.this,MusicPlayer.class);


				PendingIntent p_in=PendingIntent.getActivity(MusicPlayer.this,0,in,0);

				nt.setLatestEventInfo(MusicPlayer.this,"nkm player", ""+(sh_Pref.getString("Song_Name", "")), p_in);

				nt.flags |= Notification.FLAG_AUTO_CANCEL;

				notiMgr.notify(NOTIFY_ME_ID, nt);


				// timeConvert reads the new player, so it must follow the create above.
				timeConvert();
				currentsong.setText(SongsActivity.songList.get(index-1));
				playbutton.setVisibility(android.view.View.INVISIBLE);
				pausebutton.setVisibility(android.view.View.VISIBLE);



				mmr=new MediaMetadataRetriever();
				mmr.setDataSource(SongsActivity.songPath.get(index-1));
				String album=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				String artist=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
				getAlbumArt();
				
				try
				{
					
					// A missing tag comes back null and this call throws into the catch, which
					// shows the Unknown labels.
					if(!album.equals("") && !artist.equals(""))
					{
						
						currentalbum.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
						currentartist.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
					}
				}
				catch(Exception e)
				{
					currentalbum.setText("Unknown Album");
					currentartist.setText("Unknown Artist");
				}



			}
			catch(Exception q){}




		}
		else if(id==R.id.backbutton)//backbutton
		{
			vibe.vibrate(50);

			// Undoes any disable that reaching the last song put on nextbutton.
			nextbutton.setEnabled(true);
			index=SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));

			// Like the left control, this branch wraps to the last song when Repeat is "all".
			// Otherwise, at the first song it shows a toast and disables itself, and only the
			// nextbutton branch enables it again.
			if(index==0 && !sh_Pref.getString("Repeat", "none").equals("all"))
			{
				Toast.makeText(MusicPlayer.this,"Playing Ist song of Playlist",Toast.LENGTH_SHORT).show();
				backbutton.setEnabled(false);
			}


			else
			{
				
				if(index==0)
				{

					if(sh_Pref.getString("Repeat", "none").equals("all"))
					{
						// With 5 songs, index 0 becomes 5, so get(4) below picks the last song.
						index=SongsActivity.songPath.size();

					}




				}
				try
				{
					// Looked up first, so a position outside the list leaves the song playing.
					Uri song=Uri.parse(SongsActivity.songPath.get(index-1));
					player.stop();
					player.release();
					player=MediaPlayer.create(MusicPlayer.this, song);
					player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
					to_Edit.putString("Song_Name", SongsActivity.songList.get(index-1));
					to_Edit.putString("Song_Path", SongsActivity.songPath.get(index-1));
					to_Edit.commit();
					player.start();


					notiMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);


					Notification nt=new Notification(R.drawable.logo1, "", System.currentTimeMillis());

					Intent in=new Intent(MusicPlayer.this,MusicPlayer.class);


					PendingIntent p_in=PendingIntent.getActivity(MusicPlayer.this,0,in,0);

					nt.setLatestEventInfo(MusicPlayer.this,"nkm player", ""+(sh_Pref.getString("Song_Name", "")), p_in);

					nt.flags |= Notification.FLAG_AUTO_CANCEL;

					notiMgr.notify(NOTIFY_ME_ID, nt);


					timeConvert();
					currentsong.setText(SongsActivity.songList.get(index-1));
					playbutton.setVisibility(android.view.View.INVISIBLE);
					pausebutton.setVisibility(android.view.View.VISIBLE);



					mmr=new MediaMetadataRetriever();
					mmr.setDataSource(SongsActivity.songPath.get(index-1));
					String album=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					String artist=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
					getAlbumArt();
					
					try
					{
						
						if(!album.equals("") && !artist.equals(""))
						{
							
							currentalbum.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
							currentartist.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
						}
					}
					catch(Exception e)
					{
						currentalbum.setText("Unknown Album");
						currentartist.setText("Unknown Artist");
					}



				}
				catch(Exception q){}

			}
		}
		
		
		//nextsong button
		else if(id==R.id.right)
		{
			vibe.vibrate(50);

			index=SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));
			System.out.println(index);
			



			// For example, with 5 songs at index 4 under repeat all, index becomes -1 and get(0)
			// plays the first song; otherwise get(5) fails and nothing changes.
			if(index==(SongsActivity.songPath.size()-1))
			{

				// wrap around to the first song when repeating all
				if(sh_Pref.getString("Repeat", "none").equals("all"))
				{
					index=-1;

				}

				


			}






			try
			{
				// Looked up first, so a position outside the list leaves the song playing.
				Uri song=Uri.parse(SongsActivity.songPath.get(index+1));
				player.stop();
				player.release();
				player=MediaPlayer.create(MusicPlayer.this, song);
				player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
				player.start();


				notiMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

				timeConvert();

				currentsong.setText(SongsActivity.songList.get(index+1));
				// A fresh editor, committed before the notification reads the name back.
				to_Edit=sh_Pref.edit();
				to_Edit.putString("Song_Name", SongsActivity.songList.get(index+1));
				to_Edit.putString("Song_Path", SongsActivity.songPath.get(index+1));
				to_Edit.commit();

				Notification nt=new Notification(R.drawable.logo1, "", System.currentTimeMillis());

				Intent in=new Intent(MusicPlayer.this,MusicPlayer.class);

				PendingIntent p_in=PendingIntent.getActivity(MusicPlayer.this,0,in,0);

				nt.setLatestEventInfo(MusicPlayer.this, "nkm player", ""+(sh_Pref.getString("Song_Name", "")), p_in);

				nt.flags |= Notification.FLAG_AUTO_CANCEL;

				notiMgr.notify(NOTIFY_ME_ID, nt);

				playbutton.setVisibility(android.view.View.INVISIBLE);
				pausebutton.setVisibility(android.view.View.VISIBLE);




				mmr=new MediaMetadataRetriever();
				mmr.setDataSource(SongsActivity.songPath.get(index+1));
				String album=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				String artist=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
				getAlbumArt();
				
				try
				{
					
					// Same null handling as in the left branch: a missing tag throws into the
					// catch, which shows the Unknown labels.
					if(!album.equals("") && !artist.equals(""))
					{
						
						currentalbum.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
						currentartist.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
					}



					System.out.println("newsong"+sh_Pref.getString("Repeat", ""));

				}
				catch(Exception e)
				{
					currentalbum.setText("Unknown Album");
					currentartist.setText("Unknown Artist");
					System.out.println("newsong"+sh_Pref.getString("Repeat", ""));
				}




			}
			catch(Exception q){
				System.out.println("exception");
			}

		}
		else if(id==R.id.nextbutton)
		{
			vibe.vibrate(50);

			// Undoes any disable that reaching the first song put on backbutton.
			backbutton.setEnabled(true);
			index=SongsActivity.songPath.indexOf(sh_Pref.getString("Song_Path", ""));


			

			// At the last song this wraps to the first when Repeat is "all". Otherwise it shows a
			// toast and disables the button, and only the backbutton branch enables it again. The
			// size comes from songList while the lookup uses songPath, which relies on both lists
			// matching.
			if(index==(SongsActivity.songList.size()-1) && !sh_Pref.getString("Repeat", "none").equals("all"))
			{
				Toast.makeText(MusicPlayer.this,"Playing last song of Playlist",Toast.LENGTH_SHORT).show();

				nextbutton.setEnabled(false);

			}

			else
			{


				System.out.println(index);





				// When both lists are the same size, reaching this at the last index means Repeat
				// is all, so the inner check holds and the next song is the first.
				if(index==(SongsActivity.songPath.size()-1))
				{
					if(sh_Pref.getString("Repeat", "none").equals("all"))
					{
						index=-1;

					}




				}






				try
				{
					// Looked up first, so a position outside the list leaves the song playing.
					Uri song=Uri.parse(SongsActivity.songPath.get(index+1));
					player.stop();
					player.release();
					player=MediaPlayer.create(MusicPlayer.this, song);
					player.setLooping(sh_Pref.getString("Repeat", "none").equals("one"));
					player.start();


					notiMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					timeConvert();

					currentsong.setText(SongsActivity.songList.get(index+1));
					to_Edit=sh_Pref.edit();
					to_Edit.putString("Song_Name", SongsActivity.songList.get(index+1));
					to_Edit.putString("Song_Path", SongsActivity.songPath.get(index+1));
					to_Edit.commit();

					Notification nt=new Notification(R.drawable.logo1, "", System.currentTimeMillis());

					Intent in=new Intent(MusicPlayer.this,MusicPlayer.class);

					PendingIntent p_in=PendingIntent.getActivity(MusicPlayer.this,0,in,0);

					nt.setLatestEventInfo(MusicPlayer.this, "nkm player", ""+(sh_Pref.getString("Song_Name", "")), p_in);

					nt.flags |= Notification.FLAG_AUTO_CANCEL;

					notiMgr.notify(NOTIFY_ME_ID, nt);

					playbutton.setVisibility(android.view.View.INVISIBLE);
					pausebutton.setVisibility(android.view.View.VISIBLE);




					mmr=new MediaMetadataRetriever();
					mmr.setDataSource(SongsActivity.songPath.get(index+1));
					String album=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
					String artist=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
					getAlbumArt();
					
					try
					{
						
						if(!album.equals("") && !artist.equals(""))
						{
							
							currentalbum.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
							currentartist.setText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
						}



						System.out.println("newsong"+sh_Pref.getString("Repeat", ""));

					}
					catch(Exception e)
					{
						currentalbum.setText("Unknown Album");
						currentartist.setText("Unknown Artist");
						System.out.println("newsong"+sh_Pref.getString("Repeat", ""));
					}



				}
				catch(Exception q){
					System.out.println("exception");
				}



			}
		}






		







		else if(id==R.id.shuffle)
		{
			// Stores Shuffle as y; this branch changes nothing about the current playback.
			to_Edit.putString("Shuffle", "y");
			to_Edit.commit();
			Toast.makeText(MusicPlayer.this, "Shuffle On", 200).show();
		}
		

		else if(id==R.id.repeat)
		{
			vibe.vibrate(50);

			System.out.println("repeat is clicked");

			try
			{
				// Cycles none, one, all and back to none, reading an absent key as none. Looping
				// is on only in the one state; seekUpdater and the navigation branches read the
				// committed value.
				if(sh_Pref.getString("Repeat", "none").equals("none"))
				{
					player.setLooping(true);
					repeat.setImageResource(R.drawable.repeatone);
					Toast.makeText(MusicPlayer.this, "song repeat on", 500).show();
					to_Edit.putString("Repeat", "one");

					System.out.println(sh_Pref.getString("Repeat", ""));

				}
				else if(sh_Pref.getString("Repeat", "none").equals("one"))
				{
					to_Edit.putString("Repeat", "all");

					System.out.println(sh_Pref.getString("Repeat", ""));

					player.setLooping(false);

					repeat.setImageResource(R.drawable.repeatall);
					Toast.makeText(MusicPlayer.this, "all songs repeat on", 500).show();



				}

				else if(sh_Pref.getString("Repeat","none").equals("all"))
				{
					to_Edit.putString("Repeat", "none");

					System.out.println(sh_Pref.getString("Repeat", ""));

					player.setLooping(false);

					repeat.setImageResource(R.drawable.repeatoff);
					Toast.makeText(MusicPlayer.this, "song repeat off", 500).show();

				}
				// One commit saves whichever value the branch put; a stored value outside the
				// three matches no branch and commits nothing new.
				to_Edit.commit();

			}
			catch(Exception er)
			{
				// If any step above throws, the mode is set to one.
				player.setLooping(true);
				repeat.setImageResource(R.drawable.repeatone);
				Toast.makeText(MusicPlayer.this, "song repeat on", 500).show();
				to_Edit.putString("Repeat", "one");
				to_Edit.commit();
			}
		}
		else if(id==R.id.playlist)
		{
			
		
			try
			{
				sh_Pref=getSharedPreferences("player_data",MODE_PRIVATE);
				SongsActivity.current_song.setText(sh_Pref.getString("Song_Name", ""));
			}
			catch(Exception e){}

			// From the notification, SongsActivity is started before finishing; otherwise
			// finishing alone returns to the screen beneath.
			if(notificatonFlag)
			{
				Intent showPlaylist=new Intent(MusicPlayer.this,SongsActivity.class);
				startActivity(showPlaylist);
				finish();
			}
			else
			{
				finish();
			}
			
		}
		


	}



	public void onAnimationEnd(Animation animation)
	{



	}

	public void onAnimationRepeat(Animation animation)
	{

	}

	public void onAnimationStart(Animation animation) 
	{

	}



	public void run() 
	{

	}



	/**
	 * Seeks only for the seek bar; returning false lets the touched view handle the event too, so
	 * the bar itself still moves.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		int id=v.getId();
		if(id==R.id.songseek)
		{
			seekChange(v);
		}


		



		return false;
	}



	public boolean onDown(MotionEvent e) 
	{
		return false;
	}



	
	/**
	 * A leftward swipe over 120 px (start x minus end x) with horizontal speed above 200 runs the
	 * nextbutton branch, and a rightward one runs backbutton. For example, 400 to 250 is 150 px,
	 * so a fast leftward swipe goes to the next song. It returns true whenever the vertical check
	 * passes, even if neither threshold is met.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
	{
		
		// ignore mostly vertical swipes
		if (Math.abs(e1.getY() - e2.getY()) > 250)



			return false;



		try
		{
			if(e1.getX()-e2.getX()>120 && Math.abs(velocityX)>200)
			{
				
				onClick(nextbutton);

			}
			else if(e2.getX()-e1.getX()>120 && Math.abs(velocityX)>200)
			{
				onClick(backbutton);
				
			}
		}
		catch(Exception e){}
		
		return true;
	}
	public void onLongPress(MotionEvent e)
	{

	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) 
	{
		return false;
	}
	public void onShowPress(MotionEvent e) 
	{

	}
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;
	}






}
