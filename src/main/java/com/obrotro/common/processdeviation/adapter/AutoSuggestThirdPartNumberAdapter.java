/*
 * Offers ThirdPartNumberPojo suggestions to an auto-complete view, drawing every row from a
 * private list loaded by setData. Counting and item lookup read that list rather than
 * ArrayAdapter's own storage, and the filter returns the list as it stands, so the dropdown
 * content depends only on the last setData call.
 */
package com.obrotro.common.processdeviation.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.obrotro.model.ThirdPartNumberPojo;

import java.util.ArrayList;
import java.util.List;

public class AutoSuggestThirdPartNumberAdapter extends ArrayAdapter<ThirdPartNumberPojo> implements Filterable {


    /**
     * Source of all counts and items; ArrayAdapter's own list, empty from the constructor, is
     * bypassed by getCount and getItem.
     */
    private List<ThirdPartNumberPojo> mlistData = new ArrayList<>();


    public AutoSuggestThirdPartNumberAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }


    /**
     * Replaces the contents of the existing list without any notify call; a null argument throws
     * NullPointerException from addAll.
     */
    public void setData(List<ThirdPartNumberPojo> list) {
        mlistData.clear();
        mlistData.addAll(list);
    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Override
    public ThirdPartNumberPojo getItem(int position) {

        return mlistData.get(position);
    }

    public ThirdPartNumberPojo getObject(int position) {
        return mlistData.get(position);

    }

    @NonNull
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // No matching is done: for non-null text the result is the live mlistData
                // reference and its size, for null text an empty result with count zero.
                if (charSequence != null) {
                    filterResults.values = mlistData;
                    filterResults.count = mlistData.size();
                }
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // An empty or absent result invalidates the dropdown instead of refreshing it.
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
