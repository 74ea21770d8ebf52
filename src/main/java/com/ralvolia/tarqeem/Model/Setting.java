/*
 * Holds preference values (location, age limit, distance, gender and a discovery value), with an
 * inner wrapper pairing one Setting with a success flag.
 */
package com.ralvolia.tarqeem.Model;

public class Setting {

    private double latitude;
    private double longitude;
    private int age_limit;
    private int distance;
    private String gender;
    private int discovery;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAge_limit() {
        return age_limit;
    }

    public int getDistance() {
        return distance;
    }

    public String getGender() {
        return gender;
    }



    public int Discovery() {
        return discovery;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing Setting even though it carries its
     * own Setting in preference.
     */
    public class SettingRequest {

        private boolean success;
        private Setting preference;

        public Setting getPreference() {
            return preference;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
