/*
 * Parses a violation query reply into Peccancy objects, in one of two shapes chosen by the
 * constructor's version. A null version reads a flat WZCX array into peccanyList and records its
 * size in lastPeccanyNum unless the body came from cache. A non-null version reads a RESULT array
 * of per-city entries, each with cityCode, cityName and its own WZCX array, into
 * peccanyResultList. Both paths return true only when every entry parses; a JSONException is
 * printed and gives false, keeping entries already added.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.PeccancyResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeccanyQueryResponse extends BaseJSONRsponse {

  public String version;
  public ArrayList<Peccancy> peccanyList;
  public ArrayList<PeccancyResult> peccanyResultList;

  // 最后一次查询返回的违章记录的条数
  public int lastPeccanyNum = 0;

  public PeccanyQueryResponse(String version) {
    peccanyList = new ArrayList<Peccancy>();
    peccanyResultList = new ArrayList<PeccancyResult>();
    this.version = version;
  }

  @Override
  protected boolean extractBody(JSONObject bodyElement) {

    if (version == null) {

      try {
        JSONArray peccanyArray = bodyElement.getJSONArray("WZCX");

        // 如果是来自缓存的，则不更新这条数据
        if (!isGetFromCache) {
          // isGetFromCache is inherited from BaseJSONRsponse.
          lastPeccanyNum = peccanyArray.length();
        }

        int len = peccanyArray.length();
        JSONObject peccanyoObject;
        Peccancy peccany;
        for (int i = 0; i < len; i++) {

          peccanyoObject = peccanyArray.getJSONObject(i);

          peccany = new Peccancy();

          // Every field except status uses getString, so a missing one throws and the method
          // returns false; status falls back to a fixed default text.
          peccany.content = peccanyoObject.getString("content");

          peccany.datestr = peccanyoObject.getString("datestr");

          peccany.area = peccanyoObject.getString("area");

          peccany.status = peccanyoObject.optString("status", "\u672a\u5904\u7406");

          peccany.penalty = peccanyoObject.getString("penalty");

          peccany.deductScore = peccanyoObject.getString("deductScore");

          peccany.breakrulesCode = peccanyoObject.getString("breakrulesCode");

          String deal = peccanyoObject.getString("deal");

          if (deal != null && !deal.equals("")) {
            // Unescapes only &lt; and &gt;, so "&lt;b&gt;" becomes "<b>". Other entities are kept
            // as they are.
            deal = deal.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
          }
          peccany.deal = deal;

          this.peccanyList.add(peccany);
        }

        return true;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      try {
        // Each RESULT element becomes one PeccancyResult, and its violations go into that result's
        // own peccanyList, not this object's.
        JSONArray resultArray = bodyElement.getJSONArray("RESULT");
        JSONObject jsonObject;
        PeccancyResult peccancyResult;
        for (int i = 0; i < resultArray.length(); i++) {

          jsonObject = resultArray.getJSONObject(i);
          peccancyResult = new PeccancyResult();
          peccancyResult.cityCode = jsonObject.getString("cityCode");
          peccancyResult.cityName = jsonObject.getString("cityName");

          JSONArray peccanyArray = jsonObject.getJSONArray("WZCX");
          int len = peccanyArray.length();
          JSONObject peccanyoObject;
          Peccancy peccany;
          for (int j = 0; j < len; j++) {

            peccanyoObject = peccanyArray.getJSONObject(j);

            peccany = new Peccancy();

            peccany.content = peccanyoObject.getString("content");

            peccany.datestr = peccanyoObject.getString("datestr");

            peccany.area = peccanyoObject.getString("area");

            peccany.status = peccanyoObject.optString("status", "\u672a\u5904\u7406");

            peccany.penalty = peccanyoObject.getString("penalty");

            peccany.deductScore = peccanyoObject.getString("deductScore");

            peccany.breakrulesCode = peccanyoObject.getString("breakrulesCode");

            String deal = peccanyoObject.getString("deal");

            if (deal != null && !deal.equals("")) {
              // Same &lt; and &gt; unescaping as the flat path.
              deal = deal.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            }
            peccany.deal = deal;
            peccancyResult.peccanyList.add(peccany);

          }

          peccanyResultList.add(peccancyResult);
        }

        return true;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return false;
  }

}
