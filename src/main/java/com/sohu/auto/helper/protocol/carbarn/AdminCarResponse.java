/*
 * Takes the "ID" string from the reply body. optString gives an empty string when the key is
 * absent, and parsing always reports success.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

/**
 * function: 管理车辆返回数据处理
 */
public class AdminCarResponse extends BaseJSONRsponse {

    /** 返回的车辆ID信息 */
    public String carID;

    @Override
    protected boolean extractBody(JSONObject bodyElement) {
        carID = bodyElement.optString("ID");
        return true;
    }

}
