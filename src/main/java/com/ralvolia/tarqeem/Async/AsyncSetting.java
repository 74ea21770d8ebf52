/*
 * Fetches the stored preferences, passing the value 1 to `makeServiceCall`, and maps the reply
 * with Gson into a `Setting.SettingRequest`. When that request reports success, its preference
 * object is passed to the owning SettingsActivity through `SetValues`.
 */
package com.ralvolia.tarqeem.Async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.Model.Setting;
import com.ralvolia.tarqeem.SettingsActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncSetting extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{
    /**
     * The screen that receives the parsed preferences.
     */
    SettingsActivity activity;
    public AsyncSetting(SettingsActivity act)
    {
        activity=act;
    }
    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;

        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.GetSettings, 1,params[0]);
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
        if(jsonObject!=null)
        {
            Log.v("Settings", jsonObject.toString());
            Gson gson = new Gson();

            // Gson fills only the fields that `Setting.SettingRequest` declares. Keys it lacks are
            // dropped.
            Setting.SettingRequest jsonObj = gson.fromJson(jsonObject.toString(), Setting.SettingRequest.class);


            Log.v("", "");

            // When `isSuccess` is false, the activity is not updated.
            if (jsonObj.isSuccess()) {
                Setting Obj = jsonObj.getPreference();

                activity.SetValues(Obj);
            }
        }
    }
}
