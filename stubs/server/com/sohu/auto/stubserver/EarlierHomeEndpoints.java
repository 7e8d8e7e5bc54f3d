// Stand-in for the app's backend (not available here): the endpoints the earlier version's home
// screens (com.sohu.auto.helper.modules.home and the request classes only they use) call,
// answered from the records and the request.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class EarlierHomeEndpoints implements Endpoints {

    private final Random random = new Random();

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // the violations of a garage's cars (earlier_cars of the user, else of the device)
        s.handle("GET", "/mobile/violation/list.at", req -> {
            String owner = req.param("newuserid", req.param("deviceId", ""));
            JsonArray out = new JsonArray();
            for (JsonObject car : r.where("earlier_cars", "owner", owner)) {
                for (JsonObject v : r.where("earlier_violations", "carNum", car.get("carNum").getAsString())) {
                    out.add(violation(v, car.get("id").getAsString()));
                }
            }
            return ok("VIOLATIONS", out);
        });

        // a city's restrictions: the days from currentTime on, at most interval of them
        s.handle("GET", "/mobile/limit/queryVehicleLimit.at", req -> {
            List<JsonObject> days = limits(r, req.param("areaCode", ""), req.param("currentTime", today()));
            JsonArray out = new JsonArray();
            for (JsonObject d : days.subList(0, Math.min(days.size(), req.intParam("interval", 1)))) {
                out.add(d);
            }
            return ok("LIST", out);
        });

        // whether each plate is restricted today in a city (its last digit among the day's numbers)
        s.handle("GET", "/mobile/limit/ownedCars.at", req -> {
            List<JsonObject> days = limits(r, req.param("areaCode", ""), today());
            String numbers = !days.isEmpty() && days.get(0).get("date").getAsString().equals(today())
                    ? days.get(0).get("numbers").getAsString() : "";
            List<String> restricted = Arrays.asList(numbers.split("[|,]"));
            JsonArray out = new JsonArray();
            for (String plate : plates(req)) {
                JsonObject car = new JsonObject();
                car.addProperty("carNum", plate);
                car.addProperty("limited", !numbers.isEmpty() && restricted.contains(plate.substring(plate.length() - 1)));
                car.addProperty("numbers", numbers);
                out.add(car);
            }
            return ok("CARS", out);
        });

        // the plates' violations in a city with a status, newest first, one page
        s.handle("GET", "/mobile/violation/latest.at", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (String plate : plates(req)) {
                for (JsonObject v : r.where("earlier_violations", "carNum", plate)) {
                    if (matches(v, "cityCode", req.param("cityCode")) && matches(v, "status", req.param("status"))) {
                        found.add(v);
                    }
                }
            }
            found.sort((a, b) -> b.get("datestr").getAsString().compareTo(a.get("datestr").getAsString()));
            int size = Math.max(1, req.intParam("pageSize", 10));
            int from = Math.max(0, req.intParam("page", 1) - 1) * size;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                out.add(violation(found.get(i), found.get(i).get("carNum").getAsString()));
            }
            return ok("VIOLATIONS", out);
        });

        // how many violations were recorded in a city after "since" (type 1: of the given plates)
        s.handle("GET", "/mobile/violation/count.at", req -> {
            String city = req.param("cityCode", "");
            List<String> plates = plates(req);
            long since = req.longParam("since", 0);
            int count = 0;
            for (JsonObject v : r.list("earlier_violations")) {
                boolean ofCars = req.intParam("type", 2) != 1 || plates.contains(v.get("carNum").getAsString());
                if (ofCars && matches(v, "cityCode", city) && time(v.get("datestr").getAsString()) > since) {
                    count++;
                }
            }
            JsonObject cityRecord = r.find("earlier_support_cities", "code", city);
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.addProperty("count", count);
            out.addProperty("cityCode", city);
            out.addProperty("cityName", cityRecord == null ? "" : cityRecord.get("name").getAsString());
            out.addProperty("time", System.currentTimeMillis());
            return out;
        });

        // the home banner: the newest of earlier_banners
        s.handle("GET", "/mcms2/external/b.at", req -> {
            List<JsonObject> banners = r.list("earlier_banners");
            JsonObject out = new JsonObject();
            if (banners.isEmpty()) {
                out.addProperty("STATUS", 1);
                out.addProperty("ERRMSG", "no banner");
                return out;
            }
            JsonObject b = banners.get(banners.size() - 1);
            out.addProperty("STATUS", 0);
            for (String k : new String[]{"image", "url", "title"}) {
                out.add(k, b.get(k));
            }
            return out;
        });

        // a city's forecast as the weather page reads it: earlier_weather of the city, day by day
        s.handle("*", "/newmobile/mainPage/weather.at", req -> {
            String city = req.param("cityCode", "");
            JsonArray days = new JsonArray();
            String name = "";
            for (JsonObject w : r.where("earlier_weather", "cityCode", city)) {
                name = w.get("cityName").getAsString();
                JsonObject day = new JsonObject();
                day.addProperty("weatherDay", EarlierCoreEndpoints.date(w));
                day.add("weather", w.get("desc"));
                day.add("nightWeather", w.get("desc"));
                day.add("symbol", w.get("symbol"));
                day.add("tempLow", w.get("low"));
                day.add("tempHigh", w.get("high"));
                day.add("wind", w.get("wind"));
                day.add("nightWind", w.get("wind"));
                days.add(day);
            }
            JsonObject out = ok("data", days);
            out.addProperty("cityCode", city);
            out.addProperty("cityName", name);
            return out;
        });

        // the earlier version's maintenance service (its host replaced by the setting): a city's
        // dealers of a category (hnb_maintenance_dealers), those serving the trim first (step 1) or,
        // when none does, all of them (step 2); by price or by distance; one page
        s.handle("GET", "/maintenances_wrap", req -> HelpernewToolEndpoints.dealers(r, req));
        s.handle("GET", "/apphome/maintenance_city_status", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("active", r.find("hnb_maintenance_cities", "citycode", req.param("citycode", "")) != null);
            return out;
        });

        // a report of a wrong maintenance dealer (the earlier version's maintenance service, whose
        // host the setting replaces); an empty one is refused
        s.handle("POST", "/maintenances/feedbacks", req -> {
            String detail = req.param("detail");
            if (detail == null || detail.trim().isEmpty()) {
                return LocalServer.Reply.error(400, "请填写内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("detail", detail);
            feedback.addProperty("createAt", System.currentTimeMillis());
            return r.add("earlier_maintenance_feedbacks", feedback);
        });

        // a captcha picture for the posted query: a new code is kept with the posted values
        s.handle("POST", "/mobile/violation/vcode.at", req -> {
            String code = String.format("%04d", random.nextInt(10000));
            JsonObject c = new JsonObject();
            c.addProperty("query", req.body);
            c.addProperty("code", code);
            r.add("earlier_captchas", c);
            return new LocalServer.Reply(200, "image/png", BaseEndpoints.png(Integer.parseInt(code) * 997));
        });

        // a city's captcha picture (GET: the dialog's new picture; POST: the first one, with the car's
        // form): a new code is kept with the city and a session the app sends back
        for (String m : new String[] { "GET", "POST" }) {
            s.handle(m, "/wzcx/mobile/api/validImage.at", req -> {
                String code = String.format("%04d", random.nextInt(10000));
                JsonObject c = new JsonObject();
                c.addProperty("cityCode", req.param("cityCode", ""));
                c.addProperty("code", code);
                c.addProperty("session", java.util.UUID.randomUUID().toString());
                r.add("earlier_captchas", c);
                LocalServer.Reply reply = new LocalServer.Reply(200, "image/png", BaseEndpoints.png(Integer.parseInt(code) * 997));
                reply.headers.put("vcodeCookie", c.get("session").getAsString());
                return reply;
            });
        }
    }

    /**
     * Why a violation query is refused for its captcha, or null: a query that carries a code (yzm)
     * or is of a city whose template asks for one (parameter 15) needs the code kept for the session
     * it sends (vcodeCookie) and city; a code is used once.
     */
    static String captchaRefused(LocalServer.Records r, LocalServer.Request req) {
        String city = req.param("cityCode", "");
        String yzm = req.param("yzm");
        if (yzm == null && !asksCaptcha(r, city)) {
            return null;
        }
        JsonObject kept = r.find("earlier_captchas", "session", req.param("vcodeCookie", ""));
        if (kept == null || !city.equals(kept.get("cityCode").getAsString())
                || !kept.get("code").getAsString().equalsIgnoreCase(yzm == null ? "" : yzm.trim())) {
            return "验证码错误";
        }
        r.remove("earlier_captchas", kept);
        return null;
    }

    private static boolean asksCaptcha(LocalServer.Records r, String city) {
        List<JsonObject> templates = r.list("earlier_show_template");
        if (templates.isEmpty() || !templates.get(templates.size() - 1).has("cityMapping")) {
            return false;
        }
        for (com.google.gson.JsonElement e : templates.get(templates.size() - 1).getAsJsonArray("cityMapping")) {
            JsonObject mapping = e.getAsJsonObject();
            if (city.equals(mapping.get("cityeCode").getAsString())
                    && Arrays.asList(mapping.get("paramIds").getAsString().split(",")).contains("15")) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject ok(String name, JsonArray items) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", 0);
        out.add(name, items);
        return out;
    }

    private static JsonObject violation(JsonObject v, String carId) {
        JsonObject o = new JsonObject();
        o.addProperty("carId", carId);
        for (String k : new String[]{"cityCode", "datestr", "area", "content", "deductScore", "penalty", "status"}) {
            o.add(k, v.get(k));
        }
        return o;
    }

    private static List<JsonObject> limits(LocalServer.Records r, String city, String from) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject d : r.where("earlier_limits", "cityCode", city)) {
            if (d.get("date").getAsString().compareTo(from) >= 0) {
                days.add(d);
            }
        }
        days.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        return days;
    }

    private static List<String> plates(LocalServer.Request req) {
        List<String> plates = new ArrayList<>();
        for (String p : req.param("plates", "").split(",")) {
            if (!p.isEmpty()) {
                plates.add(p);
            }
        }
        return plates;
    }

    private static boolean matches(JsonObject o, String field, String value) {
        return value == null || value.isEmpty() || (o.has(field) && value.equals(o.get(field).getAsString()));
    }

    private static long time(String datestr) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(datestr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
