// Stand-in for the maker's SDK notification-check event, posted on EventBus (plain data).
package core.sdk.notify.event;

import core.sdk.notify.config.remote.NotificationConfig;

public class NotificationCheckEvent {
    public final NotificationConfig config;

    public NotificationCheckEvent(NotificationConfig config) {
        this.config = config;
    }
}
