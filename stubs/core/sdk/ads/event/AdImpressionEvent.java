// Stand-in for the maker's SDK ad impression event, posted on EventBus (plain data).
package core.sdk.ads.event;

public class AdImpressionEvent {
    public final double revenue;

    public AdImpressionEvent(double revenue) {
        this.revenue = revenue;
    }
}
