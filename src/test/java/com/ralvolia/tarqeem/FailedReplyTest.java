/*
 * Each test replaces the shared ServiceHandler before it runs and restores a plain one after. The
 * replacement reroutes the URLs that down selects to a closed local port, so makeServiceCall
 * yields an empty text and each task's reply parses to null.
 */
package com.ralvolia.tarqeem;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.tindercard.SwipeFlingAdapterView;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The web API can't be reached: each screen stays usable, and sign-in says it failed. */
@RunWith(RobolectricTestRunner.class)
public class FailedReplyTest {

    /** Calls to the paths that start with this go to a closed port; null: none. */
    static String down;

    @Before
    public void cutOff() {
        // The subclass reads down at every call, so a test can cut off or restore paths between
        // steps.
        ServiceHandler.sheredInstens = new ServiceHandler() {
            @Override
            public String makeServiceCall(String url, int method, List<NameValuePair> params) {
                // down "" matches every URL under StandIn.base, while "userApi/login" matches only
                // the log-in path.
                boolean isDown = down != null && url.startsWith(StandIn.base + down);
                // Port 1 on loopback refuses the connection, which raises an IOException that the
                // superclass turns into an empty text.
                return super.makeServiceCall(isDown ? "http://127.0.0.1:1/" : url, method, params);
            }
        };
    }

    @After
    public void reconnect() {
        down = null;
        // The field is static and outlives the test, so later tests get an unmodified handler
        // back.
        ServiceHandler.sheredInstens = new ServiceHandler();
    }

    /** Runs the background work started so far, then its results on the main thread. */
    static void finishTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this countdown runs only after
        // every doInBackground queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        // Then the main looper runs the onPostExecute calls those tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signInFails(String email) throws Exception {
        StandIn.account(email);
        ShadowToast.reset();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.sign_in).performClick();
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.login_failed);
        StandIn.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Login.dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSignInOrLogInThatFailsSaysSoAndStaysOnLogin() throws Exception {
        StandIn.locationOn(true);
        down = "";
        signInFails("nowhere@example.com");

        down = null;
        // This sign-up succeeds and creates the account, so the next attempt for the same email is
        // a log-in, and only that path is cut off.
        StandIn.signIn("twice@example.com");
        down = "userApi/login";
        signInFails("twice@example.com");

        // A seed account has another password, so its log-in is refused.
        down = null;
        signInFails("omar@seed.example");
    }

    @Test
    public void eachScreenOutlivesAFailedReply() throws Exception {
        HomeActivity home = StandIn.home("unreachable@example.com");
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final TextView age = settings.findViewById(R.id.agetext);
        StandIn.waitUntil(() -> age.getText().toString().equals("60"));
        final QuestionariesActivity quiz = Robolectric.buildActivity(QuestionariesActivity.class).setup().get();
        final Spinner q2 = quiz.findViewById(R.id.sp_q2);
        StandIn.waitUntil(() -> q2.getCount() > 1);
        ((SeekBar) quiz.findViewById(R.id.sb_q1)).setProgress(5);
        q2.setSelection(1);
        // Runs the spinner's selection callback before the connection is cut.
        shadowOf(Looper.getMainLooper()).idle();

        down = "";
        DeckTest.drag((SwipeFlingAdapterView) home.findViewById(R.id.frame), -1000);
        quiz.findViewById(R.id.startApp_ln).performClick();
        Robolectric.buildActivity(userProfile.class).setup();
        settings.onBackPressed();
        settings.findViewById(R.id.Delete_ln).performClick();
        finishTasks();
        // SaveAnswer moves on only with a non-null reply, so the questionnaire stays open.
        assertFalse(quiz.isFinishing());
    }
}
