/*
 * Performs the log-in request and, on the UI thread, closes Login's shared dialog. It then copies
 * six profile fields from the reply into SharedDate, opens QuestionariesActivity and finishes the
 * calling screen. `Login.dialog` must already be set before `execute`, and the context must be an
 * Activity.
 */
package com.ralvolia.tarqeem.Async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.Login;
import com.ralvolia.tarqeem.QuestionariesActivity;
import com.ralvolia.tarqeem.R;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncLogin extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{

    /**
     * Must be an Activity, because a successful log-in casts it to finish the current screen.
     */
    Context context;
    public AsyncLogin(Context context)
    {
        this.context=context;
    }

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;

        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.Login, 2,params[0]);

        try {
            jsonObject=new JSONObject(JsonResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject)
    {
        super.onPostExecute(jsonObject);
        // Dismissed before any branch, so the dialog closes on both failure and success.
        Login.dialog.dismiss();
        if(jsonObject==null)
        {
            Toast.makeText(context, R.string.login_failed, Toast.LENGTH_LONG).show();
            return;
        }

        Log.v("Login",jsonObject.toString());

        try {

            // Each `getString` throws if its key is missing. Fields already written stay stored:
            // if `picture` is absent, token, gender, email, name and id are saved, but no
            // navigation happens.
            SharedDate.getInstance(context).putString("token",jsonObject.getString("token"));
            SharedDate.getInstance(context).putString("gender",jsonObject.getString("gender"));
            SharedDate.getInstance(context).putString("email",jsonObject.getString("email"));
            SharedDate.getInstance(context).putString("name",jsonObject.getString("name"));
            SharedDate.getInstance(context).putString("id",jsonObject.getString("id"));
            SharedDate.getInstance(context).putString("picture",jsonObject.getString("picture"));


            // Navigation runs only after all six values are stored, so the next screen can read
            // them.
            Intent i=new Intent(context, QuestionariesActivity.class);
            context.startActivity(i);
            ((Activity)context).finish();

        } catch (JSONException e) {
            e.printStackTrace();
            // A refused log-in has no token, so the user stays on Login to try again.
            Toast.makeText(context, R.string.login_failed, Toast.LENGTH_LONG).show();
        }
    }

}
