/*
 * Runnable that reports a finished image save to the script side by evaluating
 * androidNativeOnImageSaved with the result code, saved path, file count, temporary path and media
 * URI.
 */
package com.ixlenor.cd.scmajiang;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class ImageSavedCallbackTask implements Runnable
{
    final ImageAgent imageAgent;
    final int resultCode;
    final String fileAbsPath;
    final int fileNum;//文件数量
    final String tmpFileAbsPath;
    final String mediaUri;
    ImageSavedCallbackTask(ImageAgent agent, final int code, final String path, final int num, final String tmpPath, final String uri){
        this.imageAgent = agent;
        this.resultCode = code;
        this.fileAbsPath = path;
        this.fileNum = num;
        this.tmpFileAbsPath = tmpPath;
        this.mediaUri = uri;
    }
    public void run() {
        // The two numbers go in bare and each string goes between double quotes, in this argument
        // order: code, path, count, temporary path, URI.
        Cocos2dxJavascriptJavaBridge.evalString("androidNativeOnImageSaved(" + resultCode + ", \"" + this.fileAbsPath + "\"," + fileNum + ", \"" + this.tmpFileAbsPath + "\", \"" + this.mediaUri + "\");");
    }
}
