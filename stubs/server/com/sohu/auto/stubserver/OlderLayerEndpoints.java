// Stand-in for the app's backend (not available here): the endpoints of the older app layer
// (com.sohu.auto.core / helper.net.recommend), answered from the records and the request.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class OlderLayerEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // recommended apps of a type: the records older_recommend with that type
        s.handle("GET", "/recommend/list", req -> {
            String type = req.param("type", "");
            JsonObject out = new JsonObject();
            if (type.isEmpty()) {
                out.addProperty("code", 1);
                out.addProperty("msg", "type is required");
                return out;
            }
            JsonArray data = new JsonArray();
            for (JsonObject rec : r.where("older_recommend", "type", type)) {
                JsonObject item = new JsonObject();
                for (String k : new String[] {"name", "desc", "icon", "url"}) {
                    item.addProperty(k, rec.has(k) ? rec.get(k).getAsString() : "");
                }
                data.add(item);
            }
            out.addProperty("code", 0);
            out.add("data", data);
            return out;
        });
    }
}
