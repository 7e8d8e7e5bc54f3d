/*
 * Builds a feedback submission. The URL depends on whether ClientSession has a user name; without
 * one, the device IMEI is added to the query as deviceID. fillBody leaves the JSON body empty, and
 * all fields travel as post parameters from getPostParams. The Activity constructor lets
 * getPostParams add screen size and network type from AutoApplication, while the other constructor
 * leaves mContext null and those two are skipped. Replies parse into SuggestResponse.
 */
package com.sohu.auto.helper.protocol.more;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Build;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestRequest extends BaseJSONRequest {

    private String  mContent;
    private String  mContact;
    private int     mType;
    private String  name;
    /**
     * This stays null with the four-argument constructor, which turns off the screen and network
     * parameters.
     */
    private Activity mContext;

    public SuggestRequest(Activity context, String content, String contact, String name, int type) {
        // The login check runs at construction, so a later login or logout does not change the
        // URL.
        if(ClientSession.getInstance().getUserName() != null) {
            setAbsoluteURI(ProtocolDef.URL_FEEDBACK);
        } else {
            setAbsoluteURI(ProtocolDef.URL_FEEDBACK + "?deviceID=" + ClientSession.getInstance().IMEI);
        }
        // requestId is the bare feedback URL, with or without the deviceID query.
        requestId   = ProtocolDef.URL_FEEDBACK;
        mContext    = context;
        mContent    = content;
        mContact    = contact;
        // A null name becomes an empty string, so the username parameter is never null.
        if(name == null) {
            this.name = "";
        } else {
            this.name   = name;
        }
        mType               = type;
    }

    /**
     * @param content   反馈内容
     * @param type  反馈类型
     */
    public SuggestRequest(String content, String contact, String name, int type) {
        if(ClientSession.getInstance().getUserName() != null) {
            setAbsoluteURI(ProtocolDef.URL_FEEDBACK);
        } else {
            setAbsoluteURI(ProtocolDef.URL_FEEDBACK + "?deviceID=" + ClientSession.getInstance().IMEI);
        }
        requestId   = ProtocolDef.URL_FEEDBACK;
        mContent    = content;
        mContact    = contact;
        if(name == null) {
            this.name = "";
        } else {
            this.name   = name;
        }
        mType       = type;
    }
    
    @Override
    protected void fillBody(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public BaseHttpResponse createResponse() {
        return new SuggestResponse();
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // Parameters are added in a fixed order. The type is sent as decimal text, for example 2
        // becomes "2".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", String.valueOf(mType)));
        params.add(new BasicNameValuePair("content", mContent));
        params.add(new BasicNameValuePair("clientname", "DriverHelper_Android"));
        params.add(new BasicNameValuePair("version", Version.versionDesc));
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("sysversion", Build.VERSION.RELEASE));
        if(mContext != null) {
            // The cast requires the Activity's application to be an AutoApplication, or it throws
            // ClassCastException.
            AutoApplication complainApplication = (AutoApplication) mContext.getApplication();
            // For example, widthPixels 720 and heightPixels 1280 give screen "720X1280".
            params.add(new BasicNameValuePair("screen", complainApplication.widthPixels + "X"
                    + complainApplication.heightPixels));
            NetworkInfo info = complainApplication.getConnectivityManager().getActiveNetworkInfo();
            // With no active network, or an empty type name, no network parameter is sent.
            if(info != null) {
                String typeName = info.getTypeName();
                if(typeName != null && !typeName.equals("")) {
                    params.add(new BasicNameValuePair("network", typeName));
                }
            }
        }
        params.add(new BasicNameValuePair("username", name));
        // The IMEI is sent here even when a user name exists, although in that case the URL omits
        // it.
        params.add(new BasicNameValuePair("deviceId", ClientSession.getInstance().IMEI));
        params.add(new BasicNameValuePair("phoneModel", android.os.Build.MODEL));
        params.add(new BasicNameValuePair("contact", mContact));
        return params;
    }
}
