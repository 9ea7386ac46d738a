package com.welberex.statlib;

import org.json.JSONObject;

import java.util.Map;

public final class JSONFactory {

	private JSONFactory() {}

	/**
	 * @return the map as a JSON object; its toString() is the JSON text
	 */
	public static JSONObject getJSON(Map<String, String> map) {
		return new JSONObject(map);
	}
}
