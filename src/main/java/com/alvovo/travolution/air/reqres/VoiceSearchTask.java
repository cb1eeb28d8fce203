package com.alvovo.travolution.air.reqres;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.travolution.air.models.voicesearch.VoiceSearchResponse;
import com.alvovo.utility.json.JsonUtility;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class VoiceSearchTask.
 */
public class VoiceSearchTask  extends AsyncTask<Void, Void, Void>{
    
    /**
     * Filled in the background. Stays null when the call or parsing fails, in which case only an
     * error message is sent to the handler.
     */
    private VoiceSearchResponse mVoiceSearchResponse;
    
    private Handler mHandler;
    
    private String mQuery;
  
    private Exception mException = null; 
    
    /**
     * Instantiates a new voice search task.
     *
     * @param handler the handler
     * @param query the query
     */
    public VoiceSearchTask(Handler handler, String query)
    {
        super();
      
        mHandler = handler;
        mQuery = query;
    }
   
    /** {@inheritDoc}
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
  
    @Override
    protected Void doInBackground(Void... params) {
        
        // Making HTTP request
        String url = WebServiceURL.AIR_VOICE_SEARCH.getURL();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            //reset exception
            mException = null;
            
            // Request body is contexts ["flight"], lang "en", the spoken query, and fixed session
            // and timezone values.
            jsonArray.put("flight");
            jsonObject.accumulate("contexts", jsonArray);
            jsonObject.accumulate("lang", "en");
            jsonObject.accumulate("query", mQuery);
            jsonObject.accumulate("sessionId", "12345");
            jsonObject.accumulate("timezone", "America/New_York");
            
        } catch (JSONException e) {
            mException = e;
            
        }
       
        // Clearing again here means only failures from the HTTP call, parsing or logging remain in
        // mException. A body-building failure is not kept, and the request still goes out with
        // whatever fields were added.
        try {
            //reset exception
            mException = null;
            
            AlvovoHttpClient client = new AlvovoHttpClient();
            AlvovoHttpResponse response;
           
                response = client.execute(url,
                        AlvovoHttpClient.RequestMethod.POST,
                        new StringEntity(jsonObject.toString(), "UTF-8"), null);
            
           
            // Parsed before logging, so the response field is set even if the log line throws.
            mVoiceSearchResponse = JsonUtility.getJsonObjectMapper().readValue(response.getResponseJson(),VoiceSearchResponse.class);
            Log.d("VoiceSearchResponse ", response.getResponseJson().toString());

        } catch (Exception e) {
           mException = e;
            e.printStackTrace();
        }
        
        return null;
    }

 
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the handler receives the message after the background work
        // completes.
        sendMessage();
    }
    
    
    /**
     * Propagate the Voicesearch response data.
     */
    private void sendMessage() {
       
        Bundle bundle = new Bundle();
        Message message = new Message();
        message.arg1 = 101;
        
        // When nothing was parsed, only the generic error text is sent.
        if(mVoiceSearchResponse == null)
        {
            bundle.putString("errorMessage",  "Something went wrong, Please try again.");
            message.setData(bundle);
            if(mHandler != null)
            {
                mHandler.sendMessage(message);
            }
            return;
        }
        
        String message_status = mVoiceSearchResponse.getStatus();
        // The parsed response is sent only when no exception was recorded and the status is
        // "Success". Otherwise only the status and a generic error text are sent.
        if(mException == null && "Success".equalsIgnoreCase(message_status))
        {
            bundle.putSerializable("data", mVoiceSearchResponse);
        }
        else {
            bundle.putString("status", message_status);
            bundle.putString("errorMessage",  "Something went wrong, Please try again.");
        }

        message.setData(bundle);
        // With a null handler the built message is dropped.
        if(mHandler != null)
        {
            mHandler.sendMessage(message);
        }
    }
    
}
