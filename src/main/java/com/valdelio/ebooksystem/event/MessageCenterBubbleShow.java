/*
 * Immutable: the show flag is final and fixed at construction, so every subscriber reads the same
 * value.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: a push message arrived, so the message centre shows its bubble.
 */
public class MessageCenterBubbleShow {
    private final boolean show;

    public MessageCenterBubbleShow(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
