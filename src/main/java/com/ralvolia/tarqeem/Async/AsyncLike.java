/*
 * Sends a like to API.Like as a form-encoded POST off the main thread, parses the reply as JSON,
 * and logs it under the tag Like on the main thread.
 */
package com.ralvolia.tarqeem.Async;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvolia.tarqeem.Helpar.ServiceHandler;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncLike extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;

        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.Like, 2,params[0]);

        try {
            // An unreachable server makes ServiceHandler return an empty text, which fails to
            // parse here, so the task yields null and nothing is logged.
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
            Log.v("Like",jsonObject.toString());

    }
}
