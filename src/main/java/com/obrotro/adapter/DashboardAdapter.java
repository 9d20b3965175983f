/*
 * Shows dashboard tiles in a RecyclerView, one raw_menu card per entry, binding each tile's title,
 * an image loaded with Glide and a pending-count badge. Row clicks go through the holder's
 * openListener to DashboardAdapterListener with the dashboard item at the clicked position. The
 * fromScreen and compCode strings given to the constructor decide per row between plain binding
 * and a toast-only card. The badge is set to hidden or shown on every bind because holders are
 * reused.
 */
package com.obrotro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrotro.R;
import com.obrotro.model.dashboard;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {

    private Context mContext;
    private List<dashboard> dashboardList;
    private DashboardAdapterListener listener;
    Typeface tf;
    String compCode,fromScreen;

    /**
     * The list is kept by reference, not copied, so getItemCount and clicks read whatever the
     * caller's list holds. listener, compCode and fromScreen must be non-null, since clicks call
     * the listener and onBindViewHolder calls equals on both strings.
     */
    public DashboardAdapter(Context mContext, List<dashboard> dashboardList, DashboardAdapterListener listener,
                            String compCode, String fromScreen) {
        this.mContext = mContext;
        this.listener = listener;
        this.dashboardList = dashboardList;
        this.compCode = compCode;
        this.fromScreen = fromScreen;

    }


    public interface DashboardAdapterListener{
        void onDashboardOptionSelected(dashboard selected);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvtitle;
        ImageView imgMenu;
        CardView cdview;
        public TextView txt_badgeCount;
        /**
         * Kept as a field so that, when compCode is G, onBindViewHolder can attach the same
         * item-opening listener to the card.
         */
        View.OnClickListener openListener;


        public MyViewHolder(View view) {
            super(view);

            tvtitle = (TextView) view.findViewById(R.id.tvmenutitle);
            imgMenu = (ImageView) view.findViewById(R.id.imgmenu);
            cdview = (CardView) view.findViewById(R.id.card_view);
            txt_badgeCount =(TextView) view.findViewById(R.id.txt_badgeCount);
            openListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is NO_POSITION (-1) while the row is being removed or
                    // right after the data changes; without this check dashboardList.get(-1) would
                    // throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onDashboardOptionSelected(dashboardList.get(getAdapterPosition()));

                }
            };
            view.setOnClickListener(openListener);

        }


    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_menu, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        dashboard tile = dashboardList.get(position);

        // Only the "Dashboard" screen with compCode "G" handles rows differently. Position 1 binds
        // normally (a recycled card gets its opening listener back), and every other position gets
        // a card click listener that shows an access toast.
        if (fromScreen.equals("Dashboard")) {
            // For any compCode but G, only the title and image are bound, and the row view's
            // listener from MyViewHolder opens the tile.
            if (!compCode.equals("G")) {
                holder.tvtitle.setText(tile.getTitle());
                Glide.with(mContext).load(tile.getImg()).into(holder.imgMenu);
            } else {

                if (position == 1) {

                    holder.cdview.setVisibility(View.VISIBLE);
                    holder.cdview.setOnClickListener(holder.openListener);
                    holder.tvtitle.setText(tile.getTitle());
                    holder.cdview.setMinimumWidth(100);
                    Glide.with(mContext).load(tile.getImg()).into(holder.imgMenu);

                } else {
                    // setOnClickListener below makes the card clickable again, so a tap on the
                    // card shows the toast.
                    holder.cdview.setClickable(false);
                    holder.tvtitle.setText(tile.getTitle());
                    Glide.with(mContext).load(tile.getImg()).into(holder.imgMenu);
                    holder.cdview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "Mexico users have no access for this module...", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }
        else{
           // Any other screen binds the tile plainly, whatever compCode is.
           holder.tvtitle.setText(tile.getTitle());
            Glide.with(mContext).load(tile.getImg()).into(holder.imgMenu);
        }
        // Only the exact string "0" hides the badge; any other value, such as "3", is shown as
        // text. getPendingCount must not return null.
        if(tile.getPendingCount().equals("0"))
        {
            holder.txt_badgeCount.setVisibility(View.GONE);
        }
        else
        {
            // Both branches set the same text; the check only decides whether a badge hidden by an
            // earlier "0" row must be made visible again.
            if (holder.txt_badgeCount.getVisibility() == View.GONE) {
                // a recycled row may have hidden the badge
                holder.txt_badgeCount.setVisibility(View.VISIBLE);
                holder.txt_badgeCount.setText(tile.getPendingCount());
            } else {
                holder.txt_badgeCount.setText(tile.getPendingCount());
            }
        }

    }

    @Override
    public int getItemCount() {
        return dashboardList.size();
    }
}
