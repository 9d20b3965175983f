/*
 * Binds near-miss records into a filterable RecyclerView list, where each row shows labelled
 * fields and a tap reports that row's record to the listener. Display, item count and tap handling
 * all read contactListFiltered. That field starts as the caller's list and is replaced by
 * getFilter's results after each query. The filter matches the query against each record's id,
 * ignoring case, and an empty query brings back the full list.
 */
package com.obrotro.common.hazardintimation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.R;
import com.obrotro.model.NearMissStatusPojo;

import java.util.ArrayList;
import java.util.List;

public class NearMissAdapter extends RecyclerView.Adapter<NearMissAdapter.MyViewHolder> implements Filterable{
    private Context context;
    /**
     * Full list supplied by the caller, searched by every filter pass.
     */
    private List<NearMissStatusPojo> contactList;
    /**
     * Displayed list; the positions used by binding and clicks refer to it.
     */
    private List<NearMissStatusPojo> contactListFiltered;
    private NearMissAdapterListener listener;
    private int retvalMemoryUsage;
    private float memoryInFlaot;
    private int retvalFreeDisk;
    private float diskSFloat;
    private int retvalDiskUsage;
    private float diskUFlaot;
    private int retvalCPUUSage;
    private float cpuInFloat;
    private String mActivityName;
    private String url;
    private Boolean diskU = true;
    private Boolean FreeDisk = diskU;
    private static final float THRESH_HOLD = 70.0f;
    private static final float FREESPACE_THRESH_HOLD = 30.0f;
    private String mOtherEmployeeName = "";

    /**
     * Finds the row views once per holder. It is an inner class so its click listener can reach
     * the adapter's listener and displayed list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_requestLetterType, tv_requestId, tv_requestedDate, tv_pendingStatus,
                tv_pendingStatustxt,tv_DeliveredDate;
        private LinearLayout ll_deliveryDateNStatus, ll_wholeView,ll_pendingStatus;
        public TextView tv_status;
        private LinearLayout ll_rateus;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);

            tv_requestId = view.findViewById(R.id.tv_requestId);
            tv_requestLetterType = view.findViewById(R.id.tv_requestLetterType);
            tv_requestedDate = view.findViewById(R.id.tv_requestedDate);
            tv_pendingStatus = view.findViewById(R.id.tv_pendingStatus);
            tv_pendingStatustxt = view.findViewById(R.id.tv_pendingStatustxt);
            tv_DeliveredDate = view.findViewById(R.id.tv_DeliveredDate);
            tv_status = view.findViewById(R.id.tv_status);
            ll_deliveryDateNStatus = view.findViewById(R.id.ll_deliveryDateNStatus);
            ll_wholeView = view.findViewById(R.id.ll_wholeView);
            ll_pendingStatus = view.findViewById(R.id.ll_pendingStatus);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder reports NO_POSITION (-1) while it is being removed or repositioned,
                    // so the tap is ignored rather than indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onNearMissSelected(contactListFiltered.get(getAdapterPosition()));

                }
            });

        }
    }


    public NearMissAdapter(Context context, List<NearMissStatusPojo> contactList, NearMissAdapterListener listener,
                                   String mActivityName) {
        this.context = context;
        this.listener = listener;
        this.mActivityName = mActivityName;
        this.contactList = contactList;
        // Same object as contactList until a filter publishes, so no copy is made.
        this.contactListFiltered = contactList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        final NearMissStatusPojo contact = contactListFiltered.get(position);

        // Keeps the holder out of the recycle pool, so RecyclerView creates new holders instead of
        // reusing this one.
        holder.setIsRecyclable(false);

        // Labels are wrapped in a black font tag for Html.fromHtml and followed by the raw value.
        // The row layout is shared, so here tv_requestLetterType carries the name and shift, and
        // tv_pendingStatus carries the details.
        holder.tv_requestId.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.requested_id)  + "</font>" + ": " + contact.getmID()));
        // Name and shift are joined by spaces; using + on the two fromHtml results produces a
        // plain String.
        holder.tv_requestLetterType.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.emp_name) + "</font>" + ": " + contact.getmEmpName()) + "          "
                + Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.shift) + "</font>" + ": " + contact.getmShift()));
        holder.tv_requestedDate.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.accident_date_time) + "</font>" + ": " + contact.getmAccidentDateTime()));
        holder.tv_pendingStatus.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.accident_details) + "</font>" + ": " + contact.getmNearMissDetails()));
        holder.tv_pendingStatustxt.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.area_incharge) + "</font>" + ": " + contact.getmSupervisor()));


    }



    @Override
    public int getItemCount() {
        // The number of rows follows the displayed list, for example 3 after a query that matched
        // three ids.
        return contactListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when filtering changes which rows are
        // shown.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The result is built here on the filter's worker thread, and only publishResults
                // assigns the field, on the main thread.
                List<NearMissStatusPojo> result;
                // An empty query returns the full list object, not a copy.
                if (charString.isEmpty()) {
                    result = contactList;
                } else {
                    // Keeps records whose id contains the query, ignoring case: the query "7a"
                    // keeps an id "N7A1".
                    List<NearMissStatusPojo> filteredList = new ArrayList<>();
                    for (NearMissStatusPojo row : contactList) {

                        // match on record id
                        if (row.getmID().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list and rebinds all rows, because no per-item change set
                // is computed.
                contactListFiltered = (ArrayList<NearMissStatusPojo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Implemented by the host to receive the record of a tapped row; the adapter calls it without
     * checking for null.
     */
    public interface NearMissAdapterListener {
        void onNearMissSelected(NearMissStatusPojo contact);
    }

}
