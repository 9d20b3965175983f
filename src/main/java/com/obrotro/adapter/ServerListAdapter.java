/*
 * Lists servers in a RecyclerView and narrows them with a text filter on the server name. The
 * adapter keeps the full list from the constructor and a separate reference to the displayed list;
 * onBindViewHolder, getItemCount and row clicks all read the displayed list. That list starts as
 * the full list and is replaced by publishResults after each filter run. Each row shows the name
 * and category in fixed colors and, when both are set, who submitted today's data; a tap hands the
 * displayed item to ServerListAdapterListener.
 */
package com.obrotro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotro.R;
import com.obrotro.model.ServerListPojo;

import java.util.ArrayList;
import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<ServerListPojo> contactList;
    private List<ServerListPojo> contactListFiltered;
    private static List mFeedsList;
    private ServerListAdapterListener listener;
    private Boolean diskU = true ,FreeDisk =true;
    private int retvalCPUUSage,retvalMemoryUsage,retvalDiskUsage,retvalFreeDisk;
    private float cpuInFloat,memoryInFlaot,diskUFlaot,diskSFloat ;
    private static final float THRESH_HOLD = 70;
    private static final float FREESPACE_THRESH_HOLD = 30;
   private String mFragmentName;
    public interface ServerListAdapterListener{
        void onServerSelected(ServerListPojo serverListPojo);
    }

    public ServerListAdapter(Context context, List<ServerListPojo> contactList,String fragmentName, ServerListAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        // Both fields start as one list, so until a filter runs, the displayed rows are exactly
        // the caller's list.
        this.contactListFiltered = contactList;
        this.mFragmentName = fragmentName;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_share;
        public TextView name, tv_wishes;
        private TextView tv_printerOwner, tv_quantity, tv_tentativeCost, tv_ItRemark,
                tv_expectedDeliveryDate, tv_pendingStatustxt, tv_pendingStatus, tv_serverName, tv_serverCategory,tv_submittedBY;
        private CardView card_holder;
        private LinearLayout ll_wholeView, ll_pendingStatus, ll_deliveryDateNStatus, ll_imageView, ll_buttonView;
        private String statusId, url, userEmpCode, userGalaxyId;
        private Button fb_first;

        public MyViewHolder(View view) {
            super(view);

            tv_serverName = view.findViewById(R.id.tv_serverName);
            tv_serverCategory = view.findViewById(R.id.tv_serverCategory);
            tv_submittedBY =view.findViewById(R.id.tv_submittedBY);
            // Hidden until onBindViewHolder finds both a submitter and a user id for the row.
            tv_submittedBY.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reads from the filtered list so that the item passed on is the one shown in
                    // that row, not the one at the same index in the full list.
                    listener.onServerSelected(contactListFiltered.get(getAdapterPosition()));

                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serverlist_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ServerListPojo contact = contactListFiltered.get(position);
        // The name and category are wrapped in font tags and parsed as HTML, so any markup inside
        // those strings is interpreted rather than shown literally.
        holder.tv_serverName.setText(Html.fromHtml("<font color=\"#000000\">" + contact.getmName() + "</font>"));
        holder.tv_serverCategory.setText(Html.fromHtml("<font color=\"#808284\">" + contact.getmCategory() + "</font>"));
        // Both strings must be non-null. When a submitter and an id are present the line reads
        // like "Today's data submitted by: <submitter>(<id>)"; otherwise the view is hidden so a
        // recycled row does not keep the previous row's text.
        if((!contact.getmUserId().equals(""))&& (!contact.getmSubmittedBy().equals(""))){
            holder.tv_submittedBY.setVisibility(View.VISIBLE);
            holder.tv_submittedBY.setText("Today's data submitted by: "+contact.getmSubmittedBy()+"("+contact.getmUserId()+")");
        } else {
            holder.tv_submittedBY.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Android's Filter runs this off the main thread and hands its result to
            // publishResults on the main thread.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ServerListPojo> result;
                // An empty query restores the full list. Otherwise both sides are lower-cased
                // before the contains check, so for example the query "DB" keeps a server named
                // "prod-db01".
                if (charString.isEmpty()) {
                    result = contactList;
                } else {
                    List<ServerListPojo> filteredList = new ArrayList<>();
                    for (ServerListPojo row : contactList) {

                        // case-insensitive match on the server name
                        if (row.getmName().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                contactListFiltered = (ArrayList<ServerListPojo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Ids are positions, so a row's id changes whenever filtering moves it to another index.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position. onCreateViewHolder ignores the type and always inflates the same layout.
     */
    public int getItemViewType(int position) {
        return position;
    }
}
