/*
 * Sends analytics events and user properties to Firebase Analytics. Initialize must run before
 * either call, since both use the FirebaseAnalytics object it stores. Event parameters arrive as
 * one "key=value,key=value" string, which parseEventValue turns into a map that TalkingDataMgr
 * also uses.
 */
package com.ixlenor.cd.scmajiang;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.javascript.MainActivity;

public class FirebaseMng {
	private static FirebaseMng instance;
	private FirebaseAnalytics mFirebaseAnalytics = null;

	public static synchronized FirebaseMng getInstance() {
		if (instance == null) {
			instance = new FirebaseMng();
		}
		return instance;
	}

	public void Initialize(MainActivity activity) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}

	// 事件参数: "key=value" 以逗号分隔
	static Map<String, Object> parseEventValue(String value) {
		// LinkedHashMap keeps the pairs in input order: "level=3,coins=20" gives {level=3,
		// coins=20}, and "" gives an empty map.
		Map<String, Object> params = new LinkedHashMap<>();
		for (String pair : value.split(",")) {
			// Splits at the first '=', so "a=b=c" maps a to "b=c".
			int index = pair.indexOf('=');
			// Pairs with no '=' or with an empty key, such as "x" or "=5", are dropped; a later
			// duplicate key replaces the earlier value.
			if (index > 0) {
				params.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return params;
	}

	public void firebaseLogEvent(String name, String value) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> param : parseEventValue(value).entrySet()) {
			// Every value parseEventValue stores is a String, so the cast holds.
			bundle.putString(param.getKey(), (String) param.getValue());
		}
		mFirebaseAnalytics.logEvent(name, bundle);
	}

	public void firebaseSetUserProperty(String name, String value) {
		mFirebaseAnalytics.setUserProperty(name, value);
	}
}
