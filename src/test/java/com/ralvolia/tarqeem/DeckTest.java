/*
 * Robolectric tests that drive HomeActivity's card deck against the local ApiServer held by
 * StandIn. The deck's first cards follow the search, the ratings and the device's location, and
 * swipes and the three buttons each send a rating status for one card. A tap opens the tapped
 * user's profile. drag and settle feed touch events and advance the main looper so animations and
 * posted replies complete, and top reads a text from the top card.
 */
package com.ralvolia.tarqeem;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvolia.tarqeem.tindercard.SwipeFlingAdapterView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import webapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeckTest {

    /** Drags the top card by dx (0: a tap), and lets it fly out. */
    static void drag(SwipeFlingAdapterView deck, float dx) {
        View card = deck.getSelectedView();
        // Touches the card's centre, so a card at x 20 with width 300 gives x 170.
        float x = card.getX() + card.getWidth() / 2f, y = card.getY() + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and come 50 ms apart. The down reaches
        // SwipeFlingAdapterView.dispatchTouchEvent, which tells the action-down listener because a
        // top card exists.
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    static void settle() {
        // Runs the main-thread work due within one second of simulated time, which these tests
        // rely on for the fly-out and the posted results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String top(HomeActivity home, int id) {
        SwipeFlingAdapterView deck = home.findViewById(R.id.frame);
        return ((TextView) deck.getSelectedView().findViewById(id)).getText().toString();
    }

    @Test
    public void theDeckFillsFromTheSearchAndRefreshSearchesAgain() throws Exception {
        HomeActivity home = StandIn.home("deck@example.com");
        assertEquals("Omar,29", top(home, R.id.disc));
        assertEquals("Teacher", top(home, R.id.work));
        for (Data card : MainActivity.al)
            assertFalse(card.getDescription().startsWith("Karim"));

        ApiServer.User me = StandIn.user("deck@example.com");
        // ratings is shared with the server, so it is changed under the server's lock.
        synchronized (StandIn.server) {
            // After rating id 1 with status 2, the refresh must put Sami first, where Omar was.
            me.ratings.put(1, 2);
        }
        home.findViewById(R.id.refresh).performClick();
        StandIn.waitUntil(() -> MainActivity.al.get(0).getDescription().equals("Sami,34"));

        // The search goes out from where the device is: near Aqaba only Karim is in reach.
        Location aqaba = new Location(LocationManager.GPS_PROVIDER);
        aqaba.setLatitude(29.53);
        aqaba.setLongitude(35.0);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqaba);
        // A new HomeActivity, so its deck searches from the new last-known GPS location.
        // MainActivity.al is static and holds that deck's cards.
        Robolectric.buildActivity(HomeActivity.class).setup();
        StandIn.waitUntil(() -> MainActivity.al.size() > 0 && MainActivity.al.get(0).getDescription().equals("Karim,41"));

        synchronized (StandIn.server) {
            for (int id : StandIn.server.users.keySet())
                me.ratings.put(id, 2);
        }
        // With every user rated, the search finds nobody. Clearing viewHolder first lets the wait
        // see that the refresh still completes and sets it again.
        MainActivity.viewHolder = null;
        home.findViewById(R.id.refresh).performClick();
        StandIn.waitUntil(() -> MainActivity.viewHolder != null);
    }

    @Test
    public void swipesAndButtonsRateTheTopCardAndDropIt() throws Exception {
        HomeActivity home = StandIn.home("rate@example.com");
        SwipeFlingAdapterView deck = home.findViewById(R.id.frame);
        // Both swipes come while earlier background work still runs.
        CountDownLatch busy = new CountDownLatch(1);
        // The blocker holds AsyncTask's serial queue until the latch opens, so the requests from
        // both drags wait behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // -1000 swipes left and 1000 swipes right. The top card changes at once, though its rating
        // has not been sent yet.
        drag(deck, -1000);
        assertEquals("Sami,34", top(home, R.id.disc));
        drag(deck, 1000);
        busy.countDown();
        for (int button : new int[]{R.id.close, R.id.heart, R.id.star}) {
            home.findViewById(button).performClick();
            settle();
        }
        final ApiServer.User me = StandIn.user("rate@example.com");
        StandIn.waitUntil(() -> {
            synchronized (StandIn.server) {
                return me.ratings.size() >= 5;
            }
        });
        Map<Integer, Integer> expected = new HashMap<>();
        // Each pair is an id and a status. A left swipe or close sends 2, a right swipe or heart
        // sends 1, and the star sends 3, one card per action in deck order.
        int[][] statuses = {{1, 2}, {2, 1}, {3, 2}, {4, 1}, {5, 3}};
        for (int[] status : statuses)
            expected.put(status[0], status[1]);
        synchronized (StandIn.server) {
            assertEquals(expected, me.ratings);
        }

        // Closes cards until the deck is empty, at most 50 times, so a deck that never empties
        // fails instead of looping.
        for (int i = 0; i < 50 && !MainActivity.al.isEmpty(); i++) {
            home.findViewById(R.id.close).performClick();
            settle();
        }
        assertEquals(R.drawable.closedisa, shadowOf(((ImageView) home.findViewById(R.id.close)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.heartdisa, shadowOf(((ImageView) home.findViewById(R.id.heart)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.stardisa, shadowOf(((ImageView) home.findViewById(R.id.star)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTappedCardOpensThatUsersProfile() throws Exception {
        HomeActivity home = StandIn.home("view@example.com");
        drag((SwipeFlingAdapterView) home.findViewById(R.id.frame), 0);
        // The tap must have produced a log under the tag action.
        assertFalse(ShadowLog.getLogsForTag("action").isEmpty());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(userProfile.class.getName(), next.getComponent().getClassName());

        userProfile profile = Robolectric.buildActivity(userProfile.class, next).setup().get();
        final TextView nameAge = profile.findViewById(R.id.name_age);
        StandIn.waitUntil(() -> nameAge.getText().toString().equals("Omar,29"));
        // The distance, the question joined to its answer by a colon, and the slider's first photo
        // URL all come from that user's server data.
        assertEquals("1كم ", ((TextView) profile.findViewById(R.id.distance)).getText().toString());
        assertEquals("What are you looking for?:Marriage", ((TextView) profile.findViewById(R.id.info_user)).getText().toString());
        assertEquals("How much do you like travelling?:8", ((TextView) profile.findViewById(R.id.interested)).getText().toString());
        com.daimajia.slider.library.SliderLayout slider = profile.findViewById(R.id.slider);
        assertEquals(StandIn.base + "files/photo1.png", slider.getCurrentSlider().getUrl());
    }
}
