/*
 * Supplies a list of texture thumbnails, marks one as selected and reports taps to the hosting
 * context. The adapter never changes the selection itself; the mark moves only after
 * setSelectedIndex and then refresh are called.
 */
package com.gardanex.cagcoolartblend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vicart.pencildrawingartidea.R;

public class EditThumbAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnThumbClickListener listener;
    /**
     * Forty-one thumbnails, texture_0t through texture_40t; a tap reports the index into this
     * array, so position 0 is texture_0t.
     */
    private int[] thumbIds = {

            R.drawable.texture_0t,
            R.drawable.texture_1t,
            R.drawable.texture_2t,
            R.drawable.texture_3t,
            R.drawable.texture_4t,
            R.drawable.texture_5t,
            R.drawable.texture_6t,
            R.drawable.texture_7t,
            R.drawable.texture_8t,
            R.drawable.texture_9t,
            R.drawable.texture_10t,
            R.drawable.texture_11t,
            R.drawable.texture_12t,
            R.drawable.texture_13t,
            R.drawable.texture_14t,
            R.drawable.texture_15t,
            R.drawable.texture_16t,
            R.drawable.texture_17t,
            R.drawable.texture_18t,
            R.drawable.texture_19t,
            R.drawable.texture_20t,
            R.drawable.texture_21t,
            R.drawable.texture_22t,
            R.drawable.texture_23t,
            R.drawable.texture_24t,
            R.drawable.texture_25t,
            R.drawable.texture_26t,
            R.drawable.texture_27t,
            R.drawable.texture_28t,
            R.drawable.texture_29t,
            R.drawable.texture_30t,
            R.drawable.texture_31t,
            R.drawable.texture_32t,
            R.drawable.texture_33t,
            R.drawable.texture_34t,
            R.drawable.texture_35t,
            R.drawable.texture_36t,
            R.drawable.texture_37t,
            R.drawable.texture_38t,
            R.drawable.texture_39t,
            R.drawable.texture_40t,

    };

    /**
     * Starts at 0, so the first thumbnail is marked before any tap.
     */
    private int selectedIndex = 0;

    /**
     * The context must implement OnThumbClickListener; otherwise the cast throws
     * ClassCastException.
     */
    public EditThumbAdapter(Context context) {
        this.context = context;
        listener = (OnThumbClickListener) this.context;
    }

    @Override
    public int getItemCount() {
        return thumbIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumb((ThumbHolder) holder, position);
    }

    public void bindThumb(final ThumbHolder holder, final int position) {

        holder.thumbImage.setImageResource(thumbIds[position]);
        // Holders are kept out of recycling, so a holder is not reused for another position.
        holder.setIsRecyclable(false);

        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; this adapter's list never changes,
                // so the position stays valid.
                listener.onThumbClick(position);
            }
        });

        // An index outside the list marks no thumbnail.
        if (selectedIndex == position)
            holder.selectedMark.setVisibility(View.VISIBLE);
        else
            holder.selectedMark.setVisibility(View.INVISIBLE);

        holder.setIsRecyclable(false);

    }

    public ThumbHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_editthumb, parent, false);
        ThumbHolder holder = new ThumbHolder(view);
        return holder;
    }

    /**
     * Only stores the index; nothing is redrawn until refresh.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Binds the rows again, so the mark moves to the index last given to setSelectedIndex.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public interface OnThumbClickListener {
        void onThumbClick(int position);
    }

    class ThumbHolder extends RecyclerView.ViewHolder {

        /**
         * selectedMark is the overlay shown on the selected item.
         */
        private ImageView thumbImage, selectedMark;

        ThumbHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            selectedMark = (ImageView) itemView.findViewById(R.id.iv_selected);
        }

    }

}
