package com.welberex.statlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A UUID tied to the device: made once from ANDROID_ID, or at random where there is none, and kept in
 * SharedPreferences so every start on this device gets the same one.
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_uuid";

	private final UUID mUuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			id = (androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
					: UUID.randomUUID()).toString();
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		mUuid = UUID.fromString(id);
	}

	/**
	 * @return the device's UUID, the same on every call
	 */
	public UUID getDeviceUuid() {
		return mUuid;
	}
}
