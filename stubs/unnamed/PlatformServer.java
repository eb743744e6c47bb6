package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the live platforms' servers, which are not rebuilt here: one small HTTP server on
 * this machine (127.0.0.1) that keeps what the app sends and answers from it. It serves Twitch
 * (OAuth page, channel with its stream key, channel update, game search), the YouTube Data API
 * (live broadcasts and streams, bind, transitions, video categories, resumable videos.insert) and
 * the Facebook Graph API (profile, pages, live videos and their end), for one local test account.
 * The RTMP ingest itself is Debian's ffmpeg listening at the given ingest root.
 */
public class PlatformServer {
    public final HttpServer server;
    public final String ingest;
    public final String account;
    /** Twitch: the games that can be found, the access tokens given and the account's channel. */
    public final List<String> games = new ArrayList<>();
    public final List<String> tokens = new ArrayList<>();
    public final JsonObject channel = new JsonObject();
    /** YouTube: live streaming must be enabled for the account before a broadcast can be made. */
    public boolean liveStreamingEnabled;
    public final Map<String, JsonObject> broadcasts = new LinkedHashMap<>();
    public final Map<String, JsonObject> streams = new LinkedHashMap<>();
    public final JsonArray categories = new JsonArray();
    public final Map<String, JsonObject> videos = new LinkedHashMap<>();
    public final Map<String, ByteArrayOutputStream> uploads = new LinkedHashMap<>();
    /** Facebook: the account's pages and its live videos. */
    public final JsonArray pages = new JsonArray();
    public final Map<String, JsonObject> liveVideos = new LinkedHashMap<>();

    public PlatformServer(String account, String ingest) throws IOException {
        this.account = account;
        this.ingest = ingest;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            try {
                handle(x);
            } catch (RuntimeException e) {
                e.printStackTrace();
                error(x, 400, String.valueOf(e), "badRequest");
            }
        });
        channel.addProperty("id", "1");
        channel.addProperty("name", account);
        channel.addProperty("displayName", account);
        channel.addProperty("email", account + "@localhost");
        JsonObject streamInfo = new JsonObject();
        streamInfo.addProperty("streamKey", "live_" + UUID.randomUUID());
        channel.add("streamInfo", streamInfo);
    }

    public PlatformServer start() {
        server.start();
        channel.addProperty("url", url() + account);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The root of every API here, the app's live_api_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void addCategory(String id, String title) {
        JsonObject category = new JsonObject(), snippet = new JsonObject();
        snippet.addProperty("title", title);
        category.addProperty("id", id);
        category.add("snippet", snippet);
        categories.add(category);
    }

    public void addPage(String id, String name) {
        JsonObject page = new JsonObject();
        page.addProperty("id", id);
        page.addProperty("name", name);
        pages.add(page);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        x.getResponseHeaders().add("Connection", "close");
        String method = x.getRequestMethod(), path = x.getRequestURI().getPath().substring(1);
        Map<String, String> query = form(x.getRequestURI().getRawQuery());
        byte[] body = ("gzip".equals(x.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(x.getRequestBody()) : x.getRequestBody()).readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8);
        String[] parts = path.split("/");
        JsonObject out = new JsonObject();
        // Twitch
        if (path.equals("oauth2/authorize")) {
            // Unlike Twitch's authorize page, there is no sign-in and no client check here: every
            // request gets a fresh token and is redirected at once.
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            x.getResponseHeaders().add("Location", query.get("redirect_uri") + "#access_token=" + token
                    + "&scope=" + query.get("scope") + "&token_type=bearer");
            x.sendResponseHeaders(302, -1);
            x.close();
            return;
        } else if (path.startsWith("kraken/") && !tokens.contains(String.valueOf(x.getRequestHeaders().getFirst("Authorization")).replace("OAuth ", ""))) {
            error(x, 401, "invalid oauth token", "unauthorized");
            return;
        } else if (path.equals("kraken/channel")) {
            out = channel;
        } else if (method.equals("PUT") && path.equals("kraken/channels/" + channel.get("id").getAsString())) {
            Map<String, String> update = form(text);
            if (update.containsKey("channel[status]")) channel.addProperty("status", update.get("channel[status]"));
            if (update.containsKey("channel[game]")) channel.addProperty("game", update.get("channel[game]"));
            out = channel;
        } else if (path.equals("kraken/search/games")) {
            JsonArray found = new JsonArray();
            for (String game : games) {
                if (!game.toLowerCase().contains(query.get("query").toLowerCase())) continue;
                JsonObject item = new JsonObject();
                item.addProperty("name", game);
                found.add(item);
            }
            out.add("games", found);
        // YouTube Data API
        } else if (method.equals("POST") && path.equals("youtube/v3/liveBroadcasts")) {
            // Unlike the YouTube API, this path and the other YouTube and Graph paths ask for no
            // access token; only the kraken paths check one.
            if (!liveStreamingEnabled) {
                error(x, 403, "The user is not enabled for live streaming.", "liveStreamingNotEnabled");
                return;
            }
            out = keep(broadcasts, "broadcast", JsonParser.parseString(text).getAsJsonObject());
            out.getAsJsonObject("status").addProperty("lifeCycleStatus", "ready");
        } else if (method.equals("POST") && path.equals("youtube/v3/liveStreams")) {
            out = keep(streams, "stream", JsonParser.parseString(text).getAsJsonObject());
            JsonObject info = new JsonObject();
            info.addProperty("streamName", UUID.randomUUID().toString());
            info.addProperty("ingestionAddress", ingest + "live2");
            out.getAsJsonObject("cdn").add("ingestionInfo", info);
        } else if (path.equals("youtube/v3/liveBroadcasts/bind") && broadcasts.containsKey(query.get("id"))) {
            out = broadcasts.get(query.get("id"));
            JsonObject details = new JsonObject();
            details.addProperty("boundStreamId", query.get("streamId"));
            out.add("contentDetails", details);
        } else if (path.equals("youtube/v3/liveBroadcasts/transition") && broadcasts.containsKey(query.get("id"))) {
            out = broadcasts.get(query.get("id"));
            // Any broadcastStatus is stored as it is given, while the YouTube API refuses
            // transitions out of lifecycle order.
            out.getAsJsonObject("status").addProperty("lifeCycleStatus", query.get("broadcastStatus"));
        } else if (path.equals("youtube/v3/videoCategories")) {
            out.add("items", categories);
        } else if (method.equals("POST") && path.equals("upload/youtube/v3/videos")) {
            JsonObject video = keep(videos, "video", JsonParser.parseString(text).getAsJsonObject());
            uploads.put(video.get("id").getAsString(), new ByteArrayOutputStream());
            x.getResponseHeaders().add("Location", url() + path + "?uploadType=resumable&upload_id=" + video.get("id").getAsString());
            x.sendResponseHeaders(200, -1);
            x.close();
            return;
        } else if (method.equals("PUT") && path.equals("upload/youtube/v3/videos") && uploads.containsKey(query.get("upload_id"))) {
            ByteArrayOutputStream upload = uploads.get(query.get("upload_id"));
            upload.write(body);
            String[] range = x.getRequestHeaders().getFirst("Content-Range").split("[-/ ]");
            if (Long.parseLong(range[2]) + 1 < Long.parseLong(range[3])) {
                x.getResponseHeaders().add("Range", "bytes=0-" + (upload.size() - 1));
                x.sendResponseHeaders(308, -1);
                x.close();
                return;
            }
            out = videos.get(query.get("upload_id"));
        // Facebook Graph API
        } else if (path.equals("me")) {
            out.addProperty("id", "1");
            out.addProperty("name", account);
            out.addProperty("email", account + "@localhost");
        } else if (path.equals("me/accounts")) {
            out.add("data", pages);
        } else if (method.equals("POST") && parts.length == 2 && parts[1].equals("live_videos")) {
            out = keep(liveVideos, "live", new Gson().toJsonTree(form(text)).getAsJsonObject());
            out.addProperty("target", parts[0]);
            out.addProperty("stream_url", ingest + "rtmp/" + UUID.randomUUID());
        } else if (method.equals("POST") && liveVideos.containsKey(path) && form(text).containsKey("end_live_video")) {
            out = liveVideos.get(path);
            out.addProperty("status", "VOD");
        } else {
            error(x, 404, "Not found: " + method + " " + path, "notFound");
            return;
        }
        send(x, 200, out);
    }

    /** Keeps a new object under a new id (prefix and number). */
    private static JsonObject keep(Map<String, JsonObject> store, String prefix, JsonObject object) {
        String id = prefix + (store.size() + 1);
        object.addProperty("id", id);
        if (!object.has("status")) object.add("status", new JsonObject());
        store.put(id, object);
        return object;
    }

    /** An error as the Google APIs give it (code, message, errors[].reason). */
    private static void error(HttpExchange x, int code, String message, String reason) throws IOException {
        // The Twitch and Graph paths get their errors in this Google shape too, where their real
        // APIs each use an error body of their own.
        JsonObject error = new JsonObject(), item = new JsonObject(), out = new JsonObject();
        item.addProperty("reason", reason);
        item.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(item);
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        out.add("error", error);
        send(x, code, out);
    }

    private static void send(HttpExchange x, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }
}
