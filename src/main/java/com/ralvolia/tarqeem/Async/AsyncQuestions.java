/*
 * Fetches the question set, passing the value 1 to `makeServiceCall`, and maps the whole reply
 * with Gson into a Question. The result is handed to the static `QuestionariesActivity.SetValue`.
 */
package com.ralvolia.tarqeem.Async;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvolia.tarqeem.Helpar.ServiceHandler;
import com.ralvolia.tarqeem.Model.Question;
import com.ralvolia.tarqeem.QuestionariesActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncQuestions extends AsyncTask<List<NameValuePair>,Void,JSONObject>
{
    @Override
    protected JSONObject doInBackground(List<NameValuePair>... params)
    {
        JSONObject jsonObject=null;
        String JsonResult= ServiceHandler.sheredInstens.makeServiceCall(API.GetQuestions, 1,params[0]);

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
            Log.w("Questions", jsonObject.toString());

            Gson gson=new Gson();

            // The JSONObject is turned back into text because Gson parses strings. Which keys are
            // kept depends on Question's fields.
            Question jsonObj= gson.fromJson(jsonObject.toString(), Question.class);


            Log.d("Question",""+jsonObj.isSuccess());

            // Handed over whatever `isSuccess` returns; the flag is only logged above.
            QuestionariesActivity.SetValue(jsonObj);
        }
    }
}
