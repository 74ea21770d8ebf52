/*
 * Puts the card deck fragment in R.id.container and refreshes the signed-in user's profile from
 * the web API each time the screen resumes. The options menu swaps in the messages fragment, or
 * opens the settings or the profile editor.
 */
package com.ralvolia.tarqeem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvolia.tarqeem.Async.AsyncProfile;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the card deck, and from its menu the messages, the search settings and the profile editor.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // MainActivity is used here as a fragment, built with this activity as both of its
        // arguments.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainActivity(this, this)).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps EditProfileActivity.user up to date before that screen is opened.
        List<NameValuePair> Params = new ArrayList<>();
        // Both come from the stored session. A key never stored gives null, which ServiceHandler
        // sends as an empty value, as in id=.
        Params.add(new BasicNameValuePair("id", SharedDate.getInstance(this).getString("id")));
        Params.add(new BasicNameValuePair("token", SharedDate.getInstance(this).getString("token")));
        new AsyncProfile().execute(Params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.messages:
                // Added to the back stack so Back returns to the deck fragment instead of leaving
                // the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new MessageFragment(this)).addToBackStack(null).commit();
                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.edit_profile:
                startActivity(new Intent(this, EditProfileActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
