/*
 * Supplies a list of 140 image thumbnails and forwards a tap's position to the hosting context,
 * which must implement OnThumbnailClickListener. The drawables come from a fixed public static
 * array, so the item count and order are set when the code is compiled and other code can read the
 * same table by index. Holders are never recycled, and each click handler is bound with the
 * position it was created for.
 */
package com.gardanex.cagcoolartblend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vicart.pencildrawingartidea.R;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    /**
     * Holds 140 drawable ids in display order; position p shows main_(p+1), so position 0 is
     * main_1t and position 139 is main_140t. Every sixth entry, starting at position 5, names a
     * resource without the t suffix.
     */
    public static int[] thumbIds = {
            R.drawable.main_1t,
            R.drawable.main_2t,
            R.drawable.main_3t,
            R.drawable.main_4t,
            R.drawable.main_5t,
            R.drawable.main_6,
            R.drawable.main_7t,
            R.drawable.main_8t,
            R.drawable.main_9t,
            R.drawable.main_10t,
            R.drawable.main_11t,
            R.drawable.main_12,
            R.drawable.main_13t,
            R.drawable.main_14t,
            R.drawable.main_15t,
            R.drawable.main_16t,
            R.drawable.main_17t,
            R.drawable.main_18,
            R.drawable.main_19t,
            R.drawable.main_20t,
            R.drawable.main_21t,
            R.drawable.main_22t,
            R.drawable.main_23t,
            R.drawable.main_24,
            R.drawable.main_25t,
            R.drawable.main_26t,
            R.drawable.main_27t,
            R.drawable.main_28t,
            R.drawable.main_29t,
            R.drawable.main_30,
            R.drawable.main_31t,
            R.drawable.main_32t,
            R.drawable.main_33t,
            R.drawable.main_34t,
            R.drawable.main_35t,
            R.drawable.main_36,
            R.drawable.main_37t,
            R.drawable.main_38t,
            R.drawable.main_39t,
            R.drawable.main_40t,
            R.drawable.main_41t,
            R.drawable.main_42,
            R.drawable.main_43t,
            R.drawable.main_44t,
            R.drawable.main_45t,
            R.drawable.main_46t,
            R.drawable.main_47t,
            R.drawable.main_48,
            R.drawable.main_49t,
            R.drawable.main_50t,
            R.drawable.main_51t,
            R.drawable.main_52t,
            R.drawable.main_53t,
            R.drawable.main_54,
            R.drawable.main_55t,
            R.drawable.main_56t,
            R.drawable.main_57t,
            R.drawable.main_58t,
            R.drawable.main_59t,
            R.drawable.main_60,
            R.drawable.main_61t,
            R.drawable.main_62t,
            R.drawable.main_63t,
            R.drawable.main_64t,
            R.drawable.main_65t,
            R.drawable.main_66,
            R.drawable.main_67t,
            R.drawable.main_68t,
            R.drawable.main_69t,
            R.drawable.main_70t,
            R.drawable.main_71t,
            R.drawable.main_72,
            R.drawable.main_73t,
            R.drawable.main_74t,
            R.drawable.main_75t,
            R.drawable.main_76t,
            R.drawable.main_77t,
            R.drawable.main_78,
            R.drawable.main_79t,
            R.drawable.main_80t,
            R.drawable.main_81t,
            R.drawable.main_82t,
            R.drawable.main_83t,
            R.drawable.main_84,
            R.drawable.main_85t,
            R.drawable.main_86t,
            R.drawable.main_87t,
            R.drawable.main_88t,
            R.drawable.main_89t,
            R.drawable.main_90,
            R.drawable.main_91t,
            R.drawable.main_92t,
            R.drawable.main_93t,
            R.drawable.main_94t,
            R.drawable.main_95t,
            R.drawable.main_96,
            R.drawable.main_97t,
            R.drawable.main_98t,
            R.drawable.main_99t,
            R.drawable.main_100t,
            R.drawable.main_101t,
            R.drawable.main_102,
            R.drawable.main_103t,
            R.drawable.main_104t,
            R.drawable.main_105t,
            R.drawable.main_106t,
            R.drawable.main_107t,
            R.drawable.main_108,
            R.drawable.main_109t,
            R.drawable.main_110t,
            R.drawable.main_111t,
            R.drawable.main_112t,
            R.drawable.main_113t,
            R.drawable.main_114,
            R.drawable.main_115t,
            R.drawable.main_116t,
            R.drawable.main_117t,
            R.drawable.main_118t,
            R.drawable.main_119t,
            R.drawable.main_120,
            R.drawable.main_121t,
            R.drawable.main_122t,
            R.drawable.main_123t,
            R.drawable.main_124t,
            R.drawable.main_125t,
            R.drawable.main_126,
            R.drawable.main_127t,
            R.drawable.main_128t,
            R.drawable.main_129t,
            R.drawable.main_130t,
            R.drawable.main_131t,
            R.drawable.main_132,
            R.drawable.main_133t,
            R.drawable.main_134t,
            R.drawable.main_135t,
            R.drawable.main_136t,
            R.drawable.main_137t,
            R.drawable.main_138,
            R.drawable.main_139t,
            R.drawable.main_140t,
    };

    /**
     * The hosting context itself, cast in the constructor.
     */
    private OnThumbnailClickListener listener;
    private Context context;

    /**
     * The cast fails with ClassCastException if the context does not implement
     * OnThumbnailClickListener, so the adapter works only inside such a context.
     */
    public ThumbnailAdapter(Context context) {
        this.context = context;
        listener = (OnThumbnailClickListener) this.context;
    }

    @Override
    public int getItemCount() {
        // Always 140, the array's length.
        return thumbIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both overrides delegate to typed helpers, so the rest of the adapter works with
        // ThumbnailHolder directly.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindThumb((ThumbnailHolder) holder, position);
    }

    /**
     * Sets the drawable for the position, keeps the holder out of recycling and wires a click that
     * reports that position.
     */
    public void bindThumb(final ThumbnailHolder holder, final int position) {

        holder.thumbImage.setImageResource(thumbIds[position]);
        // Keeping holders out of the recycle pool means a holder shown for one position is not
        // reused for another, so the image and click listener never carry over.
        holder.setIsRecyclable(false);

        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index into thumbIds, for example 9 for main_10t.
                listener.onThumbnailClick(position);
            }
        });

        holder.setIsRecyclable(false);

    }

    public ThumbnailHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's layout parameters but with attachToRoot false; RecyclerView
        // attaches the view when it lays out the item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_thumbnail, parent, false);
        ThumbnailHolder holder = new ThumbnailHolder(view);
        return holder;
    }

    /**
     * Implemented by the hosting context and called once per tap with the tapped position.
     */
    public interface OnThumbnailClickListener {
        void onThumbnailClick(int position);
    }

    class ThumbnailHolder extends RecyclerView.ViewHolder {

        /**
         * The only view the holder keeps; a tap on other parts of the row is not handled.
         */
        private ImageView thumbImage;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
        }

    }
}
