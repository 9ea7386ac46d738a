package com.kontagent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Kontagent SDK and its service, which are not part of this project.
 * Each call writes one log line under the tag "Kontagent": the member's name and what it was given.
 */
public final class Kontagent {
	private static final String TAG = "Kontagent";

	private Kontagent() {}

	public static void startSession(String apiKey, Context context, String mode, String senderId, boolean startHeartbeat) {
		Log.i(TAG, "startSession " + apiKey + " " + mode + " " + senderId + " " + startHeartbeat);
	}

	public static void stopSession() {
		Log.i(TAG, "stopSession");
	}

	public static void setSenderId(String senderId) {
		Log.i(TAG, "setSenderId " + senderId);
	}

	public static void customEvent(String eventName, Map<String, String> parameters) {
		Log.i(TAG, "customEvent " + eventName + " " + parameters);
	}

	public static void revenueTracking(int value, Map<String, String> parameters) {
		Log.i(TAG, "revenueTracking " + value + " " + parameters);
	}
}
