package com.google.android.gms.internal;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

/**
 * Stand-in for the ad service's request store behind AdRequest.Builder: no ad is served, so it
 * keeps nothing.
 */
public final class acz {

    public void a(int i) {
    }

    public void a(Location location) {
    }

    public void a(Class<?> c, Bundle bundle) {
    }

    public void a(String s) {
    }

    public void a(Date date) {
    }

    public void a(boolean z) {
    }

    public void b(String s) {
    }

    public void b(boolean z) {
    }

    public void c(String s) {
    }

    public void d(String s) {
    }
}
