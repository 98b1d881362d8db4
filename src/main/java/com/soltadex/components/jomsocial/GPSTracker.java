package com.soltadex.components.jomsocial;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's last known position from the GPS or, failing that, the network provider.
 * canGetLocation() is false while both are off; the coordinates are 0 while there is no fix
 * (or no location permission).
 */
public class GPSTracker {

    private final LocationManager manager;

    public GPSTracker(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean canGetLocation() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private Location location() {
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException noPermission) {
            return null;
        }
    }

    public double getLatitude() {
        Location fix = location();
        return fix == null ? 0 : fix.getLatitude();
    }

    public double getLongitude() {
        Location fix = location();
        return fix == null ? 0 : fix.getLongitude();
    }
}
