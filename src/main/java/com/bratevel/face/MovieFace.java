package com.bratevel.face;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.bratevel.common.ActionListener;
import com.bratevel.controller.PlayController;

/**
 * GL view that shows frames through MovieRenderer and turns touches into move, scale and rotate
 * calls. A one-finger drag blocks two-finger handling, and scaling or rotating blocks drags, until
 * ACTION_UP clears them.
 */
public class MovieFace extends GLSurfaceView implements ActionListener {


    private PlayController controller;
    private PlayControlFace controlFace;
 
    private boolean scaling,moving,rotating,hasTouchscreen;
    private float startX1,startX2,startY1,startY2;
    
	private MovieRenderer renderer;
	
	public MovieFace(Context context, PlayController mController) {
		super(context);
		controller = mController;
		
		initView(context);
		
	}	
	
	public MovieFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}	
	
	
	private void initView(Context context){

		hasTouchscreen = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        
		// GLSurfaceView requires the client version to be set before setRenderer.
		this.setEGLContextClientVersion(2);
		
		renderer = new MovieRenderer();
		
		this.setRenderer(renderer);
		
		// Routes the controller's frames and progress to this renderer, so controller must already
		// be set here.
		controller.setListener(renderer);
		
		scaling = moving = rotating = false;
		
		startX1=startY1=startX2=startY2 = 0;
	}	
	
	
	private OnClickListener touchListener = new OnClickListener(){  
       public void onClick(View v) {
            if(controlFace.getVisibility() == View.GONE)
            	controlFace.show();
	        
            else controlFace.hide();
        }  
    };  
        
    private OnClickListener controlListener = new OnClickListener(){  
        public void onClick(View v) {
            controlFace.hide();
        }  
    };
    
    public final void showControls(){
    	controlFace.show(1800);
    }
            
    
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
		int pointerCount = 1;
		
		// Without a touchscreen pointerCount stays 1, so only drags are handled.
		if (hasTouchscreen)
			pointerCount = e.getPointerCount();

			
		if (pointerCount == 1 && !rotating && !scaling ){

			if (e.getAction() == MotionEvent.ACTION_DOWN){
				startX1 = e.getX(0);
				startY1 = e.getY(0);
			}
			
			if (e.getAction() == MotionEvent.ACTION_UP && !moving){
    			controlFace.show(6000);
			}
			
			if (e.getAction() == MotionEvent.ACTION_MOVE && !controlFace.isLocked()){
				float endX = e.getX(0);
				float endY = e.getY(0);
				float differX,differY;
				
				differX = endX - startX1;
				differY = endY - startY1;
				
				// Squared distance of truncated deltas. A drag of (20.7, 20.2) gives 400 + 400 =
				// 800, which is not over the start threshold (about 28 px). Once moving, steps
				// over 80 (about 9 px) move the picture and reset the start point.
				int distance = (int)differX * (int)differX + (int)differY* (int)differY;
				
				if (!moving){
					if (distance > 800){
						if (!moving){

							moving = true;

							controlFace.showRatioButton();
						}
						
						renderer.move(differX, differY);
				
						startX1 = e.getX(0);
						startY1 = e.getY(0);
					}
				}
				else{
					if (distance > 80){
						renderer.move(differX, differY);
				
						startX1 = e.getX(0);
						startY1 = e.getY(0);
					}
				}
			
			}
			
		}

		
		if (pointerCount == 2 && !controlFace.isLocked() && !moving ){

			if (moving)
				moving = false;

			// A startX2 of 0 means there is no two-finger baseline yet. ACTION_UP resets it.
			if (startX2 == 0){
				
				startX1 = e.getX(0);
				startY1 = e.getY(0);
				startX2 = e.getX(1);
				startY2 = e.getY(1);
			}

			
			// Sum of both fingers' squared travel. At 380 or less nothing changes.
			float distance = (float) (Math.pow((e.getX(0) - startX1), 2) + 
					Math.pow((e.getY(0) - startY1), 2) + 
					Math.pow((e.getX(1) - startX2), 2) + 
					Math.pow((e.getY(1) - startY2), 2));
		
			if (distance > 380){
				
				float xdom = startX2 - startX1;
				float ydom = startY2 - startY1;

				float xrng = e.getX(1) - e.getX(0);
				float yrng = e.getY(1) - e.getY(0);
				
				if (rotating){
	
					float dot = xdom * xrng + ydom * yrng;
					float cross = xdom * yrng - ydom * xrng;
					// Angle between the starting and current finger vectors. atan keeps it within
					// ±90 degrees. It is truncated to whole degrees and negated.
					double angle = Math.atan(cross / dot)*180d/Math.PI;

				    renderer.rotate((float)-(int)angle);
					
				}
				else if (scaling){

					// The stretch is split by the starting direction. Fingers 100 px apart
					// horizontally that move to 150 give temp 2.25, scale 0.5, xscale 1.5 and
					// yscale 1.0.
					float lenpow2 = xdom * xdom + ydom * ydom;
					float len = FloatMath.sqrt(lenpow2);
					float temp = (xrng * xrng + yrng * yrng)/ lenpow2;
					float scale = FloatMath.sqrt(temp) - 1f;

					float xscale = scale * (Math.abs(xdom) / len) + 1f;
					float yscale = scale * (Math.abs(ydom) / len) + 1f;
					
                    renderer.scale(xscale,yscale);


				}
				else if (!scaling && !rotating){
					float denom = xrng * xdom + yrng * ydom;
					float tangent = (yrng * xdom - xrng * ydom) / denom;
					
					// A tangent of .198 is about 11 degrees of twist. Smaller twists are tested as
					// a pinch, which needs over 13% change in x or 8% in y to start scaling.
					if (Math.abs(tangent) > .198){
						double angle = Math.atan(tangent)*180d/Math.PI;
						renderer.rotate((float)-(int)angle);
				        rotating = true;

					}
					else{
						float lenpow2 = xdom * xdom + ydom * ydom;
						float len = FloatMath.sqrt(lenpow2);
						float temp = (xrng * xrng + yrng * yrng)/ lenpow2;
						float scale = FloatMath.sqrt(temp) - 1f;

						float xscale = scale * (Math.abs(xdom) / len) + 1f;
						float yscale = scale * (Math.abs(ydom) / len) + 1f;
						
						if ((Math.abs(xscale - 1f) > .13) 
								|| (Math.abs(yscale - 1f) > .08)){

							scaling = true;
	                        
							renderer.scale(xscale,yscale);
						}

					}

				}

				// The baseline moves on each event, so renderer calls receive only the change
				// since the previous event.
				if (scaling || rotating){
					startX1 = e.getX(0);
					startY1 = e.getY(0);
					startX2 = e.getX(1);
					startY2 = e.getY(1);
				}
			}
		}		
		
		if (e.getAction() == MotionEvent.ACTION_UP){
			rotating = scaling = moving = false;
			startX1 = startX2 = 0;
			startY1 = startY2 = 0;
		}
		
		return true;
	
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder){
		
		super.surfaceCreated(holder);
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
		super.surfaceChanged(holder, format, width, height);

		//start the video thread, then build the playback controls
		controller.startVideoThread();
		
		// A new control overlay is built on every surfaceChanged. Until the first one, controlFace
		// is null.
		controlFace = new PlayControlFace(getContext());
		View anchor = null;

		// The overlay is anchored to the parent when it is a View, otherwise to this view.
		if (getParent() instanceof View)
			anchor = (View)getParent();
		
		else anchor = this;
		
		controlFace.setMediaController(controller);
		controlFace.setAnchorView(anchor);
		controlFace.setEnabled(true);
		
		controlFace.prepareView();
		controlFace.setTitle(controller.getFileName());
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		super.surfaceDestroyed(holder);
		
		// Frees renderer resources when the surface goes away.
		renderer.release();
	}
        
    
}
