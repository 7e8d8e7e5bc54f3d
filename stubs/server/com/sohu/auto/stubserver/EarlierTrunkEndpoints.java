// Stand-in for the app's backend (not available here): the endpoints of the earlier version's toolbox
// screens (helper.modules.trunk) and of the car form template, answered from the records
// `hnb_maintain_fees` (modelId, data: the maintenance schedule of a model, shared with helpernew's
// fee screens), `earlier_used_cars` (city, modelId, carName, carPicUrl, firstLicenseDate, mileage,
// salePrice, car_url_wap) and `earlier_show_template` (basicParam, cityMapping).
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.List;

public class EarlierTrunkEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // the maintenance schedule of a model ({"data":[...]}; none gives an empty list), in GBK as
        // that service answers
        s.handle("GET", "/mobile/carstorenew_carMaintain.at", req -> {
            JsonObject fee = r.find("hnb_maintain_fees", "modelId", req.param("modelId", ""));
            JsonObject answer = new JsonObject();
            answer.add("data", fee == null ? new JsonArray() : fee.get("data"));
            return new LocalServer.Reply(200, "application/json; charset=GBK",
                    LocalServer.GSON.toJson(answer).getBytes(Charset.forName("GBK")));
        });

        // used cars on sale in a city (of a model when model_id is given), a page from start of
        // offset cars; an empty page is error 100005 (no more)
        s.handle("POST", "/util/getCarListByModel.jsp", req -> {
            List<JsonObject> cars = r.where("earlier_used_cars", "city", req.param("city", ""));
            String model = req.param("model_id");
            JsonArray page = new JsonArray();
            int start = req.intParam("start", 0);
            int offset = req.intParam("offset", 5);
            int seen = 0;
            for (JsonObject car : cars) {
                if (model != null && !model.equals(car.get("modelId").getAsString())) {
                    continue;
                }
                if (seen++ >= start && page.size() < offset) {
                    page.add(car);
                }
            }
            JsonObject answer = new JsonObject();
            if (page.size() == 0) {
                answer.addProperty("STATUS", 1);
                answer.addProperty("ERRCODE", "100005");
                answer.addProperty("ERRMSG", "没有更多二手车源信息");
                return answer;
            }
            answer.addProperty("STATUS", 0);
            answer.add("RESULT", page);
            return answer;
        });

        // the car form template: the parameters (basicParam) and which of them each city asks
        // for (cityMapping), the newest kept; none kept is not found
        s.handle("GET", "/wzcx/mobile/api/getShowTemplate.at", req -> {
            List<JsonObject> kept = r.list("earlier_show_template");
            if (kept.isEmpty()) {
                return LocalServer.Reply.error(404, "no template");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("STATUS", 0);
            JsonObject template = kept.get(kept.size() - 1);
            answer.add("basicParam", template.get("basicParam"));
            answer.add("cityMapping", template.get("cityMapping"));
            return answer;
        });
    }
}
