/*
 * Shows the user's search settings loaded from the server and sends the edited values back when
 * the user leaves with the back button. onCreate shows a progress dialog, starts AsyncSetting with
 * this activity and the stored id and token, then finds the views in init and attaches listeners.
 * SetValues puts the loaded values into the switches and seek bars and closes the dialog. The
 * listeners mirror each control into the ismale, isfemale, isdiscovery, ageval and distanceval
 * fields, which onBackPressed turns into the SaveSetting request; delete and logout both leave for
 * Login.
 */
package com.ralvolia.tarqeem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolia.tarqeem.Async.API;
import com.ralvolia.tarqeem.Async.AsyncDelete;
import com.ralvolia.tarqeem.Async.AsyncSetting;
import com.ralvolia.tarqeem.Async.SaveSetting;
import com.ralvolia.tarqeem.Model.Setting;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingsActivity extends AppCompatActivity {
    Switch discovery;
    Switch male,female;
    TextView km,agetext;
    SeekBar Age ,distance;
    ProgressDialog dialog;
    /**
     * Params (id and token) serves both the settings load and the account deletion; Params2 is
     * rebuilt on each back press.
     */
    private List<NameValuePair> Params = new ArrayList<>();
    List<NameValuePair> Params2 = new ArrayList<>();
    int ageval,distanceval;
    boolean ismale,isfemale;
    /**
     * Held as 1 or 0 because it is sent as that number in the discovery parameter.
     */
    int isdiscovery;
    LinearLayout Delete_ln,Logout_ln;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        dialog= API.createProgressDialog(this);
        dialog.show();
        Params.add(new BasicNameValuePair("id",SharedDate.getInstance(this).getString("id")));
        Params.add(new BasicNameValuePair("token",SharedDate.getInstance(this).getString("token")));

         new AsyncSetting(SettingsActivity.this).execute(Params);
        // init has to run before the listeners below are attached, since it assigns the views they
        // are set on.
        init();
        Delete_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion request is started and the screen moves to Login at once, without
                // waiting for its result.
                new AsyncDelete().execute(Params);
                Intent i = new Intent(SettingsActivity.this,Login.class);
                startActivity(i);
                finish();
            }
        });
        Logout_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out only clears the stored token; the stored id is left in place.
                SharedDate.getInstance(SettingsActivity.this).putString("token", null);
                Intent i = new Intent(SettingsActivity.this,Login.class);
                startActivity(i);
                finish();
            }
        });
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ismale=isChecked;
            }
        });
        female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isfemale=isChecked;
            }
        });
        discovery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    isdiscovery=1;
                else
                    isdiscovery=0;
            }
        });
        distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distanceval=progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The label is refreshed only when the touch ends, while distanceval follows every
                // change.
                km.setText(distanceval+" كم");
            }
        });
        Age.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ageval=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                agetext.setText(ageval+"");
            }
        });

    }
    public void init(){

        discovery=(Switch)findViewById(R.id.discoverySwitch);
        male = (Switch)findViewById(R.id.male);
        female = (Switch)findViewById(R.id.female);
        Age=(SeekBar)findViewById(R.id.Age);
        distance = (SeekBar)findViewById(R.id.distenation);
        km=(TextView)findViewById(R.id.km);
        agetext=(TextView)findViewById(R.id.agetext);
        Delete_ln=(LinearLayout) findViewById(R.id.Delete_ln);
        Logout_ln=(LinearLayout) findViewById(R.id.Logout_ln);
    }
    /**
     * Setting the switches and seek bars here fires the listeners attached in onCreate, which is
     * how the fields sent on back press get the loaded values. A control only fires when its state
     * changes, so a switch that stays unchecked leaves its field false. Example: gender "others"
     * with age_limit 30 checks both switches and sets ageval to 30.
     */
    public void SetValues(Setting obj){
        dialog.dismiss();
        km.setText(obj.getDistance()+" كم");
        agetext.setText(obj.getAge_limit()+"");
        SetSeekbar(obj.getDistance(),distance);
       SetSeekbar(obj.getAge_limit(),Age);
        if (obj.Discovery()==1){
            discovery.setChecked(true);
        }
        else{
            discovery.setChecked(false);
        }
        // Any gender other than "others" or "male" checks only the female switch.
        if(obj.getGender().equals("others")){
            male.setChecked(true);
            female.setChecked(true);
        }
        else if(obj.getGender().equals("male")){
            male.setChecked(true);}

        else{
            female.setChecked(true);
        }
    }
    /**
     * Sets the progress now and again from a Runnable posted to the seek bar, so the value is
     * applied once more after any work already queued for that view.
     */
    public void SetSeekbar(final int Val, final SeekBar seekBar){

        seekBar.setProgress(Val);
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(Val);
            }
        });



    }
    @Override
    public void onBackPressed() {
        Params2.clear();
        Params2.add(new BasicNameValuePair("id",SharedDate.getInstance(this).getString("id")));
        Params2.add(new BasicNameValuePair("token",SharedDate.getInstance(this).getString("token")));
        // Example: both switches on send gender "others", and only male on sends "male". With
        // neither on, a toast is shown and the method returns before super.onBackPressed, so the
        // screen stays open and nothing is sent.
        if(ismale&&isfemale)
            Params2.add(new BasicNameValuePair("gender","others"));
        else if(isfemale)
            Params2.add(new BasicNameValuePair("gender","female"));
        else if (ismale)
            Params2.add(new BasicNameValuePair("gender","male"));
        else{
            Toast.makeText(SettingsActivity.this,"الرجاء تحديد عن من تريد ان تبحث",Toast.LENGTH_LONG).show();
        return;}
        Params2.add(new BasicNameValuePair("age_limit",""+ageval));
        Params2.add(new BasicNameValuePair("distance",""+distanceval));
        Params2.add(new BasicNameValuePair("discovery",""+isdiscovery));
        // The coordinates are read from static fields of Login at the moment of the back press.
        Params2.add(new BasicNameValuePair("longitude",""+Login.mlongitude));
        Params2.add(new BasicNameValuePair("latitude",""+Login.mlatitude));

        // The save request is started just before the activity finishes, and its result is not
        // awaited here.
        new SaveSetting().execute(Params2);
        super.onBackPressed();
    }
}
