/*
 * Boots the plugin against a local fake update API and checks the line it broadcasts on the
 * console. start() serves the given version on a free port, routes HTTP through that port with the
 * JVM proxy settings, captures System.out, then starts the plugin with the plugins folder. An
 * empty version makes the fake API answer 404.
 */
package com.dorlelor.arrowcore;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;
import org.spigotmc.UpdateApi;

public class MainTest {

    @Test
    public void savesConfigAndTakesAFailedCheckAsUpToDate() throws Exception {
        File config = new File("target/plugins/arrowcore/config.yml");
        // Deleting the config first means the isFile check proves this run wrote it.
        config.delete();
        assertTrue(start("").endsWith("Plugin is up to date!\n"));
        assertTrue(config.isFile());
    }

    @Test
    public void broadcastsHowFarBehindTheUpdateApi() throws Exception {
        assertTrue(start("1.0").endsWith("Plugin is up to date!\n"));
        assertTrue(start("1.1").endsWith("Plugin is 1 version out of date.\n"));
        // With 1.0 as up to date, 1.1 must give 1 and 1.10 must give 10.
        assertTrue(start("1.10").endsWith("Plugin is 10 versions out of date\n"));
    }

    private String start(String version) throws Exception {
        // Binding port 0 picks a free port, which is closed again so the fake API can bind it.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        String port = "" + socket.getLocalPort();
        UpdateApi.main(new String[] {port, "36893=" + version});
        // Plain HTTP requests then go to the fake API, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console));
        JavaPlugin.main(new String[] {"target/plugins"});
        return console.toString();
    }
}
