/*
 * Robolectric tests of SettingsActivity, each run against an account that StandIn signs in with
 * location on. Each test drives the screen's views or back press and then checks either the
 * screen, the toast and the next started activity, or the ApiServer.User record that StandIn.user
 * finds by the test's own email.
 */
package com.ralvolia.tarqeem;

import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvolia.tarqeem.SharedData.SharedDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Location and sign-in must come first, because setup() runs the activity through create,
     * start and resume at once, so whatever onCreate needs from the signed-in account is already
     * stored.
     */
    static SettingsActivity settings(String email) throws Exception {
        StandIn.locationOn(true);
        StandIn.signIn(email);
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void backSavesTheSettingsOnlyWithAGenderOn() throws Exception {
        final SettingsActivity settings = settings("prefs@example.com");
        final TextView age = settings.findViewById(R.id.agetext);
        // The screen fills in after a background load, so this polls until the age text shows 60,
        // which is a new server user's default ageLimit.
        StandIn.waitUntil(() -> age.getText().toString().equals("60"));
        assertEquals("100 كم", ((TextView) settings.findViewById(R.id.km)).getText().toString());
        Switch male = settings.findViewById(R.id.male), female = settings.findViewById(R.id.female);
        // The server's default preferred gender "others" is expected to appear as both gender
        // switches checked, and discovery 1 as the discovery switch on.
        assertTrue(male.isChecked() && female.isChecked() && ((Switch) settings.findViewById(R.id.discoverySwitch)).isChecked());
        assertEquals(100, ((SeekBar) settings.findViewById(R.id.distenation)).getProgress());

        // The record is taken before any change, so the later wait reads the same object as the
        // server updates it.
        ApiServer.User me = StandIn.user("prefs@example.com");
        male.setChecked(false);
        female.setChecked(false);
        settings.onBackPressed();
        // With both gender switches off, back must show this toast and leave the activity open.
        assertEquals("الرجاء تحديد عن من تريد ان تبحث", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        female.setChecked(true);
        ((SeekBar) settings.findViewById(R.id.Age)).setProgress(40);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The save arrives on the server's thread; ApiServer.handle is synchronized on this same
        // instance, so holding its lock means a running request has finished before the field is
        // read.
        StandIn.waitUntil(() -> {
            synchronized (StandIn.server) {
                return me.prefGender.equals("female");
            }
        });
        assertEquals(40, me.ageLimit);
        assertEquals(100, me.distance);
        assertEquals(1, me.discovery);
    }

    @Test
    public void logoutClearsTheToken() throws Exception {
        SettingsActivity settings = settings("out@example.com");
        settings.findViewById(R.id.Logout_ln).performClick();
        // Logout must remove the stored token, so the lookup gives null.
        assertNull(SharedDate.getInstance(RuntimeEnvironment.getApplication()).getString("token"));
        assertEquals(Login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheAccount() throws Exception {
        SettingsActivity settings = settings("gone@example.com");
        settings.findViewById(R.id.Delete_ln).performClick();
        assertEquals(Login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Deletion removes the user from the server's map, so the email lookup eventually gives
        // null.
        StandIn.waitUntil(() -> StandIn.user("gone@example.com") == null);
    }
}
