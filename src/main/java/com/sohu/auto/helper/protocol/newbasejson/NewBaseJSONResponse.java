/*
 * Parses JSON replies to NewBaseRequest calls. Either parseInputStream overload builds a
 * JSONObject and hands it to result. result stores STATUS and ERRMSG and then calls the subclass's
 * onResult. The stream overload returns ERROR_PARSE when nothing can be parsed, and keeps the
 * request for requestAgaint. The text overload prints a JSONException and still returns null, so
 * in that case the caller gets no error and onResult never runs.
 */
package com.sohu.auto.helper.protocol.newbasejson;

import android.util.Log;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewBaseJSONResponse implements BaseHttpResponse {

    private InputStream inputStream;

    private JSONObject myJson;
    private String charset = "utf-8";

    private int len;
    private String errMsg;
    private NewBaseRequest newBaseRequest;

    public JSONObject getResultJSONObject()
    {
        return this.myJson;
    }
    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    /**
     * Runs after status and errMsg are set for the same reply.
     */
    public abstract void onResult(JSONObject jObject);

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread,
            BaseHttpRequest request, InputStream inputStream, int len,
            INetStateListener stateReceiver) throws IOException {
        this.inputStream = inputStream;
        this.len = len;
        // parseResponse returns null for a null stream or for text that is not a JSON object.
        myJson = parseResponse(inputStream);
        if (myJson == null) {
            return new ErrorResponse(ErrorResponse.ERROR_PARSE);
        }
        // Only this overload stores the request, and only after a good parse; requestAgaint needs
        // it. The cast throws for any request that is not a NewBaseRequest.
        newBaseRequest = (NewBaseRequest) request;
        result(myJson);

        return null;
    }

    private void result(JSONObject js)
    {
        // Defaults are -1 for a missing STATUS and an empty string for a missing ERRMSG.
        setStatus(js.optInt("STATUS", -1));
        setErrMsg(js.optString("ERRMSG", ""));
        onResult(js);
        // status 5 is passed on to the current handler as message 4
        if (AutoApplication.currentHandler != null && status == 5) {
            AutoApplication.currentHandler.sendEmptyMessage(4);
        }
    }

    public void requestAgaint(JSONObject js, IResponseListener irl) {
        // A missing SYSTIME yields an empty string, not null, so the resent request's header is
        // built with the two-argument G_Encrypt.
        String serviceTime = js.optString("SYSTIME");
        newBaseRequest.setmServiceTime(serviceTime);
        // The same request object goes out again, and irl receives its reply.
        ClientSession.getInstance().asynGetResponse(newBaseRequest, irl, null, null);
    }

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread,
            BaseHttpRequest request, String responseContent, int len,
            INetStateListener stateReceiver) throws IOException {
        this.responseContent = responseContent;
        this.len = len;
        try {
            JSONObject json=new JSONObject(responseContent);
            result(json);
        } catch (JSONException e) {
            // The exception is printed and execution falls through to return null; status, errMsg
            // and onResult stay untouched for this reply.
            e.printStackTrace();
        }
        return null;
    }

    private String responseContent;


    @Override
    public InputStream getInputStream() {
        return inputStream;
    }
    @Override
    public String getResponseContent() {
        return responseContent;
    }

    @Override
    public int getLength() {
        return 0;
    }

    private JSONObject parseResponse(InputStream response) throws IOException {
        JSONObject myJso=null;
        if(response!=null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = -1;
            // Reads byte by byte to end of stream; len does not limit the read.
            while ((i = response.read()) != -1) {
                baos.write(i);
            }
            String content;
            try {
                content = new String(baos.toByteArray(), charset);
                // Carriage returns and newlines become spaces, and getResponseContent returns this
                // text.
                content=content.replace('\n', ' ').replace('\r', ' ');
                responseContent=content;
                Log.v("NewBaseJSONResponse", content);
                myJso=new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return myJso;
    }

}
