/*
 * Builds a menu of five icon-and-title entries and passes icon taps, with their position, to the
 * hosting context.
 */
package com.gardanex.cagcoolartblend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vicart.pencildrawingartidea.R;

public class HomeAdapter extends RecyclerView.Adapter {

    OnHomeItemClickListener listener;
    /**
     * icons and titles match by index; the count comes from icons, so titles needs at least as
     * many entries.
     */
    int[] icons = {R.drawable.ic_folder, R.drawable.ic_invite, R.drawable.ic_rateus, R.drawable.ic_privacypolicy, R.drawable.ic_moreapp};
    String[] titles = {"My Work", "Invite Friend", "Rate US", "Privacy Policy", "More App"};
    Context context;

    public HomeAdapter(Context context) {
        this.context = context;
        // Throws ClassCastException unless the context implements OnHomeItemClickListener.
        listener = (OnHomeItemClickListener) this.context;
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HomeHolder) holder, position);
    }

    public HomeHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates from the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.homebottom, parent, false);
        HomeHolder holder = new HomeHolder(view);
        return holder;
    }

    public void bindItem(HomeHolder holder, final int position) {

        holder.icon.setImageResource(icons[position]);
        holder.title.setText(titles[position]);
        // Only the icon reacts to taps; the title does not.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is My Work and 4 is More App, following the order of the arrays.
                listener.onItemClick(HomeAdapter.this, position);
            }
        });

    }

    public interface OnHomeItemClickListener {
        void onItemClick(HomeAdapter adapter, int position);
    }

    public class HomeHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public HomeHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_homeBottomID);
            title = (TextView) itemView.findViewById(R.id.bottomline);
        }

    }

}
