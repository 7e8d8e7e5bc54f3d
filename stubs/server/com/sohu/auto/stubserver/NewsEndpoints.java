// Stand-in for the app's backend (not available here): the endpoints the news part calls (feeds,
// topics, news and video details, comments, headlines, pictures, special topics, collections and
// follows), answered from the records and the request.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsEndpoints implements Endpoints {

    /** The signed-in caller's key: the auth header the app sends. */
    private static final String AUTH = "X-SA-AUTH";

    private LocalServer.Records r;

    @Override
    public void register(LocalServer s) {
        r = s.records();

        // ---- INDEX_AD_ENDPOINT (/api/) ----
        s.handle("GET", "/api/feeds/tabs", req -> r.collection("news_tabs"));
        s.handle("GET", "/api/banners/live", req -> array(r.list("news_banners")));
        // the recommend feed, a page of 10 after the cursor (an index into the feed)
        s.handle("GET", "/api/feeds/v4", req -> cursorPage(withFollowed(feedsOf(req.param("channel")), ownerOf(req)),
                req.param("cursor"), 10));
        // the find tab's news feed
        s.handle("GET", "/api/feeds/v4/violation", req -> {
            JsonObject page = cursorPage(withFollowed(r.list("news_find_feeds"), ownerOf(req)), req.param("cursor"), 10);
            page.addProperty("total", r.list("news_find_feeds").size());
            return page;
        });
        s.handle("GET", "/api/feeds/category", req -> array(r.where("news_feeds", "category_id", req.rest)));
        s.handle("GET", "/api/specials/active", req -> array(r.where("news_feeds", "item_type", "special")));
        s.handle("GET", "/api/specials", req -> found(r.find("news_specials", "id", req.rest), "special"));
        // hot topics ranked by score; maxRank (the last rank shown) asks for the ranks after it, minRank
        // (the first rank shown) for the ranks just before it
        s.handle("GET", "/api/topic/apiV2/topics", req -> {
            String[] seg = req.restSegments();
            if (seg.length == 1) {
                JsonObject topic = r.find("news_topic_details", "id", seg[0]);
                JsonObject vote = topic == null ? null : voteOf(ownerOf(req), seg[0]);
                if (vote == null) {
                    return found(topic, "topic");
                }
                // the caller's own vote: agreed 1 on the option they chose
                JsonObject mine = topic.deepCopy();
                for (JsonElement e : mine.getAsJsonArray("options")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(vote.get("optionId").getAsString())) {
                        e.getAsJsonObject().addProperty("agreed", 1);
                    }
                }
                return mine;
            }
            List<JsonObject> topics = r.list("news_topics");
            topics.sort(Comparator.comparingInt(o -> o.get("rank").getAsInt()));
            int after = req.intParam("maxRank", 0);
            int before = req.intParam("minRank", Integer.MAX_VALUE);
            int size = req.intParam("size", 20);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : topics) {
                if (t.get("rank").getAsInt() > after && t.get("rank").getAsInt() < before) {
                    out.add(t);
                }
            }
            int from = req.param("maxRank") == null && req.param("minRank") != null ? Math.max(0, out.size() - size) : 0;
            return array(out.subList(from, Math.min(out.size(), from + size)));
        });
        // a signed-in user's vote for one option of a topic: counts it once per user and topic (cancel takes the
        // user's vote for that option back); the votes are kept in "news_topic_votes"
        s.handle("POST", "/api/topic/apiV2/votes", req -> {
            String owner = ownerOf(req);
            if (owner == null) {
                return LocalServer.Reply.error(401, "not signed in");
            }
            boolean cancel = "true".equals(req.param("cancel"));
            for (JsonObject topic : r.list("news_topic_details")) {
                for (JsonElement e : topic.getAsJsonArray("options")) {
                    JsonObject option = e.getAsJsonObject();
                    if (option.get("id").getAsString().equals(req.rest)) {
                        JsonObject vote = voteOf(owner, topic.get("id").getAsString());
                        if (!cancel && vote != null) {
                            return LocalServer.Reply.error(409, "已经投过票了");
                        }
                        if (cancel && (vote == null || !vote.get("optionId").getAsString().equals(req.rest))) {
                            return LocalServer.Reply.error(409, "没有投过这一项");
                        }
                        if (cancel) {
                            r.remove("news_topic_votes", vote);
                        } else {
                            vote = new JsonObject();
                            vote.addProperty("owner", owner);
                            vote.addProperty("topicId", topic.get("id").getAsString());
                            vote.addProperty("optionId", req.rest);
                            r.add("news_topic_votes", vote);
                        }
                        int votes = option.has("agreeNum") ? option.get("agreeNum").getAsInt() : 0;
                        option.addProperty("agreeNum", Math.max(0, votes + (cancel ? -1 : 1)));
                        r.save();
                        JsonObject token = new JsonObject();
                        token.addProperty("token", req.rest);
                        return token;
                    }
                }
            }
            return LocalServer.Reply.error(404, "no option " + req.rest);
        });
        s.handle("GET", "/api/news", req -> {
            String[] seg = req.restSegments();
            if (seg.length == 2 && seg[1].equals("detail")) {
                JsonObject a = r.find("news_articles", "id", seg[0]);
                return a == null ? LocalServer.Reply.error(404, "no news " + seg[0]) : detailOf(a, ownerOf(req));
            }
            if (seg.length == 2 && seg[1].equals("info")) {
                JsonObject a = r.find("news_articles", "id", seg[0]);
                return a == null ? LocalServer.Reply.error(404, "no news " + seg[0]) : newsOf(a);
            }
            if (seg.length == 2 && seg[0].equals("pics")) {
                JsonObject a = r.find("news_articles", "id", seg[1]);
                return a == null || !a.has("images") ? new JsonArray() : a.get("images");
            }
            return LocalServer.Reply.error(404, "no " + req.path);
        });
        // articles: related ones share a category, models are the article's cars
        s.handle("GET", "/api/articles", req -> {
            if (req.rest.isEmpty() && req.param("modelId") != null) {
                return SearchCarEndpoints.modelArticles(r, req);
            }
            String[] seg = req.restSegments();
            JsonObject a = seg.length == 2 ? r.find("news_articles", "id", seg[0]) : null;
            if (a == null) {
                return LocalServer.Reply.error(404, "no article " + req.rest);
            }
            if (seg[1].equals("models")) {
                return a.has("models") ? a.get("models") : new JsonArray();
            }
            JsonArray out = new JsonArray();
            for (JsonObject o : r.where("news_articles", "category", a.get("category").getAsString())) {
                if (o != a) {
                    JsonObject related = new JsonObject();
                    related.add("id", o.get("id"));
                    related.add("title", o.get("title"));
                    related.add("cover", o.get("cover"));
                    out.add(related);
                }
            }
            return out;
        });
        s.handle("GET", "/api/videos", req -> {
            if (req.rest.startsWith("related/model/")) {
                return SearchCarEndpoints.modelVideos(r, req);
            }
            if (req.rest.equals("related")) {
                // the app sends the video's vid (its play data)
                JsonObject v = null;
                for (JsonObject o : r.list("news_videos")) {
                    if (o.getAsJsonObject("play_data").get("vid").getAsString().equals(req.param("id"))) {
                        v = o;
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonObject o : r.where("news_videos", "cate_code", req.param("cateCode"))) {
                    if (o != v) {
                        out.add(o);
                    }
                }
                return out;
            }
            String[] seg = req.restSegments();
            return found(r.find("news_videos", "id", seg[0]), "video");
        });
        // the news detail page: /h5/news/{id}.html
        s.handle("GET", "/h5/news", req -> {
            JsonObject a = r.find("news_articles", "id", req.rest.split("/")[0].replace(".html", ""));
            if (a == null) {
                return LocalServer.Reply.error(404, "no news " + req.rest);
            }
            return LocalServer.Reply.html("<html><head><title>" + a.get("title").getAsString() + "</title></head><body><h1>"
                    + a.get("title").getAsString() + "</h1>" + a.get("content").getAsString() + "</body></html>");
        });
        // a video's share page: /h5/video/{id}
        s.handle("GET", "/h5/video", req -> {
            JsonObject v = r.find("news_videos", "id", req.rest.split("/")[0].replace(".html", ""));
            if (v == null) {
                return LocalServer.Reply.error(404, "no video " + req.rest);
            }
            return LocalServer.Reply.html("<html><head><title>" + v.get("video_name").getAsString() + "</title></head><body><h1>"
                    + v.get("video_name").getAsString() + "</h1><p>" + (v.has("video_desc") ? v.get("video_desc").getAsString() : "")
                    + "</p></body></html>");
        });
        // a headline's share page: /h5/mblog.html?id={item_id}
        s.handle("GET", "/h5/mblog.html", req -> {
            JsonObject m = r.find("news_mblogs", "item_id", req.param("id"));
            if (m == null) {
                return LocalServer.Reply.error(404, "no mblog " + req.param("id"));
            }
            return LocalServer.Reply.html("<html><body><p>" + m.get("content").getAsString() + "</p></body></html>");
        });
        // an author's home: the author (followed by the caller or not) and their posts, newest first,
        // before max_time
        s.handle("GET", "/api/mediahome", req -> {
            String[] seg = req.restSegments();
            JsonObject author = r.find("news_authors", "id", seg[0]);
            if (author == null) {
                return LocalServer.Reply.error(404, "no author " + seg[0]);
            }
            List<JsonObject> posts = r.where("news_mblogs", "media_id", seg[0]);
            if (seg.length == 1) {
                JsonObject media = new JsonObject();
                media.add("media_id", author.get("id"));
                media.add("media_name", author.get("name"));
                media.add("media_avatar", author.get("avatar"));
                media.add("description", author.get("description"));
                media.addProperty("followed", followOf(ownerOf(req), seg[0]) != null);
                media.addProperty("feed_count", posts.size());
                return media;
            }
            return timeline(posts, req);
        });
        // the followed feed: the headlines of the authors the caller follows, newest first, before max_time
        s.handle("GET", "/api/follow_feed/timeline", req -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject m : r.list("news_mblogs")) {
                if (m.has("media_id") && followOf(ownerOf(req), m.get("media_id").getAsString()) != null) {
                    posts.add(m);
                }
            }
            return timeline(posts, req);
        });
        s.handle("GET", "/api/config/tpl", req -> found(first("news_templates"), "template"));

        // collections of the caller
        s.handle("POST", "/api/favorites", req -> {
            String token = ownerOf(req);
            if (token == null) {
                return LocalServer.Reply.error(401, "not signed in");
            }
            String kind = "2".equals(req.param("type")) ? "video" : "news";
            if (favorite(token, kind, req.param("id")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("owner", token);
                f.addProperty("kind", kind);
                f.addProperty("item_id", req.param("id"));
                r.add("news_favorites", f);
            }
            return LocalServer.Reply.empty();
        });
        s.handle("GET", "/api/favorited", req -> {
            String[] seg = req.restSegments();
            String kind = seg[0].equals("videos") ? "video" : "news";
            return favorite(ownerOf(req), kind, seg[1]) == null
                    ? LocalServer.Reply.error(404, "not collected") : LocalServer.Reply.empty();
        });
        s.handle("GET", "/api/favorites", req -> {
            String kind = req.rest.equals("videos") ? "video" : "news";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : r.where("news_favorites", "owner", String.valueOf(ownerOf(req)))) {
                if (!f.get("kind").getAsString().equals(kind)) {
                    continue;
                }
                String id = f.get("item_id").getAsString();
                if (kind.equals("video")) {
                    JsonObject v = r.find("news_videos", "id", id);
                    if (v != null) {
                        out.add(collectedVideo(v));
                    }
                } else {
                    JsonObject a = r.find("news_articles", "id", id);
                    if (a != null) {
                        out.add(newsOf(a));
                    }
                }
            }
            return page(out, req.intParam("page", 1), req.intParam("count", 20));
        });
        s.handle("DELETE", "/api/favorites", req -> {
            String[] seg = req.restSegments();
            JsonObject f = favorite(ownerOf(req), seg[0].equals("videos") ? "video" : "news", seg[1]);
            return f != null && r.remove("news_favorites", f)
                    ? LocalServer.Reply.empty() : LocalServer.Reply.error(404, "not collected");
        });

        // follows of the caller (the token's user): 204 when following
        s.handle("*", "/api/friendships/v2/following", req -> {
            String token = ownerOf(req);
            if (req.rest.isEmpty()) {
                JsonArray out = new JsonArray();
                for (JsonObject f : r.where("news_follows", "owner", String.valueOf(token))) {
                    JsonObject author = r.find("news_authors", "id", f.get("media_id").getAsString());
                    if (author != null) {
                        JsonObject a = author.deepCopy();
                        a.addProperty("follow", true);
                        out.add(a);
                    }
                }
                return out;
            }
            JsonObject follow = followOf(token, req.rest);
            switch (req.method) {
                case "POST":
                    if (token == null) {
                        return LocalServer.Reply.error(401, "not signed in");
                    }
                    if (follow == null) {
                        JsonObject f = new JsonObject();
                        f.addProperty("owner", token);
                        f.addProperty("media_id", req.rest);
                        r.add("news_follows", f);
                    }
                    return new LocalServer.Reply(204, "application/json", "");
                case "DELETE":
                    if (follow != null) {
                        r.remove("news_follows", follow);
                    }
                    return new LocalServer.Reply(204, "application/json", "");
                default:
                    return follow == null ? LocalServer.Reply.error(404, "not following")
                            : new LocalServer.Reply(204, "application/json", "");
            }
        });
        s.handle("GET", "/api/friendships/recommend/media", req -> array(r.list("news_authors")));

        // ---- COMMENT_API (/comment/) ----
        // a topic's first-level replies, newest first, each with up to max_subreply_num replies
        s.handle("GET", "/comment/replies", req -> {
            if (!req.rest.isEmpty()) {
                String[] seg = req.restSegments();
                if (seg[0].equals("detail_page")) {
                    JsonObject c = r.find("news_comments", "id", req.param("reply_id"));
                    if (c == null) {
                        return LocalServer.Reply.error(404, "no reply");
                    }
                    // the first-level comment the asked reply belongs to (itself when first-level),
                    // the asked reply when it is an answer, and the first-level comment's answers
                    JsonObject parent = c.get("parentId").getAsLong() == 0 ? c
                            : r.find("news_comments", "id", c.get("parentId").getAsString());
                    JsonObject detail = new JsonObject();
                    detail.add("parent", parent);
                    List<JsonObject> answers = replies(parent.get("id").getAsString());
                    if (parent != c) {
                        detail.add("focus", c);
                        answers.remove(c);
                    }
                    detail.add("list", array(answers));
                    return detail;
                }
                List<JsonObject> subs = replies(seg[0]);
                // start is an offset into the answers
                int start = Math.min(req.intParam("start", 0), subs.size());
                return array(subs.subList(start, Math.min(subs.size(), start + req.intParam("limit", 10))));
            }
            List<JsonObject> main = new ArrayList<>();
            for (JsonObject c : r.where("news_comments", "topic_id", req.param("topic_id"))) {
                if (c.get("parentId").getAsLong() == 0) {
                    main.add(c);
                }
            }
            main.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            int start = req.intParam("start", 0);
            int limit = req.intParam("limit", 10);
            int subs = req.intParam("max_subreply_num", 0);
            JsonArray list = new JsonArray();
            int total = 0;
            for (int i = 0; i < main.size(); i++) {
                List<JsonObject> sub = replies(main.get(i).get("id").getAsString());
                total += 1 + sub.size();
                if (i >= start && i < start + limit) {
                    JsonObject c = main.get(i).deepCopy();
                    c.add("subReplies", array(sub.subList(0, Math.min(subs, sub.size()))));
                    c.addProperty("subReplyTotalNum", sub.size());
                    list.add(c);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("totalSize", total);
            out.addProperty("replyMainSize", main.size());
            return out;
        });
        // a new comment (reply when parent_id is set); the content is required
        s.handle("POST", "/comment/replies", req -> {
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) {
                return LocalServer.Reply.error(400, "empty content");
            }
            JsonObject user = userOf(req);
            if (user == null) {
                return LocalServer.Reply.error(401, "not signed in");
            }
            JsonObject c = new JsonObject();
            c.addProperty("topic_id", req.param("topic_id"));
            c.addProperty("parentId", req.longParam("parent_id", 0));
            c.addProperty("toReplyId", req.longParam("to_reply_id", 0));
            c.addProperty("content", content);
            c.addProperty("createTime", System.currentTimeMillis());
            c.addProperty("agreeCount", 0);
            c.add("createUserName", user.get("nickname"));
            return r.add("news_comments", c);
        });
        s.handle("DELETE", "/comment/replies", req -> {
            JsonObject c = r.find("news_comments", "id", req.rest);
            return c != null && r.remove("news_comments", c);
        });
        s.handle("POST", "/comment/reply_agree", req -> {
            JsonObject c = r.find("news_comments", "id", req.param("reply_id"));
            if (c == null) {
                return LocalServer.Reply.error(404, "no reply");
            }
            int agree = c.get("agreeCount").getAsInt() + ("true".equals(req.param("cancel")) ? -1 : 1);
            c.addProperty("agreeCount", Math.max(0, agree));
            r.save();
            return LocalServer.Reply.empty();
        });
        s.handle("POST", "/comment/topic_agree", req -> {
            JsonObject t = topicInfo(req.param("topic_id"));
            int agree = t.get("agreeCount").getAsInt() + ("true".equals(req.param("cancel")) ? -1 : 1);
            t.addProperty("agreeCount", Math.max(0, agree));
            r.save();
            return LocalServer.Reply.empty();
        });
        // like and comment counts of the asked topics
        s.handle("GET", "/comment/topics", req -> {
            JsonArray out = new JsonArray();
            String ids = req.param("topic_ids");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    JsonObject t = topicInfo(id).deepCopy();
                    int count = r.where("news_comments", "topic_id", id).size();
                    t.addProperty("replyCount", count);
                    out.add(t);
                }
            }
            return out;
        });

        // ---- HEADLINE_PHOTO (/photo/) ----
        // a signed-in user's picture upload (multipart: client_id and the file): kept as a photo record
        s.handle("POST", "/photo/api/photos", req -> {
            if (req.header(AUTH) == null) {
                return LocalServer.Reply.error(401, "not signed in");
            }
            String name = multipartFileName(req.body);
            if (name == null) {
                return LocalServer.Reply.error(400, "no file");
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("owner", req.header(AUTH));
            photo.addProperty("client_id", multipartField(req.body, "client_id"));
            photo.addProperty("url", "/img/" + System.nanoTime() + "-" + name);
            r.add("news_photos", photo);
            JsonObject answer = photo.deepCopy();
            answer.addProperty("id", photo.get("id").getAsString());
            return answer;
        });

        // ---- HEADLINE_API (/headline/) ----
        s.handle("GET", "/headline/mblogs", req -> {
            String[] seg = req.restSegments();
            if (seg.length == 1 && !seg[0].endsWith("timeline")) {
                JsonObject m = r.find("news_mblogs", "item_id", seg[0]);
                return m == null ? LocalServer.Reply.error(404, "no mblog")
                        : withFollowed(Collections.singletonList(m), ownerOf(req)).get(0);
            }
            List<JsonObject> all = seg.length == 1 && seg[0].equals("owner_timeline")
                    ? r.where("news_mblogs", "media_id", req.param("mediaId")) : r.list("news_mblogs");
            all.sort((a, b) -> Long.compare(b.get("published_at").getAsLong(), a.get("published_at").getAsLong()));
            return page(withFollowed(all, ownerOf(req)), req.intParam("page", 1), req.intParam("size", 10));
        });
        s.handle("POST", "/headline/mblogs", req -> {
            if (req.rest.equals("links")) {
                String url = req.param("url");
                if (url == null || !url.startsWith("http")) {
                    return LocalServer.Reply.error(400, "not a link");
                }
                JsonObject link = new JsonObject();
                link.addProperty("original_url", url);
                link.addProperty("title", url);
                link.addProperty("sohucs_url", "");
                link.addProperty("video_id", "");
                // a page of this server's news or videos gives its title, cover and video
                for (JsonObject a : r.list("news_articles")) {
                    if (url.endsWith("/h5/news/" + a.get("id").getAsString() + ".html")) {
                        link.add("title", a.get("title"));
                        link.add("sohucs_url", a.get("cover"));
                    }
                }
                for (JsonObject v : r.list("news_videos")) {
                    if (v.has("share_url") && url.endsWith(v.get("share_url").getAsString())) {
                        link.add("title", v.get("video_name"));
                        link.add("sohucs_url", v.get("cover"));
                        link.addProperty("video_id", v.get("id").getAsString());
                    }
                }
                r.add("news_links", link);
                link.add("sohucs_id", link.get("id"));
                return link;
            }
            // text, pictures (ids of uploaded photos) or a link: at least one
            String content = req.param("content");
            String imageIds = req.param("imageIds");
            if ((content == null || content.trim().isEmpty()) && imageIds == null && req.param("linkUrl") == null) {
                return LocalServer.Reply.error(400, "empty content");
            }
            JsonObject user = userOf(req);
            if (user == null) {
                return LocalServer.Reply.error(401, "not signed in");
            }
            // stored as the other headlines stand: its author (the caller under their media id, 0 for a
            // user who is no headline author), its layout (5000 text and pictures, 5002 a link), its counts
            long itemId = System.currentTimeMillis();
            for (JsonObject o : r.list("news_mblogs")) {
                itemId = Math.max(itemId, o.get("item_id").getAsLong() + 1);
            }
            JsonObject m = new JsonObject();
            m.addProperty("item_id", itemId);
            m.addProperty("item_id_str", String.valueOf(itemId));
            m.addProperty("item_type", "mblog");
            m.addProperty("cell_layout", req.param("linkUrl") != null ? 5002 : 5000);
            JsonObject media = new JsonObject();
            media.addProperty("media_id", user.has("media_id") ? user.get("media_id").getAsLong() : 0);
            media.add("media_name", user.get("nickname"));
            media.add("media_avatar", user.get("figure_url"));
            media.addProperty("followed", false);
            m.add("media_info", media);
            m.addProperty("media_id", media.get("media_id").getAsString());
            JsonObject counts = new JsonObject();
            counts.addProperty("count", 0);
            counts.addProperty("upvote", 0);
            counts.addProperty("upvoted", false);
            m.add("comment_info", counts);
            m.addProperty("content", content == null ? "" : content);
            if (imageIds != null) {
                JsonArray images = new JsonArray();
                for (String id : imageIds.split(",")) {
                    JsonObject photo = r.find("news_photos", "id", id);
                    if (photo == null) {
                        return LocalServer.Reply.error(400, "no photo " + id);
                    }
                    JsonObject image = new JsonObject();
                    image.add("src", photo.get("url"));
                    // the picture's size as this server serves it at that url (BaseEndpoints' picture)
                    image.addProperty("width", BaseEndpoints.PNG_SIZE);
                    image.addProperty("height", BaseEndpoints.PNG_SIZE);
                    images.add(image);
                }
                m.add("images", images);
            }
            if (req.param("linkUrl") != null) {
                JsonObject link = new JsonObject();
                link.addProperty("title", req.param("title"));
                link.addProperty("link_url", req.param("linkUrl"));
                link.addProperty("pic", req.param("sohucsUrl"));
                m.add("link_info", link);
            }
            m.addProperty("published_at", System.currentTimeMillis());
            r.add("news_mblogs", m);
            return LocalServer.Reply.empty();
        });
        s.handle("DELETE", "/headline/mblogs", req -> {
            JsonObject m = r.find("news_mblogs", "item_id", req.rest);
            return m != null && r.remove("news_mblogs", m)
                    ? LocalServer.Reply.empty() : LocalServer.Reply.error(404, "no mblog");
        });

        // ---- NEWS_EXTRACTMODEL (/extract/): picture groups and their pictures ----
        s.handle("GET", "/extract/api/photo/picgroup", req -> {
            List<JsonObject> groups = r.list("news_pic_groups");
            int start = req.intParam("start", 0);
            if (req.rest.equals("listOrderByUpdateTime.json")) {
                // the groups after lastGroupId, the last one shown (-1 on the first page)
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).get("id").getAsString().equals(req.param("lastGroupId"))) {
                        start = i + 1;
                    }
                }
            }
            int limit = req.intParam("limit", 10);
            JsonObject out = new JsonObject();
            out.addProperty("code", 0);
            out.add("result", array(groups.subList(Math.min(start, groups.size()), Math.min(start + limit, groups.size()))));
            return out;
        });
        s.handle("GET", "/extract/api/photo/pic/list", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("code", 200);
            out.add("result", array(r.where("news_pics", "groupId", req.param("groupId"))));
            return out;
        });
    }

    private List<JsonObject> feedsOf(String channel) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.list("news_feeds")) {
            if (channel == null || !o.has("channel") || o.get("channel").getAsString().equals(channel)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * {"pindex": next cursor, "data": the items after the cursor}; the last page's pindex is empty, and
     * that empty cursor asks for the (empty) page after the last.
     */
    private static JsonObject cursorPage(List<JsonObject> all, String cursor, int size) {
        int from = 0;
        try {
            from = cursor == null ? 0 : cursor.isEmpty() ? all.size() : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            from = 0;
        }
        from = Math.max(0, Math.min(from, all.size()));
        int to = Math.min(all.size(), from + size);
        JsonObject page = new JsonObject();
        page.addProperty("pindex", to < all.size() ? String.valueOf(to) : "");
        page.add("data", array(all.subList(from, to)));
        return page;
    }

    /** {"pindex": "", "data": the posts, newest first, before max_time, up to size}. */
    private JsonObject timeline(List<JsonObject> posts, LocalServer.Request req) {
        posts.sort((a, b) -> Long.compare(b.get("published_at").getAsLong(), a.get("published_at").getAsLong()));
        long before = req.longParam("max_time", Long.MAX_VALUE);
        int size = req.intParam("size", 10);
        JsonArray data = new JsonArray();
        for (JsonObject p : withFollowed(posts, ownerOf(req))) {
            if (p.get("published_at").getAsLong() < before && data.size() < size) {
                data.add(p);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("pindex", "");
        page.add("data", data);
        return page;
    }

    /**
     * Copies of feed rows whose author's followed is the caller's follow; a headline (mblog) also gets
     * its share page (at the top level and in share_info).
     */
    private List<JsonObject> withFollowed(List<JsonObject> rows, String owner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            JsonObject row = o.deepCopy();
            if (row.has("media_info")) {
                JsonObject media = row.getAsJsonObject("media_info");
                media.addProperty("followed", followOf(owner, media.get("media_id").getAsString()) != null);
            }
            if (row.has("item_id") && "mblog".equals(row.has("item_type") ? row.get("item_type").getAsString() : "")) {
                row.addProperty("mobile_share_url", "/h5/mblog.html?id=" + row.get("item_id").getAsString());
                // the list rows' share (HeadLineHolder) reads it from share_info
                JsonObject share = new JsonObject();
                share.add("mobile_share_url", row.get("mobile_share_url"));
                row.add("share_info", share);
            }
            out.add(row);
        }
        return out;
    }

    /** The caller: the user (said) of the X-SA-AUTH token, or null when it names none. */
    private static String ownerOf(LocalServer.Request req) {
        Long said = MeEndpoints.saidOf(req.header(AUTH));
        return said == null ? null : String.valueOf(said);
    }

    /** The caller's record in "users", or null when the X-SA-AUTH token names none. */
    private JsonObject userOf(LocalServer.Request req) {
        String said = ownerOf(req);
        return said == null ? null : r.find("users", "id", said);
    }

    /** The article as its detail page reads it: its date, author, share page and the author's follow. */
    private JsonObject detailOf(JsonObject article, String owner) {
        JsonObject detail = article.deepCopy();
        detail.add("published_at", article.get("publishTime"));
        detail.addProperty("url", "/h5/news/" + article.get("id").getAsString() + ".html");
        JsonObject author = article.has("media_id") ? r.find("news_authors", "id", article.get("media_id").getAsString()) : null;
        if (author != null) {
            detail.add("media_id", author.get("id"));
            detail.add("media_name", author.get("name"));
            JsonObject media = new JsonObject();
            media.add("id", author.get("id"));
            media.add("name", author.get("name"));
            media.add("description", author.get("description"));
            media.add("avatar", author.get("avatar"));
            media.addProperty("followed", followOf(owner, author.get("id").getAsString()) != null);
            detail.add("media", media);
        }
        return detail;
    }

    private static JsonArray page(List<JsonObject> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return array(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** The file name of a multipart body's file part, or null. */
    private static String multipartFileName(String body) {
        int at = body == null ? -1 : body.indexOf("filename=\"");
        return at < 0 ? null : body.substring(at + 10, body.indexOf('"', at + 10));
    }

    /** The value of a multipart body's plain field, or null. */
    private static String multipartField(String body, String name) {
        int at = body == null ? -1 : body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        return body.substring(start, body.indexOf("\r\n", start));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            out.add(o);
        }
        return out;
    }

    private static Object found(JsonObject o, String what) {
        return o == null ? LocalServer.Reply.error(404, "no " + what) : o;
    }

    private JsonObject first(String name) {
        List<JsonObject> all = r.list(name);
        return all.isEmpty() ? null : all.get(0);
    }

    private JsonObject followOf(String token, String mediaId) {
        for (JsonObject f : r.where("news_follows", "owner", String.valueOf(token))) {
            if (f.get("media_id").getAsString().equals(mediaId)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject favorite(String token, String kind, String id) {
        for (JsonObject f : r.where("news_favorites", "owner", String.valueOf(token))) {
            if (f.get("kind").getAsString().equals(kind) && f.get("item_id").getAsString().equals(id)) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject newsOf(JsonObject article) {
        JsonObject news = new JsonObject();
        news.add("news_id", article.get("id"));
        news.add("title", article.get("title"));
        news.add("image", article.get("cover"));
        news.add("publishedAt", article.get("publishTime"));
        return news;
    }

    private static JsonObject collectedVideo(JsonObject video) {
        JsonObject v = new JsonObject();
        v.add("video_id", video.get("id"));
        v.add("video_name", video.get("video_name"));
        v.add("video_cover", video.get("cover"));
        v.add("video_published_at", video.get("published_at"));
        v.add("duration", video.get("duration"));
        JsonObject play = video.getAsJsonObject("play_data");
        v.add("sohu_video_id", play.get("vid"));
        v.add("video_site", play.get("videoSite"));
        return v;
    }

    private List<JsonObject> replies(String parentId) {
        List<JsonObject> out = r.where("news_comments", "parentId", parentId);
        out.sort(Comparator.comparingLong(o -> o.get("createTime").getAsLong()));
        return out;
    }

    /** The user's vote on the topic ("news_topic_votes"), or null when there is none or no user. */
    private JsonObject voteOf(String owner, String topicId) {
        for (JsonObject v : r.where("news_topic_votes", "topicId", topicId)) {
            if (v.get("owner").getAsString().equals(owner)) {
                return v;
            }
        }
        return null;
    }

    /** The like count of a topic (created at 0 on first use). */
    private JsonObject topicInfo(String topicId) {
        JsonObject t = r.find("news_topic_infos", "topicId", topicId);
        if (t == null) {
            t = new JsonObject();
            t.addProperty("topicId", topicId);
            t.addProperty("agreeCount", 0);
            t = r.add("news_topic_infos", t);
        }
        return t;
    }
}
