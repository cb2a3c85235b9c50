/*
 * Stand-in for the web app's upload server (not to be had): stores each posted Filedata part under a folder and
 * answers {"relativePath": "upload/<stored name>"}.
 * Run: java -cp target/classes upload.UploadServer [port] [folder]
 */
package upload;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UploadServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        folder.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            int code = 400;
            String answer = "{\"message\":\"no Filedata\"}";
            int part = type == null || !type.contains("boundary=") ? -1 : body.indexOf("name=\"Filedata\"");
            if (part >= 0) {
                String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
                int nameAt = body.indexOf("filename=\"", part) + 10;
                String name = new File(body.substring(nameAt, body.indexOf('"', nameAt))).getName();
                int start = body.indexOf("\r\n\r\n", part) + 4;
                String stored = System.nanoTime() + "_" + name;
                Files.write(new File(folder, stored).toPath(),
                        body.substring(start, body.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
                code = 200;
                answer = "{\"relativePath\":\"upload/" + stored + "\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, new File(args.length > 1 ? args[1] : "uploads"));
        System.out.println("upload server on http://127.0.0.1:" + port + "/");
    }
}
