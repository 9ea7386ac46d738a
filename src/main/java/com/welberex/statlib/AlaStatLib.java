package com.welberex.statlib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welberex.biglib.R;
import com.flurry.android.FlurryAgent;
import com.kontagent.Kontagent;

import java.util.HashMap;
import java.util.Map;

public final class AlaStatLib {
	
	private static String TAG = "WelberexStatLib";
	
	public static final int AlaStatLibSDKMode_PRODUCTION = 0;
	public static final int AlaStatLibSDKMode_TEST = 1;
	
	public static final String KEY_V = "v";
	public static final String KEY_L = "l";
	
	public static final String KEY_ST1 = "st1";
	public static final String KEY_ST2 = "st2";
	public static final String KEY_ST3 = "st3";
	
	public static final String KEY_DATA = "data";

	private static final Object sLock = new Object();
	private static AlaStatLib sInstance = null;

	private int mMode = AlaStatLibSDKMode_TEST;
	
	private boolean mIsLoggingEnable = true;
	private String mId = null;
	
	private AlaStatLib(){}
	
    /**
     * Sets the Kontagent & Flurry mode: production or testing. In testing mode error logs are printed.
     * 
     * @param sdkMode
     * 			- AlaStatLibSDKMode_PRODUCTION,
     * 			- AlaStatLibSDKMode_TEST,
     */
	public static void setMode(int sdkMode){
		AlaStatLib.getInstance().nonStaticSetMode(sdkMode);
	}
    
	/**
	 * Any value other than PRODUCTION falls back to TEST. The mode is read only when
	 * onStartSession runs, so call this first.
	 */
	public void nonStaticSetMode(int sdkMode){
		switch (sdkMode) {
		case AlaStatLibSDKMode_PRODUCTION:
			mMode = AlaStatLibSDKMode_PRODUCTION;
			break;
		case AlaStatLibSDKMode_TEST:
			mMode = AlaStatLibSDKMode_TEST;
			break;
		default:
			mMode = AlaStatLibSDKMode_TEST;
			break;
		}		
	}	
	
	
    /**
     * Instead of a self-generated UUID that is tied to the device, you can set the user id
     * (used as the Flurry user id and the Kontagent sender id). Useful when your system has account personalizations.
     * 
     * @param context
     * @param userId
     */
	public static void setUserId(Context context, String userId){
		AlaStatLib.getInstance().nonStaticSetUserId(context, userId);
	}
	
	/**
	 * Stores the id even when neither key is configured, so a later onStartSession still uses it.
	 */
	public void nonStaticSetUserId(Context context, String userId){
		mId = userId;
		if (isFlurryApiKeyExist(context)){
			FlurryAgent.setUserId(mId);
		}
		if (isKontagentApiKeyExist(context)){
			Kontagent.setSenderId(mId);
		}
	}

    /**
     * By default, this value is true, so events will be tracked. If you want to turn off event logging
     * because of user privacy settings etc., you can do so by calling this method with false.
     * 
     * Disabling also stops events from being sent to Kontagent via logEvent.
     *
     * @param context
     * @param setting
     */
	public static void setEventLoggingEnabled(Context context, boolean setting){
		AlaStatLib.getInstance().nonStaticSetEventLoggingEnabled(context, setting);
	}
	
	/**
	 * The flag also gates the Kontagent path of logEvent and both logError variants.
	 * revenueTracking and the session calls ignore it.
	 */
	public void nonStaticSetEventLoggingEnabled(Context context, boolean setting){
		mIsLoggingEnable = setting;
		if (isFlurryApiKeyExist(context)){
			FlurryAgent.setLogEvents(mIsLoggingEnable);
		}
	}

    /**
     * Lazily creates the singleton instance.
     *
     * @return AlaStatLib instance.
     */
	private static AlaStatLib getInstance(){
        // The instance is created at most once, under sLock. The inner check stops a second thread
        // that waited on the lock from replacing it.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null)
                    sInstance = new AlaStatLib();
            }
        }

        return sInstance;
        
	}
	
	/**
	 * Messages are written only in TEST mode; in PRODUCTION they are dropped.
	 */
	private static void printErrorLog(String message){
		if (getInstance().mMode == AlaStatLibSDKMode_TEST){
			Log.e(TAG, message);
		}
	}
	
	/**
	 * An empty string resource turns that backend off. The resource is read again on every call,
	 * so nothing is cached.
	 */
	private static boolean isFlurryApiKeyExist(Context context){
		return !getFlurryApiKey(context).isEmpty();
	}
	
	private static boolean isKontagentApiKeyExist(Context context){
		return !getKontagentApiKey(context).isEmpty();
	}
	
	private static String getFlurryApiKey(Context context){
		return context.getResources().getString(R.string.flurry_api_key);
	}
	
	private static String getKontagentApiKey(Context context){
		return context.getResources().getString(R.string.kontagent_api_key);
	}
	
	public void nonStaticOnStartSession(Activity activity){
		
		if (isFlurryApiKeyExist(activity)){
			FlurryAgent.onStartSession(activity, getFlurryApiKey(activity));
		}
		
		if (isKontagentApiKeyExist(activity)){
			// A device UUID is generated only when no user id was set. It is made only if a
			// Kontagent key exists, so call setUserId before onStartSession to avoid it.
			if (mId == null){
				DeviceUuidFactory uuidFactory = new DeviceUuidFactory(activity);
				mId = uuidFactory.getDeviceUuid().toString();
			}
			
			String sdkModeString = mMode == AlaStatLibSDKMode_TEST ? "test" : "production";
			Kontagent.startSession(getKontagentApiKey(activity), activity, sdkModeString, mId, false);
		}
	}
	
    /**
     * Starts the Flurry and Kontagent sessions.
     *
     * @param activity
     */
	public static void onStartSession(Activity activity){
		AlaStatLib.getInstance().nonStaticOnStartSession(activity);
	}
	
    /**
     * At this part FlurryAgent.onEndSession() and Kontagent.stopSession()
     *
     */
	public static void onEndSession(Activity activity){
		if (isFlurryApiKeyExist(activity)){
			FlurryAgent.onEndSession(activity);
		}
		if (isKontagentApiKeyExist(activity)){
			Kontagent.stopSession();
		}
	}


    public void nonStaticLogEvent(Context context, String eventId){
		if (mIsLoggingEnable){
			if (isFlurryApiKeyExist(context)){
				FlurryAgent.logEvent(eventId);
			}
			
			if (isKontagentApiKeyExist(context)){
				Kontagent.customEvent(eventId, null);
			}
		}
	}

    /**
     *
     * @param context to isFlurryApiKeyExist & isKontagentApiKeyExist
     * @param eventId
     */
    public static void logEvent(Context context, String eventId){
		AlaStatLib.getInstance().nonStaticLogEvent(context, eventId);
	}
	
	/**
	 * Flurry reorders the subtype keys of a copy, so Kontagent gets the caller's map as given.
	 */
	public void nonStaticLogEvent(Context context, String eventId, Map<String, String> parameters){
		if (mIsLoggingEnable){
			if (isFlurryApiKeyExist(context)){
				initWithDictionaryFlurry(eventId, new HashMap<String, String>(parameters));
			}
			
			if (isKontagentApiKeyExist(context)){
				initWithDictionaryKontagent(eventId, parameters);
			}
		}		
	}

    /**
     * Is used for parameters event tracking.
     *
     * @param context
     * @param eventId - event name
     * @param parameters - map with parameters
     */

	public static void logEvent(Context context, String eventId, Map<String, String> parameters){
		AlaStatLib.getInstance().nonStaticLogEvent(context, eventId, parameters);
	}
	
	
	public static void revenueTracking(Context context, int revenue){
		AlaStatLib.getInstance().nonStaticRevenueTracking(context, revenue);
	}
	
	/**
	 * Not gated by the logging flag. Example: revenue 499 is sent to Flurry as event "REVENUE"
	 * with Amount="499".
	 */
	public void nonStaticRevenueTracking(Context context, int revenue){
		if (isFlurryApiKeyExist(context)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("Amount", String.valueOf(revenue));
			FlurryAgent.logEvent("REVENUE", params);
		}
		
		if (isKontagentApiKeyExist(context)){
			Kontagent.revenueTracking(revenue, null);
		}
	}
	
	/**
	 * Either the caller's map goes through unchanged, or a new map holds it under a single "data"
	 * key as JSON. Pass-through needs all five keys (st1, st2, st3, l, v). parameters must not be
	 * null, because containsKey is called on it.
	 */
	public void initWithDictionaryKontagent(String eventId, Map<String, String> parameters) {
		
		Map<String, String> params = new HashMap<String, String>();
		
		// Only a full set of subtype keys is passed through; anything else is wrapped as JSON
		if (!(parameters.containsKey(KEY_ST1) && parameters.containsKey(KEY_ST2) && parameters.containsKey(KEY_ST3) && parameters.containsKey(KEY_L) && parameters.containsKey(KEY_V))){
			params.put(KEY_DATA, JSONFactory.getJSON(parameters).toString());
		}
		else{
			params = parameters;
		}
		Kontagent.customEvent(eventId, params);
	}

	
	/**
	 * Logs to Flurry using st1 as the event name; the remaining subtypes shift down and eventId takes the last place.
	 */
    public void initWithDictionaryFlurry(String eventId , Map<String, String> parameters)
	{
	    String customEvent = eventId;
	    if ( parameters.containsKey(KEY_ST1) ){
	    	  
	    	customEvent = parameters.get(KEY_ST1);
	        if ( parameters.containsKey(KEY_ST2) )
	        {
	            parameters.remove(KEY_ST1);
	            parameters.put(KEY_ST1, parameters.get(KEY_ST2));
	            // If st3 is present without st2, this branch is never reached and st3 stays as
	            // given.
	            if ( parameters.containsKey(KEY_ST3) ){
	                parameters.remove(KEY_ST2);
	                parameters.put(KEY_ST2, parameters.get(KEY_ST3));
	                parameters.remove(KEY_ST3);
	                parameters.put(KEY_ST3, eventId);
	            }else{
	                parameters.remove(KEY_ST2);
	                parameters.put(KEY_ST2, eventId);
	            }
	            
	        }else{
	            parameters.remove(KEY_ST1);
	            parameters.put(KEY_ST1, eventId);
	        }
	    }
	    
	    FlurryAgent.logEvent(customEvent, parameters);
	}

    /**
     * @param context
     * @param version
     * Ex: "1.2.15"
     */
	public void nonStaticSetAppVersion(Activity context, String version){
		if (isFlurryApiKeyExist(context)){
			FlurryAgent.setVersionName(version);
		}
	}

    /**
     *
     * @param context
     * @param version
     * Ex: "1.2.15"
     */
	public static void setAppVersion(Activity context, String version){
		AlaStatLib.getInstance().nonStaticSetAppVersion(context, version);
	}
	
	public void nonStaticLogError(Activity activity, String identifier, String message, String errorClass){
		if (mIsLoggingEnable){
			if (isFlurryApiKeyExist(activity)){
				FlurryAgent.onError(identifier, message, errorClass);
			}
		}
	}

    /**
     * Reports an error to Flurry.
     *
     * @param activity
     * @param identifier
     * @param message
     * @param errorClass
     */
	public static void logError(Activity activity, String identifier, String message, String errorClass){
		AlaStatLib.getInstance().nonStaticLogError(activity, identifier, message, errorClass);
	}

	public void nonStaticLogError(Activity activity, String identifier, String message, Throwable throwable){
		if (mIsLoggingEnable){
			if (isFlurryApiKeyExist(activity)){
				FlurryAgent.onError(identifier, message, throwable);
			}
		}
	}

    /**
     * Reports an error to Flurry.
     *
     * @param activity
     * @param identifier
     * @param message
     * @param throwable
     */
	public static void logError(Activity activity, String identifier, String message, Throwable throwable){
		AlaStatLib.getInstance().nonStaticLogError(activity, identifier, message, throwable);
	}
	
}
