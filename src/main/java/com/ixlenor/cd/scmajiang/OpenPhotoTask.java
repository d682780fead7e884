/*
 * Runnable that calls the ImageAgent singleton's openPhoto with the stored mode.
 */
package com.ixlenor.cd.scmajiang;

final class OpenPhotoTask implements Runnable{
    final int photoMode;

    OpenPhotoTask(int mode) {
        this.photoMode = mode;
    }
    public void run() {
        ImageAgent.getInstance().openPhoto(this.photoMode);
    }
}
