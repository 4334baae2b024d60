package unnamed;

/**
 * Holds the single NetworkStateMonitor.
 */
public enum NetworkMonitorHolder {
    INSTANCE;

    public final NetworkStateMonitor monitor = new NetworkStateMonitor();
}
