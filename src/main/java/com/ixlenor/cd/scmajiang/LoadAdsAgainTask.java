/*
 * Runnable that asks AdmobAdsMgr to reload ads of one base type, and accepts only types 1, 11 and
 * 21.
 */
package com.ixlenor.cd.scmajiang;

import android.util.Log;

final class LoadAdsAgainTask implements Runnable{
    final int baseAdType;

    LoadAdsAgainTask(int ad) {
        this.baseAdType = ad;
    }
    public void run() {
        if ((this.baseAdType == 1) ||
            (this.baseAdType == 11) ||
            (this.baseAdType == 21)) 
        {
            AdmobAdsMgr.getInstance().loadAdsAgain(this.baseAdType);
        }
        else {
            // Any other type, such as 2, is only logged and nothing is reloaded.
            Log.i("hgkscmj", "loadAdsAgain unknown baseAdType " + this.baseAdType);
        }
    }
}
