/*
 * Turns the CAR_STORE array of the car list reply into Car objects appended to carList. Fields
 * read with getString must be present, while those read with optString become empty or their given
 * default when absent. Any JSONException outside the passport block ends the parse with false,
 * leaving the cars already added in carList. Passport errors are printed and only cut that car's
 * passport list short.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Passport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCarResponse extends BaseJSONRsponse {
  /**
   * Created in the constructor, so it is never null; cars are added in array order.
   */
  public List<Car> carList;

  public ListCarResponse() {
    carList = new ArrayList<Car>();
  }

  @Override
  protected boolean extractBody(JSONObject bodyElement) {

    try {
      JSONArray carArray = bodyElement.getJSONArray("CAR_STORE");

      int len = carArray.length();
      JSONObject carObject, pJsonObject;
      for (int i = 0; i < len; i++) {

        carObject = carArray.getJSONObject(i);

        Car car = new Car();

        car.certificateType = carObject.optString("certificateType");
        car.certificateDate = carObject.optString("certificateDate");
        // driveYear, userid, buyDate, driveLength, id and carNum use getString, so a car lacking
        // any of them aborts the whole parse with false.
        car.driveYear = carObject.getString("driveYear");
        car.engineNum = carObject.optString("engineNum", "");
        car.userid = carObject.getString("userid");
        car.buyDate = carObject.getString("buyDate");
        car.brandName = carObject.optString("brandName", "");
        car.brandId = carObject.optString("brandId", "");
        car.driveLength = carObject.getString("driveLength");
        car.modelId = carObject.optString("modelId", "");
        car.id = carObject.getString("id");
        car.modelName = carObject.optString("modelName", "");
        car.carNum = carObject.getString("carNum");
        car.month = carObject.optString("month");
        car.year = carObject.optString("year");
        car.modelUrl = carObject.optString("modelUrl");
        car.ext = carObject.optString("ext", "");
        car.ecarinfo6 = carObject.optString("ecarinfo6", "");
        car.ecarBelong = carObject.optString("ecarBelong", "");
        car.ecarPart = carObject.optString("ecarPart", "");
        car.ecarType = carObject.optString("ecarType", "");
        car.evin = carObject.optString("evin", "");
        car.ecarOwner = carObject.optString("ecarOwner", "");
        car.modelPic = carObject.optString("modelPic", "");

        // cityCode is a comma-separated list: "a,b" gives a two-element array, while an empty or
        // missing value leaves car.cityCode unassigned here.
        String cityCodeString = carObject.optString("cityCode", "");
        if (!cityCodeString.equals("")) {
          car.cityCode = cityCodeString.split(",");
        }

        // Each car gets a fresh empty map; this parser puts nothing in it.
        car.peccanyNum = new HashMap<String, Integer>();

        try {
          // passportList is created only when epassport exists; each entry needs cityCode,
          // userName and password, or the inner catch stops the list there.
          JSONArray passportArray = carObject.optJSONArray("epassport");
          if (passportArray != null) {
            car.passportList = new ArrayList<Passport>();
            for (int j = 0; j < passportArray.length(); j++) {
              pJsonObject = passportArray.getJSONObject(j);
              Passport passport = new Passport();
              passport.cityCode = pJsonObject.getString("cityCode");
              passport.userName = pJsonObject.getString("userName");
              passport.password = pJsonObject.getString("password");

              car.passportList.add(passport);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // Each extfield element must be an object with an ext string; a malformed one throws to
        // the outer catch and the method returns false.
        JSONArray extfieldArray = carObject.optJSONArray("extfield");
        if (extfieldArray != null) {
          int extsize = extfieldArray.length();
          car.extfield = new String[extsize];
          for (int j = 0; j < extsize; j++) {
            JSONObject extJsonObject = extfieldArray.getJSONObject(j);
            car.extfield[j] = extJsonObject.getString("ext");
          }
        }
        car.modelBitmap = null;

        carList.add(car);

      }

      // Reached only after every car parsed.
      return true;
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return false;
  }

}
