/*
 * Robolectric smoke tests that build Login and HomeActivity with location on and check that their
 * main views are present and shown.
 */
package com.ralvolia.tarqeem;

import android.widget.Button;

import com.ralvolia.tarqeem.tindercard.SwipeFlingAdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loginShowsItsSignInButton() {
        StandIn.locationOn(true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Button signIn = login.findViewById(R.id.sign_in);
        assertTrue(signIn.isShown());
        assertEquals(login.getString(R.string.sign_in), signIn.getText().toString());
    }

    @Test
    public void homeShowsTheCardDeck() {
        StandIn.locationOn(true);
        // No account is signed in here, so the test checks only the hosted fragment and the deck
        // view, not any cards loaded from the server.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainActivity);
        SwipeFlingAdapterView deck = home.findViewById(R.id.frame);
        assertNotNull(deck);
        assertTrue(deck.isShown());
    }
}
