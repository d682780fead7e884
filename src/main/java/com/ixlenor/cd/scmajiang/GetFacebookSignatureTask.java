/*
 * Runnable that starts the FacebookMng singleton's asynchronous application-signature lookup; it
 * holds no state of its own.
 */
package com.ixlenor.cd.scmajiang;

final class GetFacebookSignatureTask implements Runnable{
    public void run() {
        FacebookMng.getInstance().getApplicationSignatureAsync();
    }
}
