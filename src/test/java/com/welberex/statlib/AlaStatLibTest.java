/*
 * Tests that drive AlaStatLib from an activity whose resources hand out the two API keys from
 * static fields, then read back the log lines that FlurryAgent and Kontagent write, one per call,
 * under their own tags. Each test compares those lines, in order, with what the library should
 * have sent to each backend. setUp sets keys, mode, logging and user before every test, then
 * clears the log so its own calls are left out.
 */
package com.welberex.statlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import com.welberex.biglib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlaStatLibTest {

	/** A host app's activity that gives its own keys. */
	public static class KeyedActivity extends Activity {
		/**
		 * Read on every getString call, so a test can change a key after the activity exists.
		 * Being static, they outlive a test, which is why setUp sets both again each time.
		 */
		static String sFlurryKey;
		static String sKontagentKey;
		/**
		 * Built on the first getResources call and reused, so every lookup goes through the same
		 * wrapper.
		 */
		private Resources mResources;

		@Override
		public Resources getResources() {
			if (mResources == null) {
				Resources base = super.getResources();
				mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// May return an empty string when a test sets one;
						// emptyKeyTurnsItsBackendOff relies on that.
						if (id == R.string.flurry_api_key) return sFlurryKey;
						if (id == R.string.kontagent_api_key) return sKontagentKey;
						return super.getString(id);
					}
				};
			}
			return mResources;
		}
	}

	private Activity mActivity;

	@Before
	public void setUp() {
		KeyedActivity.sFlurryKey = "FKEY";
		KeyedActivity.sKontagentKey = "KKEY";
		// Only create() is run, which is enough for a Context with resources and
		// SharedPreferences.
		mActivity = Robolectric.buildActivity(KeyedActivity.class).create().get();
		AlaStatLib.setMode(AlaStatLib.AlaStatLibSDKMode_TEST);
		AlaStatLib.setEventLoggingEnabled(mActivity, true);
		AlaStatLib.setUserId(mActivity, "user");
		// Clearing after the setup calls keeps setUserId's own log lines out of every test's
		// expected list.
		ShadowLog.clear();
	}

	/**
	 * Returns only the messages, in the order they were logged for that tag.
	 */
	private static List<String> logs(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Takes alternating keys and values, so ("st1", "A") gives {st1=A}; a repeated key keeps its
	 * last value.
	 */
	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void setModeIsReadAtStartAndUnknownFallsBackToTest() {
		// The mode is only read when a session starts: the first start logs "production", and the
		// unknown value 7 gives "test" on the second.
		AlaStatLib.setMode(AlaStatLib.AlaStatLibSDKMode_PRODUCTION);
		AlaStatLib.onStartSession(mActivity);
		AlaStatLib.setMode(7);
		AlaStatLib.onStartSession(mActivity);
		assertEquals(Arrays.asList("startSession KKEY production user false", "startSession KKEY test user false"),
				logs("Kontagent"));
	}

	@Test
	public void setUserIdGoesToBoth() {
		AlaStatLib.setUserId(mActivity, "u1");
		assertEquals(Arrays.asList("setUserId u1"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("setSenderId u1"), logs("Kontagent"));
	}

	@Test
	public void disabledLoggingStopsEventsAndErrorsButNotRevenue() {
		AlaStatLib.setEventLoggingEnabled(mActivity, false);
		AlaStatLib.logEvent(mActivity, "E");
		AlaStatLib.logEvent(mActivity, "E", map("st1", "A"));
		AlaStatLib.logError(mActivity, "id", "msg", "cls");
		AlaStatLib.revenueTracking(mActivity, 5);
		// With logging off, only setLogEvents false and the REVENUE event reach Flurry; Kontagent
		// gets revenue with null parameters and no events.
		assertEquals(Arrays.asList("setLogEvents false", "logEvent REVENUE {Amount=5}"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("revenueTracking 5 null"), logs("Kontagent"));
	}

	@Test
	public void onStartSessionUsesKeysAndUserIdElseTheSameDeviceUuid() {
		AlaStatLib.onStartSession(mActivity);
		// Each setUserId(null) also logs "setSenderId null", which is why that line sits between
		// the starts below.
		AlaStatLib.setUserId(mActivity, null);
		AlaStatLib.onStartSession(mActivity);
		AlaStatLib.setUserId(mActivity, null);
		AlaStatLib.onStartSession(mActivity);
		assertTrue(logs("FlurryAgent").contains("onStartSession FKEY"));
		List<String> starts = logs("Kontagent");
		// A second DeviceUuidFactory reads the UUID the library stored in the same preferences, so
		// the test knows what to expect without computing it itself.
		String uuid = new DeviceUuidFactory(mActivity).getDeviceUuid().toString();
		assertEquals(Arrays.asList("startSession KKEY test user false", "setSenderId null",
				"startSession KKEY test " + uuid + " false", "setSenderId null",
				"startSession KKEY test " + uuid + " false"), starts);
	}

	@Test
	public void onEndSessionEndsBoth() {
		AlaStatLib.onEndSession(mActivity);
		assertEquals(Arrays.asList("onEndSession"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("stopSession"), logs("Kontagent"));
	}

	@Test
	public void logEventGoesToBoth() {
		AlaStatLib.logEvent(mActivity, "E");
		assertEquals(Arrays.asList("logEvent E"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("customEvent E null"), logs("Kontagent"));
	}

	@Test
	public void logEventWithParametersShiftsSubtypesForFlurry() {
		// Flurry gets st1 as the event id, and the subtypes shift down with the event name last:
		// st1=A, st2=B becomes event A with st1=B, st2=E.
		AlaStatLib.logEvent(mActivity, "E", map("st1", "A"));
		AlaStatLib.logEvent(mActivity, "E", map("st1", "A", "st2", "B"));
		AlaStatLib.logEvent(mActivity, "E", map("st1", "A", "st2", "B", "st3", "C"));
		// The expected maps are built with the same map helper, so their toString order matches
		// the library's HashMap output.
		assertEquals(Arrays.asList("logEvent A {st1=E}",
				"logEvent A " + map("st1", "B", "st2", "E"),
				"logEvent A " + map("st1", "B", "st2", "C", "st3", "E")), logs("FlurryAgent"));
	}

	@Test
	public void logEventWithParametersPassesFullSetToKontagentElseWrapsAsJson() {
		// Only a map with st1, st2, st3, l and v reaches Kontagent unchanged; any other map is
		// sent as a single data entry holding its JSON text.
		Map<String, String> full = map("st1", "A", "st2", "B", "st3", "C", "l", "1", "v", "2");
		AlaStatLib.logEvent(mActivity, "E", full);
		AlaStatLib.logEvent(mActivity, "E", map("st1", "A"));
		assertEquals(Arrays.asList("customEvent E " + map("st1", "A", "st2", "B", "st3", "C", "l", "1", "v", "2"),
				"customEvent E {data={\"st1\":\"A\"}}"), logs("Kontagent"));
	}

	@Test
	public void revenueTrackingGoesToBoth() {
		AlaStatLib.revenueTracking(mActivity, 499);
		assertEquals(Arrays.asList("logEvent REVENUE {Amount=499}"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("revenueTracking 499 null"), logs("Kontagent"));
	}

	@Test
	public void setAppVersionGoesToFlurry() {
		AlaStatLib.setAppVersion(mActivity, "1.2.15");
		assertEquals(Arrays.asList("setVersionName 1.2.15"), logs("FlurryAgent"));
	}

	@Test
	public void logErrorInBothForms() {
		Throwable error = new IllegalStateException("boom");
		AlaStatLib.logError(mActivity, "id", "msg", "cls");
		AlaStatLib.logError(mActivity, "id", "msg", error);
		assertEquals(Arrays.asList("onError id msg cls", "onError id msg " + error), logs("FlurryAgent"));
	}

	@Test
	public void emptyKeyTurnsItsBackendOff() {
		// An empty Flurry key sends E only to Kontagent, and then an empty Kontagent key sends F
		// only to Flurry. The same activity serves both calls, so keys must be read again on each
		// call.
		KeyedActivity.sFlurryKey = "";
		AlaStatLib.logEvent(mActivity, "E");
		KeyedActivity.sFlurryKey = "FKEY";
		KeyedActivity.sKontagentKey = "";
		AlaStatLib.logEvent(mActivity, "F");
		assertEquals(Arrays.asList("logEvent F"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("customEvent E null"), logs("Kontagent"));
	}
}
