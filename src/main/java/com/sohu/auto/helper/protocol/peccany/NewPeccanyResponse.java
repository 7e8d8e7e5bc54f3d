/*
 * Parses the JSON body of a violation query into public fields that the caller reads after
 * extraction. STATUS selects one branch. 3 builds a follow-up Request from a nested request
 * object, 4 records a server time, 5 and 6 record a message (6 also records a captcha URL), and
 * any other value fills mPeccancies from the WZCX array. The query string supplied by
 * NewPeccanyRequest is copied onto each Peccancy.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPeccanyResponse extends BaseJSONRsponse {

    /**
     * Stays null unless STATUS falls into the default branch; there it is at least an empty list
     * even when WZCX is missing.
     */
    public List<Peccancy> mPeccancies = null;
    public String mServiceTime;
    /**
     * The query string from NewPeccanyRequest.getReuqestParam, attached to each parsed Peccancy.
     */
    private String requestParam;
    /** 返回状态 */
    public int mStatus = 0;
    /** 回调函数名 */
    public String callback = null;
    public Request request = null;
    /**
     * Set to true only for STATUS 4, together with mServiceTime.
     */
    public boolean mSystemTime = false;
    public String mMessageString = null;
    public String mCaptchaUrl = null;

    
    public NewPeccanyResponse(String requestParam) {
        super();
        this.requestParam = requestParam;
    }

    @Override
    protected boolean extractBody(JSONObject bodyElement) {
        try {
            // getInt throws when STATUS is missing or not a number; the catch below then returns
            // true with mStatus unchanged and no branch run.
            mStatus = bodyElement.getInt("STATUS");
            switch (mStatus) {
            // STATUS 3 expects a "request" object that holds the callback name and a second, inner
            // "request" object with the follow-up call's details.
            case 3:
                JSONObject requestJsonObject = bodyElement.optJSONObject("request");
                callback = requestJsonObject != null ? requestJsonObject.optString("callback", null) : null;
                if (requestJsonObject != null) {
                    JSONObject requestParam = requestJsonObject.optJSONObject("request");
                    // A missing inner request object is the only case in which this method returns
                    // false; callback may already be set by then.
                    if (requestParam == null) return false;
                    this.request = new Request();
                    this.request.status = mStatus;
                    this.request.url = requestParam.optString("url", null);
                    this.request.method = requestParam.optString("method", null);
                    // encoding defaults to "GBK", and an absent or empty charset falls back to
                    // that encoding, so {"encoding":"UTF-8"} gives charset "UTF-8".
                    this.request.encoding = requestParam.optString("encoding", "GBK");
                    this.request.charset = requestParam.optString("charset", "");
                    if (this.request.charset.equals("")) {
                        this.request.charset = this.request.encoding;
                    }
                    JSONArray headerArray = requestParam.optJSONArray("headers");
                    if (headerArray != null) {
                        // Each header entry must have name and value; a missing one throws,
                        // leaving this.request partly filled.
                        this.request.headers = new String[headerArray.length()][2];
                        JSONObject headerObject;
                        for (int k = 0; k < headerArray.length(); k++) {
                            headerObject = headerArray.getJSONObject(k);
                            this.request.headers[k][0] = headerObject.getString("name");
                            this.request.headers[k][1] = headerObject.getString("value");
                        }
                        
                    }
                    // The params string is split on "&" into raw pieces, so "a=1&b=2" gives
                    // ["a=1","b=2"]; a missing params key throws to the catch below.
                    this.request.params = requestParam.getString("params").split("&");
                }

                break;
            // Only STATUS 4 sets mSystemTime; optString returns "" when SYSTIME is absent.
            case 4:
                mSystemTime = true;
                mServiceTime = bodyElement.optString("SYSTIME");
                break;
            case 5:
                mMessageString = bodyElement.optString("message");
                break;
            // STATUS 6 reads ERRMSG and CAPTCHAURL, which are absent-safe through optString.
            case 6:
                mMessageString = bodyElement.optString("ERRMSG");
                mCaptchaUrl = bodyElement.optString("CAPTCHAURL");
                break;
            default:
                // Any STATUS other than 3 to 6, including 0 or 1, is handled as a list of
                // violation records.
                mPeccancies = new ArrayList<Peccancy>();

                JSONArray wzcxJsonArray = bodyElement.optJSONArray("WZCX");
                if (wzcxJsonArray != null) {
                    Peccancy peccancy;
                    JSONObject itemWzcxJsonObject;
                    for (int i = 0; i < wzcxJsonArray.length(); i++) {
                        itemWzcxJsonObject = wzcxJsonArray.optJSONObject(i);
                        peccancy = new Peccancy();
                        
                        // Each record keeps the query string that produced it, and its text fields
                        // default to null when the JSON omits them.
                        peccancy.requestParam = requestParam;
                        peccancy.deductScore = itemWzcxJsonObject.optString("deductScore", null);
                        peccancy.content = itemWzcxJsonObject.optString("content", null);
                        peccancy.area = itemWzcxJsonObject.optString("area", null);
                        peccancy.datestr = itemWzcxJsonObject.optString("datestr", null);
                        peccancy.deal = itemWzcxJsonObject.optString("deal", null);
                        peccancy.status = itemWzcxJsonObject.optString("status", null);
                        peccancy.breakrulesCode = itemWzcxJsonObject.optString("breakrulesCode", null);
                        peccancy.penalty = itemWzcxJsonObject.optString("penalty", null);
                        mPeccancies.add(peccancy);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, so extraction still returns true with whatever fields
            // were set before the failure.
            e.printStackTrace();
        }
        return true;
    }
}
