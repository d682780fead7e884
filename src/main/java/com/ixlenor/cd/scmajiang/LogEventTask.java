/*
 * Runnable that records one named analytics event with its value in FirebaseMng first and then in
 * TalkingDataMgr.
 */
package com.ixlenor.cd.scmajiang;

final class LogEventTask implements Runnable{
    final String eventName;
    final String eventValue;

    LogEventTask(String name, String value) {
        this.eventName = name;
        this.eventValue = value;
    }

    public void run() {
        FirebaseMng.getInstance().firebaseLogEvent(eventName, eventValue);
        TalkingDataMgr.getInstance().talkingDataLogEvent(eventName, eventValue);
    }
}
