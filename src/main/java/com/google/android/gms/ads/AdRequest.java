/*
 * Builds an immutable ad request from settings collected by the nested Builder. Each chained
 * setter forwards its value to one shared acz object and returns the builder, so calls can be
 * strung together. build() passes that acz to the private constructor, which wraps it in an acy
 * that a() returns. Every new builder first passes a fixed string to b(String).
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.internal.acy;
import com.google.android.gms.internal.acz;

import java.util.Date;

/**
 * Immutable request. The constructor is private, so instances come only from Builder.build().
 */
public final class AdRequest {

    private final acy a_4;

    private AdRequest(Builder builder) {
        // The acy is built from the builder's acz only when build() is called, so only settings
        // made before build() are passed to it.
        a_4 = new acy(builder.a);
    }

    public final acy a() {
        return a_4;
    }

    public static final class Builder {

        private final acz a = new acz();

        public Builder() {
            // This runs for every builder, before any setter, through the same acz method the
            // public b(String) uses.
            a.b("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        public final Builder a(int i) {
            a.a(i);
            return this;
        }

        public final Builder a(Location location) {
            a.a(location);
            return this;
        }

        public final Builder a(Class<? extends MediationAdapter> c, Bundle bundle) {
            a.a(c, bundle);
            // A missing "_emulatorLiveAds" key reads as false, so the fixed string goes to c()
            // only for AdMobAdapter extras that set the flag to true.
            if (c.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
                a.c("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }

        public final Builder a(String s) {
            a.a(s);
            return this;
        }

        public final Builder a(Date date) {
            a.a(date);
            return this;
        }

        public final Builder a(boolean z) {
            a.a(z);
            return this;
        }

        public final AdRequest build() {
            return new AdRequest(this);
        }

        public final Builder b(String s) {
            a.b(s);
            return this;
        }

        public final Builder b(boolean z) {
            a.b(z);
            return this;
        }

        public final Builder setRequestAgent(String s) {
            a.d(s);
            return this;
        }
    }
}
