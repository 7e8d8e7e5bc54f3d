// Stand-in for the app's backend (not available here): the endpoints the earlier version's
// requests (com.sohu.auto.helper.protocol) call, answered from the records and the request.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class EarlierCoreEndpoints implements Endpoints {

    // a forecast record's day: its date, or today's plus its day ("day": 0 today, 1 tomorrow)
    static String date(JsonObject w) {
        return w.has("date") ? w.get("date").getAsString()
                : java.time.LocalDate.now().plusDays(w.get("day").getAsLong()).toString();
    }

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // weather forecast of a city: the records of earlier_weather with that city code
        s.handle("GET", "/mobile/weather/getWeather.at", req -> {
            JsonArray days = new JsonArray();
            for (JsonObject w : r.where("earlier_weather", "cityCode", req.param("cityCode", ""))) {
                JsonObject day = new JsonObject();
                day.addProperty("Date", date(w));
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

        // feedback: kept with its kind (type) and the sender's device (User-Agent); an empty text is refused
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
            f.addProperty("type", req.param("type", ""));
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

        // a garage: the cars of earlier_cars kept under the signed-in user id, else the device id; a car
        // with an annual inspection reminder (earlier_inspections) answers it as its certificateDate
        // (month) and certificateType (the vehicle type code)
        s.handle("GET", "/mobile/vehicle/list.at", req -> {
            String owner = req.param("newuserid", req.param("deviceId", ""));
            JsonArray cars = new JsonArray();
            for (JsonObject c : r.where("earlier_cars", "owner", owner)) {
                JsonObject inspection = r.find("earlier_inspections", "carId", c.get("id").getAsString());
                if (inspection != null) {
                    c = c.deepCopy();
                    c.add("certificateDate", inspection.get("inspectionDate"));
                    c.add("certificateType", inspection.get("typeCode"));
                }
                cars.add(c);
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 0);
            out.add("CAR_STORE", cars);
            return out;
        });

        // a car added to a garage (the signed-in user's, else the device's) with the fields the form
        // posted and the names of its brand and model (hn_brands, hn_models); no plate, or a plate
        // the garage holds, is refused
        s.handle("POST", "/mobile/vehicle/add.at", req -> {
            String owner = req.param("newuserid", req.param("deviceId", ""));
            String plate = req.param("carNum", "");
            if (plate.isEmpty() || owner.isEmpty()) {
                return EarlierAccountEndpoints.error("", "请输入车牌号");
            }
            long max = 0;
            for (JsonObject c : r.list("earlier_cars")) {
                if (owner.equals(c.get("owner").getAsString()) && plate.equals(c.get("carNum").getAsString())) {
                    return EarlierAccountEndpoints.error("", "该车辆已在车库中");
                }
                try {
                    max = Math.max(max, Long.parseLong(c.get("id").getAsString()));
                } catch (NumberFormatException e) {
                    // an id that isn't a number
                }
            }
            JsonObject car = new JsonObject();
            fill(r, car, req);
            car.addProperty("owner", owner);
            car.addProperty("id", String.valueOf(max + 1));
            r.add("earlier_cars", car);
            JsonObject out = EarlierAccountEndpoints.status(0);
            out.addProperty("ID", car.get("id").getAsString());
            return out;
        });

        // a car of a garage (the signed-in user's, else the device's) changed to the fields the editor
        // posted, as add.at keeps them (its reminder, if kept apart, takes the posted date and type);
        // a car the garage doesn't hold, or a plate another of its cars has, is refused
        s.handle("POST", "/mobile/vehicle/modify.at", req -> {
            String owner = req.param("newuserid", req.param("deviceId", ""));
            String id = req.param("id", "");
            JsonObject car = null;
            for (JsonObject c : r.where("earlier_cars", "owner", owner)) {
                if (id.equals(c.get("id").getAsString())) {
                    car = c;
                } else if (req.param("carNum", "").equals(c.get("carNum").getAsString())) {
                    return EarlierAccountEndpoints.error("", "该车辆已在车库中");
                }
            }
            if (car == null) {
                return EarlierAccountEndpoints.error("", "车辆不存在");
            }
            fill(r, car, req);
            JsonObject inspection = r.find("earlier_inspections", "carId", id);
            if (inspection != null && req.params.containsKey("certificateType")) {
                inspection.addProperty("inspectionDate", req.param("certificateDate", ""));
                inspection.addProperty("typeCode", req.param("certificateType", ""));
            }
            r.save();
            JsonObject out = EarlierAccountEndpoints.status(0);
            out.addProperty("ID", id);
            return out;
        });

        // the push service's copy of a device's cars (earlier_device_cars: deviceId, said, carId, plateNo,
        // brandId, modelId), told on each save (action 1 added, 3 changed) and delete (2); a body without
        // its car is refused
        s.handle("POST", "/mntp/external/sm.at", req -> {
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
            if (!body.has("model") || !body.has("deviceId")) {
                return EarlierAccountEndpoints.error("", "车辆信息不完整");
            }
            JsonObject model = body.getAsJsonObject("model");
            String device = body.get("deviceId").getAsString();
            String carId = model.get("carId").getAsString();
            for (JsonObject kept : r.where("earlier_device_cars", "deviceId", device)) {
                if (carId.equals(kept.get("carId").getAsString())) {
                    r.remove("earlier_device_cars", kept);
                }
            }
            if (model.get("action").getAsInt() != 2) {
                JsonObject car = new JsonObject();
                car.addProperty("deviceId", device);
                car.add("said", body.get("said"));
                for (String k : new String[] { "carId", "plateNo", "brandId", "modelId" }) {
                    car.add(k, model.get(k));
                }
                r.add("earlier_device_cars", car);
            }
            return EarlierAccountEndpoints.status(0);
        });

        // the device's city for the push service (earlier_device_regions: deviceId, said, code), told
        // when a city is picked (sr.at) and with the device's cars (s.at, whose models then stand for
        // the device's earlier_device_cars); a body without its device or city is refused
        for (String path : new String[] { "/mntp/external/sr.at", "/mntp/external/s.at" }) {
            s.handle("POST", path, req -> {
                JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
                if (!body.has("deviceId") || !body.has("regions")) {
                    return EarlierAccountEndpoints.error("", "设备信息不完整");
                }
                String device = body.get("deviceId").getAsString();
                for (JsonObject kept : r.where("earlier_device_regions", "deviceId", device)) {
                    r.remove("earlier_device_regions", kept);
                }
                JsonObject region = new JsonObject();
                region.addProperty("deviceId", device);
                region.add("said", body.get("said"));
                region.add("code", body.getAsJsonObject("regions").get("code"));
                r.add("earlier_device_regions", region);
                if (body.has("models")) {
                    for (JsonObject kept : r.where("earlier_device_cars", "deviceId", device)) {
                        r.remove("earlier_device_cars", kept);
                    }
                    for (com.google.gson.JsonElement m : body.getAsJsonArray("models")) {
                        JsonObject car = m.getAsJsonObject().deepCopy();
                        car.addProperty("deviceId", device);
                        car.add("said", body.get("said"));
                        r.add("earlier_device_cars", car);
                    }
                }
                return EarlierAccountEndpoints.status(0);
            });
        }

        // the earlier version's newest build (earlier_app_versions, the highest version), as the
        // version file of its download site
        s.handle("GET", "/download/driverhelper_version.json", req -> {
            JsonObject newest = null;
            for (JsonObject v : r.list("earlier_app_versions")) {
                if (newest == null || v.get("version").getAsDouble() > newest.get("version").getAsDouble()) {
                    newest = v;
                }
            }
            if (newest == null) {
                return LocalServer.Reply.error(404, "no version file");
            }
            JsonObject out = EarlierAccountEndpoints.status(0);
            out.add("INFO", newest);
            return out;
        });

        // the messages of earlier_messages by subject (their type): the subjects of cid_str (comma
        // separated; none: every subject), each with its messages after the id at the same place of
        // lastid_str, newest first, at most the number at that place of ps_str (the last value given
        // serves the places after it); a subject with none is left out
        s.handle("GET", "/mobile/message/list.at", req -> {
            String[] cids = req.param("cid_str", "").split(",");
            String[] lastIds = req.param("lastid_str", "0").split(",");
            String[] sizes = req.param("ps_str", "20").split(",");
            java.util.Map<String, java.util.List<JsonObject>> bySubject = new java.util.TreeMap<>();
            for (JsonObject m : r.list("earlier_messages")) {
                bySubject.computeIfAbsent(m.get("type").getAsString(), k -> new java.util.ArrayList<>()).add(m);
            }
            java.util.List<String> asked = cids.length == 1 && cids[0].isEmpty()
                    ? new java.util.ArrayList<>(bySubject.keySet()) : java.util.Arrays.asList(cids);
            JsonArray list = new JsonArray();
            for (int i = 0; i < asked.size(); i++) {
                long after = Long.parseLong(lastIds[Math.min(i, lastIds.length - 1)].trim());
                int size = Integer.parseInt(sizes[Math.min(i, sizes.length - 1)].trim());
                java.util.List<JsonObject> messages = new java.util.ArrayList<>();
                for (JsonObject m : bySubject.getOrDefault(asked.get(i), new java.util.ArrayList<>())) {
                    if (m.get("id").getAsLong() > after) {
                        messages.add(m);
                    }
                }
                messages.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
                JsonArray info = new JsonArray();
                for (JsonObject m : messages.subList(0, Math.min(size, messages.size()))) {
                    JsonObject one = new JsonObject();
                    one.add("id", m.get("id"));
                    for (String k : new String[] { "url", "title", "author", "pubdate" }) {
                        one.addProperty(k, m.has(k) ? m.get(k).getAsString() : "");
                    }
                    info.add(one);
                }
                if (info.size() > 0) {
                    JsonObject subject = new JsonObject();
                    subject.addProperty("cid", asked.get(i));
                    subject.add("INFO", info);
                    list.add(subject);
                }
            }
            JsonObject out = EarlierAccountEndpoints.status(0);
            out.add("LIST", list);
            return out;
        });

        // cars (ids, comma separated) taken out of a garage (the user's, else the device's); an id the
        // garage doesn't hold is refused
        s.handle("GET", "/mobile/vehicle/del.at", req -> {
            String owner = req.param("newuserid", req.param("deviceId", ""));
            java.util.List<JsonObject> gone = new java.util.ArrayList<>();
            for (String id : req.param("ids", "").split(",")) {
                JsonObject car = null;
                for (JsonObject c : r.where("earlier_cars", "owner", owner)) {
                    if (id.equals(c.get("id").getAsString())) {
                        car = c;
                    }
                }
                if (car == null) {
                    return EarlierAccountEndpoints.error("", "车辆不存在");
                }
                gone.add(car);
            }
            for (JsonObject car : gone) {
                r.remove("earlier_cars", car);
            }
            return EarlierAccountEndpoints.status(0);
        });

        // the car brands of the garage form (hn_brands, the brand screen's), each with its makers
        // (hn_sub_brands) and their models (hn_models), as the script "var brandMods = [...]" in GBK:
        // i id, n first letter and name ("D 大众", the brand screens' index letter), s makers, b models
        s.handle("GET", "/attachment/js/new_model_sas.js", req -> {
            JsonArray brands = new JsonArray();
            for (JsonObject b : r.list("hn_brands")) {
                JsonArray series = new JsonArray();
                for (JsonObject sub : r.where("hn_sub_brands", "brand_id", b.get("id").getAsString())) {
                    JsonArray models = new JsonArray();
                    for (JsonObject m : r.where("hn_models", "sub_brand_id", sub.get("id").getAsString())) {
                        JsonObject model = new JsonObject();
                        model.addProperty("i", m.get("id").getAsString());
                        model.addProperty("n", m.get("name").getAsString());
                        models.add(model);
                    }
                    JsonObject one = new JsonObject();
                    one.addProperty("n", sub.get("name").getAsString());
                    one.add("b", models);
                    series.add(one);
                }
                JsonObject brand = new JsonObject();
                brand.addProperty("i", b.get("id").getAsString());
                brand.addProperty("n", b.get("first_letter").getAsString() + " " + b.get("name").getAsString());
                brand.add("s", series);
                brands.add(brand);
            }
            return new LocalServer.Reply(200, "application/javascript; charset=GBK",
                    ("var brandMods = " + brands).getBytes(java.nio.charset.Charset.forName("GBK")));
        });

        // the models' pictures (hn_models), "id;name;picture;|" a model, in GBK
        s.handle("GET", "/attachment/data/model_list_pub.dat", req -> {
            StringBuilder out = new StringBuilder();
            for (JsonObject m : r.list("hn_models")) {
                out.append(m.get("id").getAsString()).append(';').append(m.get("name").getAsString()).append(';')
                        .append(m.has("pic") ? m.get("pic").getAsString() : "").append(";|");
            }
            return new LocalServer.Reply(200, "text/plain; charset=GBK",
                    out.toString().getBytes(java.nio.charset.Charset.forName("GBK")));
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

    /** A garage car's fields from the form the app posted, with the names of its brand and model (hn_brands, hn_models). */
    private static void fill(LocalServer.Records r, JsonObject car, LocalServer.Request req) {
        for (java.util.Map.Entry<String, String> p : req.params.entrySet()) {
            if (!p.getKey().equals("deviceId") && !p.getKey().equals("newuserid") && !p.getKey().equals("saaid")) {
                car.addProperty(p.getKey(), p.getValue());
            }
        }
        // what the garage list answers of every car
        car.addProperty("userid", req.param("newuserid", ""));
        String bought = req.param("buyDate", "");
        car.addProperty("buyDate", bought);
        car.addProperty("driveYear", bought.length() >= 4 ? bought.substring(0, 4) : "");
        car.addProperty("driveLength", req.param("driveLength", car.has("driveLength") ? car.get("driveLength").getAsString() : ""));
        JsonObject brand = r.find("hn_brands", "id", req.param("brandId", ""));
        JsonObject model = r.find("hn_models", "id", req.param("modelId", ""));
        car.addProperty("brandName", brand == null ? "" : brand.get("name").getAsString());
        car.addProperty("modelName", model == null ? "" : model.get("name").getAsString());
    }
}
