/*
 * Positions, rotates and shows or hides the capture screen's on-screen controls so they follow the
 * device's physical orientation while the activity itself keeps one layout. Orientation events are
 * rounded to a multiple of 90 and turned into a UI rotation. layoutUI then hands that rotation to
 * each per-control method, which computes a target corner or edge from the root layout's size
 * minus the navigation bar. Most of those methods return AnimatorSets that layoutUI plays
 * together, and listeners apply visibility once the motion ends. The showCameraScreen flag gates
 * all relayouts, and recording start, stop and error callbacks re-run the layout or play a
 * thumbnail drop animation.
 */
package com.ixnovik.capture.camera2.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset.QUAssetAttribute;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.camera2.QCVideoCaptureActivity2;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.QCUtilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Sets up the UI, and handles events from the UI.
 */
public class QCCameraControls {
	private static final String TAG = "QCCameraControls";
	
	private QCVideoCaptureActivity2 main_activity = null;
	/**
	 * Last accepted device orientation, always 0, 90, 180 or 270 once onOrientationChanged has
	 * changed it; it starts at 0.
	 */
	private int current_orientation = 0;
	/**
	 * UI rotation in effect just before the last orientation change; only getFinalUIRotation reads
	 * it, to choose the rotation angle to animate to.
	 */
	private int previous_uiRotation = 0;
	/**
	 * While false, layoutUI does nothing, so orientation changes and recording callbacks cannot
	 * make controls reappear after toggleControlVisibility hid them.
	 */
	private boolean showCameraScreen = true;
	
	/**
	 * Only stores the activity; no views are looked up here, so construction does not depend on
	 * the layout being inflated.
	 */
	public QCCameraControls(QCVideoCaptureActivity2 main_activity) {
		Log.d(TAG, "QCCameraControls");
		this.main_activity = main_activity;
	}
	
	/**
	 * Picks the angle the rotation animators target so a control turns the short way round instead
	 * of spinning most of a circle. Example: coming from 0 (or 360) to 270 it returns -90, so a
	 * view sitting at 0 turns 90 degrees rather than 270. Coming from 270, a multiple of 360
	 * becomes 0 and another multiple of 180 becomes 180; any other input is returned unchanged.
	 */
	private int getFinalUIRotation (int uiRotation) {
		
		if (this.previous_uiRotation == 270) {
			if (uiRotation % 360 == 0 ) {
				uiRotation = 0;
			} else if (uiRotation % 180 == 0 ) {
				uiRotation = 180;
			} 
		}
		if (this.previous_uiRotation % 360 == 0 && uiRotation == 270) {
			uiRotation = -90; 
		}
		return uiRotation;
	}
	
	/**
	 * Must run on the UI thread because it reads and animates views. The record button and the
	 * landscape-lock button start their own animations, while the other six controls' sets are
	 * collected and played in one parent set.
	 */
	public void layoutUI(boolean orientationChanged, boolean uiVisibilityChange) {
		if (this.showCameraScreen == true) {
			int uiRotation 					  = QCUtilities.getUIRotation(this.main_activity, this.current_orientation);
			// The preview is given the same rotation the controls use.
			this.main_activity.getPreview().setUIRotation(uiRotation);
			boolean videoRecording            = this.main_activity.getPreview().isRecordingVideo();
			//update record button
			updateRecordButton(uiRotation, videoRecording);	
	
			View v = this.main_activity.findViewById(R.id.camera_fullscreenThumbnail);
			v.setRotation(uiRotation);
			//update lock position
			updateCameraRotation(uiRotation, videoRecording, orientationChanged);
			
			AnimatorSet s1 = updateCameraLens(uiRotation, videoRecording);
			AnimatorSet s2 = updateCameraManage(uiRotation, videoRecording);
			AnimatorSet s3 = updateCameraImport(uiRotation, videoRecording);
			AnimatorSet s4 = updateCameraUploadLayout(uiRotation, videoRecording);
			AnimatorSet s5 = updateCameraRecordingTimerLayout(uiRotation, videoRecording);
			AnimatorSet s6 = updateFullScreenThumbnailRotation(uiRotation);
			
			// AnimatorSet.setDuration also applies to every child, so the fixed durations set
			// inside the child sets are replaced here; with 0 the controls jump straight to their
			// targets.
			AnimatorSet ss = new AnimatorSet();
			if (orientationChanged == true || uiVisibilityChange == true) {
				ss.setDuration(QCAppConstants.CAMERA_CONTROLS_ANIMATION_ROTATION_TIME);
			} else {
				ss.setDuration(0);
			}
			ss.playTogether(s1, s2, s3, s4, s6, s5);
			ss.start();
		}
	}
	
	  // Returns the physical navigation bar height.
	  private int getNavigationBarHeight(Context ctx) {
	    // Stays 0 when the real size cannot be read or matches the usable size.
	    int navBarHeight = 0;

	    Point usableScreenSize = getAppUsableScreenSize(ctx);
	    Point realScreenSize = getRealScreenSize(ctx);
	    // The width is checked first, so a bar on the side wins over one at the bottom. Example:
	    // real 1080x1920 and usable 1080x1794 give a height of 126.
	    if (usableScreenSize.x < realScreenSize.x) {
	        // Navigation bar is to the right
	    	navBarHeight = realScreenSize.x - usableScreenSize.x;
	    
	    } else if (usableScreenSize.y < realScreenSize.y) {
	        // Navigation bar is at the bottom
	    	navBarHeight =  realScreenSize.y - usableScreenSize.y;
	    }
	    return navBarHeight;
	  }
	  
	  /**
	   * Size of the default display minus system decorations such as the navigation bar, as
	   * reported by Display.getSize.
	   */
	  private Point getAppUsableScreenSize(Context context) {
		    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    Display display = windowManager.getDefaultDisplay();
		    Point size = new Point();
		    display.getSize(size);
		    return size;
	  }
	  /**
	   * Full physical size of the default display, used with the usable size to find the
	   * navigation bar.
	   */
	  private Point getRealScreenSize(Context context) {
		    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    Display display = windowManager.getDefaultDisplay();
		    Point size = new Point();

		    // From API 17 getRealSize is public; on API 14 to 16 the raw width and height are read
		    // through reflection.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		        display.getRealSize(size);
		    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		        // Any reflection failure is swallowed and leaves the point at 0,0, which
		        // getNavigationBarHeight then treats as no bar.
		        try {
		            Method mGetRawW = Display.class.getMethod("getRawWidth");
		            Method mGetRawH = Display.class.getMethod("getRawHeight");

		            size.x = (Integer) mGetRawW.invoke(display);
		            size.y = (Integer) mGetRawH.invoke(display);
		        } catch (IllegalAccessException e) {
		        } catch (InvocationTargetException e) {
		        } catch (NoSuchMethodException e) {
		        }
		    }

		    return size;
	  }
	/**
	 * Centres the record button at the bottom edge above the navigation bar, then sets its
	 * visibility and selected state from the landscape-lock preference and recording state.
	 */
	private void updateRecordButton(int uiRotation, boolean videoRecording) {
		View pl = main_activity.findViewById(R.id.rootCaptureLayout);
		
		final QCPreferenceSettings psetting = new QCPreferenceSettings(this.main_activity);
		final boolean isLandScapeLockEnabled = psetting.getPrefLandscapeLock();
		View v = this.main_activity.findViewById(R.id.camera_recordbtn);
		
		final float width = pl.getWidth();
		final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
		final float i_x = v.getX();
		final float i_y = v.getY();
		float x = i_x;
		float y = i_y;	
		// Footprint of the button: its size plus a margin on each side.
		float v_width = (float) this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_record_size) + this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_record_control_margin) * 2;
		
		// Only the five known rotations move the button; for any other value x and y stay at the
		// current getX and getY. Example: width 1080, height 1794 and footprint 200 give x 440 and
		// y 1594.
		if (uiRotation == 0 || uiRotation == 90 || uiRotation == 180 || uiRotation == 270 || uiRotation == 360 ){
			x = (width /2) - (v_width*0.5f)  ;
			y = height - (v_width);
		}
		
		ObjectAnimator translationX1 = ObjectAnimator.ofFloat(v, "translationX", x);
		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", y);
		AnimatorSet  animatorSet 	  = new AnimatorSet();
	    // One millisecond makes the move effectively immediate while still routing visibility
	    // through the end listener.
	    animatorSet.setDuration(1);
	    // Animation sample over, now we combine the animation object result evaluted by ObjectAnimotor
	    animatorSet.playTogether(translationX1,translationY1);
	    
	    final View copy = v;
	    final boolean vv = videoRecording;
	    final int ui = uiRotation;
	    animatorSet.addListener(new Animator.AnimatorListener() {
           @Override
           public void onAnimationStart(Animator animator) {
           }

           @Override
           public void onAnimationEnd(Animator animator) {
           		// With landscape lock on and no recording, the button shows only at rotation 90 or
           		// 270; while recording it always shows, and its selected state follows recording.
           		int visibity = View.VISIBLE;
           		// only hide the record button if videoRecording is stopped
           		if (isLandScapeLockEnabled && vv == false  )
           			if (ui!=90 && ui !=270) {
           				visibity = View.INVISIBLE;
           			}
              	copy.setVisibility(visibity);
              	copy.setSelected(vv);
           }

           @Override
           public void onAnimationCancel(Animator animator) {
           }

           @Override
           public void onAnimationRepeat(Animator animator) {
           }
        });
		animatorSet.start();
	}


	/**
	 * Shows, hides or animates the landscape-lock button; it is hidden whenever the landscape-lock
	 * preference is off.
	 */
	private void updateCameraRotation(int uiRotation, boolean videoRecording, boolean orientationChanged) {
		// Set Landscape lock button to be invisible/visible according to orientation
		final QCPreferenceSettings psetting = new QCPreferenceSettings(this.main_activity);
		final boolean isLandScapeLockEnabled = psetting.getPrefLandscapeLock();
		View v = this.main_activity.findViewById(R.id.camera_rotate);
		if (isLandScapeLockEnabled) {
			v.setVisibility(View.VISIBLE);
			// Without an orientation change, or while recording, nothing is animated; when not
			// recording and at 90 or 270 the button is made invisible immediately.
			if (orientationChanged == false || videoRecording ==true) {
				if (videoRecording == false && (uiRotation == 90 || uiRotation == 270)) 
					v.setVisibility(View.INVISIBLE);
			} else {
				// Reached only on an orientation change while not recording; the button is rotated
				// to the short-way angle along with the scale animation.
				int prevUIRotaion = getFinalUIRotation(uiRotation);
				ObjectAnimator translationX1 = ObjectAnimator.ofFloat(v, "rotation", prevUIRotaion);		
				
				// In portrait (not 90 or 270) the button grows from 10% to full size, the reverse
				// of the record button, which is hidden in that case.
				if (isLandScapeLockEnabled && videoRecording ==false && uiRotation !=90 && uiRotation != 270) {
					// when the landscape lock is enabled and not recording and in portrait orientation,
					// set the layout to be from small to enlarge.
					ObjectAnimator tX = ObjectAnimator.ofFloat(v, "scaleX", 0.1f, 1f);
					ObjectAnimator tY = ObjectAnimator.ofFloat(v, "scaleY", 0.1f, 1f);
					AnimatorSet  animatorSet 	  = new AnimatorSet();
					animatorSet.playTogether(tX, tY, translationX1);
					animatorSet.setDuration(QCAppConstants.CAMERA_CONTROLS_ANIMATION_ROTATION_TIME);
					animatorSet.start();
				} else {
					// In landscape it shrinks to zero scale; the visibility stays VISIBLE, so only
					// the scale hides it.
					ObjectAnimator tX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.0f);
					ObjectAnimator tY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.0f);
					AnimatorSet  animatorSet 	  = new AnimatorSet();
					animatorSet.playTogether(tX, tY, translationX1);
					animatorSet.setDuration(QCAppConstants.CAMERA_CONTROLS_ANIMATION_ROTATION_TIME);
					animatorSet.start();
				}
			}
		} else {
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Moves the lens layout to a corner chosen by rotation and rotates it; the returned set is not
	 * started here, and the caller sets its duration.
	 */
	private AnimatorSet updateCameraLens(int uiRotation, boolean videoRecording) {
		View pl = this.main_activity.findViewById(R.id.rootCaptureLayout);
		View v = this.main_activity.findViewById(R.id.camera_lensLayout);
		final float width = pl.getWidth();
		final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
		float i_x = v.getX();
		float i_y = v.getY();
		float x = v.getX();
		float y = v.getY();	
		final float v_width = (float) this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_lens_size);
		
		// Targets use the lens size; example for 90 with width 1080 and size 100: x 930 and y 50.
		// Rotations 0 and 360 both give 0,0.
		if (uiRotation == 0) {
			x= (float) 0  ;
			y= (float) 0  ;
		} else if (uiRotation == 90) {
			x= width - (v_width)*1.5f ;
			y= (v_width)/2 ;
		} else if ( uiRotation == 180){
			x= width - (v_width*2) ;
			y= height - (v_width)  ;
		} else if ( uiRotation == 270){
			x= 0 - (v_width)/2  ;
			y= height - (v_width)*1.5f ;
		} else if ( uiRotation == 360){
			x= (float) 0  ;
			y= (float) 0  ;
		}
		int prevUIRotaion = getFinalUIRotation(uiRotation);
		
		ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", prevUIRotaion);
		// Translations animate from the values returned by getX and getY to the targets.
		ObjectAnimator translationX1 = ObjectAnimator.ofFloat(v, "translationX", i_x, x);
		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", i_y, y);
		AnimatorSet  animatorSet 	  = new AnimatorSet();
	    animatorSet.playTogether(rotation,translationX1,translationY1);
	    
	    final boolean isrecording = videoRecording;
	    animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {		
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				View c =  main_activity.findViewById(R.id.camera_lensflip);
				// After the move, the flip button shows only when not recording and the controller
				// reports more than one camera; cameraSwitch then updates the flash button.
				c.setVisibility( isrecording == false &&  main_activity.getPreview().getCameraControllerManager().getNumberOfCameras()> 1 ? View.VISIBLE : View.INVISIBLE );
				cameraSwitch(isrecording);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
	
		});		 
		return animatorSet;
	}
	
	/**
	 * Places the manage button along the bottom edge at rotation 0 or 360, on the left edge at 90,
	 * along the top at 180 and on the right at 270, mirroring updateCameraImport.
	 */
	private AnimatorSet updateCameraManage(int uiRotation, boolean videoRecording) {
		View pl = this.main_activity.findViewById(R.id.rootCaptureLayout);
		View v = this.main_activity.findViewById(R.id.camera_managebtn);
		final float width = pl.getWidth();
		final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
		float i_x = v.getX();
		float i_y = v.getY();
		float x = v.getX();
		float y = v.getY();
		final float v_width =   (float) this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_manage_size)  
								+ this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_margin) * 2;
		
		// Example for rotation 0 with width 1080, height 1794 and footprint 200: x 640 and y 1594,
		// half a footprint right of centre.
		if (uiRotation == 0 ) {
			x= (float) (width/2 + (v_width*0.5f)) ;
			y= (float) height - (v_width);
		} else if (uiRotation == 90) {
			x= (float) 0 ;
			y= height - (v_width*1); 
		} else if ( uiRotation == 180){
			x= (width/2) - (v_width*1.5f);
			y= (float) 0;
		} else if ( uiRotation == 270){
			x= width - (v_width*1); 
			y= (float) (0) ;
		} else if ( uiRotation == 360){
			x= (float) (width/2 + (v_width*0.5f)) ;
			y= (float) height - (v_width);
		} 
		int prevUIRotaion = getFinalUIRotation(uiRotation);
		ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", prevUIRotaion);
		ObjectAnimator translationX1 = ObjectAnimator.ofFloat(v, "translationX", i_x, x);
		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", i_y, y);
		AnimatorSet  animatorSet 	  = new AnimatorSet();
	    animatorSet.playTogether(rotation,translationX1,translationY1);
	    final boolean isrecording = videoRecording;
	    animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {		
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hidden for the whole recording and shown again on the next layout after it ends.
				v.setVisibility(isrecording==true? View.INVISIBLE : View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
	
		});		 
		return animatorSet;
	}
	
	/**
	 * Same path as updateCameraManage but for the import button, which sits on the other side of
	 * the centre line.
	 */
	private AnimatorSet updateCameraImport(int uiRotation, boolean videoRecording) {
		View pl = this.main_activity.findViewById(R.id.rootCaptureLayout);
		View v = this.main_activity.findViewById(R.id.camera_importbtn);
		final float width = pl.getWidth();
		final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
		float i_x = v.getX();
		float i_y = v.getY();
		float x = v.getX();
		float y = v.getY();
		final float v_width =   (float) this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_manage_size)  
								+ this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_margin) * 2;
		
		// At rotation 0, x is one and a half footprints left of centre; example: width 1080 and
		// footprint 200 give x 240.
		if (uiRotation == 0 ) {
			x= (float) (width/2 - (v_width * 1.5f)) ;
			y= (float) height - (v_width);
		} else if (uiRotation == 90) {
			x= (float) 0 ;
			// At 90 the button is stacked one footprint above where the manage button goes on the
			// same edge.
			y= height - (v_width*1) - (v_width); 
		} else if ( uiRotation == 180){
			x= (width/2) + (v_width*0.5f);
			y= (float) 0;
		} else if ( uiRotation == 270){
			x= width - (v_width*1); 
			y= (float) (v_width) ;
		} else if ( uiRotation == 360){
			x= (float) (width/2 - (v_width * 1.5f)) ;
			y= (float) height - (v_width);
		} 
		int prevUIRotaion = getFinalUIRotation(uiRotation);
		ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", prevUIRotaion);
		ObjectAnimator translationX1 = ObjectAnimator.ofFloat(v, "translationX", i_x, x);
		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", i_y, y);
		AnimatorSet  animatorSet 	  = new AnimatorSet();
	    animatorSet.playTogether(rotation,translationX1,translationY1);
	    final boolean isrecording = videoRecording;
	    animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {		
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				v.setVisibility(isrecording==true? View.INVISIBLE : View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
	
		});		 
		return animatorSet;
	}
	
	
	/**
	 * Moves the upload layout to a corner that turns with the rotation: top-right at 0 and 360,
	 * bottom-right at 90, bottom-left at 180 and top-left at 270.
	 */
	private AnimatorSet updateCameraUploadLayout(int uiRotation, boolean videoRecording) {
		View pl = this.main_activity.findViewById(R.id.rootCaptureLayout);
		View v = this.main_activity.findViewById(R.id.camera_camerauploadLayout);
		final float width = pl.getWidth();
		final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
		float i_x = v.getX();
		float i_y = v.getY();
		float x = v.getX();
		float y = v.getY();
		final float v_width =   this.main_activity.getResources().getDimension(R.dimen.camera_upload_size)  + this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_margin) * 2;
		if (uiRotation == 0 ) {
			x= (float) width - (v_width) ;
			y= (float) 0;
		} else if (uiRotation == 90) {
			x= (float) width - (v_width);
			y= height - (v_width);
		} else if ( uiRotation == 180){
			x= (float) 0;
			y= height - (v_width); 
		} else if ( uiRotation == 270){
			x= (float) 0 ;
			y= (float) 0;
		} else if ( uiRotation == 360){
			x= (float) width - (v_width) ;
			y= (float) 0;
		} 
		int prevUIRotaion = getFinalUIRotation(uiRotation);
		ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", prevUIRotaion);
		ObjectAnimator translationX1 = ObjectAnimator.ofFloat(v, "translationX", i_x, x);
		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", i_y, y);
		AnimatorSet  animatorSet 	  = new AnimatorSet();
	    animatorSet.playTogether(rotation,translationX1,translationY1);
	    final boolean isrecording = videoRecording;
	    animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {		
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				View v = main_activity.findViewById(R.id.camera_camerauploadLayout); 
				// The view is looked up again; it stays hidden while recording or when the
				// activity holds no video asset.
				v.setVisibility(main_activity.getVideoAsset() == null || isrecording==true? View.INVISIBLE : View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
	
		});		 
		return animatorSet;
	}
	
	/**
	 * Same corners as the upload layout but sized with the recording-control dimension; there is
	 * no end listener.
	 */
	private AnimatorSet updateCameraRecordingTimerLayout(int uiRotation, boolean videoRecording) {
		View pl = this.main_activity.findViewById(R.id.rootCaptureLayout);
		View v = this.main_activity.findViewById(R.id.camera_camerarecordingTimerLayout);
		// Visibility is set before the animation, so the timer appears at once when recording.
		v.setVisibility(videoRecording == true? View.VISIBLE :View.INVISIBLE);
		final float width = pl.getWidth();
		final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
		float i_x = v.getX();
		float i_y = v.getY();
		float x = v.getX();
		float y = v.getY();
		final float v_width =   this.main_activity.getResources().getDimension(R.dimen.camera_control_recording_size)  + this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_margin) * 2;
		if (uiRotation == 0 ) {
			x= (float) width - (v_width) ;
			y= (float) 0;
		} else if (uiRotation == 90) {
			x= (float) width - (v_width);
			y= height - (v_width);
		} else if ( uiRotation == 180){
			x= (float) 0;
			y= height - (v_width); 
		} else if ( uiRotation == 270){
			x= (float) 0 ;
			y= (float) 0;
		} else if ( uiRotation == 360){
			x= (float) width - (v_width) ;
			y= (float) 0;
		} 
		int prevUIRotaion = getFinalUIRotation(uiRotation);
		ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", prevUIRotaion);
		ObjectAnimator translationX1 = ObjectAnimator.ofFloat(v, "translationX", i_x, x);
		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", i_y, y);
		
		AnimatorSet  animatorSet 	  = new AnimatorSet();
	    animatorSet.playTogether(rotation,translationX1,translationY1);
		return animatorSet;
	}
	
	/**
	 * Builds the first stage of the thumbnail animation: rotate to the raw UI rotation, clear any
	 * translation and shrink to half size.
	 */
	private AnimatorSet updateFullScreenThumbnailRotation(int uiRotation) {
		View pl = this.main_activity.findViewById(R.id.rootCaptureLayout);
		View v = this.main_activity.findViewById(R.id.camera_fullscreenThumbnail);
		final float width = pl.getWidth();
		final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
		float i_x = this.main_activity.getResources().getDimension(R.dimen.fullscreenThumbnailWidth) ;
		float i_y = this.main_activity.getResources().getDimension(R.dimen.fullscreenThumbnailHeight);
		
		// Uses the rotation as given, not the short-way angle from getFinalUIRotation.
		ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", uiRotation );
		
		ObjectAnimator translationX1 =ObjectAnimator.ofFloat(v, "translationX", 0F);

		ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", 0F);	
		
		// Scale always restarts from 1, so each run begins at full size.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.5f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.5f);
		
		AnimatorSet  animatorSet 	  = new AnimatorSet();
	    animatorSet.setDuration(300);
	    animatorSet.playTogether(rotation,translationX1,translationY1,scaleX,scaleY);
	    
	    return animatorSet;
	}
	

	  /**
	   * Accepts a new orientation only after the device has moved more than 75 degrees from the
	   * last accepted one, which keeps the last orientation while the camera points at the floor
	   * or sky.
	   */
	  public void onOrientationChanged(int orientation) {
		    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
		    // Angular distance wrapped to at most 180; example: 350 against 0 gives 350, folded to
		    // 10, so it is ignored.
		    int diff = Math.abs(orientation - this.current_orientation);
		    if (diff > 180) diff = 360 - diff;
		    // We keep the last known orientation. So if the user first orient
		    // the camera then point the camera to floor or sky, we still have
		    // the correct orientation.
		    if (diff > 75) {
		    	// Round to 0, 90, 180 or 270
		    	orientation = (orientation + 45) / 90 * 90;
		    	// Example: 100 becomes 145 / 90 * 90 = 90; 350 becomes 395 / 90 * 90 = 360, which
		    	// the modulo turns into 0.
		    	orientation = orientation % 360;
		    	if (orientation != this.current_orientation) {
		    		// The old UI rotation must be saved before current_orientation changes so
		    		// getFinalUIRotation can compare old and new.
		    		this.previous_uiRotation = QCUtilities.getUIRotation(this.main_activity, this.current_orientation);
		    		this.current_orientation = orientation;
		    		Log.d(TAG, "current_orientation is now: " + this.current_orientation);
		    		layoutUI(true, false);
		    	}
		    }
		  }

		/**
		 * Unlike the lens listener, this ignores recording state and checks only the camera count.
		 */
		public void checkCameraFlipVisibility() {
			View c =  this.main_activity.findViewById(R.id.camera_lensflip);
			c.setVisibility( this.main_activity.getPreview().getCameraControllerManager().getNumberOfCameras()> 1 ? View.VISIBLE : View.INVISIBLE );			
		}
		/**
		 * The flash button shows only when not recording and the preview reports flash support.
		 */
		public void cameraSwitch(boolean isRecording) {
			View c = main_activity.findViewById(R.id.camera_flash);
			c.setVisibility(isRecording==false && this.main_activity.getPreview().supportsFlash() ? View.VISIBLE : View.INVISIBLE);
		}
		
		/**
		 * VISIBLE re-enables and reruns the layout, whose listeners restore each control's
		 * visibility according to its own rules; any other value hides all eight controls
		 * directly.
		 */
		public void toggleControlVisibility(int visibility) {
			if (visibility == View.VISIBLE) {
				showCameraScreen = true;
				this.layoutUI(false, false);
			} else {
				// Clearing the flag first stops later layoutUI calls from bringing the controls
				// back.
				showCameraScreen = false;
				View vv;
				vv = main_activity.findViewById(R.id.camera_recordbtn);
				vv.setVisibility(visibility);
				vv = main_activity.findViewById(R.id.camera_rotate);
				vv.setVisibility(visibility);
				vv = main_activity.findViewById(R.id.camera_lensflip);
				vv.setVisibility(visibility);
				vv = main_activity.findViewById(R.id.camera_flash);
				vv.setVisibility(visibility);
				vv = main_activity.findViewById(R.id.camera_managebtn);
				vv.setVisibility(visibility);
				vv = main_activity.findViewById(R.id.camera_importbtn);
				vv.setVisibility(visibility);
				vv = main_activity.findViewById(R.id.camera_camerauploadLayout);
				vv.setVisibility(visibility);
				vv = main_activity.findViewById(R.id.camera_camerarecordingTimerLayout);
				vv.setVisibility(visibility);
			}
			
		}

		/**
		 * Relayout without animation so recording-dependent visibility and positions apply.
		 */
		public void onRecordingStarted() {
			this.layoutUI(false, false);
		}
		/**
		 * Only an asset with a Thumbnail attribute starts the drop animation; otherwise this call
		 * changes nothing on screen.
		 */
		public void onRecordingStopped(QUAsset asset) {
			if (asset != null && asset.getAttributes() != null && asset.getAttributes().containsKey(QUAssetAttribute.Thumbnail)) {
				this.startThumbnailDropAnimation(asset);
			}
		}
		
		/**
		 * Second stage of the thumbnail animation: shrinks from half size to nothing while moving
		 * toward the corner the upload layout uses for the same rotation.
		 */
		private AnimatorSet updateFullScreenDropThumbnailRotation() {
			View v = this.main_activity.findViewById(R.id.camera_fullscreenThumbnail);
			View pl = this.main_activity.findViewById(R.id.rootCaptureLayout);
			final float width = pl.getWidth();
			final float height = pl.getHeight()-getNavigationBarHeight(this.main_activity);
			float i_x = v.getX();
			float i_y = v.getY();
			float x = i_x;
			float y = i_y;
			final float v_width =   this.main_activity.getResources().getDimension(R.dimen.camera_upload_size)  + this.main_activity.getResources().getDimensionPixelSize(R.dimen.camera_control_margin) * 2;
			int uiRotation = QCUtilities.getUIRotation(this.main_activity, this.current_orientation);
			// Each target is half the offset to that corner, with signs following the corner.
			// Example for rotation 0 with width 1080, height 1794 and footprint 200: x 440 and y
			// -797.
			if (uiRotation == 0 ) {
				x= (float) width - (v_width) ;
				x = x/2;
				y= (float) 0 - height +  (v_width) ;
				y = y/2;
			} else if (uiRotation == 90) {
				x= (float) width - (v_width);
				x = x/2;
				y= height - (v_width);
				y = y/2;
			} else if ( uiRotation == 180){
				x= (float) 0 - width + (v_width);
				x = x/2;
				y= height - (v_width);
				y = y/2;
			} else if ( uiRotation == 270){
				x= (float) 0 - width + (v_width);
				x = x/2;
				y= (float) 0 - height + (v_width);
				y = y/2;
			} else if ( uiRotation == 360){
				x= (float) width - (v_width) ;
				x = x/2;
				y= (float) 0 - height + (v_width) ;
				y = y/2;
			} 
			
			// View.X and View.Y set absolute positions, unlike the translation properties used
			// elsewhere in this class.
			ObjectAnimator translationX1 =ObjectAnimator.ofFloat(v, View.X, x);
			ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, View.Y, y);			
			AnimatorSet  animatorSet 	  = new AnimatorSet();
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.5f, 0.0f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.5f, 0.0f);
		    animatorSet.setDuration(200);
		    animatorSet.playTogether(translationX1,translationY1, scaleX, scaleY);
		    // The 100 ms delay holds the half-size thumbnail briefly before it drops.
		    animatorSet.setStartDelay(100);
		    return animatorSet;
		}

		private void startThumbnailDropAnimation(final QUAsset asset) {
			// animate the video thumbnail
			
			final ImageView view = (ImageView) this.main_activity.findViewById(R.id.camera_fullscreenThumbnail);
			// The Thumbnail attribute is used as a file path and decoded into the full-screen
			// image view.
			view.setImageBitmap(BitmapFactory.decodeFile((String) asset.getAttributes().get(QUAssetAttribute.Thumbnail)));
			view.setVisibility(View.VISIBLE);
			view.animate().alpha(1.0f).setDuration(200);
			final QCCameraControls me = this;
			// Handler() binds to the calling thread's Looper, so this must be called from a thread
			// that has one, such as the UI thread; the 50 ms delay lets the view become visible
			// first.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					AnimatorSet ss = new AnimatorSet();
					int uiRotation = QCUtilities.getUIRotation(me.main_activity, me.current_orientation);
					// Rotate-and-shrink runs first, then the drop; playSequentially keeps that
					// order.
					ss.playSequentially(updateFullScreenThumbnailRotation(uiRotation), updateFullScreenDropThumbnailRotation());
					ss.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {}
						@Override
						public void onAnimationRepeat(Animator animation) {}
						@Override
						public void onAnimationEnd(Animator animation) {
							// set the thumbnail bitmap
							ImageView v = (ImageView)  main_activity.findViewById(R.id.camera_videothumbnail); 
							// The drawable shown full screen is reused as the small thumbnail, so
							// no second decode is needed.
							v.setImageDrawable(view.getDrawable());
							// set the upload layout visible
							View v2 = main_activity.findViewById(R.id.camera_camerauploadLayout); 
							v2.setVisibility(View.VISIBLE);
							// set the duration
							if (asset != null && asset.getAttributes() != null && asset.getAttributes().containsKey(QUAssetAttribute.Duration)) {
								TextView vDuration = (TextView) main_activity.findViewById(R.id.camera_videoduration);
								vDuration.setText(QCUtilities.getDuration(((Integer) asset.getAttributes().get(QUAssetAttribute.Duration)).intValue()));
							}
							
							// hide the fullscreen thumbnail
							Handler handler = new Handler();
							// After a short delay the full-screen copy is hidden and the layout is
							// rerun, which re-applies the upload layout's visibility rule.
							handler.postDelayed(new Runnable() {
								public void run() {
									view.setVisibility(View.INVISIBLE);
									me.layoutUI(false, false);
								}
							}, 50);
						}
						@Override
						public void onAnimationCancel(Animator animation) {}
					});
					ss.start();				
				}
			}, 50);
		}


		/**
		 * Resets the controls to their non-animated layout after a recording failure.
		 */
		public void onRecordingError() {
			this.layoutUI(false, false);
		}
		
		/**
		 * Marks the flash button as selected when the preview's current flash value equals,
		 * ignoring case, the entry at index 3 of the flash_values array.
		 */
		public void flashSwitch() {
			View flash = this.main_activity.findViewById(R.id.camera_flash);
			String[] entries = this.main_activity.getResources().getStringArray(R.array.flash_values);
			// The array must hold at least four entries, or this index throws.
			boolean disabled =  entries[3].equalsIgnoreCase((this.main_activity.getPreview()).getCurrentFlashValue()) ;
			if (flash != null) {
				flash.setSelected(disabled);
			}
		}
	
		
}
