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
        int versionDiff = versionDifference(getVersionIDFromURL("https://www.spigotmc.org/resources/arrowcore.36893/"));
        // A negative difference also falls through to the default message.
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

    private String getVersionIDFromURL(String url) {
        Bukkit.broadcastMessage(url);
        url = url.replaceAll("https://", "");
        Bukkit.broadcastMessage(url);
        url = url.replaceAll("http://", "");
        Bukkit.broadcastMessage(url);
        url = url.replaceAll("www.spigotmc.org/resources/", "");
        Bukkit.broadcastMessage(url);
        url = url.replaceAll("/", "");
        Bukkit.broadcastMessage(url);

        // After stripping, "arrowcore.36893" splits into the name and the numeric resource ID. A
        // URL without a dot there throws at index 1.
        String[] separated = url.split("\\.");
        Bukkit.broadcastMessage(separated[0] + " " + separated[1]);
        return separated[1];
    }

    private String getVersionID() {
        return "36893";
    }

    private int versionDifference(String resourceID) {
        // Dots are dropped so versions compare as whole numbers. For example, local "1.2" becomes
        // 12 and remote "1.4" becomes 14, giving a difference of 2.
        int localVersion = Integer.valueOf(this.getDescription().getVersion().replaceAll("\\.", ""));
        int globalVersion;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
            // Output must be enabled before the POST body can be written.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.getOutputStream().write(("key=YOUR_API_KEY&resource=" + resourceID).getBytes("UTF-8"));
            globalVersion = Integer.valueOf(new BufferedReader(new InputStreamReader(con.getInputStream())).readLine().replaceAll("\\.", ""));
        } catch (Exception ex) {
            System.err.println("Failed to check for a update on spigot.");
            // Any failure reports 0, so versionCheck announces the plugin as up to date.
            return 0;
        }
        return globalVersion - localVersion;
    }
}
