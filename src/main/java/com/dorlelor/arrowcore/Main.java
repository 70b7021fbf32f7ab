/*
 * On enable, writes the default config and runs an update check on the server thread. The check
 * takes the resource ID out of the resource page URL, posts it to the Spigot general API, compares
 * the returned version with the plugin's own version part by part, and broadcasts how many
 * versions behind it is. Failures and newer local versions both come out as 0, reported as up to
 * date.
 */
package com.dorlelor.arrowcore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        this.saveDefaultConfig();
        versionCheck();
    }

    @Override
    public void onDisable() {

    }

    private void versionCheck() {
        // The URL reduces to "arrowcore.36893", so the ID passed on is "36893".
        int versionDiff = versionDifference(getResourceIDFromURL("https://www.spigotmc.org/resources/arrowcore.36893/"));
        // A difference of 0 also covers a failed check and a local version ahead of the remote
        // one.
        switch (versionDiff) {
            case 0:
                Bukkit.broadcastMessage("Plugin is up to date!");
                break;
            case 1:
                Bukkit.broadcastMessage("Plugin is 1 version out of date.");
                break;
            default:
                Bukkit.broadcastMessage("Plugin is " + versionDiff + " versions out of date");
                break;
        }
    }

    private String getResourceIDFromURL(String url) {
        Bukkit.broadcastMessage(url);
        // replaceAll takes regex patterns, so the dots in the host pattern match any character.
        // Each intermediate string is broadcast to all players.
        url = url.replaceAll("https://", "");
        Bukkit.broadcastMessage(url);
        url = url.replaceAll("http://", "");
        Bukkit.broadcastMessage(url);
        url = url.replaceAll("www.spigotmc.org/resources/", "");
        Bukkit.broadcastMessage(url);
        url = url.replaceAll("/", "");
        Bukkit.broadcastMessage(url);

        // The ID is the part after the first dot. Input with no dot throws at the next line.
        String[] separated = url.split("\\.");
        Bukkit.broadcastMessage(separated[0] + " " + separated[1]);
        return separated[1];
    }

    private String getResourceID() {
        return "36893";
    }

    private int versionDifference(String resourceID) {
        // The first version part that differs gives the difference, none below 0: "1.9" to "1.10" is 1.
        String[] localVersion = this.getDescription().getVersion().split("\\.");
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.getOutputStream().write(("key=YOUR_API_KEY&resource=" + resourceID).getBytes("UTF-8"));
            // Only the first response line is read. Every part must parse as an integer, or the
            // check falls into the catch.
            String[] globalVersion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine().split("\\.");
            for (int i = 0; i < globalVersion.length; i++) {
                // Missing local parts count as 0: remote "2.1.3" against local "2.1" gives 3.
                int diff = Integer.valueOf(globalVersion[i]) - Integer.valueOf(i < localVersion.length ? localVersion[i] : "0");
                if (diff != 0) {
                    return Math.max(diff, 0);
                }
            }
        } catch (Exception ex) {
            // Network errors, an empty response (null line) and unparsable parts all end here and
            // report 0.
            System.err.println("Failed to check for a update on spigot.");
            return 0;
        }
        return 0;
    }
}
