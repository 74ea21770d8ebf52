/*
 * Robolectric tests of Login's sign-in flow and its location check, run against the local API
 * server that StandIn starts. The first two sign in through StandIn.signIn and then compare the
 * server's user record with what the app stored in SharedDate. The third turns location off and
 * follows the alert to the system location settings.
 */
package com.ralvolia.tarqeem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;

import com.ralvolia.tarqeem.SharedData.SharedDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signUpUploadsEveryPictureAndOpensTheQuestionnaire() throws Exception {
        StandIn.locationOn(true);
        Intent next = StandIn.signIn("new@example.com");

        assertEquals(QuestionariesActivity.class.getName(), next.getComponent().getClassName());
        ApiServer.User u = StandIn.user("new@example.com");
        assertEquals("Engineer", u.work);
        // StandIn.locationOn puts the last known location at 31.95, 35.92, and the server copies
        // the latitude and longitude from the sign-up request into the user.
        assertEquals(31.95, u.latitude, 1e-9);
        assertEquals(u.token, SharedDate.getInstance(RuntimeEnvironment.getApplication()).getString("token"));
        String[] sent = {"me.png", "photo1.png", "photo2.png", "photo3.png"};
        // The server keys uploads as "id/position", with position 1 the profile picture and 2
        // onward the gallery, so sent[position - 1] is the file expected at each position.
        for (int position = 1; position <= 4; position++) {
            byte[] uploaded = StandIn.server.uploads.get(u.id + "/" + position);
            assertNotNull("picture " + position, uploaded);
            Bitmap expected = BitmapFactory.decodeFile("stubs/webapi/" + sent[position - 1]);
            // Only the decoded pixel at (5, 5) is compared, so the check still passes when the
            // uploaded bytes differ from the file but decode to the same colour there.
            assertEquals(expected.getPixel(5, 5), BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getPixel(5, 5));
        }
    }

    @Test
    public void anAccountThatExistsLogsIn() throws Exception {
        StandIn.locationOn(true);
        StandIn.signIn("again@example.com");
        String firstToken = StandIn.user("again@example.com").token;

        // The same email now exists on the server, whose sign-up then fails with error 401, while
        // its login gives a new random token on each call.
        Intent next = StandIn.signIn("again@example.com");
        assertEquals(QuestionariesActivity.class.getName(), next.getComponent().getClassName());
        String token = StandIn.user("again@example.com").token;
        // A token different from the first shows this pass went through login.
        assertTrue(!token.equals(firstToken));
        assertEquals(token, SharedDate.getInstance(RuntimeEnvironment.getApplication()).getString("token"));
        assertEquals("Lina", SharedDate.getInstance(RuntimeEnvironment.getApplication()).getString("name"));
    }

    @Test
    public void locationOffShowsTheSettingsAlert() {
        // Permission stays granted and only the providers are switched off, so Login reaches its
        // location alert rather than a permission request.
        StandIn.locationOn(false);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is posted to the main looper, so it is run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }
}
