// Stand-in for Bukkit's JavaPlugin, and in main(PLUGINS_FOLDER) for its server.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private PluginDescriptionFile description;
    private File dataFolder;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public void saveDefaultConfig() {
        File config = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try {
            if (!config.exists()) {
                Files.copy(getClass().getResourceAsStream("/config.yml"), config.toPath());
            }
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void main(String[] args) throws Exception {
        Properties yml = new Properties();
        // Reads plugin.yml as Java properties rather than YAML, unlike the server, so only flat
        // key: value lines load.
        yml.load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).newInstance();
        plugin.description = new PluginDescriptionFile(yml.getProperty("version"));
        plugin.dataFolder = new File(args[0], yml.getProperty("name"));
        plugin.onEnable();
    }
}
