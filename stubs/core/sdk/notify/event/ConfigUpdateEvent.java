// Stand-in for the maker's SDK config-update event, posted on EventBus.
package core.sdk.notify.event;

public class ConfigUpdateEvent {
}
