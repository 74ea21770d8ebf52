/*
 * Stand-in for the app's web API server (API.URL and the paths in Async/API.java): not the real
 * server, but a small working replacement that keeps users, tokens, pictures, answers, ratings and
 * preferences in memory, and reads its questions and seed users from data.txt beside this file.
 * Start it on a port of this machine: java stubs/webapi/ApiServer.java 8080
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** One account: its profile, preferences, answers by question code and ratings of others. */
    public static class User {
        public int id;
        public String username, email, password, gender, age = "", work = "", school = "", description = "", token, seedPicture;
        public double latitude, longitude;
        public String prefGender = "others";
        public int ageLimit = 60, distance = 100, discovery = 1;
        public final Map<String, String> answers = new HashMap<>();
        /** The rated user's id to the status given: 1 like, 2 nope, 3 star. */
        public final Map<Integer, Integer> ratings = new HashMap<>();
        boolean likesNewUsers;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Uploaded pictures by "id/position": 1 the profile picture, 2 to 5 the gallery. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String[]> questions = new ArrayList<>();
    private final File dir;
    private int nextId = 1;

    public ApiServer(File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "data.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("slider") || f[0].equals("dropdown")) {
                questions.add(f);
            } else if (f[0].equals("user")) {
                User u = add(f[1], f[1].toLowerCase() + "@seed.example", "", f[3]);
                u.age = f[2];
                u.work = f[4];
                u.latitude = Double.parseDouble(f[5]);
                u.longitude = Double.parseDouble(f[6]);
                u.seedPicture = f[7];
                u.likesNewUsers = f[8].equals("yes");
                for (String answer : f[9].split(","))
                    u.answers.put(answer.split("=")[0], answer.split("=")[1]);
            }
        }
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/flamer/", this::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8080");
        new ApiServer(new File(System.getProperty("tarqeem.data", "stubs/webapi"))).start(port);
        System.out.println("web API stand-in at http://127.0.0.1:" + port + "/flamer/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/flamer/".length());
        byte[] body = readAll(exchange.getRequestBody());
        byte[] reply;
        if (path.startsWith("files/") || path.startsWith("pictures/")) {
            File file = new File(dir, new File(path).getName());
            reply = path.startsWith("files/") ? (file.isFile() ? Files.readAllBytes(file.toPath()) : null) : uploads.get(path.substring("pictures/".length()));
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> p = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), p);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] image = null;
            if (type != null && type.startsWith("multipart/form-data"))
                image = multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), p);
            else
                parse(new String(body, StandardCharsets.UTF_8), p);
            Map<String, Object> answer;
            try {
                answer = answer(path, p, image, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/flamer/");
            } catch (RuntimeException e) {
                answer = obj("success", false);
            }
            reply = json(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private Map<String, Object> answer(String path, Map<String, String> p, byte[] image, String base) {
        if (path.equals("userApi/signup")) {
            if (byEmail(p.get("email")) != null)
                return obj("success", false, "error_code", 401);
            User u = add(p.get("username"), p.get("email"), p.get("password"), p.get("gender"));
            locate(u, p);
            u.token = UUID.randomUUID().toString();
            for (User seed : users.values())
                if (seed.likesNewUsers)
                    seed.ratings.put(u.id, 1);
            return obj("success", true, "token", u.token, "gender", u.gender, "email", u.email, "username", u.username, "id", u.id);
        }
        if (path.equals("userApi/login")) {
            User u = byEmail(p.get("email"));
            if (u == null || !u.password.equals(p.get("password")))
                return obj("success", false, "error_code", 403);
            locate(u, p);
            u.token = UUID.randomUUID().toString();
            return obj("success", true, "token", u.token, "gender", u.gender, "email", u.email, "name", u.username, "id", u.id, "picture", base + picture(u, 1));
        }
        User me = users.get(Integer.parseInt(p.get("id")));
        if (me == null || me.token == null || !me.token.equals(p.get("token")))
            return obj("success", false);
        Map<String, Object> r = obj("success", true);
        switch (path) {
            case "userApi/updateProfile":
                me.username = p.getOrDefault("username", me.username);
                me.email = p.getOrDefault("email", me.email);
                me.gender = p.getOrDefault("gender", me.gender);
                me.description = p.getOrDefault("description", me.description);
                me.work = p.getOrDefault("work", me.work);
                me.school = p.getOrDefault("school", me.school);
                return r;
            case "userApi/profileImage":
                int position = Integer.parseInt(p.get("position"));
                if (image == null || position < 1 || position > 5)
                    return obj("success", false);
                uploads.put(me.id + "/" + position, image);
                return r;
            case "userApi/getQuestions":
                List<Object> sliders = new ArrayList<>(), dropdowns = new ArrayList<>();
                for (String[] q : questions) {
                    Map<String, Object> question = obj("code", q[1], "question", q[3], "question_id", Integer.parseInt(q[2]));
                    if (q[0].equals("slider")) {
                        sliders.add(question);
                    } else {
                        List<Object> options = new ArrayList<>();
                        for (int i = 4; i < q.length; i++)
                            options.add(obj("option_id", i - 3, "option_name", q[i]));
                        question.put("option", options);
                        dropdowns.add(question);
                    }
                }
                r.put("slider", sliders);
                r.put("dropdown", dropdowns);
                return r;
            case "userApi/answer":
                for (String[] q : questions)
                    if (p.containsKey(q[1]))
                        me.answers.put(q[1], p.get(q[1]));
                return r;
            case "search":
                locate(me, p);
                List<Object> found = new ArrayList<>();
                for (User u : users.values()) {
                    if (u != me && !me.ratings.containsKey(u.id) && u.discovery == 1
                            && (me.prefGender.equals("others") || me.prefGender.equals(u.gender))
                            && (u.age.isEmpty() || Integer.parseInt(u.age) <= me.ageLimit)
                            && km(me, u) <= me.distance)
                        found.add(obj("picture", base + picture(u, 1), "name", u.username, "age", u.age, "user_id", u.id, "work", u.work));
                }
                r.put("user_data", found);
                return r;
            case "userApi/like":
                me.ratings.put(Integer.parseInt(p.get("suggestion_id")), Integer.parseInt(p.get("status")));
                return r;
            case "single":
                User u = users.get(Integer.parseInt(p.get("suggestion_id")));
                if (u == null)
                    return obj("success", false);
                List<Object> images = new ArrayList<>(), sliderData = new ArrayList<>(), dropData = new ArrayList<>();
                for (int i = 1; i <= 5; i++)
                    if (uploads.containsKey(u.id + "/" + i) || (i == 1 && u.seedPicture != null))
                        images.add(base + picture(u, i));
                for (String[] q : questions) {
                    String value = u.answers.get(q[1]);
                    if (value == null)
                        continue;
                    if (q[0].equals("slider"))
                        sliderData.add(obj("question", q[3], "slider_value", value));
                    else
                        dropData.add(obj("question", q[3], "option", q[3 + Integer.parseInt(value)]));
                }
                r.put("user_data", obj("name", u.username, "age", u.age, "distance", "" + Math.round(km(me, u)), "images", images, "picture", base + picture(u, 1), "user_id", u.id));
                r.put("slider_data", sliderData);
                r.put("drop_data", dropData);
                return r;
            case "userApi/messages":
                List<Object> matches = new ArrayList<>();
                for (User other : users.values())
                    if (likes(me, other) && likes(other, me))
                        matches.add(obj("user_id", other.id, "name", other.username, "picture", base + picture(other, 1)));
                r.put("matches", matches);
                return r;
            case "userApi/profile":
                List<Object> gallery = new ArrayList<>();
                for (int i = 2; i <= 5; i++)
                    gallery.add(base + picture(me, i));
                r.put("user", obj("work", me.work, "school", me.school, "images", gallery, "picture", base + picture(me, 1), "description", me.description, "gender", me.gender));
                return r;
            case "userApi/getPreferences":
                r.put("preference", obj("latitude", me.latitude, "longitude", me.longitude, "age_limit", me.ageLimit, "distance", me.distance, "gender", me.prefGender, "discovery", me.discovery));
                return r;
            case "userApi/preferenceSave":
                me.prefGender = p.get("gender");
                me.ageLimit = Integer.parseInt(p.get("age_limit"));
                me.distance = Integer.parseInt(p.get("distance"));
                me.discovery = Integer.parseInt(p.get("discovery"));
                locate(me, p);
                return r;
            case "userApi/deleteAccount":
                users.remove(me.id);
                return r;
            default:
                return obj("success", false);
        }
    }

    private User add(String username, String email, String password, String gender) {
        User u = new User();
        u.id = nextId++;
        u.username = username;
        u.email = email;
        u.password = password;
        u.gender = gender;
        users.put(u.id, u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values())
            if (u.email.equals(email))
                return u;
        return null;
    }

    private static void locate(User u, Map<String, String> p) {
        if (p.containsKey("latitude") && p.containsKey("longitude")) {
            u.latitude = Double.parseDouble(p.get("latitude"));
            u.longitude = Double.parseDouble(p.get("longitude"));
        }
    }

    private static String picture(User u, int position) {
        return position == 1 && u.seedPicture != null ? "files/" + u.seedPicture : "pictures/" + u.id + "/" + position;
    }

    private static boolean likes(User from, User to) {
        Integer status = from.ratings.get(to.id);
        return status != null && status != 2;
    }

    /** The great-circle distance in km. */
    private static double km(User a, User b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String json(Object o) {
        StringBuilder s = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                s.append(s.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return s.length() == 0 ? "{}" : s.append('}').toString();
        }
        if (o instanceof List) {
            for (Object item : (List<?>) o)
                s.append(s.length() == 0 ? "[" : ",").append(json(item));
            return s.length() == 0 ? "[]" : s.append(']').toString();
        }
        if (!(o instanceof String))
            return String.valueOf(o);
        for (char c : ((String) o).toCharArray())
            s.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
        return "\"" + s + "\"";
    }

    private static void parse(String query, Map<String, String> p) throws UnsupportedEncodingException {
        if (query == null)
            return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Puts the text fields of a multipart body into p, and returns the file's bytes. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] file = null;
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (end < 0 || !m.find())
                continue;
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, end).contains("filename="))
                file = value;
            else
                p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
