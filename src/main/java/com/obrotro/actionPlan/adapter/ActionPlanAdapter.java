/*
 * Binds a list of action-plan tasks to RecyclerView rows and filters them by task id. The
 * constructor stores the caller's list twice: contactList stays the source, and
 * contactListFiltered is the list that getItemCount, onBindViewHolder and the click handler read.
 * getFilter builds a new list off the main thread, and publishResults swaps it into
 * contactListFiltered and redraws, so a position always indexes the list currently shown. A tapped
 * row's object, not its index, is handed to the ActionPlanAdapterListener given at construction.
 */
package com.obrotro.actionPlan.adapter;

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
import com.obrotro.actionPlan.pojo.ActionViewStatusPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionPlanAdapter extends RecyclerView.Adapter<ActionPlanAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<ActionViewStatusPojo> contactList;
    private List<ActionViewStatusPojo> contactListFiltered;
    private ActionPlanAdapterListener listener;
    private String mActivityName;
    private Boolean diskU = true, FreeDisk = diskU;
    private String mOtherEmployeeName;
    private int retvalMemoryUsage;
    private int retvalCPUUSage;
    private int retvalDiskUsage;
    private int retvalFreeDisk;
    private SharedPreferences prefs;
    private String url;
    private static final float THRESH_HOLD = 70.0f;
    private static final float FREESPACE_THRESH_HOLD = 30.0f;
    private float cpuInFloat;
    private float diskSFloat;
    private float memoryInFlaot;
    private float diskUFlaot;
    /**
     * Both list fields start as the same object, so until a filter runs the shown rows are exactly
     * the caller's list, and later changes to it appear after a notify call.
     */
    public ActionPlanAdapter(Context context, List<ActionViewStatusPojo> contactList, ActionPlanAdapterListener listener, String mActivityName, String mOtherEmployeeName) {
        this.context = context;
        this.listener = listener;
        this.mActivityName = mActivityName;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.mOtherEmployeeName = mOtherEmployeeName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_row_item_new, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Receives the ActionViewStatusPojo taken from the filtered list, so the caller never has to
     * map a position back to the source list.
     */
    public interface ActionPlanAdapterListener{
        void onTaskSelected(ActionViewStatusPojo task);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position indexes the filtered list, the same list getItemCount counts.
        final ActionViewStatusPojo contact = contactListFiltered.get(position);
        // The nature and created-on fields below are set only on some paths, so a recycled holder
        // could keep text from another row; marking holders non-recyclable means each row starts
        // from the layout's own text.
        holder.setIsRecyclable(false);
        // Html.fromHtml renders "label: value" with the label in the font tag's color and the
        // value after the colon in the default color; the two lines below follow the same pattern.
        holder.tv_requestId.setText(Html.fromHtml("<font color=\"#000000\">"+context.getResources().getString(R.string.task_id)+"</font>: " + contact.getmTaskId()));

        holder.tv_requestLetterType.setText(Html.fromHtml("<font color=\"#000000\">"+context.getResources().getString(R.string.project_sr)+"</font>: " + contact.getMprojectsr()));

        holder.tv_requestedDate.setText(Html.fromHtml("<font color=\"#000000\">"+context.getResources().getString(R.string.function)+"</font>: " + contact.getMfunction()));

        holder.tv_pendingStatus.setVisibility(View.VISIBLE);
        // Only these three exact, case-sensitive values get text, each in its own value color. Any
        // other nature leaves the view visible with the layout's text.
        if (contact.getmTaskNature().equals("MileStone")) {
            holder.tv_pendingStatus.setText(Html.fromHtml("<font color=\"#000000\">"+context.getResources().getString(R.string.task_nature)+"</font>: " + "<font color=\"#FF0000\">" + contact.getmTaskNature() + "</font>"));
        } else if (contact.getmTaskNature().equals("Critical")) {
            holder.tv_pendingStatus.setText(Html.fromHtml("<font color=\"#000000\">"+context.getResources().getString(R.string.task_nature)+"</font>: " + "<font color=\"#FFC107\">" + contact.getmTaskNature() + "</font>"));
        } else if (contact.getmTaskNature().equals("Non Critical")) {
            holder.tv_pendingStatus.setText(Html.fromHtml("<font color=\"#000000\">"+ context.getResources().getString(R.string.task_nature)+"</font>: " + "<font color=\"#85F85F\">" + contact.getmTaskNature() + "</font>"));
        }
        // These two status views are hidden on every row.
        holder.tv_pendingStatusNewTxt.setVisibility(View.GONE);
        holder.tv_pendingStatustxt.setVisibility(View.GONE);

        String mTaskCreatedDate = contact.getmTaskCreatedDate();
        // This collapses a doubled space so the split gives date, time and AM/PM. For example,
        // "05/03/2021  10:15:00 AM" gives parts[0] = "05/03/2021". An empty date or one without
        // time and AM/PM gives fewer parts; the missing ones are empty.
        String mTaskCreatedDateFinal = mTaskCreatedDate.replace("  "," ");

        String[] parts = mTaskCreatedDateFinal.split(" ");
        String date = parts[0];
        String time = parts.length > 1 ? parts[1] : "";
        String AMPM = parts.length > 2 ? parts[2] : "";

        Log.e("0",date);
        // The input uses month first with slashes. It is shown with a short month name in the
        // default locale, so "03/05/2021" becomes "05 Mar 2021".
        SimpleDateFormat spf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        Date newDate = null;


        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field rolls over instead
            // of failing: "13/05/2021" parses as 05 Jan 2022.
            newDate = spf1.parse(date);
            holder.tv_DeliveredDate.setText(Html.fromHtml("<font color=\"#000000\">"+context.getResources().getString(R.string.task_created_on)+"</font>: " + sdf.format(newDate)));
        } catch (ParseException e) {
            // an unparseable date leaves the created-on field unset
        }

    }

    @Override
    public int getItemCount() {
        // While a filter is active this counts only the matching rows.
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a fresh Filter with no state of its own. It reads contactList and
        // writes contactListFiltered on the adapter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint must be non-null, since its toString is called directly.
                final String term = constraint.toString();
                // An empty term restores the full list. Otherwise a row is kept when its task id
                // contains the term, ignoring case, so "ab" matches "TAB-12". This runs on a worker
                // thread, so the shown list is swapped only in publishResults.
                List<ActionViewStatusPojo> result;
                if (term.isEmpty()) {
                    result = contactList;
                } else {
                    List<ActionViewStatusPojo> filteredList = new ArrayList<>();
                    for (ActionViewStatusPojo row : contactList) {
                        // Both sides are lowercased in the default locale for every row, and the
                        // term is not trimmed, so "ab " matches only ids that contain "ab"
                        // followed by a space.
                        if (row.getmTaskId().toLowerCase().contains(term.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, final FilterResults results) {
                // results.values is the list set in performFiltering: the caller's own list for an
                // empty term, otherwise a new list of matches.
                contactListFiltered = (ArrayList<ActionViewStatusPojo>) results.values;
                // The new list has no per-item change information, so every visible row is
                // rebound.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so after filtering the same id can stand for a different task.
        return i;
    }

    /**
     * Non-static so the click handler can reach the adapter's listener and contactListFiltered.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_requestId, tv_requestLetterType, tv_status, tv_DeliveredDate, tv_DeliveredDateNew, tv_pendingStatus, tv_requestedDate, tv_pendingStatusNewTxt, tv_pendingStatustxt;
        public ImageView thumbnail;
        private LinearLayout ll_rateus, ll_deliveryDateNStatus, ll_wholeView, ll_pendingStatus;
        public MyViewHolder(View view) {
            super(view);
            tv_requestId = view.findViewById(R.id.tv_requestId);
            tv_requestLetterType = view.findViewById(R.id.tv_requestLetterType);
            tv_requestedDate = view.findViewById(R.id.tv_requestedDate);
            tv_pendingStatus = view.findViewById(R.id.tv_pendingStatus);
            tv_pendingStatusNewTxt = view.findViewById(R.id.tv_pendingStatusNewTxt);
            tv_pendingStatustxt = view.findViewById(R.id.tv_pendingStatustxt);
            tv_DeliveredDate = view.findViewById(R.id.tv_DeliveredDate);
            tv_DeliveredDateNew = view.findViewById(R.id.tv_DeliveredDateNew);
            tv_status = view.findViewById(R.id.tv_status);
            ll_deliveryDateNStatus = view.findViewById(R.id.ll_deliveryDateNStatus);
            ll_wholeView = view.findViewById(R.id.ll_wholeView);
            ll_pendingStatus = view.findViewById(R.id.ll_pendingStatus);

            // One listener is set per holder when it is created. It looks up the position at click
            // time because a row's position can change after it is bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is the holder's current position in the filtered list, so it
                    // matches what is on screen; a holder without one (the list is changing) is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onTaskSelected(contactListFiltered.get(position));
                }
            });
        }
    }

}
