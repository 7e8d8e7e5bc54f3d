/*
 * Parses the reply to a verification-code request, which arrives either as an image or, when the
 * ImgRType header is "String", as a JSON body. parseInputStream scans request.headers three times:
 * Content-Type sets charset (GBK unless given), vcodeCookie fills yzmSession, and ImgRType picks
 * the branch. With no ImgRType the stream is decoded straight into bitmap. With "String" the body
 * is read as text, STATUS 4 or 5 fills the time or message fields, validateCheck turns STATUS 1 or
 * 2 into an error, and extractBody appends WZCX entries to peccancies. A null return from
 * parseInputStream means success.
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
import com.sohu.auto.helper.entitys.Peccancy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码的返回数据类
 * 
 */
public class GetYZMResponseNew implements BaseHttpResponse {

  /**
   * Set only in the image branch, so getInputStream returns the stream that was decoded and stays
   * null for JSON replies.
   */
  private InputStream inputStream = null;
  public Bitmap bitmap = null;
  public String yzmSession;
  /**
   * Used only to decode the JSON branch; replaced by the text after "charset=" in Content-Type, so
   * "text/html; charset=UTF-8" gives "UTF-8".
   */
  private String charset = "GBK";// 默认GBK
  /**
   * 系统时间标识
   */
  public boolean mSystemTime = false;
  /**
   * Set only when STATUS is 4, together with mSystemTime.
   */
  public String mServiceTime;
  /**
   * Set only when STATUS is 5.
   */
  public String mMessage;
  /**
   * Starts empty and is appended to by extractBody, so parsing twice on one object adds the second
   * list after the first.
   */
  public ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();
  private String responseContent;

  @Override
  public InputStream getInputStream() {
    return inputStream;
  }

  @Override
  public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream inputStream,
      int len, INetStateListener stateReceiver) throws IOException {
    Header[] headers = request.headers;
    String conenttype = null;
    // Each loop stops at the first header whose name matches case-insensitively, so later
    // duplicates are ignored.
    for (int i = 0; i < headers.length; i++) {
      if (headers[i].getName().equalsIgnoreCase("Content-Type")) {
        conenttype = headers[i].getValue();
        if (conenttype.contains("charset="))
          charset = conenttype.split("charset=")[1];
        break;
      }
    }

    for (int i = 0; i < headers.length; i++) {
      if (headers[i].getName().equalsIgnoreCase("vcodeCookie")) {
        yzmSession = headers[i].getValue();

        break;
      }
    }

    String imgRType = null;
    for (int i = 0; i < headers.length; i++) {
      if (headers[i].getName().equalsIgnoreCase("ImgRType")) {
        imgRType = headers[i].getValue();
        break;
      }
    }

    // An ImgRType other than "String" skips both branches and returns null with bitmap still null.
    if (imgRType == null) {
      try {
        this.inputStream = inputStream;
        // decodeStream returns null for undecodable data; the getRowBytes call below then throws,
        // and the catch leaves bitmap null.
        bitmap = BitmapFactory.decodeStream(inputStream);
        // Logs the pixel buffer size, e.g. 400 bytes per row times 100 rows gives 40000.
        Print.println("yzm bitmap size: " + bitmap.getRowBytes() * bitmap.getHeight());
      } catch (Exception e) {
        bitmap = null;
        e.printStackTrace();
      }
    } else {
      // 如果页面本身带激活信息和其他消息信息,如果设置了异常信息,则输出异常信息
      if ("String".equals(imgRType)) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int ii;
        // Reads one byte at a time until read returns -1 at end of stream, buffering the whole
        // body before decoding it with charset.
        while ((ii = inputStream.read()) != -1) {
          baos.write(ii);
        }

        String bodyString = null;
        bodyString = new String(baos.toByteArray(), charset);
        // Line breaks become spaces before the text is handed to JSONObject.
        bodyString = bodyString.replace('\n', ' ');
        bodyString = bodyString.replace('\r', ' ');
        JSONObject bodyElement = null;
        try {
          bodyElement = new JSONObject(bodyString);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // A body that is not a JSON object is reported as error 100006.
        if (bodyElement == null) {
          return new ErrorResponse(100006);
        }

        ErrorResponse error;
        // STATUS 4: 带服务器时间, 5: 带提示消息
        int status = bodyElement.optInt("STATUS", -1);
        if (4 == status) {
          mSystemTime = true;
          mServiceTime = bodyElement.optString("SYSTIME");
        } else if (5 == status) {
          mMessage = bodyElement.optString("message");
        }
         
        // validateCheck uses getInt and getString, so a missing STATUS or ERRMSG throws here and
        // is reported as 100006.
        try {
          error = validateCheck(bodyElement, request);
        } catch (JSONException e) {
          e.printStackTrace();
          error = new ErrorResponse(100006);
        }
        if (null != error) {
          return error;
        }

        if (!extractBody(bodyElement)) {
          return new ErrorResponse(100006);
        }
      }
    }
    return null;
  }

  /**
   * Builds one Peccancy per WZCX element using opt and a String cast, so absent keys become null.
   * A missing WZCX or a non-object element throws; the exception is printed and the loop stops,
   * keeping entries already added. The method returns true in every case.
   */
  protected boolean extractBody(JSONObject bodyElement) {
    try {
      JSONArray jsonArray = bodyElement.getJSONArray("WZCX");
      if (jsonArray != null) {
        int len = jsonArray.length();
        JSONObject jsonObject = null;
        for (int i = 0; i < len; i++) {
          jsonObject = jsonArray.getJSONObject(i);

          Peccancy peccancy = new Peccancy();
          peccancy.deductScore = (String) jsonObject.opt("deductScore");
          peccancy.content = (String) jsonObject.opt("content");
          peccancy.area = (String) jsonObject.opt("area");
          peccancy.datestr = (String) jsonObject.opt("datestr");
          peccancy.deal = (String) jsonObject.opt("deal");
          peccancy.status = (String) jsonObject.opt("status");
          peccancy.breakrulesCode = (String) jsonObject.opt("breakrulesCode");
          peccancy.penalty = (String) jsonObject.opt("penalty");

          peccancies.add(peccancy);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * The string overload, getResponseContent and getLength do no work and return null, null and 0.
   */
  @Override
  public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, String responseContent,
      int len, INetStateListener stateReceiver) throws IOException {
    return null;
  }

  @Override
  public String getResponseContent() {
    return null;
  }

  @Override
  public int getLength() {
    return 0;
  }

  /**
   * Maps STATUS to an error: 1 becomes an ErrorResponse with ERRCODE and ERRMSG that is also
   * passed to request.uploadError, 2 becomes error 100005, and any other value returns null,
   * meaning no error.
   */
  private ErrorResponse validateCheck(JSONObject object, BaseHttpRequest request) throws JSONException {
    int status = object.getInt("STATUS");
    ErrorResponse error = null;
    switch (status) {
      case 1:
        // 如果有出差异常，则优先处理这个异常信息
        int errcode = -1;
        // ERRCODE is parsed as an int only when its text is not "null", empty or a single space;
        // otherwise errcode stays -1. For example, ERRCODE "" with ERRMSG "x" gives
        // ErrorResponse(-1, "x").
        if (!object.getString("ERRCODE").equals("null")
            && (!object.getString("ERRCODE").equals(null) && !object.getString("ERRCODE").equals(""))
            && !object.getString("ERRCODE").equals(" ")) {
          errcode = object.getInt("ERRCODE");
        }
        String errmsg = object.getString("ERRMSG");
        error = new ErrorResponse(errcode, errmsg);
        request.uploadError(error);
        break;
      case 2:
        // 时间有误时返回一个错误
        error = new ErrorResponse(100005);
        break;
      default:
        break;
    }
    return error;
  }

}
