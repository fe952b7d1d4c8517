package com.google.android.gms.internal;

/**
 * Stand-in for the ad service's built request: it holds what the builder's store kept.
 */
public final class acy {
    private final acz a;

    public acy(acz a) {
        this.a = a;
    }
}
