/*
 * Posts the questionnaire answers to API.SaveAnswer off the main thread; when the reply parses, it
 * logs the reply and moves from the calling screen to HomeActivity.
 */
package com.ralvolia.tarqeem.Async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvolia.tarqeem.HomeActivity;
import com.ralvolia.tarqeem.Helpar.ServiceHandler;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveAnswer extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{

    /**
     * Must be an Activity, since onPostExecute casts it to finish the screen after starting
     * HomeActivity.
     */
    Context context;
    public SaveAnswer(Context context)
    {
        this.context=context;
    }

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;

        // Only the first list passed to execute is sent, and method 2 makes it a form-encoded
        // POST.
        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.SaveAnswer, 2,params[0]);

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
        // A null reply, from an unreachable server or text that is not JSON, leaves the calling
        // screen open and starts nothing.
        if(jsonObject!=null)
        {
            Log.v("Answer",jsonObject.toString());

            Intent i=new Intent(context, HomeActivity.class);
            context.startActivity(i);
            ((Activity)context).finish();
        }
    }
}
