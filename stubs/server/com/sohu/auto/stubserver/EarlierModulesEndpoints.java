// Stand-in for the app's backend (not available here): the endpoints the earlier version's module
// screens call (places to settle violations, supported cities, violation hot spots, the agents
// who pay fines for a user and their orders), answered from the records.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EarlierModulesEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();
        registerArticles(s, r);

        // places where violations of a city are settled (peccancyDisposeAddress)
        s.handle("GET", "/tmb_locations", req -> ok(array(r.where("earlier_dispose_addresses", "citycode",
                req.param("citycode", "")))));
        s.handle("POST", "/tmb_locations", req -> ok(array(r.where("earlier_dispose_addresses", "citycode",
                req.param("citycode", "")))));

        // a car's violations (NewestPeccanyRequest), from the violation records of its plate; a city
        // that earlier_provinces lists as not avaliable and a wrong or missing captcha code are
        // refused (STATUS 1)
        for (String m : new String[] { "GET", "POST" }) {
            s.handle(m, "/wzcx/mobile/api/queryByCity.at", req -> {
                if (!served(r, req.param("cityCode", ""))) {
                    JsonObject error = new JsonObject();
                    error.addProperty("STATUS", 1);
                    error.addProperty("ERRCODE", "1001");
                    error.addProperty("ERRMSG", "该城市暂不支持违章查询");
                    return error;
                }
                String refused = EarlierHomeEndpoints.captchaRefused(r, req);
                if (refused != null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("STATUS", 1);
                    error.addProperty("ERRCODE", "1003");
                    error.addProperty("ERRMSG", refused);
                    return error;
                }
                JsonObject out = status0();
                out.addProperty("SYSTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                JsonArray wzcx = new JsonArray();
                for (JsonObject v : r.where("violation_records", "lpn", req.param("carNum", ""))) {
                    JsonObject p = new JsonObject();
                    p.addProperty("content", v.get("wfxw").getAsString());
                    p.addProperty("area", v.get("wfdz").getAsString());
                    p.addProperty("datestr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(v.get("wfsj").getAsLong())));
                    p.addProperty("deductScore", v.get("wfjfs").getAsString());
                    p.addProperty("penalty", v.get("fkje").getAsString());
                    p.addProperty("status", "0");
                    wzcx.add(p);
                }
                out.add("WZCX", wzcx);
                return out;
            });
        }

        // codes of the cities the violation services support
        s.handle("GET", "/newmobile/violate/getAllSupportCities.at", req -> supportedCities(r));
        s.handle("POST", "/newmobile/violate/getAllSupportCities.at", req -> supportedCities(r));

        // districts of a city that have violation hot spots
        s.handle("GET", "/wzfx/wzgf/getDistricts.at", req -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject p : r.where("earlier_punishes", "cityCode", req.param("cityCode", ""))) {
                names.add(p.get("district").getAsString());
            }
            JsonArray districts = new JsonArray();
            for (String name : names) {
                JsonObject d = new JsonObject();
                d.addProperty("name", name);
                d.addProperty("value", name);
                districts.add(d);
            }
            JsonObject out = status0();
            out.add("district", districts);
            return out;
        });

        // hot spots of a city (sortType "district": of the district named by sortKey), most
        // violations first
        s.handle("GET", "/wzfx/wzgf/getTopPunishes.at", req -> {
            String district = "district".equals(req.param("sortType")) ? req.param("sortKey", "") : "";
            List<JsonObject> spots = new ArrayList<>();
            for (JsonObject p : r.where("earlier_punishes", "cityCode", req.param("cityCode", ""))) {
                if (district.isEmpty() || district.equals(p.get("district").getAsString())) {
                    spots.add(p);
                }
            }
            spots.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
            JsonArray punishes = new JsonArray();
            String updated = "";
            for (int i = 0; i < spots.size(); i++) {
                JsonObject p = spots.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("index", String.valueOf(i + 1));
                item.addProperty("area", p.get("area").getAsString());
                item.addProperty("count", p.get("count").getAsString());
                punishes.add(item);
                String time = p.get("updateTime").getAsString();
                if (time.compareTo(updated) > 0) {
                    updated = time;
                }
            }
            JsonObject out = status0();
            out.addProperty("district", district);
            out.addProperty("updateTime", updated);
            out.add("punishes", punishes);
            return out;
        });

        // what is done wrong at one hot spot, with each kind's share
        s.handle("POST", "/wzfx/wzgf/getPunishDetail.at", req -> {
            for (JsonObject p : r.where("earlier_punishes", "cityCode", req.param("cityCode", ""))) {
                if (p.get("area").getAsString().equals(req.param("area"))) {
                    JsonObject punish = new JsonObject();
                    punish.addProperty("area", p.get("area").getAsString());
                    punish.addProperty("count", p.get("count").getAsString());
                    int total = 0;
                    for (JsonElement c : p.getAsJsonArray("contents")) {
                        total += c.getAsJsonObject().get("count").getAsInt();
                    }
                    JsonArray contents = new JsonArray();
                    for (JsonElement c : p.getAsJsonArray("contents")) {
                        JsonObject item = new JsonObject();
                        int count = c.getAsJsonObject().get("count").getAsInt();
                        item.addProperty("content", c.getAsJsonObject().get("content").getAsString());
                        item.addProperty("percent", total == 0 ? "0%" : Math.round(count * 100.0 / total) + "%");
                        contents.add(item);
                    }
                    punish.add("contents", contents);
                    JsonObject out = status0();
                    out.add("punish", punish);
                    return out;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", 1);
            out.addProperty("ERRCODE", "404");
            out.addProperty("ERRMSG", "no hot spot " + req.param("area"));
            return out;
        });

        registerAgentPay(s, r);
    }

    // agent payment of fines (helper.modules.pay). Orders belong to the user named by
    // the Basic authorization; a request without it is answered STATUS 2 (not signed in).
    private static final String AGENT = "/sasp/platform/external";
    private static final int PAGE = 10;

    private static void registerAgentPay(LocalServer s, LocalServer.Records r) {
        // the user's orders, newest first; lastOrderId > 0: the page after that order
        s.handle("GET", AGENT + "/order/list.at", req -> {
            String user = user(r, req);
            if (user == null) {
                return status(2, "请先登录");
            }
            int last = req.intParam("lastOrderId", 0);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : r.where("earlier_agent_orders", "user", user)) {
                int id = o.getAsJsonObject("order").get("orderId").getAsInt();
                if (last <= 0 || id < last) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> b.getAsJsonObject("order").get("orderId").getAsInt()
                    - a.getAsJsonObject("order").get("orderId").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject o : mine.subList(0, Math.min(PAGE, mine.size()))) {
                JsonObject order = o.getAsJsonObject("order");
                JsonObject item = new JsonObject();
                item.add("billId", order.get("billId"));
                item.add("orderId", order.get("orderId"));
                item.add("orderStatus", order.get("orderStatus"));
                item.add("payTime", order.get("orderTime"));
                item.add("orderAmount", order.get("totalAmount"));
                JsonObject agent = agent(r, o);
                item.addProperty("agentName", agent == null ? "" : agent.get("agentName").getAsString());
                JsonArray violations = o.getAsJsonArray("violations");
                item.addProperty("plateNo", violations.size() == 0 ? ""
                        : violations.get(0).getAsJsonObject().get("plateNo").getAsString());
                list.add(item);
            }
            JsonObject out = status0();
            out.add("orderList", list);
            return out;
        });

        // one order of the user, with its violations, agent and pictures
        s.handle("GET", AGENT + "/order/details.at", req -> {
            JsonObject o = order(r, req);
            if (o == null) {
                return status(1, "订单不存在");
            }
            JsonObject out = status0();
            out.add("order", o.getAsJsonObject("order"));
            JsonObject violation = new JsonObject();
            violation.add("violations", o.getAsJsonArray("violations"));
            out.add("violation", violation);
            JsonObject agent = agent(r, o);
            out.add("agent", agent == null ? new JsonObject() : agent);
            out.add("userImages", o.getAsJsonArray("userImages"));
            out.add("agentImages", o.getAsJsonArray("agentImages"));
            return out;
        });

        // the order's status and the time left in it
        s.handle("GET", AGENT + "/order/getExpiresTime.at", req -> {
            JsonObject o = order(r, req);
            return o == null ? status(1, "订单不存在") : orderState(o);
        });

        // revokeType 1: an unpaid order is closed (10); 2: a refund is asked for while the agent
        // pays (-2); 3: the user agrees to the agent's refund (-3); 4: the agent is held to refund (-4)
        s.handle("GET", AGENT + "/order/revoke.at", req -> {
            JsonObject o = order(r, req);
            if (o == null) {
                return status(1, "订单不存在");
            }
            int type = req.intParam("revokeType", 0);
            int[] from = {0, 1, 2, 11, 11};
            int[] to = {0, 10, -2, -3, -4};
            JsonObject order = o.getAsJsonObject("order");
            int now = order.get("orderStatus").getAsInt();
            boolean allowed = type >= 1 && type <= 4 && (now == from[type] || (type == 2 && (now == 7 || now == 9)));
            if (!allowed) {
                return status(1, "订单状态不允许此操作");
            }
            order.addProperty("orderStatus", to[type]);
            r.save();
            return orderState(o);
        });

        // the user confirms that the agent has settled the fines (3 -> 4)
        s.handle("GET", AGENT + "/order/confirmCompleted.at", req -> {
            JsonObject o = order(r, req);
            if (o == null) {
                return status(1, "订单不存在");
            }
            JsonObject order = o.getAsJsonObject("order");
            if (order.get("orderStatus").getAsInt() != 3) {
                return status(1, "订单状态不允许此操作");
            }
            order.addProperty("orderStatus", 4);
            r.save();
            return orderState(o);
        });

        // the ways an order can be paid
        s.handle("GET", AGENT + "/getPayMethodList.at", req -> {
            JsonObject out = status0();
            out.add("methodList", array(r.list("earlier_pay_methods")));
            return out;
        });

        // the payment of an order's bill (paymentType 1, the order waiting for payment) or of its
        // late fee (2): what the Alipay client is handed; nothing is paid here
        s.handle("GET", AGENT + "/order/paymentSubmit.at", req -> {
            String user = user(r, req);
            if (user == null) {
                return status(2, "请先登录");
            }
            int type = req.intParam("paymentType", 0);
            String id = req.param("paymentId", "");
            JsonObject method = r.find("earlier_pay_methods", "methodId", req.param("methodId", ""));
            for (JsonObject o : r.where("earlier_agent_orders", "user", user)) {
                JsonObject order = o.getAsJsonObject("order");
                boolean bill = type == 1 && order.get("orderStatus").getAsInt() == 1
                        && id.equals(order.get("billId").getAsString());
                boolean lateFee = type == 2 && order.get("orderStatus").getAsInt() == 6
                        && id.equals(order.get("lateFeeId").getAsString());
                if (method != null && (bill || lateFee)) {
                    // Unlike a real payment backend, the order string handed to the Alipay client
                    // carries a fixed partner and seller, an empty sign and an empty notify_url,
                    // and Alipay checks the RSA sign, so no payment can go through; nothing here
                    // records a payment either, so the order keeps its status (1 or 6) after the
                    // client is handed this.
                    JsonObject alipay = new JsonObject();
                    alipay.addProperty("partner", "local");
                    alipay.addProperty("seller_id", "local");
                    alipay.addProperty("out_trade_no", type + "-" + id);
                    alipay.addProperty("subject", bill ? "违章代缴" : "滞纳金");
                    alipay.addProperty("body", "订单" + order.get("orderId").getAsString());
                    alipay.addProperty("total_fee", order.get(bill ? "totalAmount" : "lateFee").getAsString());
                    alipay.addProperty("notify_url", "");
                    alipay.addProperty("service", "mobile.securitypay.pay");
                    alipay.addProperty("payment_type", "1");
                    alipay.addProperty("_input_charset", "utf-8");
                    alipay.addProperty("sign", "");
                    alipay.addProperty("sign_type", "RSA");
                    JsonObject out = status0();
                    out.add("alipay", alipay);
                    return out;
                }
            }
            return status(1, "该订单无需支付");
        });

        // complaints about an order: the newest page (lastComplaintId > 0: the page before that
        // complaint), oldest first as a conversation reads
        s.handle("GET", AGENT + "/order/complaintList.at", req -> {
            int last = req.intParam("lastComplaintId", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : r.where("earlier_agent_complaints", "orderId", req.param("orderId", ""))) {
                if (last <= 0 || c.get("complaintId").getAsInt() < last) {
                    found.add(c);
                }
            }
            found.sort((a, b) -> a.get("complaintId").getAsInt() - b.get("complaintId").getAsInt());
            JsonObject out = status0();
            out.add("complaint", array(found.subList(Math.max(0, found.size() - PAGE), found.size())));
            return out;
        });

        // a complaint of the signed-in user about an order; an empty text is refused
        s.handle("POST", AGENT + "/order/complaint.at", req -> {
            String user = user(r, req);
            if (user == null) {
                return status(2, "请先登录");
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return status(1, "投诉内容不能为空");
            }
            int max = 0;
            for (JsonObject c : r.list("earlier_agent_complaints")) {
                max = Math.max(max, c.get("complaintId").getAsInt());
            }
            JsonObject c = new JsonObject();
            c.addProperty("orderId", req.param("orderId", ""));
            c.addProperty("complaintId", max + 1);
            JsonObject profile = r.find("earlier_users", "userId", user);
            c.addProperty("nickname", profile == null ? user : profile.get("name").getAsString());
            c.addProperty("figureUrl", profile == null ? "" : profile.get("headImg").getAsString());
            c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.addProperty("content", content);
            c.addProperty("contentType", 0);
            r.add("earlier_agent_complaints", c);
            return status0();
        });

        // what users said of an agent: estimateType 0 all, 1 good, 2 middling, 3 bad (the
        // "appraise" of each comment); lastEstimateId > 0: the older ones
        s.handle("GET", AGENT + "/agent/getAgentEstimate.at", req -> {
            int type = req.intParam("estimateType", 0);
            int last = req.intParam("lastEstimateId", 0);
            int[] counts = new int[4];
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : r.where("earlier_agent_estimates", "agentId", req.param("agentId", ""))) {
                int appraise = e.get("appraise").getAsInt();
                counts[0]++;
                if (appraise >= 1 && appraise <= 3) {
                    counts[appraise]++;
                }
                if ((type == 0 || type == appraise) && (last <= 0 || e.get("estimateId").getAsInt() < last)) {
                    found.add(e);
                }
            }
            found.sort((a, b) -> b.get("estimateId").getAsInt() - a.get("estimateId").getAsInt());
            JsonObject estimate = new JsonObject();
            estimate.addProperty("totalAppraise", counts[0]);
            estimate.addProperty("positive", counts[1]);
            estimate.addProperty("moderate", counts[2]);
            estimate.addProperty("negative", counts[3]);
            JsonObject out = status0();
            out.add("estimate", estimate);
            out.add("comments", array(found.subList(0, Math.min(PAGE, found.size()))));
            return out;
        });
    }

    /** The user named by a Basic authorization header, or null. */
    private static String user(LocalServer.Records r, LocalServer.Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        // a phone bound to an earlier user names that user (as HelpernewAgentPayEndpoints files its orders)
        JsonObject bound = r.find("earlier_users", "telphoneNo", pair.substring(0, colon));
        return bound != null ? bound.get("userId").getAsString() : pair.substring(0, colon);
    }

    /** The signed-in user's order with the requested orderId (an unpaid order answers to its billId too). */
    private static JsonObject order(LocalServer.Records r, LocalServer.Request req) {
        String user = user(r, req);
        String id = req.param("orderId", "");
        for (JsonObject o : r.where("earlier_agent_orders", "user", String.valueOf(user))) {
            JsonObject order = o.getAsJsonObject("order");
            if (id.equals(order.get("orderId").getAsString()) || id.equals(order.get("billId").getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject agent(LocalServer.Records r, JsonObject order) {
        return r.find("earlier_agents", "agentId", order.get("agentId").getAsString());
    }

    private static JsonObject orderState(JsonObject o) {
        JsonObject order = o.getAsJsonObject("order");
        JsonObject out = status0();
        out.add("orderStatus", order.get("orderStatus"));
        out.add("expiresTime", order.get("expiresTime"));
        return out;
    }

    private static JsonObject status(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        out.addProperty("ERRMSG", message);
        return out;
    }

    /** Whether the query covers the city: not when earlier_provinces lists it (a province without cities stands for itself) as not avaliable. */
    private static boolean served(LocalServer.Records r, String code) {
        for (JsonObject p : r.list("earlier_provinces")) {
            if (!p.has("cities") && code.equals(p.get("provcode").getAsString())) {
                return p.has("avaliable") && p.get("avaliable").getAsInt() == 1;
            }
            for (JsonElement c : p.has("cities") ? p.getAsJsonArray("cities") : new JsonArray()) {
                JsonObject city = c.getAsJsonObject();
                if (code.equals(city.get("citycode").getAsString())) {
                    return city.has("avaliable") && city.get("avaliable").getAsInt() == 1;
                }
            }
        }
        return true;
    }

    private static JsonObject supportedCities(LocalServer.Records r) {
        JsonArray codes = new JsonArray();
        for (JsonObject c : r.list("earlier_support_cities")) {
            codes.add(c.get("code").getAsString());
        }
        return ok(codes);
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private static JsonObject status0() {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", 0);
        out.addProperty("ERRMSG", "");
        return out;
    }

    private static JsonObject ok(JsonArray result) {
        JsonObject out = status0();
        out.add("result", result);
        return out;
    }

    // the earlier version's news, strategy and evaluation article lists
    // (helper.modules.news, individualcenter.news); the article service answers in GBK.
    private static void registerArticles(LocalServer s, LocalServer.Records r) {
        // articles of one kind (newsType), newest first, pageSize at a time after lastId;
        // STATUS 2 when there is none (left)
        s.handle("GET", "/mobile/quotation/carDealer/getNewsByCitycode.at", req -> {
            String type = req.param("newsType", "");
            String city = req.param("cityCode", "");
            long lastId = req.longParam("lastId", Long.MAX_VALUE);
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : r.where("earlier_news", "newsType", type)) {
                String nCity = n.get("cityCode").getAsString();
                if ((city.isEmpty() || nCity.isEmpty() || nCity.equals(city)) && n.get("id").getAsLong() < lastId) {
                    news.add(n);
                }
            }
            news.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            JsonObject out = new JsonObject();
            if (news.isEmpty()) {
                out.addProperty("STATUS", 2);
            } else {
                JsonArray result = new JsonArray();
                for (JsonObject n : news.subList(0, Math.min(news.size(), req.intParam("pageSize", 10)))) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", n.get("id").getAsString());
                    a.addProperty("title", n.get("title").getAsString());
                    a.addProperty("createTime", n.get("createTime").getAsString());
                    a.addProperty("brief", n.get("brief").getAsString());
                    a.addProperty("header_img_url", "");
                    a.addProperty("commentCount", n.get("commentCount").getAsInt());
                    result.add(a);
                }
                out.addProperty("STATUS", 0);
                out.add("RESULT", result);
            }
            return new LocalServer.Reply(200, "application/json; charset=gbk",
                    LocalServer.GSON.toJson(out).getBytes("GBK"));
        });

        // exclusive news, newest first, 10 a page: mid 0 asks for the newest page, dir 1 for older
        // items than mid, 0 for newer ones
        s.handle("GET", "/mcms2/external/l.at", req -> {
            long mid = req.longParam("mid", 0);
            int dir = req.intParam("dir", 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : r.list("earlier_exclusive_news")) {
                long id = n.get("mid").getAsLong();
                if (mid == 0 || (dir == 1 ? id < mid : id > mid)) {
                    items.add(n);
                }
            }
            items.sort((a, b) -> Long.compare(b.get("mid").getAsLong(), a.get("mid").getAsLong()));
            JsonObject out = new JsonObject();
            if (items.isEmpty()) {
                out.addProperty("STATUS", 2);
                return out;
            }
            out.addProperty("STATUS", 0);
            out.add("RESULT", array(items.subList(0, Math.min(10, items.size()))));
            return out;
        });

        // the push inbox: notes for the device's city and its cars' brands ("" = for all), newest
        // first; nid 0 asks for the newest page, dir 0 for older notes than nid, 1 for newer ones
        s.handle("POST", "/mntp/external/notes.at", req -> {
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
            String city = body.has("regions") ? body.getAsJsonObject("regions").get("code").getAsString() : "";
            Set<String> brands = new LinkedHashSet<>();
            if (body.has("models")) {
                for (JsonElement m : body.getAsJsonArray("models")) {
                    brands.add(m.getAsJsonObject().get("brandId").getAsString());
                }
            }
            JsonObject page = body.has("pagination") ? body.getAsJsonObject("pagination") : new JsonObject();
            long nid = page.has("nid") ? page.get("nid").getAsLong() : 0;
            int size = page.has("ps") ? page.get("ps").getAsInt() : 10;
            int dir = page.has("dir") ? page.get("dir").getAsInt() : 1;
            List<JsonObject> notes = new ArrayList<>();
            for (JsonObject n : r.list("earlier_notes")) {
                String nCity = n.get("cityCode").getAsString();
                String nBrand = n.get("brandId").getAsString();
                long id = n.get("nid").getAsLong();
                if ((nCity.isEmpty() || nCity.equals(city)) && (nBrand.isEmpty() || brands.contains(nBrand))
                        && (nid == 0 || (dir == 0 ? id < nid : id > nid))) {
                    notes.add(n);
                }
            }
            notes.sort((a, b) -> Long.compare(b.get("nid").getAsLong(), a.get("nid").getAsLong()));
            JsonObject out = new JsonObject();
            if (notes.isEmpty()) {
                out.addProperty("STATUS", 2);
                return out;
            }
            out.addProperty("STATUS", 0);
            out.add("RESULT", array(notes.subList(0, Math.min(size, notes.size()))));
            return out;
        });
    }
}
