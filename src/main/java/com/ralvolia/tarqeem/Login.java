/*
 * Reads the device's position at launch. On a tap of the sign-in button it takes the social
 * profile, keeps its pictures and work in static fields, and starts AsyncRegister with the profile
 * and the position as form parameters.
 */
package com.ralvolia.tarqeem;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralvolia.tarqeem.Async.API;
import com.ralvolia.tarqeem.Async.AsyncRegister;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import signin.SignIn;

/**
 * The launcher: signs in with the social sign-in service, then signs up (or, for an account that
 * exists, logs in) with the web API.
 */
public class Login extends AppCompatActivity {

    /**
     * Stay 0.0 when the permission is missing or no fix exists, and keep their earlier values when
     * no provider is on.
     */
    public static double mlatitude, mlongitude;
    /** The signed-in account's profile: name, email, gender, work, picture, photos. */
    public static JSONObject ObjLogin;
    public static String Image1;
    /** The pictures to upload: the profile picture first, then the other photos. */
    public static ArrayList<String> photos = new ArrayList<>();
    public static ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        GPSTracker gps = new GPSTracker(this, this);
        if (gps.canGetLocation()) {
            mlatitude = gps.getLatitude();
            mlongitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    void signIn() {
        try {
            ObjLogin = SignIn.profile();
            Image1 = ObjLogin.getString("picture");
            // A fresh list for each sign-in, so a second tap does not add to the photos of the
            // first.
            photos = new ArrayList<>();
            photos.add(Image1);
            JSONArray others = ObjLogin.getJSONArray("photos");
            for (int i = 0; i < others.length(); i++)
                photos.add(others.getString(i));
            // A missing key up to here throws JSONException, caught below, before the dialog is
            // made or a request is sent.
            API.work = ObjLogin.getString("work");

            dialog = API.createProgressDialog(this);
            List<NameValuePair> Params = new ArrayList<>();
            Params.add(new BasicNameValuePair("username", ObjLogin.getString("name")));
            Params.add(new BasicNameValuePair("email", ObjLogin.getString("email")));
            // The password and the device token are fixed texts, the same for every account.
            Params.add(new BasicNameValuePair("password", "123456"));
            Params.add(new BasicNameValuePair("gender", ObjLogin.getString("gender")));
            Params.add(new BasicNameValuePair("login_by", "manual"));
            Params.add(new BasicNameValuePair("device_type", "android"));
            Params.add(new BasicNameValuePair("device_token", "12345"));
            // "" + double gives Java's decimal form, such as 31.95, or 0.0 with no fix.
            Params.add(new BasicNameValuePair("latitude", "" + mlatitude));
            Params.add(new BasicNameValuePair("longitude", "" + mlongitude));
            new AsyncRegister(this).execute(Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
