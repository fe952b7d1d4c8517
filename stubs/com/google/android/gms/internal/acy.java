package com.google.android.gms.internal;

/**
 * Stand-in for the ad service's built request: no ad is served, so it keeps nothing.
 */
public final class acy {

    public acy(acz a) {
    }
}
