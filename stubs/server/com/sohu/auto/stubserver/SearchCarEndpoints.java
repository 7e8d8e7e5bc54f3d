// Stand-in for the car database backend (not available here): brands, models, trims, dealers,
// owners' reviews, the new-car calendar and the condition search that com.sohu.auto.searchcar calls,
// each answer computed from the records ("car_brands", "car_models", "car_trims", "car_dealers",
// "car_evals", "car_select_conditions", "car_pics", "car_colors") and the request.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchCarEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // brands grouped by initial, A..Z
        s.handle("GET", "/api/car/brands", req -> {
            String[] seg = req.restSegments();
            if (seg.length == 2 && "models".equals(seg[1])) {
                return brandModels(r, seg[0]);
            }
            Map<String, JsonArray> byInitial = new TreeMap<>();
            for (JsonObject b : r.list("car_brands")) {
                JsonObject brand = new JsonObject();
                brand.add("id", b.get("id"));
                brand.add("name", b.get("name"));
                brand.add("logoUrl", b.get("logoUrl"));
                byInitial.computeIfAbsent(str(b, "initial"), k -> new JsonArray()).add(brand);
            }
            return byInitial;
        });

        // the search tab's head: hot brands, hot models and the shortcut conditions
        s.handle("GET", "/api/car/recommendCarInfo", req -> {
            JsonObject out = new JsonObject();
            JsonArray hotBrands = new JsonArray();
            for (JsonObject b : r.list("car_brands")) {
                if (bool(b, "hot")) {
                    hotBrands.add(idNameUrl(b.get("id"), b.get("name"), b.get("logoUrl")));
                }
            }
            JsonArray hotCars = new JsonArray();
            for (JsonObject m : r.list("car_models")) {
                if (bool(m, "hot")) {
                    hotCars.add(idNameUrl(m.get("id"), m.get("nameZh"), m.get("picFocus")));
                }
            }
            out.add("hotBrandList", hotBrands);
            out.add("hotModelList", hotCars);
            out.add("selectCarList", r.collection("car_select_conditions"));
            return out;
        });

        // a model: info, trims (on sale, all, by year), generations
        s.handle("GET", "/api/car/models", req -> {
            String[] seg = req.restSegments();
            if (seg.length < 2) {
                return LocalServer.Reply.error(404, "no model endpoint " + req.path);
            }
            JsonObject model = r.find("car_models", "id", seg[0]);
            if (model == null) {
                return LocalServer.Reply.error(404, "no model " + seg[0]);
            }
            String what = String.join("/", Arrays.copyOfRange(seg, 1, seg.length));
            switch (what) {
                case "info":
                    return summary(r, model);
                case "newInfo":
                    return newSummary(r, model);
                case "generations":
                    return years(r, seg[0]);
                case "trims/onsale":
                    return trimsByYear(r, seg[0], null, true);
                case "trims/all":
                    return trimsByYear(r, seg[0], null, false);
                case "trims":
                case "newTrims":
                    int year = req.intParam("year", -1);
                    return trimsByYear(r, seg[0], year == -1 ? null : year, year == -1);
                default:
                    return LocalServer.Reply.error(404, "no model endpoint " + what);
            }
        });

        // a trim's details, with its model's names and a 36-month loan at 30% down
        s.handle("GET", "/api/car/trims", req -> {
            String[] seg = req.restSegments();
            JsonObject trim = seg.length == 2 && "info".equals(seg[1]) ? r.find("car_trims", "id", seg[0]) : null;
            if (trim == null) {
                return LocalServer.Reply.error(404, "no trim " + req.rest);
            }
            JsonObject model = r.find("car_models", "id", str(trim, "modelId"));
            JsonObject out = trim.deepCopy();
            out.addProperty("nameZh", str(trim, "trimYearName"));
            if (model != null) {
                out.add("modelNameZh", model.get("nameZh"));
                out.add("rootBrandId", model.get("rootBrandId"));
                out.add("rootBrandNameZh", model.get("rootBrandNameZh"));
                out.add("urlLogo", model.get("picFocus"));
            }
            // its configuration, gearbox and drive from the trim itself
            JsonObject config = trim.has("config") ? trim.getAsJsonObject("config").deepCopy() : new JsonObject();
            config.add("gearbox", trim.get("transType"));
            config.add("driveMode", trim.get("driveType"));
            out.add("config", config);
            double price = num(trim, "minPrice");
            out.addProperty("minDprice", price);
            out.addProperty("maxDprice", num(trim, "guidePrice"));
            out.addProperty("priceGuide", num(trim, "guidePrice"));
            // payments in 元
            long yuan = Math.round(price * 10000);
            out.addProperty("totalPayment", yuan);
            JsonObject loans = new JsonObject();
            loans.addProperty("downPayment", Math.round(yuan * 0.3));
            loans.addProperty("monthlyPayment", Math.round(yuan * 0.7 / 36));
            out.add("loans", loans);
            return out;
        });

        // dealers of a model or a trim in a city
        s.handle("GET", "/api/car/model_dealers", req -> dealers(r, "modelIds", req.param("modelId"), req));
        s.handle("GET", "/api/car/trim_dealers", req -> {
            JsonObject trim = r.find("car_trims", "id", req.param("trimId"));
            // a trim's dealer list gives the price as a number of 万 (its page adds the unit)
            JsonArray out = new JsonArray();
            for (JsonElement d : dealers(r, "modelIds", trim == null ? null : str(trim, "modelId"), req)) {
                JsonObject dealer = d.getAsJsonObject().deepCopy();
                dealer.addProperty("price", str(dealer, "price").replace("万", "").trim());
                out.add(dealer);
            }
            return out;
        });

        // a model's pictures: by type (flagType), trim and colour
        s.handle("GET", "/api/car/pics/search", req -> {
            List<JsonObject> found = pics(r, req);
            switch (req.rest) {
                case "trimIds": {
                    JsonArray ids = new JsonArray();
                    found.stream().map(p -> (int) num(p, "trimId")).distinct().sorted().forEach(ids::add);
                    return ids;
                }
                case "colors": {
                    JsonArray out = new JsonArray();
                    found.stream().map(p -> str(p, "colorId")).distinct().forEach(id -> {
                        JsonObject c = r.find("car_colors", "id", id);
                        if (c != null) {
                            JsonObject color = new JsonObject();
                            color.add("colorId", c.get("id"));
                            color.add("colorName", c.get("name"));
                            color.add("colorValue", c.get("value"));
                            color.addProperty("flagType", req.intParam("type", 0));
                            out.add(color);
                        }
                    });
                    return out;
                }
                case "count": {
                    JsonObject out = new JsonObject();
                    String[][] types = {{"1000", "outside"}, {"2000", "inside"}, {"4000", "space"}, {"3000", "chassis"}, {"9000", "others"}};
                    List<String> asked = req.multiParams.getOrDefault("type", new ArrayList<>());
                    for (String[] t : types) {
                        long n = asked.isEmpty() || asked.contains(t[0])
                                ? found.stream().filter(p -> str(p, "flagType").equals(t[0])).count() : 0;
                        out.addProperty(t[1], n);
                    }
                    return out;
                }
                case "grouped": {
                    // one group a trim asked for (in that order): its first 4 pictures and their count
                    JsonArray out = new JsonArray();
                    for (String trimId : req.multiParams.getOrDefault("trimIds", new ArrayList<>())) {
                        List<JsonObject> ofTrim = new ArrayList<>();
                        found.stream().filter(p -> str(p, "trimId").equals(trimId)).forEach(ofTrim::add);
                        out.add(picGroup(r, trimId, ofTrim, 1, 4));
                    }
                    return out;
                }
                case "all":
                    return picGroup(r, req.param("trimId"), found, req.intParam("page", 1), req.intParam("size", 20));
                default:
                    return LocalServer.Reply.error(404, "no picture endpoint " + req.rest);
            }
        });

        // search by keyword: the models and brand named, news and videos whose titles hold it
        s.handle("GET", "/api/search", req -> {
            String keyword = req.param("keyword", "");
            List<JsonObject> models = new ArrayList<>();
            for (JsonObject m : r.list("car_models")) {
                if (!keyword.isEmpty() && (str(m, "nameZh").contains(keyword) || str(m, "rootBrandNameZh").contains(keyword))) {
                    models.add(searchModel(m));
                }
            }
            switch (req.rest) {
                case "models":
                    return models;
                case "news":
                case "videos": {
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject f : r.list("news_feeds")) {
                        boolean video = "video".equals(str(f, "item_type"));
                        if (!keyword.isEmpty() && str(f, "title").contains(keyword) && video == "videos".equals(req.rest)) {
                            found.add(f);
                        }
                    }
                    int pageNo = Math.max(req.intParam("pageNo", 1), 1), pageSize = req.intParam("pageSize", 10);
                    LocalServer.Reply reply = new LocalServer.Reply(200, "application/json; charset=utf-8", page(found, pageNo, pageSize));
                    // the app asks the next page while this is "true", handing back the timestamp of the first page
                    reply.headers.put("X-search-nextpage", String.valueOf(pageNo * pageSize < found.size()));
                    reply.headers.put("X-search-timestamp", req.param("timestamp", String.valueOf(System.currentTimeMillis())));
                    return reply;
                }
                case "": {
                    JsonObject out = new JsonObject();
                    for (JsonObject b : r.list("car_brands")) {
                        if (!keyword.isEmpty() && str(b, "name").contains(keyword)) {
                            JsonObject brand = new JsonObject();
                            brand.add("item_id", b.get("id"));
                            brand.add("name_zh", b.get("name"));
                            brand.add("url_logo", b.get("logoUrl"));
                            brand.add("nation", b.get("nation"));
                            List<JsonObject> ofBrand = r.where("car_models", "rootBrandId", str(b, "id"));
                            brand.addProperty("models_num", ofBrand.size());
                            // its models by level
                            Map<String, JsonArray> byLevel = new LinkedHashMap<>();
                            for (JsonObject m : ofBrand) {
                                JsonObject detail = new JsonObject();
                                detail.add("id", m.get("id"));
                                detail.add("name", m.get("nameZh"));
                                detail.add("pic_focus", m.get("picFocus"));
                                detail.add("min_price_guide", m.get("minDprice"));
                                detail.add("max_price_guide", m.get("maxDprice"));
                                byLevel.computeIfAbsent(str(m, "level"), k -> new JsonArray()).add(detail);
                            }
                            JsonArray groups = new JsonArray();
                            byLevel.forEach((level, list) -> {
                                JsonObject group = new JsonObject();
                                group.addProperty("type", groups.size() + 1);
                                group.addProperty("type_name", level);
                                group.add("models_detail", list);
                                groups.add(group);
                            });
                            brand.add("models", groups);
                            out.add("brand", brand);
                            break;
                        }
                    }
                    out.add("models", LocalServer.GSON.toJsonTree(models));
                    out.add("videos", new JsonArray());
                    return out;
                }
                default:
                    return LocalServer.Reply.error(404, "no search endpoint " + req.rest);
            }
        });

        // the search screen's hot words: the hot models' names
        s.handle("GET", "/search/hotwords", req -> {
            JsonArray words = new JsonArray();
            for (JsonObject m : r.list("car_models")) {
                if (bool(m, "hot")) {
                    words.add(str(m, "nameZh"));
                }
            }
            return words;
        });

        // typed-word suggestions: the models and brands whose names hold the word (any letter case)
        s.handle("GET", "/search/associate", req -> {
            String word = req.param("keyword", "").toLowerCase();
            JsonArray models = new JsonArray();
            JsonArray brands = new JsonArray();
            if (!word.isEmpty()) {
                for (JsonObject m : r.list("car_models")) {
                    if (str(m, "nameZh").toLowerCase().contains(word)) {
                        JsonObject model = new JsonObject();
                        model.add("id", m.get("id"));
                        model.add("name", m.get("nameZh"));
                        models.add(model);
                    }
                }
                for (JsonObject b : r.list("car_brands")) {
                    if (str(b, "name").toLowerCase().contains(word)) {
                        brands.add(idNameUrl(b.get("id"), b.get("name"), b.get("logoUrl")));
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("models", models);
            out.add("brands", brands);
            out.add("others", new JsonArray());
            out.addProperty("sequence", req.param("sequence", ""));
            return out;
        });

        // owners' reviews: averages of a model, a page of them, one in full
        s.handle("GET", "/api/car/evals/stat", req -> evalStat(r.where("car_evals", "modelId", req.param("modelId"))));
        s.handle("GET", "/api/car/evals", req -> {
            if (!req.rest.isEmpty()) {
                JsonObject e = r.find("car_evals", "id", req.rest);
                return e == null ? LocalServer.Reply.error(404, "no review " + req.rest) : e;
            }
            List<JsonObject> all = r.where("car_evals", "modelId", req.param("modelId"));
            return page(all, req.intParam("page", 1), req.intParam("size", 20));
        });

        // condition search: the number of matching models, and a page of them
        s.handle("GET", "/extract/api/autodbfront/select/condition/sum", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("count", match(r, req).size());
            return out;
        });
        s.handle("GET", "/extract/api/autodbfront/select/condition/list", req -> {
            List<JsonObject> found = match(r, req);
            int start = Math.max(0, req.intParam("start", 0));
            int limit = req.intParam("picLimit", 20);
            JsonArray result = new JsonArray();
            for (int i = start; i < found.size() && i < start + limit; i++) {
                result.add(carInfo(found.get(i)));
            }
            JsonObject out = new JsonObject();
            out.add("result", result);
            return out;
        });

        // the comparison page of the trims named in trimIds: one column a trim, one row a field
        s.handle("GET", "/h5/compare", req -> {
            StringBuilder html = new StringBuilder("<html><head><title>车款对比</title></head><body><table>");
            String[][] rows = {{"trimYearName", "车款"}, {"guidePrice", "指导价(万)"}, {"minPrice", "最低价(万)"},
                    {"transType", "变速箱"}, {"driveType", "驱动"}};
            List<JsonObject> trims = new ArrayList<>();
            for (String id : req.param("trimIds", "").split(",")) {
                JsonObject t = r.find("car_trims", "id", id);
                if (t != null) {
                    trims.add(t);
                }
            }
            for (String[] row : rows) {
                html.append("<tr><th>").append(row[1]).append("</th>");
                for (JsonObject t : trims) {
                    html.append("<td>").append(str(t, row[0])).append("</td>");
                }
                html.append("</tr>");
            }
            return LocalServer.Reply.html(html.append("</table></body></html>").toString());
        });

        // new-car calendar: the months from `before` months ago to `after` months ahead
        s.handle("GET", "/extract/api/newcar/calendar/list", req -> {
            Calendar now = Calendar.getInstance();
            int before = req.intParam("before", 3);
            int after = req.intParam("after", 3);
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.MONTH, -before);
            JsonArray months = new JsonArray();
            for (int i = 0; i <= before + after; i++) {
                int y = c.get(Calendar.YEAR);
                int m = c.get(Calendar.MONTH) + 1;
                JsonObject month = new JsonObject();
                month.addProperty("year", y);
                month.addProperty("month", m);
                month.addProperty("yearMonth", y + "年" + m + "月");
                JsonArray cars = new JsonArray();
                for (JsonObject model : r.list("car_models")) {
                    if (model.has("pubYear") && num(model, "pubYear") == y && num(model, "pubMonth") == m) {
                        JsonObject car = new JsonObject();
                        car.add("id", model.get("id"));
                        car.addProperty("title", str(model, "rootBrandNameZh") + str(model, "nameZh"));
                        car.add("focus", model.get("picFocus"));
                        car.addProperty("price", priceRange(model));
                        car.addProperty("pub", m + "月" + (int) num(model, "pubDay") + "日");
                        // new (1) once on sale: its day has come
                        boolean out = y < now.get(Calendar.YEAR) || (y == now.get(Calendar.YEAR)
                                && (m < now.get(Calendar.MONTH) + 1 || (m == now.get(Calendar.MONTH) + 1
                                && num(model, "pubDay") <= now.get(Calendar.DAY_OF_MONTH))));
                        car.addProperty("isNew", out ? 1 : 0);
                        cars.add(car);
                    }
                }
                month.add("newCars", cars);
                months.add(month);
                c.add(Calendar.MONTH, 1);
            }
            JsonObject out = new JsonObject();
            out.addProperty("currentMonth", now.get(Calendar.MONTH) + 1);
            out.add("result", months);
            return out;
        });
    }

    /** A brand's models grouped by sub brand (its brandNameZh), as CarModel. */
    static Map<String, JsonArray> brandModels(LocalServer.Records r, String brandId) {
        Map<String, JsonArray> out = new LinkedHashMap<>();
        for (JsonObject m : r.where("car_models", "rootBrandId", brandId)) {
            JsonObject model = new JsonObject();
            model.add("id", m.get("id"));
            model.add("modelId", m.get("id"));
            model.add("name", m.get("nameZh"));
            model.add("nameZh", m.get("nameZh"));
            model.add("picFocus", m.get("picFocus"));
            model.addProperty("minPriceGuide", str(m, "minDprice"));
            model.addProperty("maxPriceGuide", str(m, "maxDprice"));
            out.computeIfAbsent(str(m, "brandNameZh"), k -> new JsonArray()).add(model);
        }
        return out;
    }

    /** The model's record with its ranks: by sales and by owners' score among models of its level. */
    static JsonObject summary(LocalServer.Records r, JsonObject model) {
        JsonObject out = model.deepCopy();
        List<JsonObject> sameLevel = r.where("car_models", "level", str(model, "level"));
        int salesRank = 1;
        int scoreRank = 1;
        for (JsonObject other : sameLevel) {
            if (num(other, "salesNum") > num(model, "salesNum")) {
                salesRank++;
            }
            if (num(other, "avgScore") > num(model, "avgScore")) {
                scoreRank++;
            }
        }
        out.addProperty("salesRank", salesRank);
        out.addProperty("salesCount", sameLevel.size());
        out.addProperty("scoreRank", scoreRank);
        out.addProperty("rankCount", sameLevel.size());
        out.addProperty("countPics", (int) num(model, "countPics"));
        return out;
    }

    /** The model page's head: the summary, with the guide price range and count of its trims on sale. */
    static JsonObject newSummary(LocalServer.Records r, JsonObject model) {
        JsonObject out = summary(r, model);
        double lo = Double.MAX_VALUE, hi = 0;
        int onSale = 0;
        for (JsonObject t : r.where("car_trims", "modelId", str(model, "id"))) {
            if (bool(t, "onSale")) {
                onSale++;
                lo = Math.min(lo, num(t, "guidePrice"));
                hi = Math.max(hi, num(t, "guidePrice"));
            }
        }
        out.addProperty("onSalesCount", onSale);
        if (onSale > 0) {
            out.addProperty("minPriceGuide", lo);
            out.addProperty("maxPriceGuide", hi);
        }
        // its origin (the root brand's nation), maker kind and structure (its level)
        JsonObject brand = r.find("car_brands", "id", str(model, "rootBrandId"));
        out.addProperty("nationName", brand == null ? "" : str(brand, "nation"));
        out.addProperty("pubName", str(model, "pubName"));
        out.addProperty("carStructure", str(model, "level"));
        // the engines (or electric ranges) of its trims on sale, once each
        JsonArray engines = new JsonArray();
        for (JsonObject t : r.where("car_trims", "modelId", str(model, "id"))) {
            JsonObject config = bool(t, "onSale") && t.has("config") ? t.getAsJsonObject("config") : null;
            String engine = config == null ? "" : config.has("displacement") ? str(config, "displacement") : str(config, "range");
            if (!engine.isEmpty() && !engines.contains(new JsonPrimitive(engine))) {
                engines.add(engine);
            }
        }
        out.add("engineOrDistance", engines);
        // the focus pictures: its first 5 outside pictures (flagType 1000)
        JsonArray outside = new JsonArray();
        for (JsonObject p : r.where("car_pics", "modelId", str(model, "id"))) {
            if (outside.size() < 5 && "1000".equals(str(p, "flagType"))) {
                outside.add(p);
            }
        }
        out.add("outsidePicList", outside);
        return out;
    }

    /** The model's pictures of the request's type, trim (trimId, or one of trimIds) and colour, when given. */
    static List<JsonObject> pics(LocalServer.Records r, LocalServer.Request req) {
        List<String> types = req.multiParams.getOrDefault("type", new ArrayList<>());
        List<String> trims = new ArrayList<>(req.multiParams.getOrDefault("trimIds", new ArrayList<>()));
        if (req.param("trimId") != null && !req.param("trimId").isEmpty()) {
            trims.add(req.param("trimId"));
        }
        String color = req.param("colorId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.where("car_pics", "modelId", req.param("modelId"))) {
            if ((types.isEmpty() || types.contains(str(p, "flagType")))
                    && (trims.isEmpty() || trims.contains("0") || trims.contains(str(p, "trimId")))
                    && (color == null || color.isEmpty() || color.equals(str(p, "colorId")))) {
                out.add(p);
            }
        }
        return out;
    }

    /** A trim's pictures (page `page` of `size`) with its names, price and count of all its pictures. */
    static JsonObject picGroup(LocalServer.Records r, String trimId, List<JsonObject> pics, int page, int size) {
        JsonObject out = new JsonObject();
        JsonObject trim = trimId == null ? null : r.find("car_trims", "id", trimId);
        if (trim != null) {
            JsonObject model = r.find("car_models", "id", str(trim, "modelId"));
            out.addProperty("trimId", (int) num(trim, "id"));
            out.add("trimName", trim.get("trimYearName"));
            out.add("year", trim.get("year"));
            out.add("minDprice", trim.get("minPrice"));
            out.add("nameZh", model == null ? null : model.get("nameZh"));
        }
        out.addProperty("count", pics.size());
        out.add("picList", page(pics, page, size));
        return out;
    }

    /** The years the model has trims of, newest first. */
    static JsonArray years(LocalServer.Records r, String modelId) {
        List<Integer> years = new ArrayList<>();
        for (JsonObject t : r.where("car_trims", "modelId", modelId)) {
            int y = (int) num(t, "year");
            if (!years.contains(y)) {
                years.add(y);
            }
        }
        years.sort(Comparator.reverseOrder());
        JsonArray out = new JsonArray();
        years.forEach(out::add);
        return out;
    }

    /** The model's trims grouped by year ("2018款"), newest first, each with its sale status; one year, or those on sale. */
    static Map<String, JsonArray> trimsByYear(LocalServer.Records r, String modelId, Integer year, boolean onSaleOnly) {
        Map<String, JsonArray> out = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject t : r.where("car_trims", "modelId", modelId)) {
            if (year != null && num(t, "year") != year) {
                continue;
            }
            if (onSaleOnly && !bool(t, "onSale")) {
                continue;
            }
            // the list's sale status: the record's own, else 2 on sale (no badge), -1 no longer sold (停售)
            JsonObject trim = t.deepCopy();
            if (!t.has("productStatus")) {
                trim.addProperty("productStatus", bool(t, "onSale") ? 2 : -1);
            }
            out.computeIfAbsent((int) num(t, "year") + "款", k -> new JsonArray()).add(trim);
        }
        return out;
    }

    /** Dealers selling the model in the request's city, at most `limit`. */
    static JsonArray dealers(LocalServer.Records r, String field, String modelId, LocalServer.Request req) {
        JsonArray out = new JsonArray();
        int limit = req.intParam("limit", Integer.MAX_VALUE);
        for (JsonObject d : r.list("car_dealers")) {
            if (out.size() >= limit) {
                break;
            }
            String city = req.param("cityCode");
            if (city != null && !city.isEmpty() && !city.equals(str(d, "cityCode"))) {
                continue;
            }
            boolean sells = false;
            if (modelId != null && d.has(field)) {
                for (JsonElement id : d.getAsJsonArray(field)) {
                    sells |= id.getAsString().equals(modelId);
                }
            }
            if (sells) {
                out.add(d);
            }
        }
        return out;
    }

    /** The averages of the reviews' scores and the ranges of their prices and fuel use. */
    static JsonObject evalStat(List<JsonObject> evals) {
        JsonObject out = new JsonObject();
        String[] scores = {"avgScore", "waiguan", "neishi", "kongjian", "dongli", "caokong", "youhao", "shushi", "xingjia"};
        for (String k : scores) {
            double sum = 0;
            for (JsonObject e : evals) {
                sum += num(e, k);
            }
            out.addProperty(k, evals.isEmpty() ? 0 : round2(sum / evals.size()));
        }
        double pMin = Double.MAX_VALUE, pMax = 0, fMin = Double.MAX_VALUE, fMax = 0;
        for (JsonObject e : evals) {
            pMin = Math.min(pMin, num(e, "price"));
            pMax = Math.max(pMax, num(e, "price"));
            fMin = Math.min(fMin, num(e, "fuel"));
            fMax = Math.max(fMax, num(e, "fuel"));
        }
        out.addProperty("price_min", evals.isEmpty() ? 0 : (long) pMin);
        out.addProperty("price_max", (long) pMax);
        out.addProperty("fuelcost_min", evals.isEmpty() ? 0 : fMin);
        out.addProperty("fuelcost_max", fMax);
        return out;
    }

    /**
     * A model's news page (/api/articles?modelId=, asked through the news endpoints): the news feed
     * items of the articles whose "models" name it, once each, newest first, page `page` of `size`.
     */
    static JsonArray modelArticles(LocalServer.Records r, LocalServer.Request req) {
        String modelId = req.param("modelId");
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject f : r.list("news_feeds")) {
            JsonObject a = "news".equals(str(f, "item_type")) ? r.find("news_articles", "id", str(f, "item_id")) : null;
            if (a != null && a.has("models") && !found.containsKey(str(f, "item_id"))) {
                for (JsonElement m : a.getAsJsonArray("models")) {
                    if (str(m.getAsJsonObject(), "id").equals(modelId)) {
                        found.put(str(f, "item_id"), f);
                    }
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(found.values());
        list.sort(Comparator.comparingDouble((JsonObject f) -> num(f, "published_at")).reversed());
        return page(list, req.intParam("page", 1), req.intParam("size", 10));
    }

    /**
     * A model's video page (/api/videos/related/model/{id}, asked through the news endpoints): the
     * video feed items whose video's "models" name it, newest first, published before `cursor`, at
     * most `limit`.
     */
    static JsonArray modelVideos(LocalServer.Records r, LocalServer.Request req) {
        String[] seg = req.restSegments();
        String modelId = seg[seg.length - 1];
        double cursor = req.param("cursor") == null ? Double.MAX_VALUE : Double.parseDouble(req.param("cursor"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : r.list("news_feeds")) {
            JsonObject v = "video".equals(str(f, "item_type")) ? r.find("news_videos", "id", str(f, "item_id")) : null;
            if (v != null && v.has("models") && num(f, "published_at") < cursor) {
                for (JsonElement m : v.getAsJsonArray("models")) {
                    if (str(m.getAsJsonObject(), "id").equals(modelId)) {
                        found.add(f);
                        break;
                    }
                }
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject f) -> num(f, "published_at")).reversed());
        return page(found, 1, req.intParam("limit", 10));
    }

    /** Page `page` (from 1) of `size`. */
    static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /**
     * The models matching the request's conditions: each comma list (brand, body, energy, nation,
     * size...) matches any of its values, guidePrice "min-max" (万) overlaps the model's price range.
     * Sorted by `sorted`: 16 price high to low, 17 low to high, otherwise by sales.
     */
    static List<JsonObject> match(LocalServer.Records r, LocalServer.Request req) {
        String[] listParams = {"rootBrandId", "bodyType", "energyType", "configurationType", "driveType",
                "transmissionType", "carSize", "nationType", "engineType", "engineSize", "producingAreaType"};
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.list("car_models")) {
            boolean ok = true;
            for (String p : listParams) {
                String want = req.param(p);
                if (want != null && !want.isEmpty()) {
                    ok &= m.has(p) && Arrays.asList(want.split(",")).contains(str(m, p));
                }
            }
            String price = req.param("guidePrice");
            if (ok && price != null && price.contains("-")) {
                String[] range = price.split("-");
                double lo = Double.parseDouble(range[0]);
                double hi = Double.parseDouble(range[1]);
                ok = num(m, "maxDprice") >= lo && num(m, "minDprice") <= hi;
            }
            if (ok) {
                out.add(m);
            }
        }
        int sorted = req.intParam("sorted", 0);
        if (sorted == 16) {
            out.sort((a, b) -> Double.compare(num(b, "maxDprice"), num(a, "maxDprice")));
        } else if (sorted == 17) {
            out.sort((a, b) -> Double.compare(num(a, "minDprice"), num(b, "minDprice")));
        } else {
            out.sort((a, b) -> Double.compare(num(b, "salesNum"), num(a, "salesNum")));
        }
        return out;
    }

    /** A model as the search answers it. */
    static JsonObject searchModel(JsonObject m) {
        JsonObject out = new JsonObject();
        out.addProperty("item_type", "model");
        out.add("item_id", m.get("id"));
        out.addProperty("item_id_str", str(m, "id"));
        out.addProperty("cell_layout", 1);
        out.add("name", m.get("nameZh"));
        out.add("brand_name", m.get("rootBrandNameZh"));
        out.add("car_structure", m.get("level"));
        out.add("pic_focus", m.get("picFocus"));
        out.add("min_price_guide", m.get("minDprice"));
        out.add("max_price_guide", m.get("maxDprice"));
        return out;
    }

    static JsonObject carInfo(JsonObject m) {
        JsonObject car = new JsonObject();
        car.addProperty("id", str(m, "id"));
        car.add("nameZh", m.get("nameZh"));
        car.add("rootBrandNameZh", m.get("rootBrandNameZh"));
        car.add("whiteGroundFocusPic", m.get("picFocus"));
        car.addProperty("minPriceGuide", str(m, "minDprice"));
        car.addProperty("maxPriceGuide", str(m, "maxDprice"));
        car.addProperty("salesNum", (int) num(m, "salesNum"));
        return car;
    }

    static JsonObject idNameUrl(JsonElement id, JsonElement name, JsonElement url) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.add("name", name);
        o.add("logoUrl", url);
        return o;
    }

    static String priceRange(JsonObject m) {
        return str(m, "minDprice") + "-" + str(m, "maxDprice") + "万";
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static boolean bool(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
