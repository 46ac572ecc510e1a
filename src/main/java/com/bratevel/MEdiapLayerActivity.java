/*
 * Home screen with three buttons that open the music, photo and video screens, plus a banner ad
 * and an interstitial ad. onCreate plays the slide-in animation, wires the buttons, stores the
 * storage root in the static location field that GalaryGrid reads, and starts both ad loads. Each
 * click vibrates briefly, sets the pressed button's enabled state from flag, then starts the
 * matching activity. onResume re-enables every button and sets flag, which undoes any disabling
 * from an earlier click when the user comes back.
 */
package com.bratevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MEdiapLayerActivity extends Activity implements View.OnClickListener, Animation.AnimationListener{
	Button music, photos, videos;
	String sdpathGet;
	/**
	 * GalaryGrid copies this field when it is built; it stays null until onCreate here has run.
	 */
	static String location;
	Vibrator vibe;
	RelativeLayout sliderlayout;
	/**
	 * Stays false until the first onResume; while it is false a clicked button is disabled, and
	 * after that the button is left enabled.
	 */
	boolean flag=false;

	private InterstitialAd interstitial;
	
	
	
	protected void onResume() {
		super.onResume();
		music.setEnabled(true);
		photos.setEnabled(true);
		videos.setEnabled(true);
		flag=true;
		
		
		
		
	}

	Intent intent;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		sliderlayout = (RelativeLayout) findViewById(R.id.sliderlayout);
		Animation anime = AnimationUtils.loadAnimation(this, R.anim.animator);
		anime.setAnimationListener(this);
		sliderlayout.startAnimation(anime);

		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		music = (Button) findViewById(R.id.music);
		photos = (Button) findViewById(R.id.photos);
		videos = (Button) findViewById(R.id.videos);

		music.setOnClickListener(this);
		photos.setOnClickListener(this);
		videos.setOnClickListener(this);

		sdpathGet = ExternalStorage.getExternalMounts().toString();
		// Drops the first and last character of the mounts' string form, so a one-entry bracketed
		// list such as [/storage/sdcard1] becomes /storage/sdcard1.
		location = sdpathGet.substring(1, sdpathGet.length() - 1);

		    String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

		    // Look up the AdView as a resource and load a request.
		    AdView adView = (AdView)this.findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    
		    adView.loadAd(adRequest);
		    // Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId(adUnitId);
		    interstitial.loadAd(adRequest);
		    // Assign an ad listener.
		    interstitial.setAdListener(new AdListener() {
		      @Override
		      public void onAdLoaded() {
		      	displayInterstitial();
		      }
		    });
		    
		
	}
	public void displayInterstitial(){
		// The check keeps show from being called on an ad that has not finished loading.
		if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music:

			vibe.vibrate(40);

			if(flag==false){
				music.setEnabled(false);
			}else if(flag==true){
				music.setEnabled(true);
			}


			intent = new Intent(getApplicationContext(), SongsActivity.class);
			startActivity(intent);
			
			break;

		case R.id.photos:

			vibe.vibrate(40);

			if(flag==false){
				photos.setEnabled(false);
			}else if(flag==true){
				photos.setEnabled(true);

			}
		
			Intent intent1 = new Intent(getApplicationContext(),
					GalaryGrid.class);
			startActivity(intent1);
			break;

		case R.id.videos:

			if(flag==false){
				videos.setEnabled(false);
			}else if(flag==true){
				videos.setEnabled(true);

			}

			vibe.vibrate(40);
			// The button is disabled whatever the flag branch above did, so a second tap cannot
			// open another VideoList before onResume re-enables it.
			videos.setEnabled(false);
			Toast.makeText(getApplicationContext(), "Loading Videos...",
					Toast.LENGTH_SHORT).show();
			
			
			Intent intent2 = new Intent(getApplicationContext(), VideoList.class);
			startActivity(intent2);
			break;

		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

}
