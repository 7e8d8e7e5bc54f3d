/*
 * Handles the captcha response, which is either an image or a JSON status message, chosen by the
 * ImgRType header held on the request. The header scans set charset and yzmSession before the body
 * is read. With no ImgRType the body becomes bitmap; with ImgRType "String" it is parsed as JSON
 * into mSystemTime, mServiceTime or mMessage. Every path returns null, so callers learn the
 * outcome only from these fields.
 */
package com.sohu.auto.helper.protocol.carbarn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetYZMResponse implements BaseHttpResponse {

    private InputStream inputStream = null;

    // 图像
    public Bitmap bitmap = null;

    /**
     * Defaults to GBK and is used only to decode the JSON body; a charset in Content-Type replaces
     * it.
     */
    private String charset = "GBK";

    /**
     * Set from the vcodeCookie header, not from Set-Cookie as in the other captcha response.
     */
    public String yzmSession;
    
    public boolean mSystemTime = false;

    public String mServiceTime;
    
    public String mMessage;

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream inputStream, int len, INetStateListener stateReceiver) throws IOException {
        Header[] headers = request.headers;
        int i;
        for (i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("Content-Type")) {
                String conenttype = headers[i].getValue();
                if (conenttype.contains("charset=")) {
                    charset = conenttype.split("charset=")[1];
                }
                break;
            }
        }
        for (i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("vcodeCookie")) {
                yzmSession = headers[i].getValue();
                break;
            }
        }
        String imgRType = null;
        for (i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("ImgRType")) {
                imgRType = headers[i].getValue();
                break;
            }
        }
        
        
        // Any ImgRType other than absent or exactly "String" leaves the body unread and bitmap
        // null.
        if(imgRType == null){
            try {
                this.inputStream = inputStream;
                bitmap = BitmapFactory.decodeStream(inputStream);
                // If decoding yields null, the size log throws and the catch resets bitmap to
                // null.
                Print.println("yzm bitmap size: " + bitmap.getRowBytes() * bitmap.getHeight());
            } catch (Exception e) {
                bitmap = null;
                e.printStackTrace();
            }
        }else if("String".equals(imgRType)){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads to the end of the stream before decoding, so a multi-byte character is never
            // split.
            while (true) {
                int ii = inputStream.read();
                if (ii == -1)
                    break;
                baos.write(ii);
            }
            String body = new String(baos.toByteArray(), charset);
            body = body.replace('\n', ' ').replace('\r', ' ');
            JSONObject bodyElement = null;
            try {
                bodyElement = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unparseable JSON leaves every result field at its default.
            if (bodyElement == null) {
                return null;
            }
            // A missing STATUS reads as -1, and like any value other than 4 or 5 it changes
            // nothing.
            int status = bodyElement.optInt("STATUS", -1);
            
            // Status 4 sets mSystemTime and stores SYSTIME as mServiceTime; status 5 stores
            // message in mMessage. optString gives an empty string when the key is absent.
            if(4 == status){
                mSystemTime = true;
                mServiceTime = bodyElement.optString("SYSTIME");
                return null;
            }else if(5 == status){
                mMessage = bodyElement.optString("message");
            }
        }
        
        
        return null;
    }

    /**
     * Cached text input is ignored; only the stream overload extracts anything.
     */
    public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent, int len, INetStateListener stateReceiver) throws IOException {
        return null;
    }

    private ErrorResponse validateCheck(JSONObject object, BaseHttpRequest request) throws JSONException {
        ErrorResponse errorResp;
        int status = object.getInt("STATUS");
        switch (status) {
            case 1: {
                int errcode = -1;
                if (!object.getString("ERRCODE").equals("null") && object.getString("ERRCODE") != null && !object.getString("ERRCODE").equals("") && !object.getString("ERRCODE").equals(" ")) {
                    errcode = object.getInt("ERRCODE");
                }
                String errmsg = object.getString("ERRMSG");
                errorResp = new ErrorResponse(errcode, errmsg);
                request.uploadError(errorResp);
                break;
            }
            case 2:
                errorResp = new ErrorResponse(100005);
                break;
            default:
                errorResp = null;
                break;
        }
        return errorResp;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public String getResponseContent() {
        return null;
    }
}
