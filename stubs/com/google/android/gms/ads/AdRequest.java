/*
 * Stand-in for the ad service's request. No ad service is rebuilt here: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
