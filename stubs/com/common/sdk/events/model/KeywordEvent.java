// Stand-in for the maker's SDK install-keyword event, posted on EventBus (plain data).
package com.common.sdk.events.model;

public class KeywordEvent {
    public final String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
