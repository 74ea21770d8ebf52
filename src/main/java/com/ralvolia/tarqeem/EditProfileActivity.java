/*
 * Fills an edit form from the static user and sends the edited profile to the server. onCreate
 * binds the views and then fills them through SetValues. The update button builds a name-value
 * list from session values in SharedDate and the form fields, and passes it to AsyncUpdateProfile.
 * radioSexButton tracks the checked gender button: SetValues sets it first, and the change
 * listener sets it after that. Its tag decides which gender is sent.
 */
package com.ralvolia.tarqeem;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralvolia.tarqeem.Async.AsyncUpdateProfile;
import com.ralvolia.tarqeem.Model.User;
import com.ralvolia.tarqeem.SharedData.SharedDate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditProfileActivity extends AppCompatActivity {

    ImageView image1,image2,image3,image4,image5;
    private Button Update;
    EditText desc,work,school;
    /**
     * Each click replaces this with a fresh list rather than appending to the previous one, so
     * fields never pile up across clicks.
     */
    private List<NameValuePair> Params = new ArrayList<>();

    /**
     * Read only in onCreate through SetValues, which calls getGender on it, so it has to be
     * assigned before this activity starts.
     */
    public static User user;
    private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;
    ProgressDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);
        desc = (EditText)findViewById(R.id.descreption) ;
        work = (EditText)findViewById(R.id.ed_work) ;
        school = (EditText)findViewById(R.id.ed_school) ;
        image1 = (ImageView)findViewById(R.id.image1);
        image2 = (ImageView)findViewById(R.id.image2);
        image3 = (ImageView)findViewById(R.id.image3);
        image4 = (ImageView)findViewById(R.id.image4);
        image5 = (ImageView)findViewById(R.id.image5);
        radioSexGroup = (RadioGroup)findViewById(R.id.radioGroup);
        Update = (Button)findViewById(R.id.update);
        // Runs after every findViewById above, because it writes into those views. It also runs
        // before the change listener is attached, so its check call does not show a toast.
        SetValues(user);
        radioSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. Keeping the button lets the update
                // click read its tag.
                radioSexButton = (RadioButton) findViewById(i);
                Toast.makeText(getBaseContext(),""+radioSexButton.getTag(), Toast.LENGTH_SHORT).show();
            }
        });
        Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Params = new ArrayList<>();
                // id, token, username and email come from stored session values, not from the
                // form, so they are resent unchanged.
                Params.add(new BasicNameValuePair("id", SharedDate.getInstance(EditProfileActivity.this).getString("id")));
                Params.add(new BasicNameValuePair("token", SharedDate.getInstance(EditProfileActivity.this).getString("token")));
                Params.add(new BasicNameValuePair("username", SharedDate.getInstance(EditProfileActivity.this).getString("username")));
                Params.add(new BasicNameValuePair("email", SharedDate.getInstance(EditProfileActivity.this).getString("email")));

                // A tag of "06" sends male; any other tag sends female.
                if (radioSexButton.getTag().toString().equals("06")){
                    Params.add(new BasicNameValuePair("gender", "male"));
                }else{
                    Params.add(new BasicNameValuePair("gender", "female"));
                }
                Params.add(new BasicNameValuePair("description", desc.getText().toString()));
                Params.add(new BasicNameValuePair("work", work.getText().toString()));
                Params.add(new BasicNameValuePair("school", school.getText().toString()));
                Params.add(new BasicNameValuePair("device_token","12345"));
                // The list is handed to AsyncUpdateProfile's execute, and the click handler
                // returns without waiting for the result.
                new AsyncUpdateProfile(EditProfileActivity.this,false).execute(Params);

            }
        });
    }


    /**
     * A gender of exactly "male" checks rd_male; any other value checks rd_female. The text fields
     * are prefixed with an empty string, so a null value shows as the text "null".
     */
    public void SetValues(User obj){
        if (obj.getGender().equals("male")){
            radioSexGroup.check(R.id.rd_male);
        }else{
            radioSexGroup.check(R.id.rd_female);
        }

        desc.setText(""+obj.getDescription());
        work.setText(""+obj.getWork());
        school.setText(""+obj.getSchool());
        // get selected radio button from radioGroup
        int selectedId = radioSexGroup.getCheckedRadioButtonId();
        // Read right after check, so the id is rd_male or rd_female and radioSexButton holds a
        // button before any click.
        radioSexButton = (RadioButton) findViewById(selectedId);
        // If the array is empty, all five image views stay unloaded. Otherwise image1 gets the
        // main picture and image2 to image5 get entries 0 to 3, so a non-empty array needs at
        // least four entries.
        if (obj.getImages().length > 0){
            Picasso.with(this).load(obj.getPicture()).into(image1);
            Picasso.with(this).load(obj.getImages()[0]).into(image2);
            Picasso.with(this).load(obj.getImages()[1]).into(image3);
            Picasso.with(this).load(obj.getImages()[2]).into(image4);
            Picasso.with(this).load(obj.getImages()[3]).into(image5);
        }

    }
}
