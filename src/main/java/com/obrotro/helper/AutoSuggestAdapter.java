/*
 * ArrayAdapter of strings that adds no behaviour of its own; its rows use the layout resource
 * passed to the constructor.
 */
package com.obrotro.helper;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Auto-complete adapter of text suggestions (the request fragments hold fields of this type).
 */
public class AutoSuggestAdapter extends ArrayAdapter<String> {

    public AutoSuggestAdapter(Context context, int resource) {
        super(context, resource);
    }
}
