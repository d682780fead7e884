package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for TalkingData's agent (not served): it logs what it is given. */
public class TCAgent {
	public static void init(Context context, String appId, String channelId) {
		Log.i("TCAgent", "init " + appId + " " + channelId);
	}

	public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map) {
		Log.i("TCAgent", "onEvent " + eventId + " " + eventLabel + " " + map);
	}
}
