// Stand-in for the maker's SDK user-ready event, posted on EventBus.
package core.sdk.base.event;

public class UserReadyEvent {
}
