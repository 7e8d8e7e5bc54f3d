// Stand-in for the app's backend (not available here): the endpoints the earlier version's
// requests (com.sohu.auto.helper.protocol) call, answered from the records and the request.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class EarlierCoreEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // weather forecast of a city: the records of earlier_weather with that city code
        s.handle("GET", "/mobile/weather/getWeather.at", req -> {
            JsonArray days = new JsonArray();
            for (JsonObject w : r.where("earlier_weather", "cityCode", req.param("cityCode", ""))) {
                JsonObject day = new JsonObject();
                day.addProperty("Date", w.get("date").getAsString());
                JsonObject city = new JsonObject();
                city.addProperty("ID", w.get("cityCode").getAsString());
                city.addProperty("Name", w.get("cityName").getAsString());
                day.add("City", city);
                JsonObject weather = new JsonObject();
                weather.addProperty("Desc", w.get("desc").getAsString());
                weather.addProperty("Symbol", w.get("symbol").getAsString());
                day.add("Weather", weather);
                JsonObject temp = new JsonObject();
                temp.addProperty("Low", w.get("low").getAsString());
                temp.addProperty("High", w.get("high").getAsString());
                day.add("Temperature", temp);
                JsonObject wind = new JsonObject();
                wind.addProperty("Power", w.get("wind").getAsString());
                wind.addProperty("Direction", w.get("windDirection").getAsString());
                day.add("Wind", wind);
                days.add(day);
            }
            JsonObject out = new JsonObject();
            out.add("WeatherForecast", days);
            // the weather service answers in GBK
            return new LocalServer.Reply(200, "application/json; charset=gbk",
                    LocalServer.GSON.toJson(out).getBytes("GBK"));
        });

        // feedback: kept with the sender's device (User-Agent); an empty text is refused
        s.handle("POST", "/feedback/mobile/fuser/saveFeedback.at", req -> {
            String content = req.param("content", "").trim();
            JsonObject out = new JsonObject();
            if (content.isEmpty()) {
                out.addProperty("STATUS", 1);
                out.addProperty("ERRCODE", "");
                out.addProperty("ERRMSG", "反馈内容不能为空");
                return out;
            }
            JsonObject f = new JsonObject();
            f.addProperty("content", content);
            f.addProperty("carNum", req.param("carNum", ""));
            f.addProperty("userAgent", req.header("User-Agent"));
            r.add("earlier_feedback", f);
            out.addProperty("STATUS", 0);
            return out;
        });

        // the coupon activity running now (the newest one)
        s.handle("GET", "/mcms/coupon/activity", req -> {
            JsonObject newest = null;
            for (JsonObject c : r.list("earlier_coupons")) {
                if (newest == null || c.get("id").getAsInt() > newest.get("id").getAsInt()) {
                    newest = c;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.add("INFO", newest == null ? new JsonObject() : newest);
            return out;
        });

        // start adverts of the app and platform asked for
        s.handle("GET", "/common/advert/getAdvertPic.at", req -> {
            JsonArray adverts = new JsonArray();
            for (JsonObject a : r.list("earlier_adverts")) {
                if (a.get("appCode").getAsString().equals(req.param("appCode", ""))
                        && a.get("platform").getAsString().equals(req.param("platform", ""))) {
                    adverts.add(a);
                }
            }
            JsonObject out = new JsonObject();
            out.add("adverts", adverts);
            return out;
        });

        // a user's profile (Basic authorization must name the same user)
        s.handle("GET", "/mobile/user/getUserInfo.at", req -> {
            JsonObject user = r.find("earlier_users", "userId", req.param("userId", ""));
            if (user == null) {
                JsonObject out = new JsonObject();
                out.addProperty("STATUS", 1);
                out.addProperty("ERRCODE", "404");
                out.addProperty("ERRMSG", "用户不存在");
                return out;
            }
            return user;
        });

        // message sync: the messages of earlier_messages the device does not hold yet (ids it sent)
        s.handle("GET", "/mobile/message/upload.at", req -> {
            java.util.Set<String> held = new java.util.HashSet<>(java.util.Arrays.asList(req.param("ids", "").split(",")));
            JsonArray info = new JsonArray();
            for (JsonObject m : r.list("earlier_messages")) {
                if (!held.contains(m.get("id").getAsString())) {
                    info.add(m);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.add("INFO", info);
            return out;
        });

        // a garage: the cars of earlier_cars kept under the signed-in user id, else the device id
        s.handle("GET", "/mobile/vehicle/list.at", req -> {
            String owner = req.param("newuserid", req.param("deviceId", ""));
            JsonArray cars = new JsonArray();
            for (JsonObject c : r.where("earlier_cars", "owner", owner)) {
                cars.add(c);
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.add("CAR_STORE", cars);
            return out;
        });

        // the provinces (with their cities) the violation query covers
        s.handle("GET", "/wzcx/mobile/api/avaliableCity.at", req -> {
            JsonArray provinces = new JsonArray();
            for (JsonObject p : r.list("earlier_provinces")) {
                provinces.add(p);
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.add("provinces", provinces);
            return out;
        });
    }
}
