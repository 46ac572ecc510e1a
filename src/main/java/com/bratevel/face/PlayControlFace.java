/*
 * Builds a video playback control panel that runs in its own panel window over an anchor view, and
 * turns touch drags on it into brightness, volume and seek changes. setAnchorView inflates the
 * layout and wires the buttons and bars, setMediaController supplies the player and caches its
 * duration, and show then adds the window's decor view to the WindowManager at the anchor's width,
 * while hide removes it. Touches on the decor view and on this view both run through onTouchEvent,
 * which shares position, the start-point fields and the gesture flags with updateProgress and the
 * seek bar listeners. Timers go through handler as messages 1 and 2.
 */
package com.bratevel.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratevel.R;
import com.android.internal.policy.PolicyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class PlayControlFace extends FrameLayout {
    /**
     * Messages 1 and 2 are posted here by show, hide, the touch code and the seek buttons.
     */
    Handler handler = new ControlHandler(this);
	public AudioManager audioManager;
	Context context;
	
	/**
	 * Gesture flags: each is set when its drag applies a change, and all are cleared together on
	 * ACTION_UP.
	 */
	private boolean  seekButtonsVisible, volumeChanging,brightnessChanging, seekChanging;
	/**
	 * Start fields hold the last applied touch coordinate, with 0 meaning no sample yet in the
	 * current drag; viewWidth and viewHeight are copied from the anchor in show and decide which
	 * drag region a touch falls in.
	 */
	private int  volumeStartY, brightnessStartY, seekStartX,viewWidth, viewHeight, maxVolume, brightness, brightnessMode;
	/**
	 * position is the playback point in milliseconds shown by the panel; during a seek drag it
	 * holds the dragged target, not the player's position.
	 */
	int unusedCounter = 0, currentVolume, position;
	/**
	 * gestureActive makes updateProgress skip, so a dragged position is not overwritten; locked
	 * blocks drag gestures and the back key's exit; shown tracks whether the decor view is in the
	 * window manager.
	 */
	boolean gestureActive,locked,shown;
	private WindowManager windowManager;
	private View decorView, controllerView,anchorView;
	private Window window;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Duration in milliseconds, read once in setMediaController.
     */
    long duration;
    MediaPlayerControl mediaController;
    /**
     * True only via the two-argument constructor; then setAnchorView leaves the seek buttons'
     * visibility as the layout sets it.
     */
    private boolean hideSeekButtons;
	
	
	private TextView titleView,clockView,totalTimeView;
	TextView currentTimeView,ratioSelectView,statusView;
	ImageButton pauseButton,rewButton,ffwdButton,lockButton;
	SeekBar volumeSeekBar;
	ProgressBar progressBar;
	
	
	
	/**
	 * Constructor.
	 * @param context
	 */
	public PlayControlFace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

    public PlayControlFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideSeekButtons = true;
        initView(context);
    }

    public PlayControlFace(Context cxt) {
        super(cxt);
        initView(cxt);
    }
    
	/**
	 * called by the constructors.
	 * @param cxt
	 */
	private void initView(Context cxt) {
		// Resets the gesture state and reads the starting brightness and volume before building
		// the panel window.
		brightnessChanging = false;
		volumeChanging = false;
		locked = false;
		this.context = cxt;
		controllerView = this;
		this.seekButtonsVisible = true;
		this.volumeStartY = 0;
		this.brightnessStartY = 0;
		this.seekStartX = 0;
		//get system brightness	
		try {
			// If the setting is missing, the exception is printed and brightness stays 0 until a
			// drag raises it to at least 6.
			this.brightness = Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {e.printStackTrace();}

		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Volume range and start level for the music stream; they seed the volume bar in
		// setAnchorView.
		this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// create window and view
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// A separate window lets show add its decor view straight to the WindowManager as a panel;
		// setting this view as its content puts the inflated controls inside that window.
		this.window = PolicyManager.makeNewWindow(context);
		this.window.setWindowManager(this.windowManager, null, null);
		this.window.requestFeature(Window.FEATURE_NO_TITLE);
		this.decorView = this.window.getDecorView();
		// Routes touches anywhere in that window through onTouchEvent.
		this.decorView.setOnTouchListener(touchListener);
		this.window.setContentView(this);
		this.window.setBackgroundDrawableResource(R.color.transparent);
		// Hardware volume keys pressed while this window has focus change the same music stream
		// the gestures change.
		this.window.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Focus lets onKeyDown see the back key; descendants get the first chance at focus, so the
		// pause button can hold it.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}
	
	/**
	 * return the time string.
	 * @param timeMs
	 */
    final String formatTime(int timeMs) {
        // Example: 3725000 ms gives 3725 s, so 5 s, 2 min and 1 h, formatted "1:02:05"; 125000 ms
        // gives "02:05" because hours is 0.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // formatter appends to formatBuilder, so it is emptied first or each result would carry
        // all earlier ones; both are created in setAnchorView, which must have run.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,seconds).toString()
        		: formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns the position in milliseconds after refreshing the bar and time labels, or 0 with
     * nothing updated when there is no player or a drag is in progress.
     */
    final int updateProgress() {
        if (mediaController == null || gestureActive) {
            return 0;
        }
        int position = mediaController.getCurrentPosition();
        // A negative report from the player leaves the last known position in place.
        if (position >= 0){
            this.position = position;
        }
        int duration = (int)this.duration;
        if (progressBar != null) {
            // The bar runs 0 to 1000, so 30000 ms of 120000 ms gives 250; a duration of 0 or less
            // leaves the primary progress untouched.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L *this.position / duration;
                progressBar.setProgress( (int) pos);
            }
            progressBar.setSecondaryProgress(0);
        }

        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(this.position));

        return this.position;
    }
    
    private void refreshButtons() {
	    if (pauseButton != null) {
	        try {
				MediaPlayerControl  mpc=mediaController;
			} catch (IncompatibleClassChangeError e) {} 
	    }
	    if (rewButton != null) {
	    	MediaPlayerControl  mpc=mediaController;
	    }
	    if (ffwdButton != null) {
	    	MediaPlayerControl  mpc=mediaController;
	    }
	}
 
    /**
     * Needs mediaController to be set, since only the view and button are checked for null.
     */
    final void updatePlayButton() {
        if (controllerView == null || pauseButton == null) {
            return;
        }
        if (mediaController.isPlaying()) {
            pauseButton.setImageResource(R.drawable.media_button_paused);
        } else {
            pauseButton.setImageResource(R.drawable.media_button_play);
        }
    }
	
    final void updateClock() {
        if (clockView != null) {
        	// Wall-clock time in 24-hour form, such as 21:05.
        	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        	clockView.setText(sdf.format(new Date()));
        }
    }

    /**
     * toggle between pause and play
     */
    private void doPauseResume() {
        // Requires a player; the icon is refreshed afterwards so it matches the new state.
        if (mediaController.isPlaying()) {
            mediaController.pause();
        } else {
            mediaController.start();
        }
        updatePlayButton();
    }
    

	/**
	 * show the media controller
	 * 
	 * @param timeout Show time
	 */
	public final void show(int timeout) {
		// statusView comes from setAnchorView, so that call must come first; an unlocked show
		// clears any earlier status text.
		if(locked){
			statusView.setText(R.string.please_unlock_face);
		}else {
			statusView.setText(null);
		}
		
        // The window is added once per shown period, since adding the same decor view twice fails;
        // an anchor is required so there is a size to copy.
        if (!shown && anchorView != null)
        {
            // Reads the player first so the panel opens at the current point.
            int pos = mediaController.getCurrentPosition();
            if (pos >= 0) {
                this.position = pos;
            }
            updateProgress();

            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            refreshButtons();

    		int [] location=new int[2]; 
    		anchorView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP;
            params.width = anchorView.getWidth();
            params.height =  WindowManager.LayoutParams.WRAP_CONTENT ;
            params.x = 0;
            // The anchor's size is captured here for the touch regions, so they follow the anchor
            // as of the show that added the window.
            this.viewWidth = anchorView.getWidth();
            this.viewHeight = anchorView.getHeight();
            params.y = 0;
            params.format = PixelFormat.TRANSLUCENT;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.flags |=  WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            params.token = null;
            params.windowAnimations = 0;
            windowManager.addView(decorView, params);
            shown = true;
        }
        updatePlayButton();
        updateClock();
        // Message 2 goes out at once on every call; message 1 is posted after timeout ms,
        // replacing any pending one, while a timeout of 0 posts nothing and leaves an earlier
        // message 1 queued.
        handler.sendEmptyMessage(2);
        Message msg = handler.obtainMessage(1);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

	/**
	 * anchor view is the video window.
	 * 
	 * @param view
	 */
	public final void setAnchorView(View view) {
		// Must run before show and the gesture code, because it creates every child view
		// reference, the formatter and the bar ranges.
		this.anchorView = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Clears the previous inflation, so a repeat call replaces the controls rather than
		// stacking them.
		removeAllViews();
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		controllerView = inflate.inflate(R.layout.media_controllerabc, null);
		View v=controllerView;
		
		// video ratio select button
		ratioSelectView = (TextView) v.findViewById(R.id.face_ratio_select);
        if (ratioSelectView != null) {
        	// Hidden until showRatioButton, which depends on this lookup having found the view.
        	ratioSelectView.setVisibility(View.GONE);
        	ratioSelectView.setOnClickListener(ratioClickListener);
        	ratioSelectView.setText(R.string.reset_video);
        }
        // pause button
		pauseButton = (ImageButton) v.findViewById(R.id.pause);
		if(pauseButton != null) {
		    pauseButton.requestFocus();
		    pauseButton.setOnClickListener(pauseClickListener);
		}
      	// ffwd
      	ffwdButton = (ImageButton) v.findViewById(R.id.ffwd);
	    if(ffwdButton != null) {
	    	ffwdButton.setOnClickListener(ffwdClickListener);
	    	// seekButtonsVisible is always true from initView, so outside the XML constructor both
	    	// seek buttons are forced visible.
	    	if (!hideSeekButtons) ffwdButton.setVisibility(seekButtonsVisible ? View.VISIBLE : View.GONE);
	    }
	    // rwd
	    rewButton = (ImageButton)v.findViewById(R.id.rew);
        if(rewButton != null) {
        	rewButton.setOnClickListener(rewClickListener);
        	if (!hideSeekButtons) rewButton.setVisibility(seekButtonsVisible ? View.VISIBLE : View.GONE);
        }
		// lock
        lockButton = (ImageButton)v.findViewById(R.id.face_lock);
        if (lockButton != null){
        	lockButton.setOnClickListener(lockClickListener);
        }

		// Volume
		volumeSeekBar = (SeekBar) v.findViewById(R.id.volumecontroller_progress);
		if (volumeSeekBar != null) {
			// The volume bar uses stream steps directly, 0 to maxVolume.
			volumeSeekBar.setMax(this.maxVolume);
			volumeSeekBar.setProgress(this.currentVolume);
			volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
		}
		// Progress
		progressBar = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(progressSeekListener);
			}
			// Per-mille scale shared with updateProgress, the touch seek and progressSeekListener.
			progressBar.setMax(1000);
		}
		
		// time
		totalTimeView = (TextView) v.findViewById(R.id.time);
		currentTimeView = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        
        
		titleView = (TextView)v.findViewById(R.id.movie_title);
		clockView = (TextView) v.findViewById(R.id.clock_time);
		statusView = (TextView) v.findViewById(R.id.status_dis);
		addView(controllerView, frameParams);
	}

	public final void setMediaController(MediaPlayerControl player) {
		mediaController = player;
		// Duration is read only here, and updateProgress and all seek math use this cached value.
		duration = mediaController.getDuration();
	}
	
	/**
	 * set movie title
	 * @param title
	 */
	public final void setTitle(String title){
		if (titleView != null){
			titleView.setText(title);
		}
	}
	


	public final boolean isLocked(){
		return this.locked;
	}
	
	public final void prepareView() {
		View view = controllerView;
	}
	
	/**
	 * Hide the media controller
	 */
	public final void hide() {
        // Without an anchor the window was never added, so there is nothing to remove.
        if (anchorView == null)
            return;
        if (shown) {
            try {
                // Message 2 is dropped before removal; a pending message 1 is left alone.
                handler.removeMessages(2);
                windowManager.removeView(decorView);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            shown = false;
        }
	}

    /**
     * show the ratio select button
     */
    public final void showRatioButton(){
    	// Requires setAnchorView to have found the ratio view.
    	ratioSelectView.setVisibility(View.VISIBLE);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
       
    	boolean keyDwon = false;
    	
    	// With a player set, back is always consumed: unlocked it hides the panel and calls exit,
    	// locked it does nothing else. Other keys, or back without a player, get default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK && (mediaController != null)){
    		 keyDwon = true;
    		if(!this.locked){
    			this.hide();
    			mediaController.exit();
    		}
       } else {
        	keyDwon = super.onKeyDown(keyCode, event);
        }
		return keyDwon;
    }

    /**
     * set enable for button
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables each control the layout provided, then this view itself.
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (ffwdButton != null) {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) {
            rewButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        refreshButtons();
        super.setEnabled(enabled);
    }
	
	private OnTouchListener touchListener = new OnTouchListener(){
		public boolean onTouch(View v, MotionEvent ev) {
			return onTouchEvent(ev);
		}
	};

	/**
	 * Every touch re-posts message 1 for 6000 ms, so only one is ever pending. A single-finger
	 * MOVE is routed by the horizontal coordinate: the left 150 px adjust brightness, the right
	 * 120 px adjust volume, and the area above the bottom 110 px seeks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Locked touches also restart the timer, because it is re-posted before any check.
		Message msg = handler.obtainMessage(1);
		handler.removeMessages(1);
		handler.sendMessageDelayed(msg, 6000);
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !locked) {
			// Drags with more than one finger change nothing.
			if (ev.getPointerCount() == 1){
				int currentX = (int) ev.getX();
				int currentY= (int) ev.getY();
				if(currentX < 150){ //Brightness
					// The first MOVE of a drag only records the start point.
					if(PlayControlFace.this.brightnessStartY == 0){
						PlayControlFace.this.brightnessStartY = currentY;
						// The user's brightness mode, put back when the gesture ends.
						brightnessMode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", 0);
					} else {
						// Upward movement raises brightness: start 400 and current 360 give d 40
						// and gap 20, so 100 becomes 120, window brightness 120/255 and a
						// displayed level of 120/16+1 = 8. Moves under 32 px do nothing and keep
						// the start point, so small moves add up.
						int d = PlayControlFace.this.brightnessStartY - currentY ;
						int gap = d/2;
						if(Math.abs(gap) > 15){
							gestureActive = true;
							brightnessChanging = true;
							try {
								// Switches the system setting to mode 0 for the drag; the saved
								// mode is written back on ACTION_UP.
								Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode",0);
							} catch (SecurityException e) {
								// Without the settings permission only this window's brightness changes.
							}
							brightness += gap;
							if(brightness > 255){
								brightness = 255;
							}
							if(brightness < 6){
								brightness = 6;
							}							
							// context must be an Activity, since its window's brightness is what
							// changes; the clamp above keeps the value between 6 and 255.
							Window w = ((Activity) context).getWindow();
							WindowManager.LayoutParams lp = w.getAttributes();
							lp.screenBrightness = ((float)brightness)/255;
							w.setAttributes(lp);
							statusView.setText(context.getString(R.string.bright_text) + String.valueOf((brightness/16) + 1));
							// Resetting the start point makes each step relative to the last
							// applied one.
							PlayControlFace.this.brightnessStartY = currentY;
						}
					}
				}else if (currentX > PlayControlFace.this.viewWidth - 120){ //Volume
					if(PlayControlFace.this.volumeStartY == 0){
						PlayControlFace.this.volumeStartY = currentY;
						// The bar or the hardware keys may have changed the volume since the last
						// gesture, so this one starts from the stream's level.
						PlayControlFace.this.currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					}else {
						// Each 30 px upward adds one step, truncated toward zero: a 65 px rise
						// gives d 2, so volume 5 becomes 7, clamped to 0..maxVolume.
						int v = PlayControlFace.this.volumeStartY - currentY;
						int d = v/30;
						if(d != 0){
							PlayControlFace.this.volumeChanging = true;
							gestureActive = true;
							PlayControlFace.this.currentVolume += d;
							if(PlayControlFace.this.currentVolume < 0){
								PlayControlFace.this.currentVolume = 0;
							}else if (PlayControlFace.this.currentVolume > PlayControlFace.this.maxVolume) {
								PlayControlFace.this.currentVolume = PlayControlFace.this.maxVolume;
							}
							PlayControlFace.this.volumeStartY = currentY;
							// Flags 0 sets the level without showing the system volume UI; the bar
							// and status text mirror it.
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume,0);
							volumeSeekBar.setProgress(PlayControlFace.this.currentVolume);
							statusView.setText(context.getString(R.string.mute_text)+String.valueOf(PlayControlFace.this.currentVolume));
						}
					} 
				}else if (currentY < (PlayControlFace.this.viewHeight - 110)) { //Movie seek
					if (PlayControlFace.this.seekStartX == 0) {
						PlayControlFace.this.seekStartX = currentX;
					}else {
						// Each pixel of horizontal drag is worth 90 ms and applies only past 1000
						// ms, so at least 12 px; a 20 px drag right moves position on by 1800 ms,
						// clamped to 0..duration-1.
						int d =  (currentX - PlayControlFace.this.seekStartX) * 90;
						if(Math.abs(d) > 1000){
							PlayControlFace.this.position += d;
							if(position > duration){
								position = (int) (duration - 1);
							}
							if(position < 0){
								position = 0;
							}
							PlayControlFace.this.seekStartX = currentX;
							String timeDis = formatTime(position);
							gestureActive = true;
							seekChanging = true;
							// Only the target time is shown; the player is not sought until the
							// drag ends.
							statusView.setText(timeDis);
						}	
					}
				}
			}
		}else {
			// Any non-MOVE action, or a MOVE while locked, clears the start points so the next
			// drag begins fresh.
			PlayControlFace.this.brightnessStartY = 0;
			PlayControlFace.this.volumeStartY = 0;
			PlayControlFace.this.seekStartX = 0;
			// A finished seek drag converts the target to the bar's per-mille scale, seeks the
			// player and starts it if paused.
			if(seekChanging){
                int newposition = (int) (((long) position * 1000L )/ duration);
                progressBar.setProgress(newposition);
                mediaController.seekTo(position);
                updateProgress();
                if(!mediaController.isPlaying()){
                	mediaController.start();
                	updatePlayButton();
                }
			}
		}
		
		if (ev.getAction() == MotionEvent.ACTION_UP){
			// A tap with no applied gesture hides the panel.
			if (!gestureActive){
				hide();
			}
			if(brightnessChanging || volumeChanging|| seekChanging){
				if(brightnessChanging){
					try {
						Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", brightnessMode);
					} catch (SecurityException e) {}
				}
				// gestureActive is cleared only here, together with the flags, after some gesture
				// applied a change.
				gestureActive = false;
				brightnessChanging = false;
				volumeChanging = false;
				seekChanging = false;
			}
		}
		// Every event is consumed so the whole drag sequence reaches this method.
		return true;
	}
	
    
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		// Shows the panel for 6 s; returning false reports the event as not handled.
		show(6000);
		return false;
	}
	
	private OnClickListener ratioClickListener = new OnClickListener(){
		public void onClick(View v){
			// Toggles the selected state, pauses a set player and hides the panel.
			v.setSelected(!v.isSelected());
			if(mediaController != null){
				mediaController.pause();
			}
			hide();
		}
	};
	
	
	private OnClickListener pauseClickListener = new OnClickListener(){
		public void onClick(View v){
			doPauseResume();
			// Flips the button's selected state along with the play state.
			v.setSelected(!v.isSelected());
		}
	};
	private OnClickListener ffwdClickListener = new OnClickListener() {
        public void onClick(View v) {
        	PlayControlFace.this.unusedCounter =0;
        	if (handler != null) {
    			// Message 2 is re-sent at once, replacing any queued copy.
    			Message msg = handler.obtainMessage(2);
    			handler.removeMessages(2);
    			handler.sendMessage(msg);
    		}
            int pos = mediaController.getCurrentPosition();
            // Jumps 3 s from the player's own position, not from the panel's position, and passes
            // the result to seekTo as computed.
            pos += 3000; // milliseconds
            mediaController.seekTo(pos);
            updateProgress();
        }
	};
	
	private OnClickListener rewClickListener = new OnClickListener() {
        public void onClick(View v) {
        	PlayControlFace.this.unusedCounter=0;
        	if (handler != null) {
    			Message msg = handler.obtainMessage(2);
    			handler.removeMessages(2);
    			handler.sendMessage(msg);
    		}
            // Same as fast-forward but 3000 ms back.
            int pos = mediaController.getCurrentPosition();
            pos -= 3000; // milliseconds
            mediaController.seekTo(pos);
            updateProgress();
        }
	};
	
	
	private OnClickListener lockClickListener = new OnClickListener() {
		public void onClick(View v) {
			// While locked, drags are ignored, back does not exit and show displays the unlock
			// prompt.
			PlayControlFace.this.locked = !(PlayControlFace.this.locked);
			if(PlayControlFace.this.locked){
				v.setSelected(true);
				statusView.setText(R.string.movie_locked_text);
			}else {
				v.setSelected(false);
				statusView.setText(R.string.movie_unlocked_text);
			}
		}
	};
	
	private  SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener(){
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A ten-minute timeout (600000 ms) keeps the panel up while the bar is held; each user
			// change then sets the volume and resets it to 6 s.
			show(600000);
		}

		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			if (!fromUser) {
				return;
			}
			PlayControlFace.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
			show(6000);
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Releasing the bar hides the panel at once.
			hide();
		}

	};
	

    /**
     *  The progress seek listener
     */
    private SeekBar.OnSeekBarChangeListener progressSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
        	// One-hour timeout (3600000 ms) while the bar is held.
        	show(3600000);
		}

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }
            // Maps per-mille progress to milliseconds in long arithmetic: 250 of 120000 ms gives
            // 30000. The player seeks on every change, not only on release.
            long newposition = (duration * progress) / 1000L;
            mediaController.seekTo( (int) newposition);
            currentTimeView.setText(formatTime((int)newposition)); 
        }

        public void onStopTrackingTouch(SeekBar bar) {
        	// Releasing the bar hides the panel at once.
        	hide();
        }
    };
    
}
