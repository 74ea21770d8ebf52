/*
 * Fetches the current user's profile and, when the reply's `success` flag is true, builds a User
 * from its `user` object. That User is published through the static `EditProfileActivity.user`
 * field. Any missing or mistyped key stops the build, and nothing is published.
 */
package com.ralvolia.tarqeem.Async;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvolia.tarqeem.EditProfileActivity;
import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.Model.User;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncProfile extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{
    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;
        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.GetUserProfile, 1,params[0]);

        try
        {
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
            Log.v("Profile",jsonObject.toString());

            try {

                // `getBoolean` throws when `success` is absent. The exception is caught below, so
                // the static field keeps its previous value.
                boolean isSuccess=jsonObject.getBoolean("success");

                if(isSuccess)
                {
                    // Exactly four image slots are filled from indices 0 to 3. An `images` array
                    // shorter than four throws at `getString`, so no User is stored; entries past
                    // the fourth are ignored.
                    String[] images=new String[4];

                    JSONObject userObj=jsonObject.getJSONObject("user");

                    JSONArray imageUrls=userObj.getJSONArray("images");

                    for (int j=0; j<4;j++)
                    {
                        images[j]=imageUrls.getString(j);
                    }

                    User user=new User(userObj.getString("work"),
                            userObj.getString("school"),
                            images,
                            userObj.getString("picture"),
                            userObj.getString("description"),
                            userObj.getString("gender"));
                    // Code reading this static field before this callback runs sees the previous
                    // value, or null.
                    EditProfileActivity.user=user;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
