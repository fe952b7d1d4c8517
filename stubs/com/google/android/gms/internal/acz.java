package com.google.android.gms.internal;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad service's request store behind AdRequest.Builder: it keeps what it is given.
 */
public final class acz {
    private final Set<String> a = new HashSet<>(), b = new HashSet<>(), c = new HashSet<>(), d = new HashSet<>();
    private final Map<Class<?>, Bundle> bundles = new HashMap<>();
    private int i = -1;
    private Location location;
    private Date date;
    private boolean z1, z2;

    public void a(int i) { this.i = i; }
    public void a(Location location) { this.location = location; }
    public void a(Class<?> c, Bundle bundle) { bundles.put(c, bundle); }
    public void a(String s) { a.add(s); }
    public void a(Date date) { this.date = date; }
    public void a(boolean z) { z1 = z; }
    public void b(String s) { b.add(s); }
    public void b(boolean z) { z2 = z; }
    public void c(String s) { c.add(s); }
    public void d(String s) { d.add(s); }
}
