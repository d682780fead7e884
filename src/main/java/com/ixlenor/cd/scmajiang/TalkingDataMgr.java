/*
 * Reports events to TalkingData. Initialize must run first: it keeps the activity that each event
 * is sent with and starts the agent with fixed app and channel ids.
 */
package com.ixlenor.cd.scmajiang;

import com.tendcloud.tenddata.TCAgent;

import org.cocos2dx.javascript.MainActivity;

public class TalkingDataMgr {
	private static final String APP_ID = "scmajiang";
	private static final String CHANNEL_ID = "GooglePlay";
	private static TalkingDataMgr instance;
	private MainActivity mActivity = null;

	public static synchronized TalkingDataMgr getInstance() {
		if (instance == null) {
			instance = new TalkingDataMgr();
		}
		return instance;
	}

	public void Initialize(MainActivity activity) {
		mActivity = activity;
		TCAgent.init(activity, APP_ID, CHANNEL_ID);
	}

	public void talkingDataLogEvent(String name, String value) {
		// Sends an empty label and parses the parameters exactly as FirebaseMng does, so
		// "level=3,coins=20" arrives as {level=3, coins=20}.
		TCAgent.onEvent(mActivity, name, "", FirebaseMng.parseEventValue(value));
	}
}
