// Stand-in for the maker's SDK level-config event, posted on EventBus (plain data).
package core.sdk.notify.event;

public class LevelConfigEvent {
    public final boolean needRefresh;

    public LevelConfigEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
