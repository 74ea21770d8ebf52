/*
 * Decides once, in the constructor, whether a location provider is on. When the fine location
 * permission is already granted, it also reads that provider's last fix, and the getters return
 * that fix's coordinates or 0. Without the permission it asks for it and keeps no location, so the
 * coordinates stay 0 for this instance.
 */
package com.ralvolia.tarqeem;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Reads the last known location from the GPS or the network provider. The location permission
 * is asked for through the activity when it is missing.
 */
public class GPSTracker {

    private Context context;
    private boolean canGetLocation;
    private Location location;

    public GPSTracker(Context context, Activity activity) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // True when either provider is on, whatever the permission state, so canGetLocation can be
        // true while the getters still give 0.
        canGetLocation = isGPSEnabled || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1. The answer goes to the activity's permission callback, and nothing
            // here reads the location after it.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else if (canGetLocation) {
            // GPS is preferred: with GPS off and network on, the network's last fix is read. A
            // provider with no fix yet leaves location null.
            location = locationManager.getLastKnownLocation(isGPSEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // 0 stands for no fix: no permission, no provider on, or no fix recorded yet.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Asks the user to turn location on, and opens the location settings if they agree.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.location_off)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
