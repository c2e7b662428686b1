// Stand-in for the app's backend server, which cannot be had.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.module.ModuleDescriptor.Version;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;

import okhttp3.HttpUrl;

public class Backend {
    public static final String SERVER = System.getProperty("emergent.server");
    public static final Path DIR = Paths.get("stubs/server");
    private static final Set<String> tokens = new HashSet<>();
    private static JSONObject data;

    public static synchronized void start() throws IOException {
        if (data != null) {
            return;
        }
        data = JSON.parseObject(Files.readString(DIR.resolve("data.json")));
        data.getJSONObject("config").put("splash", SERVER + "/files/splash.png");
        HttpUrl url = HttpUrl.get(SERVER);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.host(), url.port()), 0);
        HttpHandler handler = exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.startsWith("/files/") ? Files.readAllBytes(DIR.resolve(path.substring(1)))
                    : answer(HttpUrl.get(SERVER + exchange.getRequestURI()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
        server.createContext("/appserives/Services.aspx", handler);
        server.createContext("/files/", handler);
        server.start();
    }

    private static synchronized byte[] answer(HttpUrl query) {
        String method = String.valueOf(query.queryParameter("Method")), mac = query.queryParameter("mac");
        JSONObject devices = data.getJSONObject("devices"), out = new JSONObject();
        if (method.equals("AppVersion")) {
            boolean newer = Version.parse(data.getString("version")).compareTo(Version.parse(query.queryParameter("VersionCode"))) > 0;
            out.put("IsUpdate", newer ? "1" : "0");
            if (newer) {
                out.put("DownPath", SERVER + "/files/app.apk");
                out.put("AppUpdateInfo", data.getString("updateInfo"));
            }
        } else if (method.equals("LoginInMac")) {
            Integer status = devices.getInteger(mac);
            out.put("data", status == null ? 99 : status);
            if (Integer.valueOf(1).equals(status)) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                out.put("authcode", token);
            }
        } else if (method.equals("Register")) {
            devices.putIfAbsent(mac, 2);
            out.put("data", 1);
        } else if (method.equals("InfoConfig")) {
            out.put("data", tokens.contains(query.queryParameter("authcode")) ? data.getJSONObject("config") : null);
        } else {
            List<Object> rows = new ArrayList<>((List<?>) data.getOrDefault(method, List.of()));
            for (String name : query.queryParameterNames()) {
                String value = query.queryParameter(name);
                rows.removeIf(row -> !value.isEmpty() && ((JSONObject) row).containsKey(name) && !value.equals(((JSONObject) row).getString(name)));
            }
            int page = query.queryParameter("page") == null ? 1 : Integer.parseInt(query.queryParameter("page")), size = rows.size();
            out.put("total", size);
            out.put("totalPage", (size + 9) / 10);
            out.put("rows", rows.subList(Math.min(page * 10 - 10, size), Math.min(page * 10, size)));
        }
        return JSON.toJSONBytes(out, SerializerFeature.WriteMapNullValue);
    }
}
