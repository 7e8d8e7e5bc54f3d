/*
 * Parses JSON replies to NewHelperBaseRequest calls. The framework hands over a reply either as a
 * stream or as text, through one of the two parseInputStream overloads. Each overload builds a
 * JSONObject and passes it to result. result stores the STATUS and ERRMSG fields and then calls
 * the subclass's onResult with the whole object, so each subclass reads only its own fields. A
 * parse failure comes back as an ERROR_PARSE ErrorResponse, and a null return means success. The
 * stream path also keeps the request, so that requestAgaint can send it again with the server's
 * time.
 */
package com.sohu.auto.helper.protocol.base;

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

public abstract class NewHelperBaseJSONResponse implements BaseHttpResponse {

    private InputStream inputStream;

    private JSONObject myJson;
    private String charset = "utf-8";

    private int len;
    private String errMsg;
    private NewHelperBaseRequest newBaseRequest;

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
     * Called once per parsed reply, after status and errMsg are set, so implementations can check
     * them there.
     */
    public abstract void onResult(JSONObject jObject);

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread,
            BaseHttpRequest request, InputStream inputStream, int len,
            INetStateListener stateReceiver) throws IOException {
        this.inputStream = inputStream;
        this.len = len;
        // parseResponse returns null both for a null stream and for text that is not a JSON
        // object, so both cases end as ERROR_PARSE and onResult is not called.
        myJson = parseResponse(inputStream);
        if (myJson == null) {
            return new ErrorResponse(ErrorResponse.ERROR_PARSE);
        }
        // Assigned only here, after a successful parse, so requestAgaint works only for replies
        // that came through this overload. The cast throws for any request that is not a
        // NewHelperBaseRequest.
        newBaseRequest = (NewHelperBaseRequest) request;
        result(myJson);

        return null;
    }

    private void result(JSONObject js)
    {
        // A missing STATUS gives -1 and a missing ERRMSG gives an empty string.
        setStatus(js.optInt("STATUS", -1));
        setErrMsg(js.optString("ERRMSG", ""));
        onResult(js);
        // status 5 is passed on to the current handler as message 4
        if (AutoApplication.currentHandler != null && status == 5) {
            AutoApplication.currentHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Sends the stored request again on the shared ClientSession, with the given listener
     * receiving the new reply.
     */
    public void requestAgaint(JSONObject js, IResponseListener irl) {
        // optString gives an empty string rather than null when SYSTIME is absent, so
        // getExtraHeaders takes its two-argument branch either way.
        String serviceTime = js.optString("SYSTIME");
        newBaseRequest.setmServiceTime(serviceTime);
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
            // On this path newBaseRequest is not assigned, so requestAgaint cannot follow a reply
            // parsed here.
            result(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ErrorResponse(ErrorResponse.ERROR_PARSE);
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
            // Copies one byte at a time until end of stream; len plays no part in the read.
            while ((i = response.read()) != -1) {
                baos.write(i);
            }
            String content;
            try {
                content = new String(baos.toByteArray(), charset);
                // Line breaks become spaces before parsing, and this flattened text is what
                // getResponseContent returns for the stream path.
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
