package com.Dralato.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's last known position, read when it is created (the caller holds the location
 * permissions). canGetLocation is true only when a provider is on and a position is known; with a
 * provider on but no position yet, one update is asked for, so a later tracker finds it.
 */
public class GPSTracker implements LocationListener {

    Context mContext;
    LocationManager locationManager;
    Location location;
    boolean canGetLocation = false;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        String enabled = null;
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                if (enabled == null) {
                    enabled = provider;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        }
        canGetLocation = location != null;
        if (location == null && enabled != null) {
            locationManager.requestSingleUpdate(enabled, this, null);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        canGetLocation = true;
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
}
