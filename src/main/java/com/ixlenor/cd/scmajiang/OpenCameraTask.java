/*
 * Runnable that asks the ImageAgent singleton to open the camera in the stored mode.
 */
package com.ixlenor.cd.scmajiang;

final class OpenCameraTask implements Runnable{
    final int cameraMode;

    OpenCameraTask(int mode) {
        this.cameraMode = mode;
    }
    public void run() {
        ImageAgent.getInstance().openCamera(this.cameraMode);
    }
}
