/*
 * Plays a video over the game, reading it either from an absolute file path or from the "assets/"
 * folder of the main expansion zip, which is opened at construction and again by end(). playVideo
 * builds a MediaPlayer with its source and volume, and on the UI thread hides the GL surface and
 * adds the video view. startVideo then binds that player to the activity's video view, prepares it
 * and sets start and completion listeners. stopVideo, called directly or on completion, notifies
 * native code, releases the player and shows the GL surface again. The context must be a
 * Cocos2dxActivity, because it is cast to reach those views.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.FileInputStream;
import java.io.IOException;

public class Cocos2dxVideo {
	// ===========================================================
	// Constants
	// ===========================================================
	private static final String TAG = Cocos2dxVideo.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================

	private final Context mContext;
	private MediaPlayer mVideoPlayer;
	private String mCurrentPath;
	/**
	 * Applied to both channels of each new player; initData resets it to 0.5.
	 */
	float volume;
	/**
	 * playVideo sets it and stopVideo clears it first, so a repeated stopVideo, such as completion
	 * after a manual stop, does nothing and the native callback runs once per play.
	 */
	boolean videoOn;

	private ZipResourceFile apkFile;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxVideo(final Context context) {
		this.mContext = context;
		
		this.initData();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void playVideo(String path) {
		// Only one player exists at a time, so the old one is released before it is replaced.
		if (this.mVideoPlayer != null) {
			this.mVideoPlayer.release();
		}
		// createMediaPlayer returns the player even when loading its source failed, so the field
		// is non-null after this line.
		this.mVideoPlayer = this.createMediaPlayer(path);
		
		this.mCurrentPath = path;
		this.videoOn = true;
	}

	/**
	 * False before playVideo and after stopVideo, completion or end(), when there is no player.
	 */
	public boolean isVideoPlaying() {
		return this.mVideoPlayer == null ? false : this.mVideoPlayer.isPlaying();
	}

	/**
	 * Releases the player without the native callback or restoring the views, then initData
	 * reopens the expansion zip and clears every field.
	 */
	public void end() {
		if (this.mVideoPlayer != null) {
			this.mVideoPlayer.release();
		}

		this.initData();
	}
	
	private void initData() {
		try {
			String mainFileName = Helpers.getMainExpansionName(mContext);
			mainFileName = Helpers.generateSaveFileName(mContext, mainFileName);
			this.apkFile = new ZipResourceFile(mainFileName);
		} catch (IOException e) {
			// On failure apkFile keeps its earlier value, null on first use, and relative paths
			// then fail inside createMediaPlayer, where the error is logged.
			Log.e("Cocos2dxSound", "Initializing zip_resource_file_", e);
		}
		
		volume = 0.5f;
		mVideoPlayer = null;
		mCurrentPath = null;
		videoOn = false;
	}

	public void stopVideo() {
		if(this.videoOn){
			this.videoOn = false;
			if(this.mVideoPlayer != null) {
				Cocos2dxHelper.nativeVideoFinishedCallback();
				
				this.mVideoPlayer.release();
				this.mVideoPlayer = null;
				final Cocos2dxActivity activity = (Cocos2dxActivity) this.mContext;
				// stopVideo may run on the game's thread; the views change on the UI thread
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						activity.mVideoView.setVisibility(View.INVISIBLE); 
						activity.mGLSurfaceView.setVisibility(View.VISIBLE);
					}
				});
				Log.i(TAG, "Player stopped");
			}
		}
	}
	
	public void startVideo(){
		//Start the video using the UI video holder
		Cocos2dxActivity activity = (Cocos2dxActivity) this.mContext;
		SurfaceView videoView = activity.mVideoView;
		// playVideo must have run first, because this uses mVideoPlayer without a null check.
		this.mVideoPlayer.setDisplay(videoView.getHolder());
		
        try{
        	// prepare() blocks until the player is ready; if it throws, stopVideo releases the
        	// player and brings the GL surface back.
        	this.mVideoPlayer.prepare();
        } catch(Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
			stopVideo();
			return;
		}

        this.mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
		    @Override
		    public void onPrepared(MediaPlayer mp) {
		    	mp.start();
		    }
		});
        
        this.mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopVideo();
			}
        });
	}

	private MediaPlayer createMediaPlayer(final String path) {
		MediaPlayer mediaPlayer = new MediaPlayer();

		try {
			// A leading "/" means a filesystem path; any other value, e.g. "intro.mp4", is read as
			// the zip entry "assets/intro.mp4".
			if (path.startsWith("/")) {
				final FileInputStream fis = new FileInputStream(path);
				try {
					mediaPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
			} else {
				AssetFileDescriptor assetFileDescriptor = this.apkFile.getAssetFileDescriptor(
						"assets/" + path);
				mediaPlayer.reset();
				
				// The zip entry shares the zip file's descriptor, so the start offset and length
				// pick out only that entry's bytes.
				mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
				                                 assetFileDescriptor.getStartOffset(),
				                                 assetFileDescriptor.getLength());
				assetFileDescriptor.close();
			}

			mediaPlayer.setVolume(this.volume, this.volume);
			
			final Cocos2dxActivity activity = (Cocos2dxActivity) this.mContext;
			// View changes must run on the UI thread, so they are posted there from whatever
			// thread called playVideo.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					activity.mGLSurfaceView.setVisibility(View.INVISIBLE);
					activity.addVideoView();
				}
			});
			
		} catch (final Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
		}

		return mediaPlayer;
	}

}
