package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK and its service, which are not part of this project.
 * Each call writes one log line under the tag "FlurryAgent": the member's name and what it was given.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {}

	private static void log(String member, Object... args) {
		StringBuilder line = new StringBuilder(member);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		Log.i(TAG, line.toString());
	}

	public static void onStartSession(Context context, String apiKey) { log("onStartSession", apiKey); }

	public static void onEndSession(Context context) { log("onEndSession"); }

	public static void setUserId(String userId) { log("setUserId", userId); }

	public static void setLogEvents(boolean logEvents) { log("setLogEvents", logEvents); }

	public static void setVersionName(String version) { log("setVersionName", version); }

	public static void logEvent(String eventId) { log("logEvent", eventId); }

	public static void logEvent(String eventId, Map<String, String> parameters) { log("logEvent", eventId, parameters); }

	public static void onError(String errorId, String message, String errorClass) { log("onError", errorId, message, errorClass); }

	public static void onError(String errorId, String message, Throwable exception) { log("onError", errorId, message, exception); }
}
