package com.ralvolia.tarqeem;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The last item is the hint: the spinner shows it when selected, but the list does not offer it.
 */
public class spinnerAdapter extends ArrayAdapter<String> {

    public spinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
