/*
 * Stand-in for the ad service's listener. No ad service is rebuilt here: the stand-in never has an
 * ad, so nothing ever calls these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
