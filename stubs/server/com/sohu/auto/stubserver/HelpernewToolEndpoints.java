// Stand-in for the earlier version's backend (not available here): the endpoints of
// com.sohu.auto.helpernew's tool screens that HelpernewEndpoints doesn't answer (traffic bureaus,
// maintenance dealers and feedback, maintenance fees, recommended apps, the
// update check, the credit mall's sign-in), answered from the hnb_*
// records. With auto.server set, the app calls <server>/<host the code names>/<path>.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HelpernewToolEndpoints implements Endpoints {
    private static final String VIOLATIONS = "/violations.carhelper.example";
    private static final String MOBILE = "/mobile.carhelper.example";

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // places that settle violations of a city: hnb_tmb_locations {citycode, name, address, phone, mars_lat,
        // mars_lng}. The code is an area code, asked in full ("440100") or short ("4401", as the city picker
        // gives it); a place of a whole province or municipality ("110000") serves each of its cities.
        s.handle("GET", VIOLATIONS + "/tmb_locations", req -> {
            String asked = area(req.param("citycode", ""));
            JsonArray places = new JsonArray();
            for (JsonObject place : r.list("hnb_tmb_locations")) {
                if (!asked.isEmpty() && asked.startsWith(area(place.get("citycode").getAsString()))) {
                    places.add(place);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("result", places);
            return answer;
        });

        // the newest build of an app for a platform: hnb_app_versions {name, platform, version, version_code, release_note, url}
        s.handle("GET", VIOLATIONS + "/apps/update", req -> {
            JsonObject newest = new JsonObject();
            for (JsonObject v : r.where("hnb_app_versions", "name", req.param("name", ""))) {
                if (v.get("platform").getAsString().equals(req.param("platform"))
                        && (!newest.has("version_code") || v.get("version_code").getAsInt() > newest.get("version_code").getAsInt())) {
                    newest = v;
                }
            }
            return newest;
        });

        // the credit mall's sign-in (X-SA-AUTH, a token of hn_tokens; a visitor sends none). The mall is an
        // outside sign-in service, not rebuilt: the answer is the page asked for, marked with a signed-in user's id.
        s.handle("GET", "/app.carhelper.example/wz/duiba/log_in", req -> {
            String auth = req.header("X-SA-AUTH");
            JsonObject token = auth == null ? null : r.find("hn_tokens", "auth_token", auth);
            if (auth != null && token == null) {
                return LocalServer.Reply.error(401, "未登录");
            }
            String page = req.param("dbredirect", s.url() + "/h5/mall.html");
            JsonObject answer = new JsonObject();
            answer.addProperty("url", token == null ? page : page + (page.contains("?") ? "&" : "?") + "uid=" + token.get("said").getAsString());
            return answer;
        });

        // maintenance: hnb_maintenance_cities {citycode}, hnb_maintenance_dealers {id, citycode, name,
        // type, categories [..], specIds [..], price, marsLat, marsLong, address, servicePhone, maintenances}
        s.handle("GET", VIOLATIONS + "/apphome/maintenance_city_status", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("active", r.find("hnb_maintenance_cities", "citycode", req.param("citycode", "")) != null);
            return answer;
        });
        s.handle("GET", VIOLATIONS + "/maintenances_wrap", req -> dealers(r, req));
        s.handle("GET", VIOLATIONS + "/maintenances", req -> {
            JsonObject answer = new JsonObject();
            answer.add("result", dealers(r, req).get("result"));
            return answer;
        });
        s.handle("POST", VIOLATIONS + "/maintenances/feedbacks", req -> {
            String detail = req.param("detail");
            if (detail == null || detail.trim().isEmpty()) {
                return LocalServer.Reply.error(400, "请填写内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("detail", detail);
            feedback.addProperty("createAt", System.currentTimeMillis());
            return r.add("hnb_feedbacks", feedback);
        });

        // maintenance fees of a model, answered in GBK as that service does: hnb_maintain_fees {modelId, data}
        s.handle("GET", MOBILE + "/mobile/carstorenew_carMaintain.at", req -> {
            JsonObject fee = r.find("hnb_maintain_fees", "modelId", req.param("modelId", ""));
            JsonObject answer = new JsonObject();
            answer.add("data", fee == null ? new JsonArray() : fee.get("data"));
            return new LocalServer.Reply(200, "application/json; charset=GBK",
                    LocalServer.GSON.toJson(answer).getBytes(Charset.forName("GBK")));
        });

        // recommended apps of a catalog and platform: hnb_apps {productCatalog, platform, ID, TITLE, ...}
        s.handle("GET", MOBILE + "/admin/recommendArticle/freebackRecommendArticles.at", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject app : r.where("hnb_apps", "productCatalog", req.param("productCatalog", ""))) {
                if (!app.has("platform") || app.get("platform").getAsString().equals(req.param("platform"))) {
                    list.add(app);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("STATUS", "0");
            answer.add("LIST", list);
            return answer;
        });
    }

    /**
     * A page (start, count) of the city's dealers of the category, nearest first when a position is
     * given, or by price. step 1: dealers that serve the chosen car (or any, when none is chosen);
     * step 2: none serves it, so every dealer of the category is given.
     */
    static JsonObject dealers(LocalServer.Records r, LocalServer.Request req) {
        List<JsonObject> city = new ArrayList<>();
        for (JsonObject d : r.where("hnb_maintenance_dealers", "citycode", req.param("citycode", ""))) {
            String category = req.param("category");
            if (category == null || contains(d.getAsJsonArray("categories"), category)) {
                city.add(d);
            }
        }
        String spec = req.param("spec_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : city) {
            if (spec == null || contains(d.getAsJsonArray("specIds"), spec)) {
                found.add(d);
            }
        }
        int step = 1;
        if (found.isEmpty() && spec != null) {
            found = city;
            step = 2;
        }
        if ("price".equals(req.param("sort"))) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(d -> d.get("price").getAsDouble());
            found.sort("false".equals(req.param("asc")) ? byPrice.reversed() : byPrice);
        } else if (req.param("mars_lat") != null && req.param("mars_long") != null) {
            double lat = Double.parseDouble(req.param("mars_lat"));
            double lng = Double.parseDouble(req.param("mars_long"));
            found.sort(Comparator.comparingDouble(d -> Math.hypot(d.get("marsLat").getAsDouble() - lat,
                    d.get("marsLong").getAsDouble() - lng)));
        }
        int start = req.intParam("start", 0);
        int count = req.intParam("count", Integer.MAX_VALUE);
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && page.size() < count; i++) {
            page.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("step", step);
        answer.add("result", page);
        return answer;
    }

    /** An area code without its trailing "00" levels: 110000 and 11 are Beijing, 440100 and 4401 Guangzhou. */
    private static String area(String code) {
        String c = code.trim();
        while (c.length() > 2 && c.endsWith("00")) {
            c = c.substring(0, c.length() - 2);
        }
        return c;
    }

    private static boolean contains(JsonArray values, String value) {
        if (values != null) {
            for (JsonElement e : values) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

}
