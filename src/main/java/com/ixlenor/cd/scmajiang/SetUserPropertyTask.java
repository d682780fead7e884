/*
 * Runnable that sets one named user property to the given value through the FirebaseMng singleton.
 */
package com.ixlenor.cd.scmajiang;

final class SetUserPropertyTask implements Runnable{
    final String propertyName;
    final String propertyValue;

    SetUserPropertyTask(String name, String value) {
        this.propertyName = name;
        this.propertyValue = value;
    }

    public void run() {
        FirebaseMng.getInstance().firebaseSetUserProperty(propertyName, propertyValue);
    }
}
