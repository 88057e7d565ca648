// Stand-in for the maker's SDK remote notification config (plain data): quiet hours plus when to notify, and the outcome.
package core.sdk.notify.config.remote;

import core.sdk.notify.config.DndConfig;

public class NotificationConfig extends DndConfig {
    private final int showInterval;
    private final int showLimit;
    private final int showDelay;

    /** Times markShown was called. */
    public int shownCount;
    /** Times skip was called. */
    public int skippedCount;

    /**
     * @param showInterval the level that picks which wait applies
     * @param showLimit    hours without play before a notification, below that level
     * @param showDelay    hours without play before a notification, at or above it
     */
    public NotificationConfig(int startHour, int endHour, int showInterval, int showLimit, int showDelay) {
        super(startHour, endHour);
        this.showInterval = showInterval;
        this.showLimit = showLimit;
        this.showDelay = showDelay;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public int getShowDelay() {
        return showDelay;
    }

    public synchronized void markShown() {
        shownCount++;
    }

    public synchronized void skip() {
        skippedCount++;
    }
}
