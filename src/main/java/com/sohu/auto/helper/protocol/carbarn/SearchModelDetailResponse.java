/*
 * Parses the trim list of a model into CarModelYear groups, each holding CarModelDetail entries.
 * The stream overload reads the body as GBK text, joins its lines without separators, trims it,
 * stores it for getResponseContent and hands it to parseJsonObject. The string overload parses the
 * given content without storing it. parseJsonObject appends one year per element of the "l" array
 * and then sorts carModelYears.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.entitys.CarModelDetail;
import com.sohu.auto.helper.entitys.CarModelYear;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据modelId查找该Model下的所有车型的返回
 * 
 * 
 * 
 */
public class SearchModelDetailResponse implements BaseHttpResponse {

  public ArrayList<CarModelYear> carModelYears;
  private InputStream inputStream;
  private int len;
  private String responseContent;

  public SearchModelDetailResponse() {
    // Created here, so carModelYears is never null even when parsing fails.
    carModelYears = new ArrayList<CarModelYear>();
  }

  @Override
  public InputStream getInputStream() {
    return inputStream;
  }

  @Override
  public int getLength() {
    return len;
  }

  @Override
  public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
      InputStream inputStream, int len, INetStateListener stateReceiver) throws IOException {
    // Kept only for the getters; the stream is consumed by the reader below.
    this.inputStream = inputStream;
    this.len = len;
    StringBuilder data = null;
    String line = null;
    InputStreamReader insr = new InputStreamReader(inputStream, "GBK");
    BufferedReader br = new BufferedReader(insr);
    data = new StringBuilder();
    // readLine drops line breaks, so a body split as "{\"l\":" and "[]}" is joined into
    // "{\"l\":[]}".
    while ((line = br.readLine()) != null) {
      data.append(line);
    }
    line = data.toString().trim();
    responseContent = line;
    parseJsonObject(line);
    insr.close();
    return null;
  }

  @Override
  public String getResponseContent() {
    return responseContent;
  }

  @Override
  public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent,
      int len, INetStateListener stateReceiver) throws IOException {
    // Unlike the stream overload, this leaves responseContent, inputStream and len unchanged.
    parseJsonObject(responseContent);
    return null;
  }

  /**
   * Expects {"l":[{"y":year,"t":[{"i":id,"n":name}]}]}. A JSONException anywhere is printed and
   * stops parsing: years already added stay, the year being built is dropped, and the sort is
   * skipped.
   */
  private void parseJsonObject(String rs) {
    JSONObject data;
    try {
      data = new JSONObject(rs);
      JSONArray rsArray = data.getJSONArray("l");
      JSONObject trimmJsonObject;
      JSONArray modelArray;
      JSONObject modelObject;
      int len = rsArray.length();
      for (int i = 0; i < len; i++) {
        trimmJsonObject = rsArray.getJSONObject(i);

        CarModelYear carModelYear = new CarModelYear();
        carModelYear.modelyear = trimmJsonObject.getString("y");

        modelArray = trimmJsonObject.getJSONArray("t");
        CarModelDetail carModelDetail;
        int jlen = modelArray.length();
        for (int j = 0; j < jlen; j++) {

          modelObject = modelArray.getJSONObject(j);

          carModelDetail = new CarModelDetail();
          carModelDetail.tid = modelObject.getString("i");
          carModelDetail.tname = modelObject.getString("n");

          carModelYear.carModelDetails.add(carModelDetail);
        }

        carModelYears.add(carModelYear);
      }

      // Uses CarModelYear's natural ordering, so that type must be Comparable.
      Collections.sort(carModelYears);

    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

}
