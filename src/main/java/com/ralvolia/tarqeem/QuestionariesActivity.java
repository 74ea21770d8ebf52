/*
 * Loads one slider question and one dropdown question from the server, shows them, and posts the
 * user's answers back. onCreate shows a progress dialog and starts AsyncQuestions with the stored
 * id and token. The static SetValue later fills the question texts, answer codes and spinner
 * options and dismisses that dialog, so it depends on onCreate having already assigned the static
 * views, adapter and dialog. Listeners copy the slider progress and spinner position into fields,
 * and a click on startApp_ln checks both before sending them through SaveAnswer.
 */
package com.ralvolia.tarqeem;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolia.tarqeem.Async.API;
import com.ralvolia.tarqeem.Async.AsyncQuestions;
import com.ralvolia.tarqeem.Async.SaveAnswer;
import com.ralvolia.tarqeem.Model.Question;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuestionariesActivity extends AppCompatActivity {

    static TextView  Q1;
    Spinner Q2;
    /**
     * Static so that the static SetValue can fill it; it holds the dropdown's option labels.
     */
    static String [] spinnerValue={};
    static spinnerAdapter adapter;
    static TextView tv_Q2;
    /**
     * Q1_Code and Q2_Code are the request keys for the two answers; SetValue sets them from the
     * server data, and until then they are null.
     */
    static String Q1_Code;
    static String Q2_Code;
    int Q1Val;
    SeekBar sb_Q1;
    LinearLayout startApp_ln;
    static TextView q1_val_tv;
    static ProgressDialog dialog;
    /**
     * Params carries id and token for loading the questions; Params2 is rebuilt on every click for
     * the answer request.
     */
    List<NameValuePair> Params = new ArrayList<>();
    List<NameValuePair> Params2 = new ArrayList<>();
    int sb_Q1_val=0;
    /**
     * Stays -1 until the spinner reports a position; the click check treats both -1 and 0 as
     * unanswered.
     */
    int selected=-1;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionaries_activity);
        /*Declare Variables*/
        Q1=(TextView) findViewById(R.id.Q1);
        sb_Q1=(SeekBar)findViewById(R.id.sb_q1);
        Q2=(Spinner)findViewById(R.id.sp_q2);
        tv_Q2=(TextView)findViewById(R.id.tv_Q2);
        q1_val_tv=(TextView)findViewById(R.id.q1_val_tv);
        startApp_ln=(LinearLayout) findViewById(R.id.startApp_ln);

        startApp_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that repeated clicks, including ones rejected below, don't pile
                // up pairs from earlier attempts.
                Params2.clear();
                Params2.add(new BasicNameValuePair("id", SharedDate.getInstance(QuestionariesActivity.this).getString("id")));
                Params2.add(new BasicNameValuePair("token", SharedDate.getInstance(QuestionariesActivity.this).getString("token")));
                // A progress of 0 counts as unanswered, as does spinner position 0, the hint.
                // Example: with the slider at 7 and the second option chosen from [hint, A, B,
                // hint], the request holds id, token, Q1_Code=7 and Q2_Code=2.
                if (sb_Q1_val > 0) {
                    Params2.add(new BasicNameValuePair(Q1_Code, "" + sb_Q1_val));
                    if (selected > 0) {
                        Params2.add(new BasicNameValuePair(Q2_Code, "" + selected));
                        SaveAnswer saveAnswer = new SaveAnswer(QuestionariesActivity.this);
                        saveAnswer.execute(Params2);
                    }
                    else
                        Toast.makeText(QuestionariesActivity.this, "قم بادخال المعلومات بالكامل", Toast.LENGTH_LONG).show();

                }
                else
                    Toast.makeText(QuestionariesActivity.this,"قم بادخال المعلومات بالكامل", Toast.LENGTH_LONG).show();

            }
        });
        // The dialog stays up until SetValue dismisses it.
        dialog=API.createProgressDialog(this);
        dialog.show();
        Params.add(new BasicNameValuePair("id",SharedDate.getInstance(this).getString("id")));
        Params.add(new BasicNameValuePair("token",SharedDate.getInstance(this).getString("token")));
        AsyncQuestions asyncQuestions=new AsyncQuestions();
        asyncQuestions.execute(Params);


        /*Set Custom spinner*/
        adapter=new spinnerAdapter(this,R.layout.spinner_item);
        // spinnerValue is static, so it is emptied first: options from an earlier instance would
        // be shown twice once SetValue adds them. Only the hint is added here.
        spinnerValue=new String[0];
        adapter.addAll(spinnerValue);
        adapter.add("اختر احد الخيارات");
        Q2.setAdapter(adapter);
        Q2.setSelection(adapter.getCount());

        // Stores the chosen position as it is, so it indexes the adapter list of hint, options and
        // hint; the click handler relies on position 0 being the hint.
        Q2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Q2.getSelectedItem()!="This is Hint Text"){
                selected=position;}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // sb_Q1_val follows every progress change, while the label is refreshed only when the
        // touch ends.
        sb_Q1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sb_Q1_val=progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                q1_val_tv.setText(sb_Q1_val+" ");

            }
        });


    }

    /**
     * Reads only the first entry of the dropdown and slider lists, and needs at least one option
     * because the log reads spinnerValue[0]. Example: options A and B give spinnerValue {A, B} and
     * an adapter list of [hint, A, B, hint].
     */
    public static void SetValue(Question value){

        spinnerValue= new String [value.getDropdown().get(0).getOption().size()];
        for (int i=0;i<value.getDropdown().get(0).getOption().size();i++){
             Q2_Code=value.getDropdown().get(0).getCode();
             spinnerValue[i]=value.getDropdown().get(0).getOption().get(i).getOption_name();
        }
        tv_Q2.setText(value.getDropdown().get(0).getQuestion().toString());
        Q1_Code=value.getSlider().get(0).getCode();
        Q1.setText(value.getSlider().get(0).getQuestion().toString());

        Log.d("spinner",""+spinnerValue[0]);
        // Appends after the hint that onCreate added, so the first option is at position 1.
        adapter.addAll(spinnerValue);
        adapter.add("اختر احد الخيارات");
        adapter.notifyDataSetChanged();
        // Closes the dialog opened in onCreate, which only happens once the questions are filled
        // in.
        dialog.dismiss();
    }

}
