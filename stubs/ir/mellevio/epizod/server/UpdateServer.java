// Stand-in for the update server.
package ir.mellevio.epizod.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public UpdateServer(File folder) throws IOException {
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (file.getName().equals("GetDataController.php")) {
                int newest = -1;
                for (String name : folder.list()) {
                    if (name.matches("epizod_v\\d+\\.apk")) {
                        newest = Math.max(newest, Integer.parseInt(name.replaceAll("\\D", "")));
                    }
                }
                body = newest < 0 ? null : ("{\"data\":{\"result\":[{\"version\":\"" + newest + "\",\"url\":\""
                        + getUrl() + "epizod_v" + newest + ".apk\"}]}}").getBytes();
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
