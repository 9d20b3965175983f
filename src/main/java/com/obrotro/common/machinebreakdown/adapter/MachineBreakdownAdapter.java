/*
 * Shows machine breakdown requests as rows in a RecyclerView and lets the user narrow them with a
 * text query on the machine details. The caller's list is kept as the full set, and a second
 * reference holds the rows now shown. Filtering replaces that reference and redraws, and the item
 * count, binding and click callbacks all read from it. Each row shows the request id, plant, shop
 * and cell, machine details, a reordered submission date and a Completed or Pending status. For
 * open requests an extra line names either the assigned supervisor or who raised it, depending on
 * whether the submitter matches the employee name given at construction.
 */
package com.obrotro.common.machinebreakdown.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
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
import com.obrotro.model.MachineBreakdownStatusPojo;

import java.util.ArrayList;
import java.util.List;

public class MachineBreakdownAdapter extends RecyclerView.Adapter<MachineBreakdownAdapter.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * Full list passed in by the caller; every filter pass searches this list, never the subset on
     * screen.
     */
    private List<MachineBreakdownStatusPojo> contactList;
    /**
     * Rows now displayed. It starts as the same list object as contactList and is replaced by each
     * filter result; count, binding and click lookups all index into it.
     */
    private List<MachineBreakdownStatusPojo> contactListFiltered;
    private MachineBreakdownAdapterListener listener;
    /**
     * mOtherEmployeeName is compared with each request's submitter name in onBindViewHolder to
     * choose between the pending-for line and the raised-by line.
     */
    private String mActivityName,mOtherEmployeeName;
    private SharedPreferences prefs;
    private static final float THRESH_HOLD = 70.0f, FREESPACE_THRESH_HOLD = 30.0f;
    private String url;
    private int retvalCPUUSage, retvalMemoryUsage, retvalDiskUsage, retvalFreeDisk;
    private Boolean diskU = true, FreeDisk = diskU;
    private float cpuInFloat, memoryInFlaot, diskUFlaot, diskSFloat;

    /**
     * Callback the host supplies to learn which request row was tapped.
     */
    public interface MachineBreakdownAdapterListener {
        void onRequestSelected(MachineBreakdownStatusPojo request);
    }

    public MachineBreakdownAdapter(Context context, List<MachineBreakdownStatusPojo> contactList,
                                   MachineBreakdownAdapterListener listener, String mActivityName,
                                   String mOtherEmployeeName
    ) {
        this.context = context;
        this.listener = listener;
        this.mActivityName = mActivityName;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.mOtherEmployeeName = mOtherEmployeeName;
    }

    /**
     * Looks up the row's views once per inflated row and attaches the click handler that reports
     * the tapped request.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_requestId, tv_requestLetterType, tv_requestedDate,tv_pendingStatus,
                tv_DeliveredDate,tv_DeliveredDateNew,tv_pendingStatusNewTxt,tv_status,
                tv_pendingStatustxt;
        public ImageView thumbnail;
        private LinearLayout ll_deliveryDateNStatus,ll_wholeView,ll_pendingStatus,ll_rateus;

        public MyViewHolder(View view) {
            super(view);
            tv_requestId = (TextView) view.findViewById(R.id.tv_requestId);
            tv_requestLetterType = (TextView) view.findViewById(R.id.tv_requestLetterType);
            tv_requestedDate = (TextView) view.findViewById(R.id.tv_requestedDate);
            tv_pendingStatus = (TextView) view.findViewById(R.id.tv_pendingStatus);
            tv_pendingStatusNewTxt = (TextView) view.findViewById(R.id.tv_pendingStatusNewTxt);
            tv_pendingStatustxt = (TextView) view.findViewById(R.id.tv_pendingStatustxt);
            tv_DeliveredDate = (TextView) view.findViewById(R.id.tv_DeliveredDate);
            tv_DeliveredDateNew = (TextView) view.findViewById(R.id.tv_DeliveredDateNew);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            ll_deliveryDateNStatus = (LinearLayout) view.findViewById(R.id.ll_deliveryDateNStatus);
            ll_wholeView = (LinearLayout) view.findViewById(R.id.ll_wholeView);
            ll_pendingStatus = view.findViewById(R.id.ll_pendingStatus);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected contact in callback
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reads from the filtered list because adapter positions refer to the rows on
                    // screen, not to the full list.
                    listener.onRequestSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView itself adds the row to its parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        MachineBreakdownStatusPojo obj = contactListFiltered.get(position);
        // While this flag is set, RecyclerView does not hand this holder back to its pool for
        // reuse with another row.
        holder.setIsRecyclable(false);
        holder.tv_requestId.setText(
                Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.requested_id)
                        + "</font>"+": "+obj.getmReqId()));
        // Each Html.fromHtml result is joined to plain strings with +, which turns the whole text
        // into a String. The tags are parsed away, but no color spans remain, giving text shaped
        // like "<plant label>: name          <shop label>: shop(cell)".
        holder.tv_requestLetterType.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.plant)+"</font>"+": "
                +obj.getmPlantName())+"          "+Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                getString(R.string.shop)+"</font>"+": "+obj.getmShop())+"("+obj.getmCellName()+")");
        holder.tv_requestedDate.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                getString(R.string.machine_details)+"</font>"+": "+obj.getmMBDetails()));
        // All three pending-status views are hidden on every bind, and no branch below shows them
        // again.
        holder.tv_pendingStatus.setVisibility(View.GONE);
        holder.tv_pendingStatusNewTxt.setVisibility(View.GONE);
        holder.tv_pendingStatustxt.setVisibility(View.GONE);
        String mSubmittedDateOrg = obj.getmMBSubmittedOn();
        // Turns each pair of spaces into one, so "A  B C" splits into the same three tokens as "A
        // B C".
        String mSubmittedDateNew = mSubmittedDateOrg.replace("  "," ");
        String[] mSubmittedDateSplit = mSubmittedDateNew.split(" ");
        // The submitted-on text needs at least three tokens; the first two are swapped and the
        // third is kept, so "A B C" is shown as "B A C".
        String mRequestDate = mSubmittedDateSplit[1]+" "+mSubmittedDateSplit[0]+" "+mSubmittedDateSplit[2];
        holder.tv_DeliveredDate.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                getString(R.string.request_date)+"</font>"+": "+mRequestDate));

        // Writes the request id and raw status code to the error log on every bind.
        Log.e("STATUS&ID",obj.getmReqId()+" "+obj.getmStatus());
        // Status "1" hides the extra line, and "9" makes sure it is visible before filling it. Any
        // other code fills it but leaves its visibility as it already is.
        if(obj.getmStatus().equals("1")){
            holder.tv_DeliveredDateNew.setVisibility(View.GONE);
        }else if(obj.getmStatus().equals("9")){
            // Both branches write the same text; the only difference is that a hidden line is made
            // visible first.
            if(holder.tv_DeliveredDateNew.getVisibility()==View.GONE)
            {
                holder.tv_DeliveredDateNew.setVisibility(View.VISIBLE);
                // When the submitter is the configured employee, the line names the supervisor the
                // request is assigned to; otherwise it names who raised it. The else-if test is
                // the exact negation, so exactly one of the two runs.
                if(obj.getmSubmittedByName().equals(mOtherEmployeeName))
                {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                            getString(R.string.pendingfor)+"</font>"+": "+obj.getmAssignedToSupervisor()));
                }
                else if(!obj.getmSubmittedByName().equals(mOtherEmployeeName))
                {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                            getString(R.string.raised_by)+"</font>"+": "+obj.getmSubmittedByName()));
                }
            }
            else
            {
                if(obj.getmSubmittedByName().equals(mOtherEmployeeName))
                {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                            getString(R.string.pendingfor)+"</font>"+": "+obj.getmAssignedToSupervisor()));
                }
                else if(!obj.getmSubmittedByName().equals(mOtherEmployeeName))
                {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                            getString(R.string.raised_by)+"</font>"+": "+obj.getmSubmittedByName()));
                }
            }
        }else{
            if(obj.getmSubmittedByName().equals(mOtherEmployeeName))
            {
                holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                        getString(R.string.pendingfor)+"</font>"+": "+obj.getmAssignedToSupervisor()));
            }
            else if(!obj.getmSubmittedByName().equals(mOtherEmployeeName))
            {
                holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().
                        getString(R.string.raised_by)+"</font>"+": "+obj.getmSubmittedByName()));
            }
        }
        // This second status check sets the status label. "1" hides the extra line again and shows
        // Completed in green; every other code, "9" included, shows Pending in red.
        if(obj.getmStatus().equals("1")){
            holder.tv_DeliveredDateNew.setVisibility(View.GONE);
            holder.tv_status.setText(Html.fromHtml("<font color=\"#000000\">" +
                    context.getResources().getString(R.string.status)+"</font>"+": "+"<font color=\"#00ff00\">Completed</font>"));
        }else{
            holder.tv_status.setText(Html.fromHtml("<font color=\"#000000\">" +
                    context.getResources().getString(R.string.status)+"</font>"+": "+"<font color=\"#ff0000\">Pending</font>"));
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the rows that passed the current filter.
        return contactListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever filtering shifts it.
        return position;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call. It keeps no state of its own and reads and writes
        // the adapter's two list fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<MachineBreakdownStatusPojo> filtered;
                if (charString.isEmpty()) {
                    filtered = contactList;
                } else {
                    List<MachineBreakdownStatusPojo> filteredList = new ArrayList<>();
                    // Example: the query "PUMP" keeps a row whose details read "Hydraulic pump
                    // leak", since both sides are lowercased before contains is checked.
                    for (MachineBreakdownStatusPojo row : contactList) {
                        // case-insensitive match on the machine details
                        if (row.getmMBDetails().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                contactListFiltered = (ArrayList<MachineBreakdownStatusPojo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
