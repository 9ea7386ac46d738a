package com.welberex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.Helpers;
import com.welberex.biglib.R;
import com.welberex.statlib.AlaStatLib;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxVideo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: Robolectric hosts the game's activity as Android would, and this does what a game does with
 * AlaStatLib and Cocos2dxVideo. Run with -Dtest=GameExample -Dvideo=&lt;absolute file or asset&gt;
 * [-Dobb=&lt;main expansion zip&gt;].
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	private static final int VIDEO_MILLIS = 3000;

	/** The game's activity, with the game's own keys. */
	public static class GameActivity extends Cocos2dxActivity {
		private Resources mResources;

		@Override
		public Resources getResources() {
			if (mResources == null) {
				Resources base = super.getResources();
				mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						if (id == R.string.flurry_api_key) return "game-flurry-key";
						if (id == R.string.kontagent_api_key) return "game-kontagent-key";
						return super.getString(id);
					}
				};
			}
			return mResources;
		}
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// The device's part: its media player takes any source as a video of VIDEO_MILLIS
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(VIDEO_MILLIS, 0));
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		String obb = System.getProperty("obb");
		if (obb != null) {
			// The store's part: the main expansion zip where the game looks for it
			File target = new File(Helpers.generateSaveFileName(activity, Helpers.getMainExpansionName(activity)));
			target.getParentFile().mkdirs();
			Files.copy(Paths.get(obb), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		AlaStatLib.setMode(AlaStatLib.AlaStatLibSDKMode_TEST);
		AlaStatLib.setUserId(activity, "player-1");
		AlaStatLib.setAppVersion(activity, "1.2.15");
		AlaStatLib.onStartSession(activity);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(AlaStatLib.KEY_ST1, "level");
		parameters.put(AlaStatLib.KEY_ST2, "1");
		AlaStatLib.logEvent(activity, "LevelStarted", parameters);
		AlaStatLib.revenueTracking(activity, 499);

		Cocos2dxVideo video = new Cocos2dxVideo(activity);
		video.playVideo(System.getProperty("video"));
		video.startVideo();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("isVideoPlaying: " + video.isVideoPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VIDEO_MILLIS));
		video.end();
		AlaStatLib.onEndSession(activity);
	}
}
