// Stand-in for the app's backend (not available here): the endpoints that com.sohu.auto.base and
// the start call (splash adverts, upgrade check, interstitial cards, province conditions, web
// pages and pictures), answered from the records.
package com.sohu.auto.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BaseEndpoints implements Endpoints {

    @Override
    public void register(LocalServer s) {
        LocalServer.Records r = s.records();

        // splash adverts of the app (1 auto, 2 helper) and platform (1 Android) running now
        s.handle("GET", "/api/ads/splashes/current", req -> current(r.list("splash_ads"), req));

        // the newest version offered to this app
        s.handle("GET", "/api/config/upgrade", req -> {
            JsonObject newest = null;
            for (JsonObject u : r.list("upgrades")) {
                if (newest == null || u.get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
                    newest = u;
                }
            }
            return newest == null ? LocalServer.Reply.error(404, "no upgrade") : newest;
        });

        // interstitial cards of the app running now
        s.handle("GET", "/api/config/cards/current", req -> current(r.list("interstitials"), req));

        // licence plate conditions per province
        s.handle("GET", "/api/violation/conditions", req -> r.collection("province_conditions"));

        // web pages: the record of pages whose path is the request's
        s.handle("GET", "/h5", req -> {
            JsonObject page = r.find("pages", "path", req.path);
            if (page == null) {
                return LocalServer.Reply.error(404, "no page " + req.path);
            }
            return LocalServer.Reply.html("<html><head><title>" + page.get("title").getAsString()
                    + "</title></head><body>" + page.get("html").getAsString() + "</body></html>");
        });

        // pictures: a solid square in the colour named by the file name's hash (placeholder art)
        s.handle("GET", "/img", req -> new LocalServer.Reply(200, "image/png", png(req.path.hashCode())));
    }

    /** The records for the request's app and platform whose start_at..end_at holds now. */
    static JsonArray current(Iterable<JsonObject> records, LocalServer.Request req) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject o : records) {
            if (req.param("app") != null && o.has("app") && !o.get("app").getAsString().equals(req.param("app"))) {
                continue;
            }
            if (req.param("platform") != null && o.has("platform") && !o.get("platform").getAsString().equals(req.param("platform"))) {
                continue;
            }
            if (o.has("start_at") && o.get("start_at").getAsLong() > now) {
                continue;
            }
            if (o.has("end_at") && o.get("end_at").getAsLong() < now) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    /** The width and height of the pictures this server serves. */
    static final int PNG_SIZE = 16;

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) throws Exception {
        int size = PNG_SIZE;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
