// Stand-in for the earlier version's backend (not available here): the endpoints of the earlier
// settings screens (helper.modules.moresettings) that the other parts don't answer: the contact
// a user leaves with their feedback, and the recommended apps of a column and product catalog
// (the owners' apps, catalog 1, and other recommendations, catalog 2), answered from the records.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class EarlierSettingsEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // the feedback contact of a device (its id is in the sender's User-Agent): kept in
        // earlier_feedback_contacts, one per device; an empty contact is refused
        for (String m : new String[] { "GET", "POST" }) {
            s.handle(m, "/feedback/mobile/fuser/saveOrUpdate.at", req -> {
                String contact = req.param("contact", "").trim();
                if (contact.isEmpty()) {
                    JsonObject out = status(1);
                    out.addProperty("ERRCODE", "400");
                    out.addProperty("ERRMSG", "联系方式不能为空");
                    return out;
                }
                String agent = req.header("User-Agent") == null ? "" : req.header("User-Agent");
                JsonObject kept = r.find("earlier_feedback_contacts", "userAgent", agent);
                if (kept == null) {
                    kept = new JsonObject();
                    kept.addProperty("userAgent", agent);
                    kept.addProperty("contact", contact);
                    r.add("earlier_feedback_contacts", kept);
                } else {
                    kept.addProperty("contact", contact);
                    r.save();
                }
                return status(0);
            });
        }

        // recommended apps of a column (cid) and catalog: earlier_recommands {cid, productCatalog,
        // ID, TITLE, IMAGE_URL, DOWNLOAD_URL, DESCRIPT, SIZE, CREATOR_ID, CREATOR_NAME,
        // CREATOR_DATE, COLUMN_ID}
        for (String m : new String[] { "GET", "POST" }) {
            s.handle(m, "/mcms/recommand/list.at", req -> {
                JsonArray list = new JsonArray();
                for (JsonObject app : r.where("earlier_recommands", "productCatalog", req.param("productCatalog", ""))) {
                    if (!app.has("cid") || app.get("cid").getAsString().equals(req.param("cid"))) {
                        list.add(app);
                    }
                }
                JsonObject out = status(0);
                out.add("LIST", list);
                return out;
            });
        }
    }

    private static JsonObject status(int status) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        return out;
    }
}
