/*
 * Checks that analytics calls reach Firebase and TalkingData. Firebase's stored messages are read
 * back from its local SQLite database, and TalkingData's calls are read from the log tag
 * "TCAgent".
 */
package com.ixlenor.cd.scmajiang;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Firebase keeps its first context for the JVM (one a test class): the event and the user property share one test. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	/**
	 * The form a string takes inside a stored record: a fixed prefix, one char holding the length,
	 * then the characters; e.g. "level" becomes the prefix, char 5, then "level".
	 */
	private static String serialized(String s) {
		return "t\0" + (char) s.length() + s;
	}

	/** The record (type 0 an event, 1 a user property) of name that Firebase stored, as the host's Parcel serializes it. */
	private static String firebaseRecord(int type, String name) throws Exception {
		File database = RuntimeEnvironment.getApplication().getDatabasePath("google_app_measurement_local.db");
		// Polls up to 100 times, sleeping 100 ms after each miss, for about ten seconds in all;
		// Start.js() drains the main looper each round so queued work can run.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			Start.js();
			if (database.exists()) {
				try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
					 Cursor cursor = db.rawQuery("SELECT entry FROM messages WHERE type = ?", new String[] {"" + type})) {
					while (cursor.moveToNext()) {
						// ISO-8859-1 maps each byte to one char, so the blob can be searched as a
						// string.
						String record = new String(cursor.getBlob(0), ISO_8859_1);
						if (record.contains(serialized(name))) {
							return record;
						}
					}
				}
			}
		}
		// Returns "" when no record turns up; the assertions then fail.
		return "";
	}

	@Test
	public void eventsAndUserPropertyReachFirebaseAndTalkingData() throws Exception {
		Start.launch(null);
		AndroidAgent.firebaseLogEvent("level_up", "level=3,coins=20");
		// An empty value parses to no parameters, which the TalkingData log shows as {}.
		AndroidAgent.firebaseLogEvent("game_start", "");
		AndroidAgent.firebaseSetUserProperty("favorite_rule", "xuezhan");
		String event = firebaseRecord(0, "level_up");
		// Keys and values are stored as separate strings, so each one is checked on its own.
		for (String param : new String[] {"level", "3", "coins", "20"}) {
			assertTrue(param, event.contains(serialized(param)));
		}
		assertTrue(firebaseRecord(1, "favorite_rule").contains(serialized("xuezhan")));
		// The expected log shows one init, then each firebaseLogEvent call also reaching
		// TalkingData with the same parsed parameters.
		assertEquals(List.of("init scmajiang GooglePlay", "onEvent level_up  {level=3, coins=20}", "onEvent game_start  {}"),
				ShadowLog.getLogsForTag("TCAgent").stream().map(log -> log.msg).collect(Collectors.toList()));
	}
}
