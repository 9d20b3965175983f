/*
 * Shows hot work request records in a RecyclerView, one row per record, and narrows the list by
 * location text. The adapter keeps two list references: contactList is the full set given to the
 * constructor, and contactListFiltered is what row binding, the item count and row taps read. The
 * Filter from getFilter builds a new list off the main thread, and publishResults swaps it into
 * contactListFiltered and redraws every row. Each bound row reformats its dates from MM/dd/yyyy to
 * dd MMM yyyy and maps the record's status code to Completed, Canceled or Pending.
 */
package com.obrotro.common.hotWork.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.obrotro.common.hotWork.pojo.HotWorkStatusPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotWorkAdapter extends RecyclerView.Adapter<HotWorkAdapter.MyViewHolder> implements Filterable {
    private static final float FREESPACE_THRESH_HOLD = 30;
    private static final float THRESH_HOLD = 70;
    /**
     * Set once in the constructor and called from each view holder's click handler with the record
     * behind the tapped row.
     */
    private HotWorkAdapterListener listener;
    private String url;
    private float memoryInFlaot;
    private int retvalCPUUSage;
    private float cpuInFloat;
    private int retvalMemoryUsage;
    private Boolean diskU = true;
    private float diskUFlaot;
    private float diskSFloat;
    private int retvalDiskUsage;
    private Boolean FreeDisk = diskU;
    private int retvalFreeDisk;
    private SharedPreferences prefs;
    private Context context;
    private String mActivityName;

    /**
     * The full list as passed in; the filter reads it but never adds to or removes from it.
     */
    private List<HotWorkStatusPojo> contactList;
    /**
     * Starts as the same list object as contactList and is replaced by publishResults.
     * onBindViewHolder, getItemCount and the click handler all index into it, so positions always
     * refer to the filtered list.
     */
    private List<HotWorkStatusPojo> contactListFiltered;
    /**
     * Compared with each record's submitter name to choose between a "pending for" line and a
     * "raised by" line.
     */
    private String mOtherEmployeeName;

    public HotWorkAdapter(Context context,
                          List<HotWorkStatusPojo> contactList,
                          HotWorkAdapterListener listener,
                          String mActivityName,
                          String mOtherEmployeeName) {
        this.context = context;
        this.listener = listener;
        this.mActivityName = mActivityName;
        this.contactList = contactList;
        // Both fields point at one list until a filter result arrives, so with no filter applied
        // the rows show the full list.
        this.contactListFiltered = contactList;
        this.mOtherEmployeeName = mOtherEmployeeName;
    }

    @Override
    public HotWorkAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HotWorkAdapter.MyViewHolder holder, int position) {
        HotWorkStatusPojo contact = contactListFiltered.get(position);
        // Keeps this holder out of the recycle pool, so its views are not handed to another
        // position when it scrolls off.
        holder.setIsRecyclable(false);
        holder.tv_requestId.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.requested_id) + "</font>: " + contact.getReqNo()));

        String mFromDateTime = contact.getmFromDate();
        // Keeps only the text before the first space; a value with no space is kept whole.
        String[] fromDateParts = mFromDateTime.split(" ");
        String mFrom_date = fromDateParts[0];

        String mToDateTime = contact.getmToDate();
        String[] toDateParts = mToDateTime.split(" ");
        String mTo_date = toDateParts[0];

        // Parses month/day/year and writes day, abbreviated month and year; with no Locale given,
        // the month name follows the device's default locale.
        SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");

        Date dateObj = null;
        Date dateObjTo = null;
        // If either date fails to parse, its Date stays null and its text is shown as it came.
        try {
            // Both parses share one try block, so if the from date throws, the to date is never
            // parsed and is also shown unformatted.
            dateObj = curFormater.parse(mFrom_date);
            dateObjTo = curFormater.parse(mTo_date);
        } catch (ParseException e) {
        }

        // A null Date means parsing failed or never ran, so the trimmed raw text is shown instead
        // of the reformatted date.
        holder.tv_requestLetterType.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.from_date) + "</font>: " + (dateObj == null ? mFrom_date : postFormater.format(dateObj))) + "          " + Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.todate) + "</font>: " + (dateObjTo == null ? mTo_date : postFormater.format(dateObjTo))));

        // The plant is appended in parentheses directly after the location, with no space between
        // them.
        holder.tv_requestedDate.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.location) + "</font>: " + contact.getLocation()) + "(" + contact.getPlant() + ")");

        // All three pending-status views are hidden on every bind, and no branch below shows them
        // again.
        holder.tv_pendingStatus.setVisibility(View.GONE);
        holder.tv_pendingStatusNewTxt.setVisibility(View.GONE);
        holder.tv_pendingStatustxt.setVisibility(View.GONE);

        // Submitted-on is trimmed at the first space and parsed the same way as the from and to
        // dates.
        String mSubmittedOnTime = contact.getSubmittedOn();
        String[] mSubmittedDate = mSubmittedOnTime.split(" ");
        String mSubmittedOn = mSubmittedDate[0];

        Date dateObjOn = null;
        try {
            dateObjOn = curFormater.parse(mSubmittedOn);
        } catch (ParseException e) {
        }

        holder.tv_DeliveredDate.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.request_date) + "</font>: " + (dateObjOn == null ? mSubmittedOn : postFormater.format(dateObjOn))));

        // Status "4" and "0" hide the second line, and "1" to "3" make it visible. Any other value
        // leaves its visibility as it was but still fills in its text.
        if (contact.getStatus().equals("4")) {
            holder.tv_DeliveredDateNew.setVisibility(View.GONE);
        } else if (contact.getStatus().equals("0")) {
            holder.tv_DeliveredDateNew.setVisibility(View.GONE);
        } else if (contact.getStatus().equals("1") || contact.getStatus().equals("2") || contact.getStatus().equals("3")) {
            // Whether the line was hidden or already visible, both paths set the same text, so for
            // "1" to "3" the line ends up visible.
            if (holder.tv_DeliveredDateNew.getVisibility() == View.GONE) {
                holder.tv_DeliveredDateNew.setVisibility(View.VISIBLE);
                // A match with mOtherEmployeeName shows who the request is pending for; any other
                // submitter name is shown as the raiser.
                if (contact.getSubmittedByName().equals(mOtherEmployeeName)) {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.pendingfor) + "</font>: " + contact.getPendingFor()));
                } else if (!contact.getSubmittedByName().equals(mOtherEmployeeName)) {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.raised_by) + "</font>: " + contact.getSubmittedByName()));
                }
            } else {
                if (contact.getSubmittedByName().equals(mOtherEmployeeName)) {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.pendingfor) + "</font>: " + contact.getPendingFor()));
                } else if (!contact.getSubmittedByName().equals(mOtherEmployeeName)) {
                    holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.raised_by) + "</font>: " + contact.getSubmittedByName()));
                }
            }
        } else {
            if (contact.getSubmittedByName().equals(mOtherEmployeeName)) {
                holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.pendingfor) + "</font>: " + contact.getPendingFor()));
            } else if (!contact.getSubmittedByName().equals(mOtherEmployeeName)) {
                holder.tv_DeliveredDateNew.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.raised_by) + "</font>: " + contact.getSubmittedByName()));
            }
        }

        // Sets the status text: "4" gives a green Completed and "0" a red Canceled. Any other
        // value, including ones outside "1" to "3", gives a red Pending.
        if (contact.getStatus().equals("4")) {

            holder.tv_DeliveredDateNew.setVisibility(View.GONE);
            holder.tv_status.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.status) + "</font>: <font color=\"#00ff00\">" + "Completed" + "</font>"));
        } else if (contact.getStatus().equals("0")) {
            holder.tv_DeliveredDateNew.setVisibility(View.GONE);
            holder.tv_status.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.status) + "</font>: <font color=\"#ff0000\">" + "Canceled" + "</font>"));
        } else {
            holder.tv_status.setText(Html.fromHtml("<font color=\"#000000\">" + context.getResources().getString(R.string.status) + "</font>: <font color=\"#ff0000\">" + "Pending" + "</font>"));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count shrinks while a filter is in effect.
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The result is built here on the filter's worker thread, and only publishResults
                // assigns the field, on the main thread.
                List<HotWorkStatusPojo> result;
                // An empty query returns the full list object itself, which restores every row.
                if (charString.isEmpty()) {
                    result = contactList;
                } else {
                    List<HotWorkStatusPojo> filteredList = new ArrayList<>();
                    // Each row is tested against the lowercased query; for example, the query "Bo"
                    // matches the locations "Boiler room" and "Turbo".
                    for (HotWorkStatusPojo row : contactList) {

                        // match on location, case-insensitive
                        if (row.getLocation().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is replaced before notifying, so the redraw that follows reads the new
                // list.
                contactListFiltered = (ArrayList<HotWorkStatusPojo>) filterResults.values;
                // Rebinds every visible row, since no per-item change is computed.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int i) {
        // Returns the position itself as the item id.
        return i;
    }

    /**
     * Callback passed to the constructor; onRequestSelected receives the record behind a tapped
     * row.
     */
    public interface HotWorkAdapterListener {
        void onRequestSelected(HotWorkStatusPojo contact);
    }


    /**
     * Looks up the row's views once when the row layout is inflated. As an inner class it can
     * reach the adapter's listener and filtered list from its click handler.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_requestId, tv_requestLetterType,
                 tv_requestedDate, tv_status, tv_DeliveredDate, tv_DeliveredDateNew,
                tv_pendingStatus,tv_pendingStatusNewTxt, tv_pendingStatustxt;
        private LinearLayout ll_rateus;
        public ImageView thumbnail;
        private LinearLayout ll_deliveryDateNStatus,ll_wholeView,ll_pendingStatus;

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


            // The listener is attached once per holder, so it reads the row's position when the
            // tap happens rather than when the row was bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected contact in callback
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position indexes contactListFiltered, so a tap while a filter is active
                    // returns the record from the filtered list.
                    listener.onRequestSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }
}
