/*
 * Has only load, close and failed-load hooks, while the service's listener also has open and click
 * ones.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: each callback does nothing until overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
