/*
 * Sends the sign-up request, and on the UI thread follows one of three paths. On success it stores
 * the returned credentials and chains an AsyncUpdateProfile that leads to the question screen. On
 * error code 401 it chains an AsyncLogin using the email held in `Login.ObjLogin`. On an
 * unparseable reply it closes the dialog and shows the failure toast. In the two chained paths the
 * dialog stays open, and the chained task dismisses it.
 */
package com.ralvolia.tarqeem.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.Login;
import com.ralvolia.tarqeem.R;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRegister extends AsyncTask<List<NameValuePair>,Void,JSONObject> {

    /**
     * Filled only in `onPostExecute` and passed to the next task. An AsyncTask instance runs once,
     * so the list is never refilled.
     */
    List<NameValuePair> Params=new ArrayList<>();

    Context context;

    public AsyncRegister(Context context)
    {
        this.context=context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("Http","Start ... ... ...");
    }

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;
        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.Register, 2,params[0]);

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
        // Starts false, so a missing `success` key is treated as failure and leads to the
        // `error_code` branch.
        boolean isSuccess=false;

        if(jsonObject!=null) {
            try {
                isSuccess = jsonObject.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.v("Result",jsonObject.toString());

            if(isSuccess)
            {
                try {

                    SharedDate.getInstance(context).putString("token",jsonObject.getString("token"));
                    SharedDate.getInstance(context).putString("gender",jsonObject.getString("gender"));
                    SharedDate.getInstance(context).putString("email",jsonObject.getString("email"));
                    // Stored under `username`, while AsyncLogin stores the same kind of value
                    // under `name`.
                    SharedDate.getInstance(context).putString("username",jsonObject.getString("username"));
                    SharedDate.getInstance(context).putString("id",jsonObject.getString("id"));


                    // These values come from the sign-up reply. Any missing key throws before the
                    // update is started.
                    Params.add(new BasicNameValuePair("id",jsonObject.getString("id")));
                    Params.add(new BasicNameValuePair("token",jsonObject.getString("token")));
                    Params.add(new BasicNameValuePair("username",jsonObject.getString("username")));
                    Params.add(new BasicNameValuePair("email",jsonObject.getString("email")));
                    Params.add(new BasicNameValuePair("gender",jsonObject.getString("gender")));
                    Params.add(new BasicNameValuePair("description",""));
                    // Takes whatever `API.work` holds at this moment, which may be null.
                    Params.add(new BasicNameValuePair("work",API.work));
                    Params.add(new BasicNameValuePair("school",""));
                    Params.add(new BasicNameValuePair("device_token","12345"));

                    // Passing true makes the upload step open QuestionariesActivity afterwards
                    // instead of just closing the screen.
                    new  AsyncUpdateProfile(context, true).execute(Params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                try {
                    // `getInt` throws if `error_code` is absent. That exception is caught below,
                    // and no further request is made.
                    int code=jsonObject.getInt("error_code");
                    // Any code other than 401 leads to no follow-up request.
                    if(code==401)
                    {
                        // `Login.ObjLogin` must hold an object with an `email` key, or `getString`
                        // throws and no log-in is attempted.
                        JSONObject obj= Login.ObjLogin;

                        Params.add(new BasicNameValuePair("email",obj.getString("email")));
                        Params.add(new BasicNameValuePair("password","123456"));
                        Params.add(new BasicNameValuePair("login_by","manual"));
                        Params.add(new BasicNameValuePair("device_type","android"));
                        Params.add(new BasicNameValuePair("device_token","12345"));
                        // Concatenating with an empty string turns the coordinate into text; for
                        // example, 24.7 becomes "24.7".
                        Params.add(new BasicNameValuePair("latitude",""+Login.mlatitude));
                        Params.add(new BasicNameValuePair("longitude",""+Login.mlongitude));

                        new AsyncLogin(context).execute(Params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Login.dialog.dismiss();
            Toast.makeText(context, R.string.login_failed, Toast.LENGTH_LONG).show();
        }
    }
}
