// Stand-in for the maker's SDK ad log entry (plain data).
package base.sdk.log.model;

public class AdLogEntry {
    public String placement;
    public int slotGroup;
    public int slotIndex;
    public int adType;
    public String callToAction;
    public String cacheUsage;
    /** -1 when the slot has no variant. */
    public int slotVariant = -1;
}
