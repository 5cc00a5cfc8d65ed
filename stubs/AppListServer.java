// Stand-in for the app-list server the splash and exit screens ask for promoted apps. It answers
// every GET with the JSON of the file named on its command line, read anew for each request.
// Run: java stubs/AppListServer.java stubs/applist.json [port, 8080 by default]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppListServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(args[0]));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("App list on http://localhost:" + port + "/ from " + args[0]);
    }
}
