/*
 * Runnable that asks the AdmobAdsMgr singleton to close one ad, chosen by the stored type.
 */
package com.ixlenor.cd.scmajiang;

final class CloseAdTask implements Runnable{
    final int adType;

    CloseAdTask(int type) {
        adType = type;
    }
    public void run() {
        AdmobAdsMgr.getInstance().closeAd(adType);
    }
}
