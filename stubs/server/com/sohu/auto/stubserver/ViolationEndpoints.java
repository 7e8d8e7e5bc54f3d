// Stand-in for the app's backend (not available here): the endpoints of the violation part (the
// user's garage, violation query and on-the-spot tickets, orders for handling them, supplementary
// info, oil prices, car service banners and menus), answered from the records. Payment is not
// rebuilt: an order stays unpaid. The licence OCR service is a device-like service: a plain
// stand-in that recognises nothing.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Registers HTTP handlers on a LocalServer that answer the violation endpoints from the shared
 * Records store. Most handlers go through withOwner. It takes the user from the X-SA-AUTH header,
 * or from the token's "said" claim when the token has three dot-separated parts and the middle one
 * decodes to JSON. It answers 401 without the header. Cars, orders and info caches are then
 * matched against that owner. New or changed cars must satisfy the city condition found by plate
 * prefix in checkCar. Violations and tickets become handling offers in detailOf. An order records
 * its violation uuids, and addOrder refuses any uuid that orderOf already finds in an order.
 */
public class ViolationEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // the user's garage
        s.handle("GET", "/api/cars", req -> withOwner(req, owner -> {
            if (!req.rest.isEmpty()) {
                JsonObject car = carOf(r, owner, req.rest);
                return car == null ? LocalServer.Reply.error(404, "车辆不存在") : car;
            }
            JsonArray cars = new JsonArray();
            for (JsonObject car : r.where("violation_cars", "owner", owner)) {
                cars.add(car);
            }
            return cars;
        }));
        s.handle("POST", "/api/cars", req -> withOwner(req, owner -> addCar(r, owner, req)));
        s.handle("PUT", "/api/cars", req -> withOwner(req, owner -> {
            JsonObject car = carOf(r, owner, req.rest);
            if (car == null) {
                return LocalServer.Reply.error(404, "车辆不存在");
            }
            LocalServer.Reply illegal = checkCar(r, car.get("lpn").getAsString(), req);
            if (illegal != null) {
                return illegal;
            }
            setCarInfo(r, car, req);
            r.save();
            return LocalServer.Reply.empty();
        }));
        s.handle("DELETE", "/api/cars", req -> withOwner(req, owner -> {
            JsonObject car = carOf(r, owner, req.rest);
            if (car == null) {
                return LocalServer.Reply.error(404, "车辆不存在");
            }
            r.remove("violation_cars", car);
            return LocalServer.Reply.empty();
        }));

        // violations of one of the user's cars, with the fees of handling them
        s.handle("GET", "/api/violation/inquiryAndCalPrice", req -> withOwner(req, owner -> {
            JsonObject car = carOf(r, owner, req.param("carId", ""));
            if (car == null) {
                return LocalServer.Reply.error(404, "车辆不存在");
            }
            String lpn = car.get("lpn").getAsString();
            JsonObject city = cityOf(r, lpn);
            if (city == null) {
                return LocalServer.Reply.error(400, "暂不支持" + lpn.substring(0, Math.min(2, lpn.length())) + "地区的查询");
            }
            if (city.get("vinLen").getAsInt() > 0 && text(car, "vin").isEmpty()
                    || city.get("esnLen").getAsInt() > 0 && text(car, "esn").isEmpty()) {
                return LocalServer.Reply.error(400, "车辆信息有误，请修改后查询");
            }
            return violationsOf(r, lpn);
        }));

        // an on-the-spot ticket by its number
        s.handle("GET", "/api/violation/localeQueryAndCalPrice", req -> withOwner(req, owner -> {
            JsonObject ticket = r.find("violation_tickets", "jdsbh", req.param("jdsbh", ""));
            if (ticket == null) {
                return LocalServer.Reply.error(404, "未查询到该罚单");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("jdsbh", ticket.get("jdsbh").getAsString());
            answer.add("record", detailOf(r, ticket));
            return answer;
        }));

        // an order to handle the chosen violations: recorded unpaid, its payment page says so
        s.handle("POST", "/api/violation/order/add", req -> withOwner(req, owner -> addOrder(r, owner, req)));

        // information asked for after the order
        s.handle("POST", "/api/violation/order/supplement", req -> withOwner(req, owner -> {
            JsonObject order = r.find("violation_orders", "orderCode", req.param("orderCode", ""));
            if (order == null || !owner.equals(text(order, "owner"))) {
                return LocalServer.Reply.error(404, "订单不存在");
            }
            JsonObject body = req.json.getAsJsonObject();
            for (String key : new String[]{"handlInfoMap", "handlInfoImgMap"}) {
                if (body.has(key) && body.get(key).isJsonObject()) {
                    order.add(key, body.get(key));
                }
            }
            r.save();
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.addProperty("orderCode", text(order, "orderCode"));
            answer.addProperty("orderCodeAgent", text(order, "orderCode"));
            answer.addProperty("reTotalfee", order.get("dealWithFee").getAsString());
            answer.addProperty("revenuestatus", "0");
            return answer;
        }));

        // the supplementary info the user typed so far, kept per plate
        s.handle("POST", "/api/violation/handInfo/update", req -> withOwner(req, owner -> {
            JsonObject fields = req.json == null ? new JsonObject() : req.json.getAsJsonObject();
            String lpn = text(fields, "lpn");
            JsonObject cache = cacheOf(r, owner, lpn);
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                cache.getAsJsonObject("fields").add(e.getKey(), e.getValue());
            }
            r.save();
            return cache.getAsJsonObject("fields");
        }));
        s.handle("GET", "/api/violation/handInfo/get", req -> withOwner(req,
                owner -> cacheOf(r, owner, req.param("lpn", "")).getAsJsonObject("fields")));

        // oil prices of a province
        s.handle("GET", "/api/violation/oilprice", req -> {
            JsonObject prices = r.find("oil_prices", "code", req.param("cityCode", ""));
            return prices == null ? LocalServer.Reply.error(404, "暂无该地区油价") : prices;
        });

        // car service banners, by rank
        s.handle("GET", "/api/ads/banners/current", req -> {
            List<JsonObject> banners = r.list("violation_banners");
            banners.sort((a, b) -> Integer.compare(a.get("rank").getAsInt(), b.get("rank").getAsInt()));
            JsonArray out = new JsonArray();
            banners.forEach(out::add);
            return out;
        });

        // the car service menus (shown when there are any)
        s.handle("GET", "/api/config/app", req -> {
            JsonArray items = r.collection("car_services");
            JsonObject toolbar = new JsonObject();
            toolbar.addProperty("display", items.size() > 0);
            toolbar.add("items", items);
            JsonObject config = new JsonObject();
            config.add("carlife_toolbar_config", toolbar);
            return config;
        });

        // licence OCR: a recognition service, not rebuilt; it recognises no card
        s.handle("POST", "/api/ocr/vehicle", req -> {
            JsonObject answer = new JsonObject();
            answer.add("cards", new JsonArray());
            answer.addProperty("error_message", "NO_CARD_RECOGNIZED");
            return answer;
        });
    }

    interface OwnerHandler {
        Object handle(String owner) throws Exception;
    }

    /** The user the X-SA-AUTH token names (its "said" claim, else the token itself); 401 without. */
    static Object withOwner(LocalServer.Request req, OwnerHandler h) throws Exception {
        String token = req.header("X-SA-AUTH");
        if (token == null || token.trim().isEmpty()) {
            return LocalServer.Reply.error(401, "请先登录");
        }
        String owner = token.trim();
        String[] parts = owner.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                if (claims.has("said")) {
                    owner = claims.get("said").getAsString();
                }
            } catch (RuntimeException e) {
                // not a signed token: the token itself names the user
            }
        }
        return h.handle(owner);
    }

    static JsonObject carOf(LocalServer.Records r, String owner, String id) {
        JsonObject car = r.find("violation_cars", "id", id);
        return car != null && owner.equals(text(car, "owner")) ? car : null;
    }

    private static Object addCar(LocalServer.Records r, String owner, LocalServer.Request req) {
        String lpn = req.param("lpn", "").trim().toUpperCase();
        if (!lpn.matches("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}$")) {
            return LocalServer.Reply.error(400, "请输入正确车牌号");
        }
        for (JsonObject car : r.where("violation_cars", "owner", owner)) {
            if (lpn.equals(text(car, "lpn"))) {
                return LocalServer.Reply.error(409, "该车辆已添加");
            }
        }
        LocalServer.Reply illegal = checkCar(r, lpn, req);
        if (illegal != null) {
            return illegal;
        }
        JsonObject car = new JsonObject();
        car.addProperty("owner", owner);
        car.addProperty("lpn", lpn);
        setCarInfo(r, car, req);
        return r.add("violation_cars", car);
    }

    /** The query conditions of the plate's city: frame and engine numbers as long as it asks. */
    private static LocalServer.Reply checkCar(LocalServer.Records r, String lpn, LocalServer.Request req) {
        JsonObject city = cityOf(r, lpn);
        if (city == null) {
            return LocalServer.Reply.error(400, "暂不支持" + lpn.substring(0, 2) + "地区的查询");
        }
        String[][] numbers = {{"vin", "vinLen", "车架号"}, {"esn", "esnLen", "发动机号"}};
        for (String[] n : numbers) {
            int len = city.get(n[1]).getAsInt();
            String value = req.param(n[0], "");
            if (len > 0 && (value.isEmpty() || value.length() > 20 || len != 99 && value.length() < len)) {
                return LocalServer.Reply.error(400, "请输入" + (len == 99 ? "全部" + n[2] : n[2] + "后" + len + "位"));
            }
        }
        return null;
    }

    private static void setCarInfo(LocalServer.Records r, JsonObject car, LocalServer.Request req) {
        car.addProperty("vin", req.param("vin", "").toUpperCase());
        car.addProperty("esn", req.param("esn", "").toUpperCase());
        JsonObject model = r.find("violation_models", "id", req.param("modelId", ""));
        if (model != null) {
            car.add("model", model);
        }
    }

    /** The city condition whose prefix starts the plate (a one-city province's prefix is its abbr). */
    static JsonObject cityOf(LocalServer.Records r, String lpn) {
        for (JsonObject province : r.list("province_conditions")) {
            if (!province.has("cities")) {
                continue;
            }
            for (JsonElement c : province.getAsJsonArray("cities")) {
                String prefix = c.getAsJsonObject().get("prefix").getAsString();
                if (lpn.startsWith(prefix)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The plate's unhandled violations with their counts, fines and points. */
    private static JsonObject violationsOf(LocalServer.Records r, String lpn) {
        JsonArray details = new JsonArray();
        int fine = 0;
        int points = 0;
        for (JsonObject v : r.where("violation_records", "lpn", lpn)) {
            if (v.has("handled") && v.get("handled").getAsBoolean()) {
                continue;
            }
            JsonObject detail = detailOf(r, v);
            detail.addProperty("address", text(v, "wfdz"));
            detail.addProperty("behavior", text(v, "wfxw"));
            detail.addProperty("fineNumber", v.get("fkje").getAsInt());
            detail.addProperty("deductPoints", v.get("wfjfs").getAsInt());
            detail.addProperty("violationTime", v.get("wfsj").getAsLong());
            detail.addProperty("lpn", lpn);
            details.add(detail);
            fine += v.get("fkje").getAsInt();
            points += v.get("wfjfs").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("lpn", lpn);
        answer.add("details", details);
        answer.addProperty("itemCount", details.size());
        answer.addProperty("fineCount", fine);
        answer.addProperty("pointCount", points);
        return answer;
    }

    /** A violation or ticket as the handling offer: its record, fees, asked info and order status. */
    private static JsonObject detailOf(LocalServer.Records r, JsonObject v) {
        JsonObject wzInfo = new JsonObject();
        for (String key : new String[]{"jdsbh", "fkje", "wfjfs", "wfsj", "wfdz", "wfxw", "wzfl", "dsr", "hphm", "clsj", "wfcs"}) {
            if (v.has(key)) {
                wzInfo.add(key, v.get(key));
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("wzInfo", wzInfo);
        detail.addProperty("uuid", text(v, "uuid"));
        detail.addProperty("offerStatus", v.has("offerStatus") ? v.get("offerStatus").getAsInt() : 0);
        detail.addProperty("serviceFee", v.has("serviceFee") ? v.get("serviceFee").getAsDouble() : 0);
        detail.addProperty("lateFine", v.has("lateFine") ? v.get("lateFine").getAsDouble() : 0);
        detail.addProperty("blfkje", v.get("fkje").getAsDouble());
        for (String key : new String[]{"handlInfoCodeList", "handlInfoImgCodeList"}) {
            detail.add(key, v.has(key) ? v.get(key) : new JsonArray());
        }
        JsonObject order = orderOf(r, text(v, "uuid"));
        if (order != null) {
            detail.addProperty("orderStatus", order.get("orderStatus").getAsInt());
        }
        return detail;
    }

    private static JsonObject orderOf(LocalServer.Records r, String uuid) {
        for (JsonObject order : r.list("violation_orders")) {
            for (JsonElement u : order.getAsJsonArray("uuids")) {
                if (u.getAsString().equals(uuid)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Records an order for the chosen violations; it stays unpaid (status 1, nothing received). */
    private static Object addOrder(LocalServer.Records r, String owner, LocalServer.Request req) {
        JsonObject body = req.json == null ? new JsonObject() : req.json.getAsJsonObject();
        if (text(body, "contacts").isEmpty() || !text(body, "contactTelphone").matches("1\\d{10}")) {
            return LocalServer.Reply.error(400, "请填写联系人和正确的手机号");
        }
        JsonArray uuids = body.has("uuids") && body.get("uuids").isJsonArray() ? body.getAsJsonArray("uuids") : new JsonArray();
        if (uuids.size() == 0) {
            return LocalServer.Reply.error(400, "请选择要办理的违章");
        }
        double fee = 0;
        double serviceFee = 0;
        for (JsonElement u : uuids) {
            JsonObject v = r.find("violation_records", "uuid", u.getAsString());
            if (v == null) {
                v = r.find("violation_tickets", "uuid", u.getAsString());
            }
            if (v == null || orderOf(r, u.getAsString()) != null) {
                return LocalServer.Reply.error(400, "违章不存在或已在办理中");
            }
            double service = v.has("serviceFee") ? v.get("serviceFee").getAsDouble() : 0;
            fee += v.get("fkje").getAsDouble() + service + (v.has("lateFine") ? v.get("lateFine").getAsDouble() : 0);
            serviceFee += service;
        }
        JsonObject order = new JsonObject();
        order.addProperty("owner", owner);
        order.addProperty("orderCode", "WZ" + (r.list("violation_orders").size() + 1000001));
        order.addProperty("lpn", text(body, "lpn"));
        order.add("uuids", uuids);
        order.addProperty("contacts", text(body, "contacts"));
        order.addProperty("contactTelphone", text(body, "contactTelphone"));
        order.addProperty("orderStatus", 1);
        order.addProperty("revenueStatus", 0);
        order.addProperty("dealWithFee", fee);
        // the info and photos the violations ask for, kept as a later supplement keeps them
        for (String key : new String[]{"totalHandlInfoMap", "totalHandlInfoImgMap"}) {
            if (body.has(key) && body.get(key).isJsonObject()) {
                order.add(key.replace("total", "").replace("Handl", "handl"), body.get(key));
            }
        }
        r.add("violation_orders", order);

        JsonObject wzOrder = new JsonObject();
        wzOrder.addProperty("orderCode", text(order, "orderCode"));
        wzOrder.addProperty("orderStatus", 1);
        wzOrder.addProperty("revenueStatus", 0);
        wzOrder.addProperty("dealWithFee", fee);
        wzOrder.addProperty("agentServiceFee", serviceFee);
        JsonObject baseinfo = new JsonObject();
        baseinfo.addProperty("orderCodeAgent", text(order, "orderCode"));
        JsonObject item = new JsonObject();
        item.add("baseinfo", baseinfo);
        item.add("wzOrder", wzOrder);
        JsonArray orderList = new JsonArray();
        orderList.add(item);
        JsonObject answer = new JsonObject();
        answer.addProperty("payUrl", "/h5/violation_pay.html");
        answer.add("orderList", orderList);
        return answer;
    }

    private static JsonObject cacheOf(LocalServer.Records r, String owner, String lpn) {
        for (JsonObject cache : r.where("violation_info_cache", "owner", owner)) {
            if (lpn.equals(text(cache, "lpn"))) {
                return cache;
            }
        }
        JsonObject cache = new JsonObject();
        cache.addProperty("owner", owner);
        cache.addProperty("lpn", lpn);
        cache.add("fields", new JsonObject());
        return r.add("violation_info_cache", cache);
    }

    static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
