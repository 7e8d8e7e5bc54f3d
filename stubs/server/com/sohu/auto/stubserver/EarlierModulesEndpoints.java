// Stand-in for the app's backend (not available here): the endpoints the earlier version's module
// screens call (places to settle violations, supported cities, violation hot spots), answered
// from the records.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EarlierModulesEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();
        registerModulesA(s, r);

        // places where violations of a city are settled (peccancyDisposeAddress)
        s.handle("GET", "/tmb_locations", req -> ok(array(r.where("earlier_dispose_addresses", "citycode",
                req.param("citycode", "")))));
        s.handle("POST", "/tmb_locations", req -> ok(array(r.where("earlier_dispose_addresses", "citycode",
                req.param("citycode", "")))));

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

    // modules-a: the earlier version's news, strategy and evaluation article lists
    // (helper.modules.news, individualcenter.news); the article service answers in GBK.
    private static void registerModulesA(LocalServer s, LocalServer.Records r) {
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
    }
}
