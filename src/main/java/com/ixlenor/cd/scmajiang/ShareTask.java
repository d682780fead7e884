/*
 * Runnable that carries one share request (platform, share type, title, text, image path and video
 * path) and hands all six values, in that order, to the ShareMng singleton's shareWithImageText.
 */
package com.ixlenor.cd.scmajiang;

final class ShareTask implements Runnable {
    final int platform;
    final int shareType;
    final String title;
    final String text;
    final String imagePath;
    final String videoPath;

    ShareTask(int p1, int s, String t, String x, String i, String v) {
        this.platform = p1;
        this.shareType = s;
        this.title = t;
        this.text = x;
        this.imagePath = i;
        this.videoPath = v;
    }
    public void run() {
        ShareMng.getInstance().shareWithImageText(this.platform, this.shareType, this.title, this.text, this.imagePath, this.videoPath);
    }
}
