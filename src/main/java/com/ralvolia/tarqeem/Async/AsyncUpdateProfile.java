/*
 * Sends the profile update. Whatever the reply, it then starts the inner UploadImages task, which
 * downloads each photo from its address and uploads it with the stored id and token. When the
 * uploads end, UploadImages closes Login's shared dialog. It then either opens
 * QuestionariesActivity and finishes the screen, or only finishes it. The context must be an
 * Activity.
 */
package com.ralvolia.tarqeem.Async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.Login;
import com.ralvolia.tarqeem.QuestionariesActivity;
import com.ralvolia.tarqeem.SharedData.SharedDate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncUpdateProfile extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{
    /**
     * Captured when the object is built. It serves as the source of the first uploaded photo, and
     * the loop overwrites it for later photos.
     */
    String Url = Login.Image1;
    Context context;
    boolean IsHome;
    public AsyncUpdateProfile(Context context,boolean isHome)
    {
        this.context=context;
        IsHome=isHome;
        // Stores the first photo's address as `picture` before any request is made.
        SharedDate.getInstance(context).putString("picture",Url);
    }

    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;

        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.UpdateProfile, 2,params[0]);
        try {
            jsonObject=new JSONObject(JsonResult);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject)
    {
        super.onPostExecute(jsonObject);


        // The update reply is not checked, so the uploads start even when the update failed or did
        // not parse.
        new UploadImages().execute();
    }

    /**
     * Shared with UploadImages. It holds the 1-based slot of the photo being sent.
     */
    int Postion=0;

    private class UploadImages extends AsyncTask<Void,Void,JSONObject>
    {
        @Override
        protected JSONObject doInBackground(Void... params)
        {
            // Any exception stops the loop, so later photos are skipped. `onPostExecute` still
            // runs and closes the screen.
            try
            {
                for(int i=0;i<Login.photos.size();i++) {

                    // Slots are 1-based: the first photo goes to slot 1, the third to slot 3.
                    Postion=i+1;
                    // Index 0 keeps the `Login.Image1` address set at construction, so
                    // `Login.photos.get(0)` is not read.
                    if(i!=0) {
                        Url = Login.photos.get(i);
                    }
                    ServiceHandler.sheredInstens.executeMultipartPost(getBitmapFromURL(Url),
                            SharedDate.getInstance(context).getString("id"),
                            SharedDate.getInstance(context).getString("token"),
                            Postion);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject)
        {
            super.onPostExecute(jsonObject);

            if(jsonObject!=null)
            {
                Log.v("Result",jsonObject.toString());

            }

            // `Login.dialog` must still be set here. This dismissal also covers the dialog left
            // open by AsyncRegister.
            Login.dialog.dismiss();
            if(IsHome)
            {
                Intent i = new Intent(context, QuestionariesActivity.class);
                context.startActivity(i);
                ((Activity)context).finish();
            }else
            {
                ((Activity)context).finish();
            }
        }
    }

    /**
     * Returns null when the address cannot be opened or read, since the IOException is swallowed.
     * It also returns null when `decodeStream` cannot decode the data as an image.
     */
    public Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
             bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (IOException e) {

        }
        return bitmap;
    }
}
