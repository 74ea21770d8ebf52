package com.ralvolia.tarqeem.tindercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The swipecards library's card deck, which also tells its ActionDownInterface when the top card
 * is touched down.
 */
public class SwipeFlingAdapterView extends com.lorentzos.flingswipe.SwipeFlingAdapterView {

    private FlingCardListener.ActionDownInterface actionDownListener;

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionDownListener(FlingCardListener.ActionDownInterface listener) {
        actionDownListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getSelectedView() != null)
            actionDownListener.onActionDownPerform();
        return super.dispatchTouchEvent(ev);
    }
}
