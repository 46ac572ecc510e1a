/*
 * Connects a PlayController to native playback code through nativeSDLInit, and turns its requests
 * into Android audio output and YUV frames for the renderer. audioInit opens an AudioTrack, starts
 * the audio thread and returns a sample array for the caller to fill. The audioWrite methods then
 * push that data into the track, and audioQuit waits for the thread and releases the track.
 * getVideoBuffer allocates the Y, U and V plane arrays that realseVideoBuffer later drops.
 * startSDLVideoThread and stop start and join a single video thread.
 */
package com.bratevel.sdl;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.bratevel.activity.PlayerActivity;
import com.bratevel.controller.PlayController;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class SDLPreference {

	/**
	 * Holds the short[] or byte[] sample array from the latest audioInit call.
	 */
	private Object audioBuffer;
	AudioTrack audioTrack;
	private Thread audioThread;
	private Thread videoThread;
	private VideoRenderer renderer; // 渲染类
	private int depth;
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	private EGLConfig eglConfig;
	private PlayerActivity activity;
	private int esVersion;
	private PlayController playController;
	/**
	 * Parallel lists of allocated plane arrays; getVideoBuffer treats the entries at one index of
	 * each list as a single frame.
	 */
	private ArrayList yPlane, uPlane, vPlane;
	
	private int mNativeSDLContext;
	
	public SDLPreference(PlayController play) {
		playController = play;
		// The controller also serves as the renderer, so PlayController must be a VideoRenderer.
		renderer = playController;
		yPlane = new ArrayList();
		uPlane = new ArrayList();
		vPlane = new ArrayList();
		
		// Runs only after the controller, renderer and plane lists are set.
		nativeSDLInit(playController);
	}

	public native void nativeSDLAudioStop();
	public native void nativeSDLAudioThread();
	public native void nativeSDLDisplayResize(int w, int h, int keepRatio);
	public native void nativeSDLDisplayResume();
	public native void nativeSDLInit(Object play);
	public native void nativeSDLNativeEnv();
	public native void nativeSDLVideoThread();

	public Object audioInit(int sampleRate, boolean is16bit,
			boolean isStereo, int desiredBufferFrames) { // 音频初始化
		int channelConfig = isStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
				: AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int audioFormat = is16bit ? AudioFormat.ENCODING_PCM_16BIT
				: AudioFormat.ENCODING_PCM_8BIT;
		// Bytes per frame, e.g. 16-bit stereo gives 2 * 2 = 4.
		int frameSize = (isStereo ? 2 : 1) * (is16bit ? 2 : 1);
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
				channelConfig, audioFormat);
		// Rounds the minimum byte size up to whole frames: with 4-byte frames, 7058 bytes gives
		// (7058 + 3) / 4 = 1765 frames.
		int bufferDur = (minBufferSize + frameSize - 1) / frameSize;
		// The track is never smaller than the platform minimum, but it grows if the caller asks
		// for more frames.
		int finalBufferDur = Math.max(desiredBufferFrames, bufferDur);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				channelConfig, audioFormat, finalBufferDur * frameSize,
				AudioTrack.MODE_STREAM);
		// The audio thread is started before the sample array below is allocated and returned.
		audioStartThread();
		if (is16bit) {
			// The length counts samples, one per channel per frame, so 1765 stereo frames need
			// 3530 shorts.
			audioBuffer = new short[finalBufferDur * (isStereo ? 2 : 1)];
		} else {
			audioBuffer = new byte[finalBufferDur * (isStereo ? 2 : 1)];
		}
		return audioBuffer;
	}

	// 音频关闭
	public void audioQuit() {
		// Does nothing unless audioInit has started a thread, so a second call is harmless.
		if (audioThread != null) {
			try {
				// The track is stopped and released only after the audio thread ends; an
				// interrupted wait still goes on to the teardown.
				audioThread.join();
			} catch (Exception e) {
				
			}

			audioTrack.stop();
			audioTrack.release();
			audioThread = null;
			audioTrack = null;
		}
	}
	
	public void audioStartThread() {
		audioThread = new Thread(new AudioRunnable(this));

		audioThread.setPriority(Thread.MAX_PRIORITY);
		audioThread.start();
	}

	// Write the whole input buffer to the Audio Track, stopping on a write error
	public void audioWriteByteBuffer(byte[] buffer) {
		// i advances by the count write reports, so a partial write resumes at the next unwritten
		// byte. A zero count sleeps 1 ms and retries, and a negative one logs and drops the rest
		// of the buffer.
		for (int i = 0; i < buffer.length;) {
			int result = audioTrack
					.write(buffer, i, buffer.length - i);
			if (result > 0) {
				i += result;
			} else if (result == 0) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			} else {
				Log.w("SDL", "SDL audio: error return from write(short)");
				return;
			}
		}
	}
	
	// 音频写入
	public void audioWriteShortBuffer(short[] buffer) {
		// Same loop as audioWriteByteBuffer, with offsets counted in shorts.
		for (int i = 0; i < buffer.length;) {
			int result = audioTrack.write(buffer, i,
					buffer.length - i);
			if (result > 0) {
				i += result;
			} else if (result == 0) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}
			} else {
				Log.w("SDL", "SDL audio: error return from write(short)");
				return;
			}
		}
	}

	/**
	 * After this, getVideoBuffer, videoWriteBuffer and sendStopMessage would hit null fields.
	 */
	public void clear() {
		playController = null;
		renderer = null;
		yPlane.clear();
		yPlane = null;
		uPlane.clear();
		uPlane = null;
		vPlane.clear();
		vPlane = null;
	}

	boolean ready = false;

	public void flipBuffers() {

	}

	public void flipEGL() {

	}

	public void flipEGL123() { 
		try {
			EGL10 egl = (EGL10) EGLContext.getEGL();

			// Waits for native drawing and then for GL commands before the swap, so the frame
			// shown is complete.
			egl.eglWaitNative(EGL10.EGL_CORE_NATIVE_ENGINE, null);

			egl.eglWaitGL();

			egl.eglSwapBuffers(eglDisplay, eglSurface);

		} catch (Exception e) {

			StackTraceElement[] errorArr = e.getStackTrace();

			for (StackTraceElement error : errorArr) {
				Log.v("SDL", error.toString());
			}

			Log.e("SDL", "No EGL config availableasdfasdf");

			return;
		}
	} 

	 

	public boolean createEGLContext() {

		return true;
	}

	public boolean createEGLSurface() {

		return true;
	}
 


	public boolean createGLContext(int majorVersion,int minorVersion){ 
		 return true;
		
	}
	
	public Context getContext() {

		return activity;
	}

	// 调整显示尺寸
	public void onResize(int outputwidth, int outputheight, int swsflag) {
		nativeSDLDisplayResize(outputwidth, outputheight, swsflag);
	}

	public void sendStopMessage(int arg1) {
		renderer.onPlaybackStop();
	}

	// 设置上下文
	public void setActivity(PlayerActivity mactivity) {
		activity = mactivity;
	}

	public void setActivityTitle(String title) {

	}

	public void setSDLResize(int width, int height, int swsflag) {
		nativeSDLDisplayResize(width, height, swsflag);
	}

	public void startSDLVideoThread() {
		// Further calls are ignored while a thread is recorded; stop clears the field so a new one
		// can start.
		if (videoThread == null) {
			videoThread = new Thread(new VideoRunnable(this), "SDLVideoThread");

			videoThread.start();
		}
	}

	// 停止线程
	public void stop() {

		// Signals native audio to stop, then blocks until the video thread finishes.
		nativeSDLAudioStop();

		if (videoThread != null) {
			try {
				videoThread.join();
			} catch (Exception c) {

			}
			videoThread = null;
		}

	}

	// 视频输出
	public void videoWriteBuffer(int bufferindex) {
		renderer.renderBuffer(bufferindex);
	}

	public Object getVideoBuffer(int width, int height, int planetype) {
		byte[] fbuf = null;

		// Type 1 gives a full-size plane and types 2 and 3 give quarter-size planes, e.g. 640x480
		// gives 307200 bytes and 76800 bytes. Any other type returns null.
		if (planetype == 1) {
			fbuf = new byte[width * height];
			yPlane.add(fbuf);
		}
		if (planetype == 2) {
			fbuf = new byte[width * height / 4];
			uPlane.add(fbuf);
		}
		if (planetype == 3) {
			fbuf = new byte[width * height / 4];
			vPlane.add(fbuf);

			// Type 3 completes a frame: it passes the last Y and U arrays with this V array to the
			// renderer, so planes must be requested in the order 1, 2, 3.
			int size = vPlane.size();
			renderer.setVideoSize(width, height);
			renderer.setYuvPlanes((byte[]) yPlane.get(size -1), (byte[]) uPlane.get(size - 1), fbuf);
		}
		return fbuf;
	}

	public void realseVideoBuffer(Object ybuf, Object ubuf, Object vbuf) {
		// Arrays match by identity here, so the exact arrays returned by getVideoBuffer must be
		// passed back.
		yPlane.remove(ybuf);
		uPlane.remove(ubuf);
		vPlane.remove(vbuf);

	}

	 
	public boolean initEGL(int depth1 ,int esVersion ) {
		 return true;
	}

	
	public boolean initEGL123(int esVersion, int depth1) {

		// The display and config are set up once; later calls go straight to createEGLSurface.
		if (eglDisplay == null) {
			try {

				EGL10 egl = (EGL10) EGLContext.getEGL();

				EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

				int[] version = new int[2];
				egl.eglInitialize(dpy, version);

				int configSpec[] = { EGL10.EGL_RENDERABLE_TYPE,
						esVersion == 2 ? 4 : (esVersion == 1 ? 1 : 0),
						EGL10.EGL_NONE };

				EGLConfig[] configs = new EGLConfig[1];
				int[] num_config = new int[1];
				// Fails when the call errors or finds no match, storing nothing, so a later call
				// starts over.
				if (!egl.eglChooseConfig(dpy, configSpec, configs, 1,
						num_config) || num_config[0] == 0) {
					Log.e("SDL", "No EGL config available");

					return false;
				}

				EGLConfig config = configs[0];

				eglDisplay = dpy;
				eglConfig = config;

				this.esVersion = esVersion;
				depth = depth1;

				createEGLSurface();

			} catch (Exception e) {
			}
		} else {
			createEGLSurface();
		}

		return true; 
	}


}
