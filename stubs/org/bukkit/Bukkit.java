// Stand-in for Bukkit's server: a broadcast prints on its console.
package org.bukkit;

public final class Bukkit {

    public static int broadcastMessage(String message) {
        System.out.println(message);
        return 0;
    }
}
