/*
 * Feeds PartNumberPojo suggestions to an auto-complete view from a list that setData replaces. The
 * overridden getCount and getItem bypass ArrayAdapter's internal storage, and the filter hands
 * back that same list for any typed text, so narrowing the suggestions is left to whoever calls
 * setData.
 */
package com.obrotro.common.processdeviation.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.obrotro.model.PartNumberPojo;

import java.util.ArrayList;
import java.util.List;

public class AutoSuggestPartNumberAdapter extends ArrayAdapter<PartNumberPojo> implements Filterable {


    /**
     * Holds every suggestion shown; the superclass list created by the constructor stays empty and
     * unused by these overrides.
     */
    private List<PartNumberPojo> mlistData = new ArrayList<>();


    public AutoSuggestPartNumberAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }


    /**
     * Clears then refills the same list object and does not notify the view; passing null throws
     * NullPointerException.
     */
    public void setData(List<PartNumberPojo> list) {
        mlistData.clear();
        mlistData.addAll(list);
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Override
    public PartNumberPojo getItem(int position) {

        return mlistData.get(position);
    }

    public PartNumberPojo getObject(int position) {
        return mlistData.get(position);

    }

    @NonNull
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // Typed text is not compared with the entries: the result references mlistData
                // itself with its full size, or stays empty for null text.
                if (charSequence != null) {
                    filterResults.values = mlistData;
                    filterResults.count = mlistData.size();
                }
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // With at least one entry the view is told the data changed; with none it is
                // invalidated.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }

        };

        return filter;
    }
}
