// Stand-in for the maker's SDK ad click event, posted on EventBus (plain data).
package core.sdk.ads.event;

public class AdClickEvent {
    public final int clickType;

    public AdClickEvent(int clickType) {
        this.clickType = clickType;
    }
}
