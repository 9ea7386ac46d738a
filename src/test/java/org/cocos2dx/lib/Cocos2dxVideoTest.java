/*
 * Tests for Cocos2dxVideo on a Robolectric Cocos2dxActivity. Before each test the main expansion
 * zip is written where Helpers says it belongs, holding one stored entry. Each test then plays an
 * asset or a file and checks which of the GL surface and the video view is visible, whether the
 * video is playing, and how many lines the finish callback and errors have logged.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxVideoTest {
	/**
	 * The bytes are never decoded; the media info provider gives every source the same length.
	 */
	private static final byte[] VIDEO = "not really a video".getBytes();

	private Cocos2dxActivity mActivity;
	private Cocos2dxVideo mVideo;

	@Before
	public void setUp() throws Exception {
		// Every source plays for 1000 ms, so idleFor of 1000 ms below reaches completion.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// As on a device, a call in a state that doesn't allow it throws
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
				ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// setup() runs the activity through onCreate, so mGLSurfaceView exists before any test.
		mActivity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();

		File obb = new File(Helpers.generateSaveFileName(mActivity, Helpers.getMainExpansionName(mActivity)));
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			CRC32 crc = new CRC32();
			crc.update(VIDEO);
			// The entry sits under assets/, while the tests ask for plain "intro.mp4".
			ZipEntry entry = new ZipEntry("assets/intro.mp4");
			// Must be STORED, because ZipResourceFile gives no descriptor for a compressed entry.
			// ZipOutputStream then needs size and CRC set before putNextEntry, or it throws.
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(VIDEO.length);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(VIDEO);
		}
		mVideo = new Cocos2dxVideo(mActivity);
	}

	private void assertVideoShown() {
		assertEquals(View.INVISIBLE, mActivity.mGLSurfaceView.getVisibility());
		assertEquals(View.VISIBLE, mActivity.mVideoView.getVisibility());
	}

	@Test
	public void playVideoOfAnAssetInTheExpansionZipShowsTheVideoView() {
		mVideo.playVideo("intro.mp4");
		assertVideoShown();
	}

	@Test
	public void playVideoOfAnAbsolutePathShowsTheVideoView() throws Exception {
		File file = File.createTempFile("video", ".mp4");
		Files.write(file.toPath(), VIDEO);
		mVideo.playVideo(file.getAbsolutePath());
		assertVideoShown();
	}

	@Test
	public void startVideoPlaysOnceTheLooperRunsAndEndStopsIt() {
		mVideo.playVideo("intro.mp4");
		mVideo.startVideo();
		// startVideo only takes effect once the main looper runs its posted work.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mVideo.isVideoPlaying());
		mVideo.end();
		assertFalse(mVideo.isVideoPlaying());
	}

	@Test
	public void completionCallsBackOnceAndShowsTheGameAgain() {
		mVideo.playVideo("intro.mp4");
		View videoView = mActivity.mVideoView;
		mVideo.startVideo();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The finish callback logs exactly once, and the stopVideo after completion must not log a
		// second time.
		assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxHelper").size());
		assertEquals(View.INVISIBLE, mActivity.mVideoView.getVisibility());
		assertEquals(View.VISIBLE, mActivity.mGLSurfaceView.getVisibility());
		assertFalse(mVideo.isVideoPlaying());
		mVideo.stopVideo();
		assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxHelper").size());

		mVideo.end();
		mVideo.playVideo("intro.mp4");
		// After end(), a new playVideo reuses the same video view, because addVideoView inflates
		// only on its first call.
		assertSame(videoView, mActivity.mVideoView);
		assertVideoShown();
	}

	@Test
	public void stopVideoFromTheGameThreadShowsTheGameOnTheUiThread() throws Exception {
		mVideo.playVideo("intro.mp4");
		mVideo.startVideo();
		shadowOf(Looper.getMainLooper()).idle();
		// stopVideo runs on a separate thread. Playing is already false when it returns, but the
		// views change only once the main looper is idled.
		FutureTask<Void> stop = new FutureTask<Void>(mVideo::stopVideo, null);
		new Thread(stop).start();
		stop.get();
		assertFalse(mVideo.isVideoPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, mActivity.mVideoView.getVisibility());
		assertEquals(View.VISIBLE, mActivity.mGLSurfaceView.getVisibility());
	}

	@Test
	public void missingAssetPlaysNothingAndLogsTheError() {
		mVideo.playVideo("missing.mp4");
		assertFalse(mVideo.isVideoPlaying());
		// A missing asset never creates the video view, and it logs one line under
		// "Cocos2dxVideo".
		assertNull(mActivity.mVideoView);
		assertEquals(View.VISIBLE, mActivity.mGLSurfaceView.getVisibility());
		assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxVideo").size());
	}
}
