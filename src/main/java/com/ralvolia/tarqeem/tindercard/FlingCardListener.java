package com.ralvolia.tarqeem.tindercard;

/**
 * The card deck's own callbacks, beside those of the swipecards library's listener.
 */
public class FlingCardListener {

    /**
     * Told when a card of the deck is touched down.
     */
    public interface ActionDownInterface {
        void onActionDownPerform();
    }
}
