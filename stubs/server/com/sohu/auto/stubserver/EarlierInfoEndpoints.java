// Stand-in for the app's backend (not available here): the endpoints of the earlier version's
// article and profile screens (an article's details and its pages, the car owner's strategy
// articles, the signed-in user's profile fields and head picture), answered from the records.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;

public class EarlierInfoEndpoints implements Endpoints {

    /** The field each profile change (userStatus) posts its value under. */
    private static final String[] PROFILE_FIELDS = { "nickname", "realname", "gender", "location", "birthday",
            "applyDate", "drivingLicense" };

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();
        seedStrategyArticles(r);

        // an article's details: its fields and its pages (one page of the brief when it has none)
        s.handle("GET", "/mobile/quotation/carDealer/queryNewsDetail.at", req -> {
            JsonObject n = r.find("earlier_news", "id", req.param("articleId", ""));
            JsonObject out = new JsonObject();
            if (n == null) {
                out.addProperty("STATUS", 1);
                out.addProperty("ERRCODE", "404");
                out.addProperty("ERRMSG", "文章不存在");
                return out;
            }
            String id = n.get("id").getAsString();
            JsonObject a = new JsonObject();
            a.addProperty("article_id", id);
            a.addProperty("author", text(n, "author"));
            a.addProperty("source", text(n, "source"));
            a.addProperty("review_count", n.has("commentCount") ? n.get("commentCount").getAsString() : "0");
            a.addProperty("title", n.get("title").getAsString());
            a.addProperty("brief", text(n, "brief"));
            a.addProperty("header_img_url", "");
            a.addProperty("date", n.get("createTime").getAsString());
            a.addProperty("modelIds", "");
            a.addProperty("pcurl", "/h5/earlier/news/" + id + "_1.html");
            JsonArray pages = new JsonArray();
            int count = n.has("pages") ? n.getAsJsonArray("pages").size() : 1;
            for (int i = 1; i <= count; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("index", String.valueOf(i));
                p.addProperty("title", n.get("title").getAsString());
                p.addProperty("url", "/h5/earlier/news/" + id + "_" + i + ".html");
                pages.add(p);
            }
            a.add("sub_pages", pages);
            out.addProperty("STATUS", 0);
            out.add("RESULT", a);
            return out;
        });

        // an article's page: /h5/earlier/news/{id}_{page}.html
        s.handle("GET", "/h5/earlier/news", req -> {
            String[] name = req.rest.replace(".html", "").split("_");
            JsonObject n = r.find("earlier_news", "id", name[0]);
            int page = name.length > 1 ? Integer.parseInt(name[1]) : 1;
            JsonArray pages = n != null && n.has("pages") ? n.getAsJsonArray("pages") : null;
            if (n == null || page < 1 || page > (pages == null ? 1 : pages.size())) {
                return LocalServer.Reply.error(404, "no page " + req.rest);
            }
            String body = pages == null ? text(n, "brief") : pages.get(page - 1).getAsString();
            return LocalServer.Reply.html("<html><head><title>" + n.get("title").getAsString() + "</title></head><body><h1>"
                    + n.get("title").getAsString() + "</h1><p>" + body + "</p></body></html>");
        });

        // the gold coin rules page of the personal centre
        s.handle("GET", "/mcms/coupon/resources/index.html", req -> LocalServer.Reply.html(
                "<html><head><title>金币规则</title></head><body><h1>金币规则</h1>"
                + "<p>每日签到、完善资料和分享资讯可获得金币；金币可在金币商城兑换礼品。</p></body></html>"));

        // a change of one profile field (userStatus 2 to 8) of the user the said names, kept in
        // earlier_user_profiles; no said, an unknown field or an empty value is refused
        s.handle("POST", "/mobile/user/updateUserInfo.at", req -> {
            String said = req.param("said", "");
            int field = req.intParam("userStatus", 0);
            if (said.isEmpty()) {
                return status(5, "请重新登录");
            }
            if (field < 2 || field > 8) {
                return status(3, "不能修改此项");
            }
            String value = req.param(PROFILE_FIELDS[field - 2], "").trim();
            if (value.isEmpty()) {
                return status(3, "内容不能为空");
            }
            profile(r, said).addProperty(PROFILE_FIELDS[field - 2], value);
            r.save();
            return status(0, "");
        });

        // a new head picture (the body is the picture) of the user the said names; its address
        // is answered as URL
        s.handle("POST", "/mobile/user/uploadHeadImage.at", req -> {
            String said = req.param("said", "");
            if (said.isEmpty()) {
                return status(5, "请重新登录");
            }
            if (req.body.isEmpty()) {
                return status(3, "图片不能为空");
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(req.body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String url = "/img/head_" + said + "_" + String.format("%02x%02x%02x%02x", digest[0], digest[1], digest[2], digest[3]) + ".png";
            profile(r, said).addProperty("headImg", url);
            r.save();
            JsonObject out = status(0, "");
            out.addProperty("URL", url);
            return out;
        });
    }

    /** The profile record of the said, made when it has none. */
    private static JsonObject profile(LocalServer.Records r, String said) {
        JsonObject p = r.find("earlier_user_profiles", "said", said);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("said", said);
            p = r.add("earlier_user_profiles", p);
        }
        return p;
    }

    /** The car owner's strategy articles (newsType 8 driving guide, 9 repair and upkeep, 10 insurance claims). */
    private static void seedStrategyArticles(LocalServer.Records r) {
        String[][] items = {
            { "311", "8", "雨天行车五个要点", "车灯、车距与刹车。", "2015-06-08 09:00", "开启近光灯，保持两倍车距。", "积水路段低速通过，不要急刹。" },
            { "312", "8", "高速公路行车常识", "匝道、车道与限速。", "2015-06-09 09:00", "按车道限速行驶，不在匝道超车。" },
            { "321", "9", "机油多久换一次", "按里程还是按时间。", "2015-06-10 09:00", "矿物油5000公里，全合成油10000公里。" },
            { "331", "10", "出险后怎样报案理赔", "拍照、报警、报保险。", "2015-06-11 09:00", "先拍现场照片，再拨打保险公司电话报案。" },
        };
        for (String[] item : items) {
            if (r.find("earlier_news", "id", item[0]) != null) {
                continue;
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", Long.parseLong(item[0]));
            n.addProperty("newsType", item[1]);
            n.addProperty("cityCode", "");
            n.addProperty("title", item[2]);
            n.addProperty("brief", item[3]);
            n.addProperty("createTime", item[4]);
            n.addProperty("commentCount", 0);
            n.addProperty("author", "车辆助手");
            n.addProperty("source", "车辆助手");
            JsonArray pages = new JsonArray();
            for (int i = 5; i < item.length; i++) {
                pages.add(item[i]);
            }
            n.add("pages", pages);
            r.add("earlier_news", n);
        }
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject status(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        out.addProperty("ERRMSG", message);
        return out;
    }
}
