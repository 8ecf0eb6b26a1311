/*
 * Lists the files in the app's folder on external storage once, at construction, and shows each as
 * a square card loaded with Glide. Taps and long presses go with their position to the hosting
 * context, which must implement OnWorkItemClickListener. getFiles exposes the file array so the
 * listener can resolve a position to a file.
 */
package com.gardanex.cagcoolartblend.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vicart.pencildrawingartidea.R;

import java.io.File;

public class WorkAdapter extends RecyclerView.Adapter {
    /**
     * Screen width in pixels from the system display metrics; each card is half of it on both
     * sides, sized for two columns.
     */
    private final int thumbSize = Resources.getSystem().getDisplayMetrics().widthPixels;
    Context context;
    OnWorkItemClickListener listener;
    String folderPath;
    File[] files;

    public WorkAdapter(Context context) {
        this.context = context;

        folderPath = Environment.getExternalStorageDirectory()
                + File.separator + context.getResources().getString(R.string.folder_name);
        File folder = new File(folderPath);
        Log.e("folder", ":" + folder.getAbsolutePath());
        // listFiles returns null when the folder is missing or cannot be read; getItemCount turns
        // that into zero items.
        files = folder.listFiles();
        if (files == null || files.length == 0)
            Toast.makeText(context, " No Saved Files! ", Toast.LENGTH_SHORT).show();

        listener = (OnWorkItemClickListener) this.context;
    }

    @Override
    public int getItemCount() {

        int size = 0;
        if (files != null)
            size = files.length;

        return size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WorkHolder) holder, position);
    }

    public WorkHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mywork, parent, false);
        WorkHolder holder = new WorkHolder(view);
        return holder;
    }

    public void bindItem(WorkHolder holder, final int position) {

        // Glide loads the file asynchronously into the card's image.
        Glide
                .with(context)
                .load(files[position])
                .into(holder.image);
        holder.setIsRecyclable(false);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(WorkAdapter.this, v, position);
            }
        });

        holder.card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(WorkAdapter.this, v, position);

                // Returning false leaves the long press unconsumed, so the card's normal click can
                // still fire when the finger lifts; the selection flag that MyWorkActivity sets on
                // the long press keeps that click from sharing.
                return false;
            }
        });

    }

    public File[] getFiles() {
        // Returns the adapter's own array, not a copy.
        return this.files;
    }

    public interface OnWorkItemClickListener {
        void onItemClick(WorkAdapter adapter, View view, int position);

        void onItemLongClick(WorkAdapter adapter, View view, int position);
    }

    public class WorkHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CardView card;

        public WorkHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.parentLayout);
            image = (ImageView) itemView.findViewById(R.id.iv_file_id);
            // On a screen 1080 pixels wide the card becomes 540 by 540.
            card.getLayoutParams().width = thumbSize / 2;
            card.getLayoutParams().height = thumbSize / 2;
        }

    }
}
