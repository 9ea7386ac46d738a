package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The game's activity: shows the game's GL surface, and the video view over it while Cocos2dxVideo
 * plays. The engine's native renderer is not part of this project.
 */
public class Cocos2dxActivity extends Activity {
	// ===========================================================
	// Fields
	// ===========================================================

	public GLSurfaceView mGLSurfaceView;
	public SurfaceView mVideoView;

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.mGLSurfaceView = new GLSurfaceView(this);
		this.setContentView(this.mGLSurfaceView);
	}

	/**
	 * Adds the video view over the GL surface on the first call, and shows it.
	 */
	public void addVideoView() {
		if (this.mVideoView == null) {
			View layout = this.getLayoutInflater().inflate(R.layout.activity_cocos2dx_video, null);
			this.mVideoView = (SurfaceView) layout.findViewById(R.id.videoPlayer);
			this.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		this.mVideoView.setVisibility(View.VISIBLE);
	}
}
