/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a location service that is not rebuilt.
 * A registered listener gets what android.location.LocationManager knows: the newest last-known
 * fix, or else the next network fix. Without location permission it gets nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Registering the listener is enough here to hand it at most one fix, posted to the main thread,
 * unlike the Baidu SDK, which delivers fixes only after start() is called.
 */
public class LocationClient {

    private final LocationManager locationManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(final BDLocationListener listener) {
        try {
            Location last = newest(lastKnown(LocationManager.GPS_PROVIDER), lastKnown(LocationManager.NETWORK_PROVIDER));
            if (last != null) {
                deliver(listener, last);
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        deliver(listener, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: nothing to hand on
        }
    }

    private Location lastKnown(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (IllegalArgumentException e) {
            // the device has no such provider
            return null;
        }
    }

    private static Location newest(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return a.getTime() >= b.getTime() ? a : b;
    }

    private void deliver(final BDLocationListener listener, final Location location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocation(new BDLocation(location));
            }
        });
    }
}
