/*
 * Robolectric test of QuestionariesActivity against the local server. The questions and options
 * load from the server. A submit missing either answer shows a toast and sends nothing, while a
 * complete submit stores the slider value and the chosen option's position, then moves to
 * HomeActivity.
 */
package com.ralvolia.tarqeem;

import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Test
    public void answersAreSentOnlyWhenBothAreGiven() throws Exception {
        StandIn.locationOn(true);
        StandIn.signIn("quiz@example.com");
        final QuestionariesActivity quiz = Robolectric.buildActivity(QuestionariesActivity.class).setup().get();
        final TextView q1 = quiz.findViewById(R.id.Q1);
        StandIn.waitUntil(() -> q1.getText().toString().equals("How much do you like travelling?"));
        assertEquals("What are you looking for?", ((TextView) quiz.findViewById(R.id.tv_Q2)).getText().toString());
        Spinner q2 = quiz.findViewById(R.id.sp_q2);
        // Four options are offered, with Marriage at position 2, and that position is what is
        // stored for q_goal below.
        assertEquals(4, q2.getCount());
        assertEquals("Marriage", q2.getItemAtPosition(2));
        ApiServer.User user = StandIn.user("quiz@example.com");

        // The slider at 0, then no option chosen: a toast each time, and nothing is sent.
        quiz.findViewById(R.id.startApp_ln).performClick();
        assertEquals("قم بادخال المعلومات بالكامل", ShadowToast.getTextOfLatestToast());
        ((SeekBar) quiz.findViewById(R.id.sb_q1)).setProgress(7);
        ShadowToast.reset();
        quiz.findViewById(R.id.startApp_ln).performClick();
        assertEquals("قم بادخال المعلومات بالكامل", ShadowToast.getTextOfLatestToast());
        // Gives a request, had one gone out, time to reach the server before the answers are
        // checked.
        Thread.sleep(200);
        assertTrue(user.answers.isEmpty());
        assertNull(shadowOf(quiz).getNextStartedActivity());

        q2.setSelection(2);
        // Runs the selection callback so the activity has the option before the submit.
        shadowOf(Looper.getMainLooper()).idle();
        quiz.findViewById(R.id.startApp_ln).performClick();
        // Starting HomeActivity and finishing are what SaveAnswer does with a parsed reply.
        assertEquals(HomeActivity.class.getName(), StandIn.nextStarted(quiz).getComponent().getClassName());
        assertTrue(quiz.isFinishing());
        synchronized (StandIn.server) {
            // Slider progress 7 is stored as "7", and the option at position 2 as "2".
            assertEquals("7", user.answers.get("q_travel"));
            assertEquals("2", user.answers.get("q_goal"));
        }

        // A second visit offers the same options at the same positions.
        QuestionariesActivity again = Robolectric.buildActivity(QuestionariesActivity.class).setup().get();
        final Spinner q2Again = again.findViewById(R.id.sp_q2);
        // Waits for the options rather than the questions, since the count is what is checked.
        StandIn.waitUntil(() -> q2Again.getCount() > 3);
        assertEquals(4, q2Again.getCount());
        assertEquals("Marriage", q2Again.getItemAtPosition(2));
    }
}
