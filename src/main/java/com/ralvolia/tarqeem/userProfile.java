/*
 * Shows one suggested user's profile: an image slider, name and age, distance, and one answer from
 * each question type. onCreate requests the profile for the static suggestion_id, together with
 * the stored id and token, through AsyncUserProfile. The static SetValue then fills the static
 * views and dismisses the progress dialog. suggestion_id has to be set before this activity
 * starts; otherwise 0 is sent.
 */
package com.ralvolia.tarqeem;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.ralvolia.tarqeem.Async.API;
import com.ralvolia.tarqeem.Async.AsyncUserProfile;
import com.ralvolia.tarqeem.Model.UserPro;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class userProfile extends AppCompatActivity{
    private static SliderLayout mImageSlider;
    public static int suggestion_id=0;
    List<NameValuePair> Params = new ArrayList<>();
    static TextView name_age;
    static ProgressDialog dialog;
    static TextView distance;
    static TextView info_user;
    static TextView interested;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        mImageSlider = (SliderLayout)findViewById(R.id.slider);
        name_age=(TextView)findViewById(R.id.name_age);
        distance=(TextView)findViewById(R.id.distance);
        info_user=(TextView)findViewById(R.id.info_user);
        interested=(TextView)findViewById(R.id.interested) ;
        dialog=API.createProgressDialog(this);
        dialog.show();
        Params.add(new BasicNameValuePair("id",SharedDate.getInstance(this).getString("id")));
        Params.add(new BasicNameValuePair("token",SharedDate.getInstance(this).getString("token")));
        Params.add(new BasicNameValuePair("suggestion_id",""+suggestion_id));
        AsyncUserProfile asyncUserProfile = new AsyncUserProfile(this);
        asyncUserProfile.execute(Params);

    }

    public static void SetValue(UserPro userPro,Context context){

        Log.d("userPro",""+userPro.isSuccess());
        // With three images the keys are two, three and four spaces long. LinkedHashMap keeps
        // insertion order, so the slides follow the order of getImages().
        String head= " ";

        // each image gets a distinct key made of a growing run of spaces
        HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        for (int i=0;i<userPro.getUser_data().getImages().length;i++){
            head =head+" ";
          url_maps.put(""+head,userPro.getUser_data().getImages()[i]);
        }


        for(String name : url_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .image(url_maps.get(name))

                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The space key is also stored under "extra" in each slide's bundle.
            textSliderView.getBundle()
                    .putString("extra",name);

            mImageSlider.addSlider(textSliderView);
        }

        name_age.setText(userPro.getUser_data().getName()+","+userPro.getUser_data().getAge());
        distance.setText(userPro.getUser_data().getDistance()+"كم ");
        // Only the first dropdown answer and the first slider answer are shown, each only when its
        // list is non-empty; otherwise the text keeps whatever the layout set.
        if (userPro.getDrop_data().size()>0)
        info_user.setText(userPro.getDrop_data().get(0).getQuestion()+":"+userPro.getDrop_data().get(0).getOption());
        if (userPro.getSlider_data().size()>0)
        interested.setText(userPro.getSlider_data().get(0).getQuestion()+":"+userPro.getSlider_data().get(0).getSlider_value());
     // Closes the dialog opened in onCreate once every view is filled.
     dialog.dismiss();
    }

}
