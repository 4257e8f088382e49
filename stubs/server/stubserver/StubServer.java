// Stands in for the app's API server ({api}/stations, /stations/parse, /feedback) and the radio stations it plays.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

/**
 * Answers from a data file of stations (see stations.json). Run from the project root:
 * {@code java stubs/server/stubserver/StubServer.java PORT [DATAFILE]}; tests use {@link #start}.
 */
@SuppressWarnings("unchecked")
public final class StubServer {
    /** Audio bytes between two ICY metadata blocks; also the size of each write, four per second. */
    static final int METAINT = 4096;
    /** A stream answer ends after this long at most. */
    static final long STREAM_MILLIS = 60_000;
    /** Image name in the URL -> the station colour it is filled with. */
    static final Map<String, String> IMAGES = Map.of("image.png", "color", "bg_image.png", "bg_color", "ico_image.png", "front_color");

    /** The feedback forms received, oldest first. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> stations = new LinkedHashMap<>();
    private final long started = System.currentTimeMillis();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer server;

    private StubServer(int port, String dataFile) throws IOException {
        data = (Map<String, Object>) new Json(Files.readString(Path.of(dataFile))).value();
        for (Object tab : ((Map<String, Object>) data.get("tabs")).values())
            for (Object st : (List<Object>) tab)
                stations.put((String) ((Map<String, Object>) st).get("id"), (Map<String, Object>) st);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on the port (0 = any free one) with the data file (null = stubs/server/stations.json). */
    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile == null ? "stubs/server/stations.json" : dataFile);
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("StubServer listening on " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] p = path.split("/");
            Map<String, Object> st = p.length > 2 ? stations.get(p[2].replace(".m3u", "")) : null;
            if (path.equals("/stations")) {
                sendJson(ex, 200, stationsJson());
            } else if (path.equals("/stations/parse")) {
                parse(ex, form(ex.getRequestURI().getRawQuery()).get("url"));
            } else if (path.equals("/feedback") && ex.getRequestMethod().equals("POST")) {
                Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                feedback.add(f);
                System.out.println("feedback: " + f);
                sendJson(ex, 200, Map.of("status", "ok", "form", f));
            } else if (st != null && p.length == 3 && p[1].equals("playlist") && p[2].endsWith(".m3u")) {
                StringBuilder m = new StringBuilder("#EXTM3U\n");
                for (Object name : (List<Object>) st.get("streams"))
                    m.append("#EXTINF:-1,").append(st.get("title")).append('\n')
                     .append(baseUrl()).append("/stream/").append(name).append('\n');
                send(ex, 200, "audio/x-mpegurl", m.toString().getBytes(StandardCharsets.UTF_8));
            } else if (st != null && p.length == 3 && p[1].equals("stream")) {
                stream(ex, st);
            } else if (st != null && p.length == 4 && p[1].equals("img") && IMAGES.containsKey(p[3])) {
                int size = 128, rgb = Integer.parseInt(((String) st.get(IMAGES.get(p[3]))).substring(1), 16);
                BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                int[] px = new int[size * size];
                Arrays.fill(px, rgb);
                im.setRGB(0, 0, size, size, px, 0, size);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(im, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
            } else {
                send(ex, 404, "text/plain", ("no " + path + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** {"1":[channel...],"2":[...]}, each channel as the app's grid reads it. */
    private Map<String, Object> stationsJson() {
        Map<String, Object> out = new LinkedHashMap<>();
        ((Map<String, Object>) data.get("tabs")).forEach((tab, list) -> {
            List<Object> channels = new ArrayList<>();
            for (Object o : (List<Object>) list) {
                Map<String, Object> st = (Map<String, Object>) o, c = new LinkedHashMap<>(), params = new LinkedHashMap<>();
                String img = baseUrl() + "/img/" + st.get("id") + "/";
                c.put("id", st.get("id"));
                c.put("title", st.get("title"));
                c.put("image", img + "image.png");
                c.put("urls", List.of(baseUrl() + "/playlist/" + st.get("id") + ".m3u"));
                for (String k : new String[] {"color", "bg_color", "front_color"})
                    params.put(k, st.get(k));
                c.put("params", params);
                c.put("bg_image", img + "bg_image.png");
                c.put("ico_image", img + "ico_image.png");
                channels.add(c);
            }
            out.put(tab, channels);
        });
        return out;
    }

    /** {"artist":..,"title":..} of the current track of the stream at url. */
    private void parse(HttpExchange ex, String url) throws IOException {
        int at = url == null ? -1 : url.lastIndexOf("/stream/");
        Map<String, Object> st = at < 0 ? null : stations.get(url.substring(at + "/stream/".length()));
        if (st == null) {
            sendJson(ex, 404, Map.of("error", "unknown stream", "url", String.valueOf(url)));
            return;
        }
        String track = current(st);
        int dash = track.indexOf(" - ");
        sendJson(ex, 200, Map.of("artist", dash < 0 ? "" : track.substring(0, dash),
                "title", dash < 0 ? track : track.substring(dash + 3)));
    }

    /**
     * A browser (User-Agent with "Mozilla") gets the station's status page, with "Current Song" when
     * the station has "page"; anything else gets audio bytes, with ICY blocks when asked and the
     * station has "icy".
     */
    private void stream(HttpExchange ex, Map<String, Object> st) throws IOException {
        Headers req = ex.getRequestHeaders();
        if (String.valueOf(req.getFirst("User-Agent")).contains("Mozilla")) {
            String html = "<html><head><title>" + st.get("title") + "</title></head><body>\n<h1>" + st.get("title") + "</h1>\n"
                    + (Boolean.TRUE.equals(st.get("page")) ? "<p>Current Song: <b>" + current(st) + "</b></p>\n" : "<p>Stream is up.</p>\n")
                    + "</body></html>\n";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean icy = Boolean.TRUE.equals(st.get("icy")) && "1".equals(req.getFirst("Icy-MetaData"));
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy)
            ex.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        ex.sendResponseHeaders(200, 0);
        // The body is served as audio/mpeg, yet it repeats a counting byte pattern with no MPEG
        // frame sync. Unlike a real station's stream, it holds nothing a decoder can play.
        byte[] audio = new byte[METAINT];
        for (int i = 0; i < METAINT; i++)
            audio[i] = (byte) i;
        OutputStream out = ex.getResponseBody();
        long end = System.currentTimeMillis() + STREAM_MILLIS;
        try {
            while (System.currentTimeMillis() < end) {
                out.write(audio);
                if (icy) {
                    byte[] t = ("StreamTitle='" + current(st) + "';").getBytes(StandardCharsets.UTF_8);
                    byte[] block = new byte[1 + (t.length + 15) / 16 * 16];
                    block[0] = (byte) ((t.length + 15) / 16);
                    System.arraycopy(t, 0, block, 1, t.length);
                    out.write(block);
                }
                out.flush();
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /** "Artist - Title" of the station's track now: the tracks take turns, track_seconds each, from the start. */
    private String current(Map<String, Object> st) {
        List<Object> tracks = (List<Object>) st.get("tracks");
        long millis = (long) (((Number) data.getOrDefault("track_seconds", 30.0)).doubleValue() * 1000);
        return (String) tracks.get((int) ((System.currentTimeMillis() - started) / millis % tracks.size()));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    private static void sendJson(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** Just enough JSON: objects, arrays, strings (backslash escapes of quote, backslash, slash, uXXXX), numbers (as Double), true, false, null. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i)))
                i++;
            return s.charAt(i);
        }

        Object value() {
            char c = next(), close = c == '{' ? '}' : ']';
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                do {
                    if (next() == close)
                        break;
                    if (c == '[')
                        l.add(value());
                    else {
                        String k = (String) value();
                        if (next() != ':')
                            break;
                        i++;
                        m.put(k, value());
                    }
                } while (next() == ',' && ++i > 0);
                if (s.charAt(i++) != close)
                    throw new IllegalArgumentException("bad JSON at " + i);
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                while ((c = s.charAt(++i)) != '"') {
                    if (c == '\\' && (c = s.charAt(++i)) == 'u') {
                        c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                        i += 4;
                    }
                    b.append(c);
                }
                i++;
                return b.toString();
            }
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            int j = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0)
                i++;
            return Double.valueOf(s.substring(j, i));
        }

        static String write(Object o) {
            StringJoiner j = new StringJoiner(",", o instanceof Map ? "{" : "[", o instanceof Map ? "}" : "]");
            if (o instanceof Map)
                ((Map<?, ?>) o).forEach((k, v) -> j.add(write(String.valueOf(k)) + ":" + write(v)));
            else if (o instanceof List)
                ((List<?>) o).forEach(v -> j.add(write(v)));
            else if (o instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) o).toCharArray())
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                return b.append('"').toString();
            } else
                return o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o);
            return j.toString();
        }
    }
}
