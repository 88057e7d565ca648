// Stand-in for the maker's SDK do-not-disturb config (plain data): quiet hours from startHour to endHour.
package core.sdk.notify.config;

public class DndConfig {
    private final int startHour;
    private final int endHour;

    public DndConfig(int startHour, int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }
}
