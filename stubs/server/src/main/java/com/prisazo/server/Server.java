/*
 * Stand-in for the schools' web servers: the REST API behind the apps' ApiClient (under /api-3/ and
 * /api-2/), UploadImage.php, the uploaded files (/uploads/, /pdf/) and the profile photos
 * (/upload_image/profile/). It answers from the small data file it ships (data.json, data/) and
 * from what it is sent: posted assignments, workdones and leave applications are kept in memory and
 * in target/posted.json, uploaded files in target/uploads/. HTTP on 127.0.0.1:80 and HTTPS on :443
 * (-Dserver.http.port, -Dserver.https.port, 0 = no HTTPS) with a certificate it makes for the
 * schools' host names; apps trust it with -Djavax.net.ssl.trustStore=target/truststore.jks.
 */
package com.prisazo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String HOSTS = "school.example,ams.school.example,api.schoolportal.example,media.example,"
            + "files.example,files.school.example,localhost";
    static final String PASSWORD = "changeit";
    static final String[] WORKDONE_KEYS = {"workdoneName", "workdoneSubject", "workdoneDetails", "workdoneDate",
            "workdoneStarttime", "workdoneEndtime", "workdoneStaff", "workdonePath"};

    static File base, target, uploads, postedFile;
    static JsonObject data, posted;

    public static void main(String[] args) throws Exception {
        // The module folder: target/classes (or the jar in target/) sits two levels below it.
        File code = new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        base = new File(System.getProperty("server.dir", code.getParentFile().getParent()));
        target = new File(base, "target");
        uploads = new File(target, "uploads");
        uploads.mkdirs();
        data = JsonParser.parseString(Files.readString(new File(base, "data.json").toPath())).getAsJsonObject();
        postedFile = new File(target, "posted.json");
        posted = postedFile.exists()
                ? JsonParser.parseString(Files.readString(postedFile.toPath())).getAsJsonObject() : new JsonObject();
        for (String list : new String[]{"assignments", "workdones", "leave"}) {
            if (!posted.has(list)) posted.add(list, new JsonArray());
        }

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("server.http.port", 80)), 0);
        http.createContext("/", Server::handle);
        http.start();
        System.out.println("HTTP on 127.0.0.1:" + http.getAddress().getPort());
        int httpsPort = Integer.getInteger("server.https.port", 443);
        if (httpsPort != 0) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", Server::handle);
            https.start();
            System.out.println("HTTPS on 127.0.0.1:" + https.getAddress().getPort()
                    + ", truststore " + new File(target, "truststore.jks") + " (" + PASSWORD + ")");
        }
    }

    /** Makes (once, while target/ keeps it) a key pair and certificate for the host names, and a truststore holding it. */
    static SSLContext sslContext() throws Exception {
        File keystore = new File(target, "server.p12"), cert = new File(target, "server.crt");
        File truststore = new File(target, "truststore.jks");
        if (!keystore.exists()) {
            truststore.delete();
            keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=school.example", "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:") + ",ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", keystore.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert.getPath(), "-storetype", "JKS",
                    "-keystore", truststore.getPath(), "-storepass", PASSWORD);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IOException("keytool failed: " + String.join(" ", command));
        }
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/") || path.startsWith("/pdf/") || path.startsWith("/upload_image/profile/")) {
                File file = new File(uploads, name);
                if (!file.isFile()) file = new File(base, "data/" + name);
                if (file.isFile() && !name.isEmpty()) {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                    return;
                }
                status = 404;
            } else if (path.startsWith("/api-3/") || path.startsWith("/api-2/")) {
                Object answer = api(name, ex, body);
                if (answer != null) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                status = 404;
            } else {
                status = 404;
            }
            send(ex, status, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            send(ex, status, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI()
                    + " -> " + (status == 200 ? ex.getResponseCode() : status));
            ex.close();
        }
    }

    static Object api(String name, HttpExchange ex, byte[] body) throws IOException {
        switch (name) {
            case "addAssignment.php":
                return addPost("assignments", json(body), "assignmentName");
            case "addWorkdone.php":
                return addPost("workdones", json(body), "workdoneName");
            case "getLeaveApplication.php":
                return leaveOf(str(json(body), "rollNumber"));
            case "addLeaveApplication.php": {
                JsonObject leave = json(body);
                leave.addProperty("status", "Pending");
                posted.getAsJsonArray("leave").add(leave);
                save();
                return leaveOf(str(leave, "studentUid"));
            }
            case "getStudentDetails.php": {
                String uid = str(json(body), "uid");
                JsonArray students = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("students")) {
                    if (uid != null && uid.equals(str(s.getAsJsonObject(), "UID"))) students.add(s);
                }
                JsonObject answer = new JsonObject();
                answer.add("student", students);
                return answer;
            }
            case "getWorkdone.php":
                return workdones(query(ex, "standard"), query(ex, "division"));
            case "UploadImage.php":
                return upload(ex, body);
            default:
                return null;
        }
    }

    static JsonObject addPost(String list, JsonObject post, String nameKey) throws IOException {
        boolean complete = notEmpty(str(post, "standard")) && notEmpty(str(post, "division")) && notEmpty(str(post, nameKey));
        if (complete) {
            posted.getAsJsonArray(list).add(post);
            save();
        }
        return message(complete ? "1" : "0");
    }

    static JsonObject leaveOf(String uid) {
        JsonArray leave = new JsonArray();
        for (JsonArray from : new JsonArray[]{data.getAsJsonArray("leave"), posted.getAsJsonArray("leave")}) {
            for (JsonElement l : from) {
                if (uid != null && uid.equals(str(l.getAsJsonObject(), "studentUid"))) leave.add(l);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("leave", leave);
        return answer;
    }

    static JsonArray workdones(String standard, String division) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("workdones")) {
            JsonObject w = e.getAsJsonObject();
            if (!inClass(w, standard, division)) continue;
            JsonObject out = new JsonObject();
            for (String key : WORKDONE_KEYS) out.add(key, w.get(key));
            answer.add(out);
        }
        for (JsonElement e : posted.getAsJsonArray("workdones")) {
            JsonObject p = e.getAsJsonObject();
            if (!inClass(p, standard, division)) continue;
            JsonObject out = new JsonObject();
            out.addProperty("workdoneName", str(p, "workdoneName"));
            out.addProperty("workdoneSubject", nameOf("subjects", str(p, "subjectCode")));
            out.addProperty("workdoneDetails", str(p, "details"));
            out.addProperty("workdoneDate", str(p, "workdoneDate"));
            out.addProperty("workdoneStarttime", str(p, "startTime"));
            out.addProperty("workdoneEndtime", str(p, "endTime"));
            out.addProperty("workdoneStaff", nameOf("staff", str(p, "teacherCode")));
            out.addProperty("workdonePath", notEmpty(str(p, "attachmentPath")) ? str(p, "attachmentPath") : "NULL");
            answer.add(out);
        }
        return answer;
    }

    /** A division of "A,B" counts for each of A and B. */
    static boolean inClass(JsonObject o, String standard, String division) {
        String divisions = str(o, "division");
        return standard != null && standard.equals(str(o, "standard")) && divisions != null
                && Arrays.stream(divisions.split(",")).map(String::trim).anyMatch(d -> d.equals(division));
    }

    static String nameOf(String list, String code) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (code != null && code.equals(str(e.getAsJsonObject(), "code"))) return str(e.getAsJsonObject(), "name");
        }
        return code;
    }

    /** Saves the file of each multipart/form-data part under target/uploads/ and describes the (last) one. */
    static JsonObject upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return message("0");
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject answer = message("0");
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length, next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"")
                    .matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (filename.find() && !filename.group(1).isEmpty()) {
                String name = new File(filename.group(1)).getName();
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Files.write(new File(uploads, name).toPath(), content);
                answer = new JsonObject();
                answer.addProperty("img_names", name);
                answer.addProperty("img_size", String.valueOf(content.length));
                answer.addProperty("img_path", "http://" + ex.getRequestHeaders().getFirst("Host") + "/uploads/" + name);
            }
            at = next;
        }
        return answer;
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String query(HttpExchange ex, String key) {
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values.get(key);
    }

    static JsonObject json(byte[] body) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    static JsonObject message(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer;
    }

    static void save() throws IOException {
        Files.writeString(postedFile.toPath(), GSON.toJson(posted));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
