package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: each callback does nothing until overridden.
 */
public class AdListener {

    /** The ad has loaded. */
    public void a() {
    }

    /** The ad was closed. */
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
