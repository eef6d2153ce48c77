/* Stands for the catalogue backend the app calls (RetrofitClient's v1/v4 API and the host its JSON
 * points at): a small local HTTP server over the data folder beside this file (catalogue.json and
 * files/). Each answer is computed from the request and the data: getallthemes (by Application_Id,
 * page, languages, category_id), searchtheme, getlanguage, UpdateFullScreenThemeCounter (counts, in
 * memory), GetMoreApps, getparticles (the house-ad list of util.AdDataLoader, by App_Version), and
 * /files/<name>. Any path prefix before the endpoint name is accepted. */
package catalogue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogueServer {
    /** Themes per category in one page of getallthemes. */
    public static final int PAGE_SIZE = 4;
    /** Themes in getallthemes' newTheme (Trending) list: the most counted. */
    public static final int TRENDING = 3;

    private final File dataDir;
    private final JsonObject data;
    private final Map<String, Integer> counters = new HashMap<>();
    private HttpServer server;

    public CatalogueServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        data = new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : new String[]{"themes", "songs"})
            for (JsonElement cat : data.getAsJsonArray(key))
                for (JsonElement t : cat.getAsJsonObject().getAsJsonArray("themes"))
                    counters.put(str(t, "Id"), Integer.parseInt(str(t, "Theme_Counter")));
    }

    /** Starts on 127.0.0.1 on a free port over stubs/catalogue/data; returns the server. */
    public static CatalogueServer startDefault() throws IOException {
        CatalogueServer s = new CatalogueServer(new File("stubs/catalogue/data"));
        s.start(0);
        return s;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The root that RetrofitClient's setting "catalogue.server" takes, e.g. http://127.0.0.1:4711 */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private String filesUrl() {
        return rootUrl() + "/files/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                File f = new File(new File(dataDir, "files"), path.substring(7));
                if (!f.isFile() || f.getName().contains("..")) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                return;
            }
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            JsonObject answer;
            switch (endpoint) {
                case "getallthemes": answer = allThemes(q); break;
                case "searchtheme": answer = search(q); break;
                case "getlanguage": answer = withData(data.getAsJsonArray("languages")); break;
                case "UpdateFullScreenThemeCounter": answer = count(q.get("Theme_Id")); break;
                case "GetMoreApps": answer = moreApps(); break;
                case "getparticles": answer = particles(Integer.parseInt(q.get("App_Version"))); break;
                default: answer = null;
            }
            if (answer == null) send(ex, 404, "application/json", "{\"status\":false}".getBytes());
            else send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", ("{\"status\":false,\"message\":\"" + e + "\"}").getBytes());
        }
    }

    private JsonArray catalogue(String appId) {
        for (JsonElement id : data.getAsJsonArray("songApps"))
            if (id.getAsString().equals(appId)) return data.getAsJsonArray("songs");
        return data.getAsJsonArray("themes");
    }

    /** A theme with its live counter, or null when none of its languages was asked for. */
    private JsonObject live(JsonElement theme, String catId, List<String> languages) {
        JsonObject t = theme.getAsJsonObject().deepCopy();
        if (languages != null && Arrays.stream(str(t, "Languages").split(",")).noneMatch(languages::contains))
            return null;
        t.addProperty("Cat_Id", catId);
        t.addProperty("Theme_Counter", String.valueOf(counters.get(str(t, "Id"))));
        return t;
    }

    private JsonObject allThemes(Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        String catFilter = q.get("category_id");
        List<String> languages = q.containsKey("languages") ? Arrays.asList(q.get("languages").split(",")) : null;
        JsonArray cats = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement c : catalogue(q.get("Application_Id"))) {
            String id = str(c, "Id");
            List<JsonObject> themes = new ArrayList<>();
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("themes")) {
                JsonObject l = live(t, id, languages);
                if (l != null) themes.add(l);
            }
            all.addAll(themes);
            if (catFilter != null && !catFilter.equals(id)) continue;
            JsonObject cat = new JsonObject();
            cat.addProperty("Id", id);
            cat.addProperty("Cat_Name", str(c, "Cat_Name"));
            cat.addProperty("themes_total_count", String.valueOf(themes.size()));
            JsonArray pageThemes = new JsonArray();
            for (int i = page * PAGE_SIZE; i < Math.min(themes.size(), (page + 1) * PAGE_SIZE); i++)
                pageThemes.add(themes.get(i));
            cat.add("themes", pageThemes);
            cats.add(cat);
        }
        all.sort((a, b) -> Integer.parseInt(str(b, "Theme_Counter")) - Integer.parseInt(str(a, "Theme_Counter")));
        JsonArray trending = new JsonArray();
        for (int i = 0; i < Math.min(TRENDING, all.size()); i++) trending.add(all.get(i).deepCopy());
        JsonObject o = withData(cats);
        o.add("newTheme", trending);
        return o;
    }

    private JsonObject search(Map<String, String> q) {
        String name = q.getOrDefault("name", "").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement c : catalogue(q.get("Application_Id")))
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("themes"))
                if (str(t, "Theme_Name").toLowerCase().contains(name)) found.add(live(t, str(c, "Id"), null));
        JsonObject o = withData(found);
        o.addProperty("status", found.size() > 0); // false: nothing found
        return o;
    }

    private JsonObject count(String themeId) {
        if (themeId == null || !counters.containsKey(themeId)) return null;
        int n;
        synchronized (counters) {
            n = counters.merge(themeId, 1, Integer::sum);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("Theme_Id", themeId);
        o.addProperty("Theme_Counter", String.valueOf(n));
        return o;
    }

    private JsonObject moreApps() {
        JsonObject group = new JsonObject();
        group.add("themes", data.getAsJsonArray("moreApps").deepCopy());
        JsonArray groups = new JsonArray();
        groups.add(group);
        return withData(groups);
    }

    /**
     * The house-ad categories, each with its entries for this app version (an entry's App_Version
     * is the lowest it is for); part_json goes out as a string, as AdDataLoader reads it.
     */
    private JsonObject particles(int appVersion) {
        JsonArray cats = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("houseAds")) {
            JsonObject cat = c.getAsJsonObject().deepCopy();
            JsonArray entries = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("particle")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("App_Version").getAsInt() > appVersion) continue;
                entry.addProperty("pcat_id", str(cat, "pcat_id"));
                entry.addProperty("part_json", entry.get("part_json").toString());
                entries.add(entry);
            }
            cat.add("particle", entries);
            cats.add(cat);
        }
        JsonObject o = withData(cats);
        for (String key : new String[]{"category_image_path", "particle_path", "particle_image_path"})
            o.addProperty(key, filesUrl());
        return o;
    }

    /** Every list answer carries the base paths the app's parsers prefix the file names with. */
    private JsonObject withData(JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        for (String key : new String[]{"category_path", "bundle_path", "thumb_big_path", "thumb_small_path", "sound_path"})
            o.addProperty(key, filesUrl());
        o.add("data", items);
        return o;
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
