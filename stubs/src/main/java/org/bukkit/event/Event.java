// Stand-in for the Bukkit server API (the host's part): something the server reports to
// listeners.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
