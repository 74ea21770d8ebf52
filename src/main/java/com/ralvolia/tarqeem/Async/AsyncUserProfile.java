/*
 * Fetches a single user's profile with the value 2 passed to `makeServiceCall`, and maps the reply
 * with Gson into a UserPro. On success, that object and the stored context are handed to the
 * static `userProfile.SetValue`.
 */
package com.ralvolia.tarqeem.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.Model.UserPro;
import com.ralvolia.tarqeem.userProfile;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncUserProfile extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{
    /**
     * Passed on unchanged to `userProfile.SetValue`.
     */
    Context context;
    public AsyncUserProfile(Context context)
    {
        this.context=context;
    }

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;
        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.single, 2,params[0]);

        try {
            jsonObject=new JSONObject(JsonResult);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject)
    {

        super.onPostExecute(jsonObject);
        if(jsonObject!=null)
        {
            Log.w(" User", jsonObject.toString());

            Gson gson=new Gson();

            // Gson fills only the fields that UserPro declares. The `success` flag then decides
            // whether the screen is updated at all.
            UserPro userPro= gson.fromJson(jsonObject.toString(), UserPro.class);

            if(userPro.isSuccess())
            {
                userProfile.SetValue(userPro,context);
            }
        }
    }
}
