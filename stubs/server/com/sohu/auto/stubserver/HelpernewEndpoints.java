// Stand-in for the earlier version's backend (not available here): the endpoints that
// com.sohu.auto.helpernew calls (accounts, cars, city parameters, violation queries, home page
// data), answered from the records. With auto.server set, the app calls
// <server>/<host the code names>/<path>.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Answers helpernew's account, gold, check-in, car, car-database, city, violation-query and
 * home-page calls from the local records alone, reading and changing them in place and saving
 * after each change, so its rules and answers show nothing certain about the real services it
 * imitates.
 */
public class HelpernewEndpoints implements Endpoints {
    private static final String ACCOUNT = "/app.carhelper.example/wz";
    private static final String VIOLATIONS = "/violations.carhelper.example";
    private static final String QUERY = "/weizhang.autohelper.example";
    private static final String GOLD = "/app.carhelper.example/sapp/external/points";
    private static final int DAILY_GOLD = 5;
    private static final int RECHECK_IN_COINS = 10;
    /** What a day's check-in brings the user. */
    private static final int CHECK_IN_COINS = 5;
    private static final int CHECK_IN_EXP = 5;

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // --- accounts: users {id, mobile (none for a passport's user until bound), passport, password, nickname,
        // gender (none until chosen, answered -1), ...},
        // sms_codes {mobile, code}, tokens
        s.handle("POST", ACCOUNT + "/smscode", req -> {
            String mobile = req.param("mobile");
            if (mobile == null || !mobile.matches("1[0-9]{10}")) {
                return error(400, 1001, "手机号格式不正确");
            }
            JsonObject code = r.find("hn_sms_codes", "mobile", mobile);
            if (code == null) {
                code = new JsonObject();
                code.addProperty("mobile", mobile);
                // No text message is sent here: the code is made from the mobile's hash and kept,
                // so each mobile keeps the first code it was given, where a real SMS service sends
                // the code to the phone.
                code.addProperty("code", String.format("%06d", Math.abs(mobile.hashCode()) % 1000000));
                r.add("hn_sms_codes", code);
            }
            return new JsonObject();
        });
        // registration with a mobile and its sms code; a body with a passport is a Sohu passport sign-in
        // (NLoginByPassportActivity), making the user, without a mobile, the first time; later the user's
        // password must match. No passport service runs here: the passport is checked against nothing else
        s.handle("POST", ACCOUNT + "/users", req -> {
            String passport = req.param("passport");
            if (passport != null) {
                JsonObject user = r.find("hn_users", "passport", passport);
                if (passport.isEmpty()) {
                    return error(400, 1103, "请输入通行证账号");
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("passport", passport);
                    user.addProperty("password", req.param("password"));
                    user.addProperty("nickname", passport);
                    user.addProperty("gold", 0);
                    r.add("hn_users", user);
                } else if (!user.get("password").getAsString().equals(req.param("password"))) {
                    return error(401, 1206, "通行证账号或密码错误");
                }
                return newToken(r, user);
            }
            String mobile = req.param("mobile");
            if (r.find("hn_users", "mobile", mobile) != null) {
                return error(400, 1101, "该手机号已注册");
            }
            if (!smsCodeMatches(r, mobile, req.param("smscode"))) {
                return error(400, 1102, "验证码错误");
            }
            JsonObject user = new JsonObject();
            user.addProperty("mobile", mobile);
            user.addProperty("password", req.param("password"));
            user.addProperty("nickname", mobile);
            user.addProperty("gold", 0);
            r.add("hn_users", user);
            return newToken(r, user);
        });
        s.handle("POST", ACCOUNT + "/session", req -> {
            JsonObject user = r.find("hn_users", "mobile", req.param("mobile"));
            if (user == null || !user.get("password").getAsString().equals(req.param("password"))) {
                return error(401, 1201, "手机号或密码错误");
            }
            return newToken(r, user);
        });
        s.handle("POST", ACCOUNT + "/resetpwd", req -> {
            JsonObject user = r.find("hn_users", "mobile", req.param("mobile"));
            if (user == null) {
                return error(404, 1202, "该手机号未注册");
            }
            if (!smsCodeMatches(r, req.param("mobile"), req.param("smscode"))) {
                return error(400, 1102, "验证码错误");
            }
            user.addProperty("password", req.param("new_password"));
            r.save();
            return newToken(r, user);
        });
        s.handle("POST", ACCOUNT + "/access_token", req -> {
            JsonObject token = r.find("hn_tokens", "refresh_token", req.param("refresh_token"));
            if (token == null) {
                return error(401, 1203, "请重新登录");
            }
            String auth = jwt(token.get("said").getAsInt());
            token.addProperty("auth_token", auth);
            r.save();
            JsonObject answer = new JsonObject();
            answer.addProperty("auth_token", auth);
            answer.addProperty("refresh_token", token.get("refresh_token").getAsString());
            return answer;
        });
        s.handle("GET", ACCOUNT + "/myself", req -> {
            JsonObject user = signedIn(r, req);
            return user == null ? error(401, 1204, "未登录") : publicUser(user);
        });
        s.handle("PUT", ACCOUNT + "/myself", req -> {
            JsonObject user = signedIn(r, req);
            if (user == null) {
                return error(401, 1204, "未登录");
            }
            for (String field : new String[]{"nickname", "realname", "gender", "location", "birthday",
                    "driving_license", "apply_date", "figure_url"}) {
                if (req.param(field) != null) {
                    user.addProperty(field, req.param(field));
                }
            }
            r.save();
            return publicUser(user);
        });

        // binding a mobile (with its sms code) and a password to a user who signed in without one
        s.handle("PUT", ACCOUNT + "/myself/bindmobile", req -> {
            JsonObject user = signedIn(r, req);
            String mobile = req.param("mobile");
            if (user == null) {
                return error(401, 1204, "未登录");
            }
            if (r.find("hn_users", "mobile", mobile) != null) {
                return error(400, 1101, "该手机号已注册");
            }
            if (!smsCodeMatches(r, mobile, req.param("smscode"))) {
                return error(400, 1102, "验证码错误");
            }
            user.addProperty("mobile", mobile);
            user.addProperty("password", req.param("password"));
            r.save();
            return new JsonObject();
        });
        // changing the mobile: the old one must be the user's, the sms code the new one's
        s.handle("PUT", ACCOUNT + "/myself/mobile", req -> {
            JsonObject user = signedIn(r, req);
            String mobile = req.param("new_mobile");
            if (user == null || !user.has("mobile") || !user.get("mobile").getAsString().equals(req.param("mobile"))) {
                return error(401, 1204, "未登录");
            }
            if (r.find("hn_users", "mobile", mobile) != null) {
                return error(400, 1101, "该手机号已注册");
            }
            if (!smsCodeMatches(r, mobile, req.param("smscode"))) {
                return error(400, 1102, "验证码错误");
            }
            user.addProperty("mobile", mobile);
            r.save();
            return newToken(r, user);
        });

        // --- gold of a user (said): the balance, and the daily gold, received once a day
        s.handle("GET", GOLD + "/getPoints.at", req -> goldAnswer(r.find("hn_users", "id", req.param("said")), 0));
        s.handle("POST", GOLD + "/addPoints.at", req -> {
            JsonObject user = r.find("hn_users", "id", req.param("said"));
            if (user == null || receivedToday(user)) {
                return goldAnswer(user, 0);
            }
            user.addProperty("gold", intOf(user, "gold") + DAILY_GOLD);
            user.addProperty("grow_gold", intOf(user, "grow_gold") + DAILY_GOLD);
            user.addProperty("gold_date", java.time.LocalDate.now().toString());
            r.save();
            return goldAnswer(user, DAILY_GOLD);
        });

        // --- reward rules (pictures), with an ETag of their content
        s.handle("GET", ACCOUNT + "/reward_rules", req -> {
            List<JsonObject> rules = r.list("hn_reward_rules");
            if (rules.isEmpty()) {
                return error(404, 1300, "暂无奖励规则");
            }
            JsonObject body = rules.get(0);
            LocalServer.Reply reply = new LocalServer.Reply(200, "application/json; charset=utf-8", body);
            reply.headers.put("ETag", md5(body.toString()));
            return reply;
        });
        // --- daily check-in of the signed-in user: check_ins (dates), coins, recheck_in_cards;
        // a recheck-in fills the latest missed day when it joins two runs, for a card or coins
        s.handle("GET", ACCOUNT + "/myself/assets", req -> {
            JsonObject user = signedIn(r, req);
            if (user == null) {
                return error(401, 1204, "未登录");
            }
            JsonObject assets = new JsonObject();
            assets.addProperty("coins", intOf(user, "coins"));
            assets.addProperty("recheck_in_cards", intOf(user, "recheck_in_cards"));
            assets.addProperty("exp", intOf(user, "exp"));
            assets.add("mobile", user.get("mobile"));
            return assets;
        });
        s.handle("GET", ACCOUNT + "/myself/check_in", req -> {
            JsonObject user = signedIn(r, req);
            return user == null ? error(401, 1204, "未登录") : checkIn(user);
        });
        s.handle("POST", ACCOUNT + "/myself/check_in", req -> {
            JsonObject user = signedIn(r, req);
            if (user == null) {
                return error(401, 1204, "未登录");
            }
            java.util.Set<java.time.LocalDate> days = checkIns(user);
            if (!days.add(java.time.LocalDate.now())) {
                return error(400, 1301, "今天已经签到过了");
            }
            user.addProperty("coins", intOf(user, "coins") + CHECK_IN_COINS);
            user.addProperty("exp", intOf(user, "exp") + CHECK_IN_EXP);
            return checkInResult(r, user, days);
        });
        s.handle("POST", ACCOUNT + "/myself/recheck_in", req -> {
            JsonObject user = signedIn(r, req);
            if (user == null) {
                return error(401, 1204, "未登录");
            }
            java.time.LocalDate gap = recheckDay(checkIns(user));
            if (gap == null) {
                return error(400, 1302, "无需补签");
            }
            if (intOf(user, "recheck_in_cards") > 0) {
                user.addProperty("recheck_in_cards", intOf(user, "recheck_in_cards") - 1);
            } else if (intOf(user, "coins") >= RECHECK_IN_COINS) {
                user.addProperty("coins", intOf(user, "coins") - RECHECK_IN_COINS);
            } else {
                return error(400, 1303, "金币不足");
            }
            java.util.Set<java.time.LocalDate> days = checkIns(user);
            days.add(gap);
            return checkInResult(r, user, days);
        });

        // --- cars of the signed-in user: hn_cars {id, said, lpn, ...}
        s.handle("GET", VIOLATIONS + "/cars", req -> {
            JsonObject user = signedIn(r, req);
            if (user == null) {
                return error(401, 1204, "未登录");
            }
            return carsAnswer(r, user);
        });
        s.handle("POST", VIOLATIONS + "/cars", req -> {
            JsonObject user = signedIn(r, req);
            if (user == null || req.json == null || !req.json.isJsonArray()) {
                return error(user == null ? 401 : 400, 1204, user == null ? "未登录" : "参数错误");
            }
            JsonArray answers = new JsonArray();
            for (JsonElement e : req.json.getAsJsonArray()) {
                JsonObject car = e.getAsJsonObject();
                JsonObject answer = new JsonObject();
                String lpn = car.has("lpn") ? car.get("lpn").getAsString() : "";
                answer.addProperty("lpn", lpn);
                if (!lpn.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
                    answer.addProperty("status", 2001);
                    answer.addProperty("msg", "车牌号格式不正确");
                } else {
                    car.remove("id");
                    car.addProperty("said", user.get("id").getAsInt());
                    JsonObject added = r.add("hn_cars", car);
                    answer.addProperty("status", 0);
                    answer.addProperty("car_id", added.get("id").getAsInt());
                }
                answers.add(answer);
            }
            return answers;
        });
        s.handle("PUT", VIOLATIONS + "/cars", req -> {
            JsonObject user = signedIn(r, req);
            JsonObject car = user == null ? null : ownCar(r, user, req.rest);
            if (car == null) {
                return error(user == null ? 401 : 404, 1205, "车辆不存在");
            }
            for (java.util.Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("said")) {
                    car.add(e.getKey(), e.getValue());
                }
            }
            r.save();
            return carsAnswer(r, user);
        });
        s.handle("DELETE", VIOLATIONS + "/cars", req -> {
            JsonObject user = signedIn(r, req);
            JsonObject car = user == null ? null : ownCar(r, user, req.rest);
            if (car == null) {
                return error(user == null ? 401 : 404, 1205, "车辆不存在");
            }
            r.remove("hn_cars", car);
            return carsAnswer(r, user);
        });

        // the cars an older version kept under the device (earlier_cars of that device's garage), in
        // helpernew's car form, which its first start imports
        s.handle("GET", VIOLATIONS + "/device-cars", req -> {
            JsonArray cars = new JsonArray();
            for (JsonObject c : r.where("earlier_cars", "owner", req.param("deviceId", ""))) {
                JsonObject car = new JsonObject();
                car.add("lpn", c.get("carNum"));
                car.add("esn", c.get("engineNum"));
                car.add("vin", c.get("evin"));
                car.add("rootBrandName", c.get("brandName"));
                car.add("modelName", c.get("modelName"));
                // the garage's query city, under helpernew's code of the city of that name
                JsonArray queryCities = new JsonArray();
                Integer city = c.has("cityCode") ? hnCityCode(r, c.get("cityCode").getAsString()) : null;
                if (city != null) {
                    queryCities.add(city);
                }
                car.add("queryCities", queryCities);
                cars.add(car);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.add("cars", cars);
            return answer;
        });

        // 代缴服务's page (ProtocolDef.PAY_AGENT_SUPPLY, on the vendor host whose paths this server
        // answers): the pages record of its path
        s.handle("GET", "/sasp/wap/inception", req -> {
            JsonObject page = r.find("pages", "path", req.path);
            return page == null ? LocalServer.Reply.error(404, "no page " + req.path)
                    : LocalServer.Reply.html("<html><head><title>" + page.get("title").getAsString()
                    + "</title></head><body>" + page.get("html").getAsString() + "</body></html>");
        });

        // --- car database: hn_brands {id, name, first_letter}, hn_sub_brands {id, name, brand_id},
        // hn_models {id, name, sub_brand_id, pic}, hn_specs {id, name, year, model_id}
        s.handle("GET", VIOLATIONS + "/db/rootBrands", req -> {
            if (req.rest.isEmpty()) {
                java.util.TreeMap<String, JsonArray> byLetter = new java.util.TreeMap<>();
                for (JsonObject b : r.list("hn_brands")) {
                    JsonObject brand = new JsonObject();
                    brand.add("id", b.get("id"));
                    brand.add("name", b.get("name"));
                    byLetter.computeIfAbsent(b.get("first_letter").getAsString(), k -> new JsonArray()).add(brand);
                }
                JsonArray groups = new JsonArray();
                byLetter.forEach((letter, brands) -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("firstLetter", letter);
                    group.add("brands", brands);
                    groups.add(group);
                });
                JsonObject answer = new JsonObject();
                answer.add("brands", groups);
                return answer;
            }
            String brandId = req.rest.split("/")[0];
            if (r.find("hn_brands", "id", brandId) == null) {
                return error(404, 3101, "品牌不存在");
            }
            JsonArray groups = new JsonArray();
            for (JsonObject sub : r.where("hn_sub_brands", "brand_id", brandId)) {
                JsonObject group = new JsonObject();
                group.add("id", sub.get("id"));
                group.add("name", sub.get("name"));
                JsonArray models = new JsonArray();
                for (JsonObject m : r.where("hn_models", "sub_brand_id", sub.get("id").getAsString())) {
                    models.add(model(m));
                }
                group.add("models", models);
                groups.add(group);
            }
            JsonObject answer = new JsonObject();
            answer.add("brandModels", groups);
            return answer;
        });
        s.handle("GET", VIOLATIONS + "/db/models", req -> {
            String[] parts = req.rest.split("/");
            JsonObject m = r.find("hn_models", "id", parts[0]);
            if (m == null) {
                return error(404, 3102, "车型不存在");
            }
            if (parts.length == 1) {
                return model(m);
            }
            JsonArray specs = new JsonArray();
            for (JsonObject spec : r.where("hn_specs", "model_id", parts[0])) {
                JsonObject one = new JsonObject();
                one.add("id", spec.get("id"));
                one.add("name", spec.get("name"));
                one.add("year", spec.get("year"));
                specs.add(one);
            }
            JsonObject answer = new JsonObject();
            answer.add("specs", specs);
            return answer;
        });

        // --- cities and their query parameters
        // every city carries its query params (its own, else its province's), as the app reads them
        s.handle("GET", VIOLATIONS + "/vioquery/cityparams", req -> {
            JsonArray provinces = r.collection("hn_provinces").deepCopy();
            for (JsonElement p : provinces) {
                JsonObject province = p.getAsJsonObject();
                if (province.has("cities") && province.has("params")) {
                    for (JsonElement c : province.getAsJsonArray("cities")) {
                        if (!c.getAsJsonObject().has("params")) {
                            c.getAsJsonObject().add("params", province.get("params").deepCopy());
                        }
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("provinces", provinces);
            return answer;
        });

        // --- violation query: hn_violations {lpn, citycode, ...}; a city with "captcha" asks for
        // that code first (delegation "captcha"), answered by {rid, delegation:{type, captcha}}
        s.handle("POST", QUERY + "/vioquery", req -> {
            int cityCode = Integer.parseInt(req.rest);
            JsonObject body = req.json == null ? new JsonObject() : req.json.getAsJsonObject();
            JsonObject city = findCity(r, cityCode);
            if (city == null || !city.has("supported") || !city.get("supported").getAsBoolean()) {
                return error(400, 2100, "暂不支持该城市");
            }
            String lpn;
            if (body.has("rid")) {
                JsonObject pending = r.find("hn_queries", "rid", body.get("rid").getAsString());
                if (pending == null) {
                    return error(400, 3001, "查询已过期");
                }
                JsonObject delegation = body.getAsJsonObject("delegation");
                String typed = delegation != null && delegation.has("captcha") && !delegation.get("captcha").isJsonNull()
                        ? delegation.get("captcha").getAsString() : null;
                if (!city.get("captcha").getAsString().equals(typed)) {
                    return error(400, 9002, "验证码错误");
                }
                lpn = pending.get("lpn").getAsString();
                r.remove("hn_queries", pending);
            } else {
                JsonObject auto = body.getAsJsonObject("autoinfo");
                lpn = auto == null || !auto.has("lpn") || auto.get("lpn").isJsonNull() ? null : auto.get("lpn").getAsString();
                if (lpn == null || lpn.isEmpty()) {
                    return error(400, 1001, "请填写车牌号");
                }
                String sign = body.has("sign") ? body.get("sign").getAsString() : "";
                if (!sign.equals(md5(body.get("app_id").getAsString() + ":" + cityCode + ":" + lpn))) {
                    return error(400, 4001, "签名错误");
                }
                int esnNeeded = paramOf(city, "esn");
                String esn = auto.has("esn") && !auto.get("esn").isJsonNull() ? auto.get("esn").getAsString() : "";
                if (esnNeeded != 0 && esn.length() < Math.max(esnNeeded, 1)) {
                    return error(400, 1002, "请填写发动机号");
                }
                if (city.has("captcha")) {
                    JsonObject pending = new JsonObject();
                    pending.addProperty("rid", UUID.randomUUID().toString());
                    pending.addProperty("lpn", lpn);
                    r.add("hn_queries", pending);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", 0);
                    answer.addProperty("rid", pending.get("rid").getAsString());
                    JsonObject delegation = new JsonObject();
                    delegation.addProperty("type", "captcha");
                    delegation.addProperty("mime", "text/plain");
                    delegation.addProperty("content", Base64.getEncoder().encodeToString(
                            city.get("captcha").getAsString().getBytes(StandardCharsets.UTF_8)));
                    delegation.addProperty("hint", "请输入验证码");
                    answer.add("delegation", delegation);
                    return answer;
                }
            }
            JsonArray violations = new JsonArray();
            for (JsonObject v : r.where("hn_violations", "lpn", lpn)) {
                if (v.get("citycode").getAsInt() == cityCode) {
                    violations.add(v);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("vio_query_id", Math.abs((lpn + cityCode).hashCode()));
            result.addProperty("crawl_time", System.currentTimeMillis());
            result.add("vio_data", violations);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.add("result", result);
            return answer;
        });

        // --- home page: articles / banners by city, paged by start and count
        s.handle("GET", VIOLATIONS + "/articles", req -> {
            JsonObject answer = new JsonObject();
            answer.add("articles", cityPage(r, "hn_articles", req));
            return answer;
        });
        // promotions of a city (hn_promotions), paged by start and count as the articles are
        s.handle("GET", VIOLATIONS + "/promotions", req -> {
            JsonObject answer = new JsonObject();
            answer.add("promotions", cityPage(r, "hn_promotions", req));
            return answer;
        });
        s.handle("GET", VIOLATIONS + "/apphome/banners", req -> {
            JsonArray banners = new JsonArray();
            for (JsonObject b : r.list("hn_banners")) {
                if (!b.has("citycode") || b.get("citycode").getAsString().equals(req.param("citycode"))) {
                    banners.add(b);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("banners", banners);
            return answer;
        });
        // today's weather of the city (hn_weather: citycode, date, dayWeather, nightWeather, symbol (two
        // digits), tempLow, tempHigh, pm25); a clear, cloudy or overcast day (symbol 00-02) suits washing
        // the car; a city without today's weather is not found
        s.handle("GET", VIOLATIONS + "/apphome/weather", req -> {
            for (JsonObject w : r.where("hn_weather", "citycode", req.param("cityCode", ""))) {
                if (w.get("date").getAsString().equals(java.time.LocalDate.now().toString())) {
                    JsonObject answer = new JsonObject();
                    for (String k : new String[] { "dayWeather", "nightWeather", "symbol", "tempLow", "tempHigh" }) {
                        answer.add(k, w.get(k));
                    }
                    answer.add("pm25Value", w.get("pm25"));
                    answer.addProperty("suitForWashingCar", w.get("symbol").getAsString().matches("0[0-2]"));
                    return answer;
                }
            }
            return error(404, 404, "暂无天气");
        });
        // restrictions of the city from date (yyyy-MM-dd, default today) for days (default 1): the rule's numbers
        // of each weekday from Monday (five: weekends free)
        s.handle("GET", VIOLATIONS + "/apphome/restrictions", req -> {
            JsonObject rule = r.find("hn_restriction_rules", "citycode", req.param("citycode"));
            JsonObject answer = new JsonObject();
            answer.addProperty("is_restricted", rule != null);
            JsonArray days = new JsonArray();
            if (rule != null) {
                answer.addProperty("letter_rule", rule.get("letterRule").getAsInt());
                java.time.LocalDate day = req.param("date") == null ? java.time.LocalDate.now()
                        : java.time.LocalDate.parse(req.param("date"));
                JsonArray byWeekday = rule.getAsJsonArray("numbers");
                for (int i = 0; i < req.intParam("days", 1); i++, day = day.plusDays(1)) {
                    JsonObject restriction = new JsonObject();
                    restriction.addProperty("date", day.toString());
                    int weekday = day.getDayOfWeek().getValue();
                    JsonArray numbers = weekday <= byWeekday.size() ? byWeekday.get(weekday - 1).getAsJsonArray() : new JsonArray();
                    restriction.add("numbers", numbers);
                    // the day's tail numbers as the restriction screen reads them: "1和6号"
                    StringBuilder desc = new StringBuilder();
                    for (JsonElement n : numbers) {
                        desc.append(desc.length() == 0 ? "" : "和").append(n.getAsString());
                    }
                    restriction.addProperty("desc", numbers.size() == 0 ? "不限行" : desc + "号");
                    days.add(restriction);
                }
            }
            answer.add("restrictions", days);
            return answer;
        });
    }

    /** The records of the city asked for (citycode; records of no city serve every city), paged by start and count. */
    private static JsonArray cityPage(LocalServer.Records r, String name, LocalServer.Request req) {
        JsonArray page = new JsonArray();
        int start = req.intParam("start", 0);
        int count = req.intParam("count", Integer.MAX_VALUE);
        int i = 0;
        for (JsonObject a : r.list(name)) {
            if (req.param("citycode") != null && a.has("citycode")
                    && !a.get("citycode").getAsString().equals(req.param("citycode"))) {
                continue;
            }
            if (i >= start && page.size() < count) {
                page.add(a);
            }
            i++;
        }
        return page;
    }

    private static LocalServer.Reply error(int http, int status, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        return new LocalServer.Reply(http, "application/json; charset=utf-8", body);
    }

    private static java.util.Set<java.time.LocalDate> checkIns(JsonObject user) {
        java.util.Set<java.time.LocalDate> days = new java.util.TreeSet<>();
        if (user.has("check_ins")) {
            user.getAsJsonArray("check_ins").forEach(d -> days.add(java.time.LocalDate.parse(d.getAsString())));
        }
        return days;
    }

    /** The days checked in one after another up to the latest one (today, else yesterday). */
    private static int streak(java.util.Set<java.time.LocalDate> days) {
        java.time.LocalDate day = java.time.LocalDate.now();
        if (!days.contains(day)) {
            day = day.minusDays(1);
        }
        int n = 0;
        for (; days.contains(day); day = day.minusDays(1)) {
            n++;
        }
        return n;
    }

    /** The latest missed day before today, when filling it joins it to an earlier run; else null. */
    private static java.time.LocalDate recheckDay(java.util.Set<java.time.LocalDate> days) {
        java.time.LocalDate day = java.time.LocalDate.now().minusDays(1);
        while (days.contains(day)) {
            day = day.minusDays(1);
        }
        return days.contains(day.minusDays(1)) ? day : null;
    }

    private static JsonObject checkIn(JsonObject user) {
        java.util.Set<java.time.LocalDate> days = checkIns(user);
        java.time.LocalDate gap = recheckDay(days);
        JsonObject info = new JsonObject();
        info.addProperty("continuous_days", streak(days));
        info.addProperty("has_checked_in", days.contains(java.time.LocalDate.now()));
        info.addProperty("need_recheck_in", gap != null);
        JsonObject cost = new JsonObject();
        boolean card = intOf(user, "recheck_in_cards") > 0;
        cost.addProperty("coins", card ? 0 : RECHECK_IN_COINS);
        cost.addProperty("cards", card ? 1 : 0);
        info.add("recheck_in_cost", cost);
        if (gap != null) {
            days.add(gap);
        }
        info.addProperty("continuous_days_after_recheck_in", streak(days));
        JsonObject growth = new JsonObject();
        growth.addProperty("coins_growth", CHECK_IN_COINS);
        growth.addProperty("exp_growth", CHECK_IN_EXP);
        info.add("growth", growth);
        return info;
    }

    /** Keeps the days and answers the check-in with the rewards of a 7th or 30th day in a row. */
    private static JsonObject checkInResult(LocalServer.Records r, JsonObject user, java.util.Set<java.time.LocalDate> days) {
        JsonArray dates = new JsonArray();
        days.forEach(d -> dates.add(d.toString()));
        user.add("check_ins", dates);
        r.save();
        int streak = streak(days);
        JsonObject result = new JsonObject();
        result.add("check_in", checkIn(user));
        result.addProperty("reward_7days", streak > 0 && streak % 7 == 0);
        result.addProperty("reward_30days", streak > 0 && streak % 30 == 0);
        return result;
    }

    private static JsonObject model(JsonObject m) {
        JsonObject model = new JsonObject();
        model.add("id", m.get("id"));
        model.add("name", m.get("name"));
        if (m.has("pic")) {
            model.add("pic", m.get("pic"));
        }
        return model;
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    private static boolean receivedToday(JsonObject user) {
        return user.has("gold_date") && user.get("gold_date").getAsString().equals(java.time.LocalDate.now().toString());
    }

    /** The old points service's answer: STATUS, RESULT (gold), GROWGOLD, RECEIVE and what was added. */
    private static JsonObject goldAnswer(JsonObject user, int added) {
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("STATUS", 1);
            answer.addProperty("ERRMSG", "用户不存在");
            return answer;
        }
        answer.addProperty("STATUS", 0);
        answer.addProperty("RESULT", intOf(user, "gold"));
        answer.addProperty("GROWGOLD", intOf(user, "grow_gold"));
        answer.addProperty("RECEIVE", receivedToday(user) ? "RECEIVED" : "UNRECEIVED");
        answer.addProperty("ADDGOLD", added);
        if (added == 0) {
            answer.addProperty("ERRMSG", "今天已经领取过了");
        }
        return answer;
    }

    private static boolean smsCodeMatches(LocalServer.Records r, String mobile, String code) {
        JsonObject sms = mobile == null ? null : r.find("hn_sms_codes", "mobile", mobile);
        return sms != null && sms.get("code").getAsString().equals(code);
    }

    private static JsonObject newToken(LocalServer.Records r, JsonObject user) {
        JsonObject token = new JsonObject();
        token.addProperty("said", user.get("id").getAsInt());
        token.addProperty("auth_token", jwt(user.get("id").getAsInt()));
        token.addProperty("refresh_token", UUID.randomUUID().toString());
        r.add("hn_tokens", token);
        JsonObject answer = new JsonObject();
        answer.addProperty("auth_token", token.get("auth_token").getAsString());
        answer.addProperty("refresh_token", token.get("refresh_token").getAsString());
        return answer;
    }

    /** An unsigned JWT whose "said" claim is the user's id. */
    static String jwt(int said) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(("{\"said\":" + said + ",\"jti\":\"" + UUID.randomUUID() + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".sig";
    }

    private static JsonObject signedIn(LocalServer.Records r, LocalServer.Request req) {
        String auth = req.header("X-SA-AUTH");
        JsonObject token = auth == null ? null : r.find("hn_tokens", "auth_token", auth);
        return token == null ? null : r.find("hn_users", "id", token.get("said").getAsString());
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        if (!copy.has("gender")) {
            copy.addProperty("gender", -1);     // not given yet: neither 男 (1) nor 女 (0)
        }
        return copy;
    }

    private static JsonObject carsAnswer(LocalServer.Records r, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        JsonArray cars = new JsonArray();
        for (JsonObject car : r.where("hn_cars", "said", user.get("id").getAsString())) {
            cars.add(car);
        }
        answer.add("cars", cars);
        return answer;
    }

    private static JsonObject ownCar(LocalServer.Records r, JsonObject user, String id) {
        JsonObject car = r.find("hn_cars", "id", id);
        return car != null && car.get("said").getAsString().equals(user.get("id").getAsString()) ? car : null;
    }

    /** helpernew's code of the city (or province without cities) that the earlier version names by that code. */
    private static Integer hnCityCode(LocalServer.Records r, String earlierCode) {
        String name = null;
        for (JsonObject p : r.list("earlier_provinces")) {
            if (p.get("provcode").getAsString().equals(earlierCode)) {
                name = p.get("provname").getAsString();
            }
            if (p.has("cities")) {
                for (JsonElement c : p.getAsJsonArray("cities")) {
                    if (c.getAsJsonObject().get("citycode").getAsString().equals(earlierCode)) {
                        name = c.getAsJsonObject().get("cityname").getAsString();
                    }
                }
            }
        }
        if (name == null) {
            return null;
        }
        name = name.replaceAll("[市省]$", "");
        for (JsonObject p : r.list("hn_provinces")) {
            if (!p.has("cities") && p.get("name").getAsString().replaceAll("[市省]$", "").equals(name)) {
                return p.get("code").getAsInt();
            }
            if (p.has("cities")) {
                for (JsonElement c : p.getAsJsonArray("cities")) {
                    if (c.getAsJsonObject().get("name").getAsString().replaceAll("[市省]$", "").equals(name)) {
                        return c.getAsJsonObject().get("code").getAsInt();
                    }
                }
            }
        }
        return null;
    }

    /** The city (or a province without cities) of that code, its params defaulting to the province's. */
    private static JsonObject findCity(LocalServer.Records r, int code) {
        for (JsonObject p : r.list("hn_provinces")) {
            if (p.get("code").getAsInt() == code) {
                return p;
            }
            if (p.has("cities")) {
                for (JsonElement c : p.getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject();
                    if (city.get("code").getAsInt() == code) {
                        JsonObject merged = city.deepCopy();
                        if (!merged.has("params") && p.has("params")) {
                            merged.add("params", p.get("params"));
                        }
                        return merged;
                    }
                }
            }
        }
        return null;
    }

    private static int paramOf(JsonObject city, String name) {
        JsonObject params = city.has("params") ? city.getAsJsonObject("params") : null;
        return params == null || !params.has(name) ? 0 : params.get(name).getAsInt();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
