package com.ralvolia.tarqeem;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import webapi.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the web API stand-in on this machine, points API.URL and the sign-in stand-in at it, and
 * waits for the app's background work.
 */
class StandIn {

    static final ApiServer server;
    static final String base;

    static {
        try {
            server = new ApiServer(new File("stubs/webapi"));
            base = "http://127.0.0.1:" + server.start(0).getAddress().getPort() + "/flamer/";
            System.setProperty("tarqeem.api", base);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The sample sign-in account, with this email, its pictures served by the stand-in. */
    static void account(String email) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/signin/account.json").toPath()), StandardCharsets.UTF_8);
        File file = File.createTempFile("account", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace("http://127.0.0.1:8080/flamer/", base).replace("lina@example.com", email).getBytes(StandardCharsets.UTF_8));
        System.setProperty("tarqeem.signin", file.getPath());
    }

    /** Location on, with the permission granted, at a place near the seed users. */
    static void locationOn(boolean on) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.95);
        location.setLongitude(35.92);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Login's sign-in with that account; gives the screen that Login then starts. */
    static Intent signIn(String email) throws Exception {
        account(email);
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.sign_in).performClick();
        Intent next = nextStarted(login);
        assertTrue(login.isFinishing());
        return next;
    }

    /** Waits for the screen that the activity starts next. */
    static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A signed-up user's HomeActivity, once its card deck has filled. */
    static HomeActivity home(String email) throws Exception {
        locationOn(true);
        signIn(email);
        MainActivity.al = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> MainActivity.al != null && MainActivity.al.size() > 0);
        return home;
    }

    static ApiServer.User user(String email) {
        synchronized (server) {
            for (ApiServer.User u : server.users.values())
                if (u.email.equals(email))
                    return u;
        }
        return null;
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ok);
    }
}
