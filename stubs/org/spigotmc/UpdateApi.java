// Stand-in for the Spigot update API; args: PORT RESOURCE=VERSION...
package org.spigotmc;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.Scanner;

import com.sun.net.httpserver.HttpServer;

public final class UpdateApi {

    public static void main(String[] args) throws Exception {
        Properties versions = new Properties();
        versions.load(new StringReader(String.join("\n", args)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/general.php", exchange -> {
            String version = versions.getProperty(new Scanner(exchange.getRequestBody()).nextLine().replaceAll(".*resource=([^&]*).*", "$1"), "");
            exchange.sendResponseHeaders(version.isEmpty() ? 404 : 200, 0);
            exchange.getResponseBody().write(version.getBytes());
            exchange.close();
        });
        server.start();
    }
}
