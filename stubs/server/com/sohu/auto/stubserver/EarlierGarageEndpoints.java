// Stand-in for the app's backend (not available here): the endpoints of the earlier version's garage
// screens (a model's trims by year, the used-car estimate, a model's picture), answered from the
// records `earlier_trims` (id, modelId, year, name, price in 10,000 yuan) and `earlier_models`
// (id, name, pic).
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class EarlierGarageEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // the trims of a model grouped by year: {"l":[{"y":year,"t":[{"i":id,"n":name}]}]}, in GBK
        // as that service answers
        s.handle("GET", "/util/getTrimmModelListJson.jsp", req -> {
            Map<String, JsonArray> years = new TreeMap<>();
            for (JsonObject t : r.where("earlier_trims", "modelId", req.param("modelid", ""))) {
                JsonObject trim = new JsonObject();
                trim.addProperty("i", t.get("id").getAsString());
                trim.addProperty("n", t.get("name").getAsString());
                years.computeIfAbsent(t.get("year").getAsString(), y -> new JsonArray()).add(trim);
            }
            JsonArray l = new JsonArray();
            for (Map.Entry<String, JsonArray> y : years.entrySet()) {
                JsonObject year = new JsonObject();
                year.addProperty("y", y.getKey());
                year.add("t", y.getValue());
                l.add(year);
            }
            JsonObject out = new JsonObject();
            out.add("l", l);
            return new LocalServer.Reply(200, "application/json; charset=gbk",
                    LocalServer.GSON.toJson(out).getBytes("GBK"));
        });

        // the estimate of a used car from its trim's price, its age since the first licence
        // (yyyy-MM-dd) and its mileage (10,000 km): 15% less a year and 2% less per 10,000 km, at
        // least a tenth of the price; a poor car fetches 10% less. An unknown trim fails.
        s.handle("GET", "/push_datefile/man/desktop-getChe300Value.do", req -> {
            JsonObject out = new JsonObject();
            JsonObject trim = r.find("earlier_trims", "id", req.param("trimmId", ""));
            if (trim == null) {
                out.addProperty("result", "fail");
                return out;
            }
            double price = trim.get("price").getAsDouble();
            String[] date = req.param("firstLicenseDate", "").split("-");
            Calendar now = Calendar.getInstance();
            int months = (now.get(Calendar.YEAR) - Integer.parseInt(date[0])) * 12
                    + now.get(Calendar.MONTH) + 1 - Integer.parseInt(date[1]);
            double mileage = Double.parseDouble(req.param("mileAge", "0"));
            double value = price * Math.pow(0.85, Math.max(0, months) / 12.0) * Math.max(0, 1 - 0.02 * mileage);
            value = Math.max(value, price / 10);
            JsonObject data = new JsonObject();
            data.addProperty("price", price);
            data.addProperty("better_price", Math.round(value * 100) / 100.0);
            data.addProperty("poor_price", Math.round(value * 90) / 100.0);
            out.addProperty("result", "success");
            out.add("data", data);
            return out;
        });

        // a car's annual inspection reminder (`earlier_inspections`: carId, inspectionDate, typeCode):
        // adding refuses a car that has one, updating a car that has none (a car saved with its
        // vehicle type, the form's certificateType, has one); every field is required
        s.handle("POST", "/mobile/vehicle/inspection", req -> {
            JsonObject out = new JsonObject();
            String carId = req.param("carId", "");
            String date = req.param("inspectionDate", "");
            String type = req.param("typeCode", "");
            JsonObject kept = r.find("earlier_inspections", "carId", carId);
            JsonObject car = r.find("earlier_cars", "id", carId);
            boolean has = kept != null || car != null && car.has("certificateType") && !car.get("certificateType").getAsString().isEmpty();
            boolean add = req.rest.startsWith("add");
            String error = carId.isEmpty() || !date.matches("\\d{4}-\\d{2}") || !type.matches("[0-4]")
                    ? "年检信息不完整" : add && has ? "该车已设置年检提醒" : !add && !has ? "该车尚未设置年检提醒" : null;
            if (error != null) {
                out.addProperty("STATUS", 1);
                out.addProperty("ERRCODE", 1);
                out.addProperty("ERRMSG", error);
                return out;
            }
            if (kept == null) {
                kept = new JsonObject();
                kept.addProperty("carId", carId);
                kept.addProperty("inspectionDate", date);
                kept.addProperty("typeCode", type);
                r.add("earlier_inspections", kept);
            } else {
                kept.addProperty("inspectionDate", date);
                kept.addProperty("typeCode", type);
                r.save();
            }
            out.addProperty("STATUS", 0);
            return out;
        });

        // one model (its name and picture), or a model's trims ("{id}/specs": {"specs":[{id, name, year}]})
        s.handle("GET", "/db/models", req -> {
            if (req.rest.endsWith("/specs")) {
                JsonArray specs = new JsonArray();
                for (JsonObject t : r.where("earlier_trims", "modelId", req.rest.split("/")[0])) {
                    JsonObject one = new JsonObject();
                    one.add("id", t.get("id"));
                    one.add("name", t.get("name"));
                    one.add("year", t.get("year"));
                    specs.add(one);
                }
                JsonObject out = new JsonObject();
                out.add("specs", specs);
                return out;
            }
            JsonObject m = r.find("earlier_models", "id", req.rest);
            return m == null ? LocalServer.Reply.error(404, "no model " + req.rest) : m;
        });
    }
}
