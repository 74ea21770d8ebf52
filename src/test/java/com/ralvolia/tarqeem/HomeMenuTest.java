/*
 * Robolectric tests of HomeActivity's menu against the local server. Messages shows a matched
 * user's data in a back-stacked MessageFragment. Edit profile opens the editor filled from the
 * profile fetched on resume, and its update stores the changed fields and uploads the pictures
 * again.
 */
package com.ralvolia.tarqeem;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * True when any log under the tag Message contains the text. The messages screen's reply is
     * checked through that log.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Message"))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    @Test
    public void messagesShowsTheMatches() throws Exception {
        HomeActivity home = StandIn.home("chat@example.com");
        ApiServer.User me = StandIn.user("chat@example.com");
        synchronized (StandIn.server) {
            // After rating id 1 with status 1, Omar must be listed and Huda must not.
            me.ratings.put(1, 1);
        }
        shadowOf(home).clickMenuItem(R.id.messages);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MessageFragment);
        StandIn.waitUntil(() -> logged("\"name\":\"Omar\""));
        assertFalse(logged("Huda"));

        // Back pops the fragment transaction and brings the deck back.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainActivity);
    }

    @Test
    public void editProfileShowsAndUpdatesTheProfile() throws Exception {
        // Cleared first because it is static and may still hold an earlier test's user.
        EditProfileActivity.user = null;
        HomeActivity home = StandIn.home("edit@example.com");
        StandIn.waitUntil(() -> EditProfileActivity.user != null);
        final ApiServer.User me = StandIn.user("edit@example.com");
        synchronized (StandIn.server) {
            // Uploads are keyed id/position, such as 7/1 to 7/4. Removing them first shows that
            // the update uploads all four again.
            for (int position = 1; position <= 4; position++)
                StandIn.server.uploads.remove(me.id + "/" + position);
        }
        shadowOf(home).clickMenuItem(R.id.edit_profile);
        Intent next = shadowOf(home).getNextStartedActivity();
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, next).setup().get();
        EditText work = edit.findViewById(R.id.ed_work);
        assertEquals("Engineer", work.getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rd_female)).isChecked());

        work.setText("Pilot");
        ((EditText) edit.findViewById(R.id.descreption)).setText("Hello");
        ((EditText) edit.findViewById(R.id.ed_school)).setText("JU");
        ((RadioButton) edit.findViewById(R.id.rd_male)).setChecked(true);
        edit.findViewById(R.id.update).performClick();
        // Waits for the editor to finish before reading the server's copy.
        StandIn.waitUntil(edit::isFinishing);
        synchronized (StandIn.server) {
            assertEquals("Pilot", me.work);
            assertEquals("Hello", me.description);
            assertEquals("JU", me.school);
            assertEquals("male", me.gender);
            for (int position = 1; position <= 4; position++)
                assertTrue(StandIn.server.uploads.containsKey(me.id + "/" + position));
        }
    }
}
