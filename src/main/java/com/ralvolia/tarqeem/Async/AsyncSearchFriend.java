/*
 * Posts the search parameters and turns each entry of the reply's `user_data` array into a Data
 * card. The list is then handed to `MainActivity.EditImage`, or `MainActivity.removeBackground` is
 * called when no card was built. Both handlers are static calls made on the UI thread.
 */
package com.ralvolia.tarqeem.Async;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvolia.tarqeem.Data;
import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncSearchFriend extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{
    /**
     * Cleared in `onPreExecute`, so the list holds only the results of this request.
     */
    List<Data> data=new ArrayList<>();
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        data.clear();
    }

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;
        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.SearchFriend, 2,params[0]);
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
            Log.w("Search", jsonObject.toString());

            try {
                boolean isSuccess=jsonObject.getBoolean("success");

                if(isSuccess)
                {
                    JSONArray array=jsonObject.getJSONArray("user_data");

                    // If any entry lacks one of the four keys, `getString` or `getInt` throws. The
                    // catch below is then reached, and neither MainActivity method runs, even for
                    // entries already added.
                    for(int i=0;i<array.length();i++)
                    {
                        JSONObject object=array.getJSONObject(i);

                        // The label joins name and age with a comma: name "A" and age "30" give
                        // "A,30".
                        data.add(new Data(object.getString("picture"),
                                            object.getString("name")+","+object.getString("age"),
                                                object.getInt("user_id"),
                                                    object.getString("work")));
                    }
                }

                // A reply whose `success` is false leaves the list empty, so it ends in
                // `removeBackground`.
                if(data.size()>0)
                  MainActivity.EditImage(data);
                else
                    MainActivity.removeBackground();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
