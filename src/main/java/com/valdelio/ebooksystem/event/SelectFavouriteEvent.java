/*
 * Immutable message that carries one of three phases: WILL_BEGIN before the selection opens,
 * WILL_END before it closes, and END once it is done.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: the interest selection is opening, closing or done.
 */
public class SelectFavouriteEvent {
    public enum SelectFavouriteEventType {
        SELECT_FAVOR_WILL_BEGIN,
        SELECT_FAVOR_WILL_END,
        SELECT_FAVOR_END
    }

    private final SelectFavouriteEventType type;

    public SelectFavouriteEvent(SelectFavouriteEventType type) {
        this.type = type;
    }

    public SelectFavouriteEventType getType() {
        return type;
    }
}
