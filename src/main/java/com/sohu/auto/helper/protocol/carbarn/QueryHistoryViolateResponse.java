/*
 * Reads totalScore and totalPenalty from the body, leaving either null when absent; extractBody
 * always reports success.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;

import org.json.JSONObject;

/**
 * 查询车辆历史违章信息
 * 
 */
public class QueryHistoryViolateResponse extends BaseJSONRsponse {

  public String totalScore, totalPenalty;

  @Override
  protected boolean extractBody(JSONObject bodyElement) {
    totalScore = bodyElement.optString("totalScore", null);
    totalPenalty = bodyElement.optString("totalPenalty", null);
    return true;
  }
}
