package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game's native side. On a device nativeVideoFinishedCallback() is a JNI call into
 * the game's C++; here it writes one log line under the tag "Cocos2dxHelper".
 */
public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	public static void nativeVideoFinishedCallback() {
		Log.i(TAG, "nativeVideoFinishedCallback");
	}
}
