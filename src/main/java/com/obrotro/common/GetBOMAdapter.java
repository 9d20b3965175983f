/*
 * Shows GetBOMDetails entries in a RecyclerView, six text fields per item_adapter row, and lets a
 * caller replace the shown list through filterList. The list lives in a static field, so every
 * instance of the adapter reads whichever list was set last by any constructor or filterList call.
 */
package com.obrotro.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.R;

import java.util.ArrayList;

public class GetBOMAdapter extends RecyclerView.Adapter<GetBOMAdapter.ViewHolder> {
    private static ArrayList<GetBOMDetails> bomList;
    Context context;

    public GetBOMAdapter(ArrayList<GetBOMDetails> bomList, Context context) {
        this.bomList = bomList;
        this.context = context;

    }

    /**
     * The adapter keeps no copy of the unfiltered list, so to clear a filter the caller must pass
     * the full list back in.
     */
    public void filterList(ArrayList<GetBOMDetails> filterlist) {
        // below line replaces the list
        // shown by the adapter.
        bomList = filterlist;
        // below line is to notify our
        // adapter as change in recycler view data.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The columns show, in order, SrNo, BOMId, SecondItemNo, Description, Quantity and
        // BarCodeValue, whatever the view ids suggest. String.valueOf turns a missing value into
        // the text "null", for example in a row whose SrNo was absent from the JSON.
        holder.bSrNo.setText(String.valueOf(bomList.get(position).getSrNo()));
        holder.bReqId.setText(String.valueOf(bomList.get(position).getBOMId()));
        holder.bItemId.setText(String.valueOf(bomList.get(position).getSecondItemNo()));
        holder.bSecondItem.setText(String.valueOf(bomList.get(position).getDescription()));
        holder.bDesc.setText(String.valueOf(bomList.get(position).getQuantity()));
        holder.bQtyinHand.setText(String.valueOf(bomList.get(position).getBarCodeValue()));
    }

    @Override
    public int getItemCount() {
        return bomList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView bSrNo, bReqId, bItemId, bSecondItem, bDesc, bQtyinHand;

        public ViewHolder(View view) {
            super(view);
            bSrNo = view.findViewById(R.id.bSrNo);
            bReqId = view.findViewById(R.id.bReqId);
            bItemId = view.findViewById(R.id.bItemId);
            bSecondItem = view.findViewById(R.id.bSecondItem);
            bDesc = view.findViewById(R.id.bDesc);
            bQtyinHand = view.findViewById(R.id.bQtyinHand);
        }
    }
}
