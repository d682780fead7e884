/*
 * Runnable that asks AdmobAdsMgr to show ads of a base type at a given position, but only for
 * types 1, 11 and 21.
 */
package com.ixlenor.cd.scmajiang;

import android.util.Log;

final class ShowAdsTask implements Runnable{
    final int baseAdType;
    final int adPosition;

    ShowAdsTask(int ad, int position) {
        this.baseAdType = ad;
        this.adPosition = position;
    }
    public void run() {
        if ((this.baseAdType == 1) ||
            (this.baseAdType == 11) ||
            (this.baseAdType == 21)) 
        {
            AdmobAdsMgr.getInstance().showAds(baseAdType, adPosition);
        }
        else {
            // Any other type, such as 5, is only logged and no ad is shown.
            Log.i("hgkscmj", "showAds unknown baseAdType " + this.baseAdType);
        }
    }
}
