package com.bratevel.controller;

import android.os.Message;

import com.bratevel.common.ActionListener;
import com.bratevel.activity.ProgressListener;
import com.bratevel.face.MediaPlayerControl;
import com.bratevel.face.MovieRenderer;
import com.bratevel.sdl.SDLPreference;
import com.bratevel.sdl.VideoRenderer;

import java.io.File;

/**
 * Connects the native player to a MovieRenderer listener and a ProgressListener handler. Progress,
 * position and display callbacks accept a null receiver, but onFrame, play, pause and
 * onSurfaceReady do not, so setListener must come first.
 */
public class PlayController implements MediaPlayerControl,ActionListener, VideoRenderer {

	private MovieRenderer listener;
	private ProgressListener handler;
	private String path;
	private SDLPreference sdlPreference;
	
	private int startPosition;
	private boolean paused = false;
	
	private int mNativeMediaPlayerContext;

	
	public PlayController(int position) {
		
		// Kept until setMoviePath. A value of 0 means playback starts from the beginning with no
		// seek.
		startPosition = position;

		nativePlayInit();
		
		sdlPreference = new SDLPreference(this);
	}

	public final String getPath() {
		return path;
	}
	
	@Override
	public final void seekTo(int msec) {
		nativeSeekTo(msec);
	}

	@Override
	public final void notifyProgress(int currentProgress,int duration) {
		if(listener !=null)
			listener.onProgress(currentProgress,duration);
	}

	public final void setHandler(ProgressListener mhandler) {
		handler = mhandler;
	}

	public final void setListener(MovieRenderer mlistener) {
		listener = mlistener;
	}
	
	@Override
	public final void setPaused(boolean p) {
		paused = p;
	}
	
	@Override
	public final void onFrame(byte[] yArray, byte[] uArray, byte[] vArray) {
		listener.updateFrame(yArray,uArray,vArray);
	}

	public final boolean setMoviePath(String path) {
		this.path = path;
		final File file = new File(path);
		// The seek is issued before the path reaches native code. A missing file is passed with
		// length 0, and a null path throws from File.
		if (startPosition != 0)
			nativeSeekTo(startPosition);
		
		return nativeSetMoviePath(file.length(), path);
	}

	/**
	 * Valid only between setMoviePath and release, since path is null outside that span.
	 */
	public final String getFileName() {
		return (new File(path)).getName();
	}

	@Override
	public final void notifyPosition(int seconds) {
		if(listener != null)
			listener.onPosition(seconds);
	}

	public final void startVideoThread(){
		
		sdlPreference.startSDLVideoThread();
	}

	
	@Override
	public final void play() {

		nativeStartPlay();
		listener.setPlaying(true);
	}


	@Override
	public final void pause() {
	
		nativePausePlay();
		listener.setPlaying(false);
	}


	@Override
	public final int getDuration() {

		// Native value times 1000, e.g. 95 becomes 95000. Native values above 2147483 wrap to
		// negative.
		return 1000*nativeGetDuration();
	}

	@Override
	public final int getCurrentPosition() {
		
		// Same times-1000 scaling as getDuration.
		return 1000*nativeGetCurrentPosition();
	}

	@Override
	public final boolean isPlaying() {
		
		return nativeIsPlaying();
	}


	/**
	 * SDL output stops before native playback does. Afterwards the fields the other methods rely
	 * on are null, so the object cannot be reused.
	 */
	public final void release() {
		
		sdlPreference.stop();

		nativeStopPlay();

		path = null;
		sdlPreference = null;
		listener = null;
		handler = null;

	}


	@Override
	public final void onSurfaceReady() {
		
		listener.onVideoReady();
	}
	
	@Override
	public final void sendDisplayMessage(){
		// Dropped when no handler is set. Receivers read the code from arg1, not from what.
		Message msg = new Message();
		
		msg.arg1 = 61449;
		if (handler != null )
			handler.sendMessage(msg);
	}
	
	@Override
	public final void onSurfaceChanged(){
		
		sendDisplayMessage();
	}


    //native method  
    private final native void nativePlayInit();
    
    private final native void nativeSetup();    
    
    private native boolean nativeSetMoviePath(long l,String url);    
    
    //get video duration
    private native int nativeGetDuration();  
         
    //get current video position
    private native int nativeGetCurrentPosition();  
              
    private native void nativeSeekTo(int position);  
      
    private native void nativeStartPlay();
    private native void nativePausePlay();
    private native void nativeStopPlay();
  
    private native boolean nativeIsPlaying();
	
	private native void setNativeTo(int pos);

	/**
	 * Reflects only the last setPaused call. Native state is not queried.
	 */
	public final boolean isPaused() {
		return paused;
	}	
}
