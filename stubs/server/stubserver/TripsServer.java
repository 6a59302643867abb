// Stands in for the LiveTrips trips web service, which can't be had: a small in-memory server
// (JDK HTTP server + gson) answering just the calls the app's WebServices make. Everything it
// returns is what was stored by earlier calls; nothing survives a restart.
// Run alone: java -cp <classes>:<gson.jar> stubserver.TripsServer [port]   (default port 8089)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * REST paths (JSON unless said otherwise; errors are {"error": text}; "auth" = needs the
 * X-Session-Token header from the login, else 401):
 * POST /api/user/register, POST /api/user/login, GET /api/user/{uid} (auth, "" = own),
 * GET /api/mytrips (auth), POST /api/trip, GET|PUT|DELETE /api/trip/{nid} (auth, own trips, 404),
 * GET /api/trip/{nid}/messages (auth), GET /api/trip/{nid}/locations, POST /api/file (auth, raw
 * bytes), GET /files/{fid}, POST /api/message, POST /api/messages (auth), POST /api/push (auth),
 * DELETE /api/push/{token}, POST /api/report (form), GET /legal, GET /about.
 */
public class TripsServer {

    private final HttpServer server;
    private final Gson gson = new Gson();
    private int lastId = 0;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JsonObject> trips = new LinkedHashMap<>();
    private final Map<String, JsonObject> messages = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> pushTokens = new HashSet<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private TripsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Reply reply;
                try {
                    synchronized (TripsServer.this) {
                        reply = Route(ex);
                    }
                } catch (Fail f) {
                    reply = Json(f.status, Obj("error", f.getMessage()));
                } catch (Exception e) {
                    reply = Json(500, Obj("error", String.valueOf(e)));
                }
                ex.getResponseHeaders().set("Content-Type", reply.type);
                ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        });
        server.start();
    }

    public static TripsServer start(int port) throws IOException {
        return new TripsServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TripsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Trips web service stand-in listening on port " + s.getPort());
    }

    private Reply Route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String[] p = ex.getRequestURI().getPath().substring(1).split("/", -1);
        byte[] raw = Read(ex.getRequestBody());
        String uid = sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Session-Token")));

        String page = method + " " + p[0];
        if (page.equals("GET legal")) return Page("Terms and privacy", "Trips and messages you post are stored by the LiveTrips service. Public trips can be seen by anyone with the link.");
        if (page.equals("GET about")) return Page("About LiveTrips", "LiveTrips lets you post messages with your location while you travel, and shows your route to your friends.");
        if (page.equals("GET files") && p.length == 2 && files.containsKey(p[1])) return new Reply(200, "image/jpeg", files.get(p[1]));
        if (!p[0].equals("api") || p.length < 2) throw new Fail(404, "No such page");
        String call = method + " " + p[1] + (p.length > 3 ? "/*/" + p[3] : p.length > 2 ? "/*" : "");
        String id = p.length > 2 ? p[2] : "";

        switch (call) {
            case "POST user/*":
                if (id.equals("register")) return Register(Body(raw));
                if (id.equals("login")) return Login(Body(raw));
                break;
            case "POST report":
                return Report(new String(raw, "UTF-8"));
            case "GET trip/*/locations": {
                JsonArray list = new JsonArray();
                for (JsonObject m : TripMessages(Trip(id, null))) {
                    JsonObject loc = new JsonObject();
                    loc.addProperty("lat", Str(m, "Lat"));
                    loc.addProperty("lon", Str(m, "Lon"));
                    JsonObject item = new JsonObject();
                    item.add("location", loc);
                    list.add(item);
                }
                return Json(200, list);
            }
            case "DELETE push/*":
                if (!pushTokens.remove(id)) throw new Fail(404, "Unknown token");
                return Json(200, Obj("token", id));
        }

        if (uid == null) throw new Fail(401, "Access denied: please log in");
        switch (call) {
            case "GET user/*":
                if (!id.equals("") && !id.equals(uid)) throw new Fail(403, "Access denied");
                return Json(200, Profile(uid));
            case "GET mytrips": {
                JsonArray list = new JsonArray();
                for (JsonObject t : trips.values()) if (Str(t, "owner").equals(uid)) list.add(Strip(t, "owner"));
                return Json(200, list);
            }
            case "POST trip": {
                JsonObject t = TripFields(Body(raw), new JsonObject());
                t.addProperty("TripId", NewId());
                t.addProperty("owner", uid);
                trips.put(Str(t, "TripId"), t);
                return Json(200, Obj("nid", Str(t, "TripId")));
            }
            case "PUT trip/*":
                TripFields(Body(raw), Trip(id, uid));
                return Json(200, Obj("nid", id));
            case "DELETE trip/*":
                for (JsonObject m : TripMessages(Trip(id, uid))) messages.remove(Str(m, "nid"));
                trips.remove(id);
                return Json(200, Obj("nid", id));
            case "GET trip/*":
                return Json(200, Node(Trip(id, uid)));
            case "GET trip/*/messages": {
                JsonArray list = new JsonArray();
                String host = "http://" + ex.getRequestHeaders().getFirst("Host");
                for (JsonObject m : TripMessages(Trip(id, uid))) {
                    JsonObject out = Strip(m, "Lat", "Lon", "fid");
                    out.addProperty("PhotoFileName", Str(m, "fid").equals("") ? "" : host + "/files/" + Str(m, "fid"));
                    JsonObject loc = new JsonObject();
                    loc.addProperty("Lat", Str(m, "Lat"));
                    loc.addProperty("Lon", Str(m, "Lon"));
                    out.add("loc", loc);
                    list.add(out);
                }
                return Json(200, list);
            }
            case "POST file": {
                if (raw.length == 0) throw new Fail(406, "The file is empty");
                String fid = NewId();
                files.put(fid, raw);
                return Json(200, Obj("fid", fid));
            }
            case "POST message":
                return Json(200, Obj("nid", PostMessage(Body(raw).getAsJsonObject(), uid)));
            case "POST messages": {
                JsonArray posted = Body(raw).getAsJsonArray();
                for (JsonElement m : posted) Trip(Str(m.getAsJsonObject(), "TripId"), uid);
                JsonArray nids = new JsonArray();
                for (JsonElement m : posted) nids.add(Obj("nid", PostMessage(m.getAsJsonObject(), uid)));
                return Json(200, nids);
            }
            case "POST push": {
                String token = Str(Body(raw).getAsJsonObject(), "token");
                if (token.equals("")) throw new Fail(406, "The token is required");
                pushTokens.add(token);
                return Json(200, Obj("token", token));
            }
        }
        throw new Fail(404, "No such call: " + method + " " + ex.getRequestURI().getPath());
    }

    private Reply Register(JsonElement body) throws Fail {
        JsonObject u = body.getAsJsonObject();
        for (String field : new String[]{"name", "mail", "pass"})
            if (Str(u, field).equals("")) throw new Fail(406, "The " + field + " field is required.");
        if (!u.has("accept_terms") || !u.get("accept_terms").getAsBoolean()) throw new Fail(406, "You must accept the terms.");
        for (JsonObject other : users.values()) {
            if (Str(other, "name").equalsIgnoreCase(Str(u, "name"))) throw new Fail(406, "The name " + Str(u, "name") + " is already taken.");
            if (Str(other, "mail").equalsIgnoreCase(Str(u, "mail"))) throw new Fail(406, "The e-mail address " + Str(u, "mail") + " is already taken.");
        }
        String uid = NewId();
        u.addProperty("uid", uid);
        users.put(uid, u);
        return Json(200, Obj("uid", uid));
    }

    private Reply Login(JsonElement body) throws Fail {
        JsonObject b = body.getAsJsonObject();
        for (JsonObject u : users.values()) {
            if (!Str(u, "name").equalsIgnoreCase(Str(b, "username"))) continue;
            if (!Str(u, "pass").equals(Str(b, "password"))) throw new Fail(401, "Wrong username or password.");
            String token = UUID.randomUUID().toString();
            sessions.put(token, Str(u, "uid"));
            JsonObject reply = Obj("token", token);
            reply.add("user", Profile(Str(u, "uid")));
            return Json(200, reply);
        }
        throw new Fail(404, "No account with the name " + Str(b, "username") + ".");
    }

    private Reply Report(String form) throws Exception {
        Map<String, String> report = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            report.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        if (report.get("Message") == null || report.get("Message").isEmpty()) throw new Fail(406, "The report has no message.");
        reports.add(report);
        return Json(200, Obj("id", String.valueOf(reports.size())));
    }

    private String PostMessage(JsonObject posted, String uid) throws Fail {
        Trip(Str(posted, "TripId"), uid);
        String fid = Str(posted, "fid");
        if (!fid.equals("") && !files.containsKey(fid)) throw new Fail(406, "Unknown photo " + fid);
        JsonObject m = new JsonObject();
        for (String field : new String[]{"TripId", "Message", "MessageType", "TimeSend", "Lat", "Lon", "fid"})
            m.addProperty(field, Str(posted, field));
        String nid = NewId();
        m.addProperty("nid", nid);
        messages.put(nid, m);
        return nid;
    }

    /** The trip; with a uid, only that member's own trip. 404 otherwise. */
    private JsonObject Trip(String nid, String uid) throws Fail {
        JsonObject t = trips.get(nid);
        if (t == null || (uid != null && !Str(t, "owner").equals(uid))) throw new Fail(404, "No trip with the id " + nid + ".");
        return t;
    }

    private List<JsonObject> TripMessages(JsonObject trip) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages.values()) if (Str(m, "TripId").equals(Str(trip, "TripId"))) list.add(m);
        return list;
    }

    private static JsonObject TripFields(JsonElement body, JsonObject trip) throws Fail {
        JsonObject b = body.getAsJsonObject();
        if (Str(b, "Title").equals("")) throw new Fail(406, "The title is required.");
        for (String field : new String[]{"Title", "Description", "TransportationType", "dateStart", "dateEnd", "IsPrivate", "StatusID"})
            trip.addProperty(field, Str(b, field));
        return trip;
    }

    /** One trip in the nested {"und":[{...}]} field form; dates as "yyyy-MM-dd 00:00:00". */
    private static JsonObject Node(JsonObject t) {
        JsonObject n = new JsonObject();
        n.addProperty("nid", Str(t, "TripId"));
        n.addProperty("title", Str(t, "Title"));
        n.add("body", Field("value", Str(t, "Description")));
        n.add("field_trip_transporation", Field("tid", Str(t, "TransportationType")));
        n.add("field_t_date_start", Field("value", NodeDate(Str(t, "dateStart"))));
        if (!Str(t, "dateEnd").equals("")) n.add("field_t_date_end", Field("value", NodeDate(Str(t, "dateEnd"))));
        n.add("field_t_status", Field("value", Str(t, "StatusID")));
        return n;
    }

    private static JsonObject Field(String key, String value) {
        JsonArray und = new JsonArray();
        und.add(Obj(key, value));
        JsonObject f = new JsonObject();
        f.add("und", und);
        return f;
    }

    /** dd/MM/yyyy to yyyy-MM-dd 00:00:00. */
    private static String NodeDate(String date) {
        String[] d = date.split("/");
        return d.length == 3 ? d[2] + "-" + d[1] + "-" + d[0] + " 00:00:00" : date;
    }

    private JsonObject Profile(String uid) {
        return Strip(users.get(uid), "pass", "accept_terms", "newsletter");
    }

    private String NewId() {
        return String.valueOf(++lastId);
    }

    private JsonElement Body(byte[] raw) throws Fail {
        try {
            JsonElement e = gson.fromJson(new String(raw, "UTF-8"), JsonElement.class);
            if (e != null && !e.isJsonNull()) return e;
        } catch (Exception ignored) {
        }
        throw new Fail(400, "The request has no JSON body.");
    }

    private static String Str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject Obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject Strip(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) copy.remove(k);
        return copy;
    }

    private Reply Json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Reply Page(String title, String text) {
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static byte[] Read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
