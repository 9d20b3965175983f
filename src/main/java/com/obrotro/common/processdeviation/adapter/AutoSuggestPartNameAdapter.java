/*
 * Supplies PartNamePojo suggestions to an auto-complete view from a list the caller fills through
 * setData. getCount and getItem read that private list instead of ArrayAdapter's own storage, and
 * the filter passes the list through untouched, so the dropdown shows exactly what setData last
 * received.
 */
package com.obrotro.common.processdeviation.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.obrotro.model.PartNamePojo;

import java.util.ArrayList;
import java.util.List;

public class AutoSuggestPartNameAdapter extends ArrayAdapter<PartNamePojo> implements Filterable {


    /**
     * Backing list for getCount and getItem; the empty ArrayAdapter storage set up by the
     * constructor is not read by these overrides.
     */
    private List<PartNamePojo> mlistData = new ArrayList<>();


    public AutoSuggestPartNameAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }


    /**
     * Copies the entries in place without notifying the view; a null list makes addAll throw
     * NullPointerException.
     */
    public void setData(List<PartNamePojo> list) {
        mlistData.clear();
        mlistData.addAll(list);
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Override
    public PartNamePojo getItem(int position) {

        return mlistData.get(position);
    }

    public PartNamePojo getObject(int position) {
        return mlistData.get(position);

    }

    @NonNull
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // Any non-null text returns the whole current list as the result, not a matching
                // subset; null text leaves count at zero.
                if (charSequence != null) {
                    filterResults.values = mlistData;
                    filterResults.count = mlistData.size();
                }
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // A zero or missing count invalidates the dropdown; otherwise it redraws from
                // mlistData.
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
