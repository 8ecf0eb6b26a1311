/*
 * Shows the images saved in the app's folder on external storage as a two-column grid and lets the
 * user share or delete them. WorkAdapter lists the folder and reports taps back here, and a tap
 * shares the image unless selection mode is on. A long press enters selection mode, shows the
 * delete button and binds it to that position. Deleting or pressing back leaves the mode and hides
 * the button. The inSelectionMode flag and the delete button's visibility change together and are
 * read as one state.
 */
package com.gardanex.cagcoolartblend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.cagcoolartblend.adapter.WorkAdapter;
import com.vicart.pencildrawingartidea.R;

import java.io.File;

public class MyWorkActivity extends Activity implements WorkAdapter.OnWorkItemClickListener {

    RecyclerView recyclerView;
    WorkAdapter adapter;
    File[] files;
    FloatingActionButton fabDelete;
    /**
     * True from a long press until a delete or a back press; while true, taps do not share.
     */
    boolean inSelectionMode = false;

    /**
     * Creating a new WorkAdapter lists the folder again, so after a deletion the grid is rebuilt
     * from what is now on disk.
     */
    private void setupRecycler() {

        StaggeredGridLayoutManager layoutManager;
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void deleteFile(int position) {
        String folderPath = Environment.getExternalStorageDirectory()
                + File.separator + getResources().getString(R.string.folder_name);
        // position indexes this fresh listing of the folder, not the adapter's array.
        File[] files = new File(folderPath).listFiles();

        files[position].delete();
        inSelectionMode = false;
        setupRecycler();

        fabDelete.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onItemClick(WorkAdapter adapter, View view, final int position) {
        // Taken from the adapter on each tap, so files matches what the grid currently shows.
        files = adapter.getFiles();

        if (!inSelectionMode) {

            Toast.makeText(this, "Sharing, Please Wait...", Toast.LENGTH_LONG).show();
            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("image/jpeg");
            String nameApp = getApplicationContext().getString(R.string.app_name);
            share.putExtra(
                    Intent.EXTRA_TEXT,
                    "I love " + nameApp + " App."
                            + " Try it \n https://play.google.com/store/apps/details?id=" + getPackageName());

            // Attaches the tapped file by a file Uri so the chosen app can read it.
            share.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.fromFile(files[position]));
            startActivity(Intent.createChooser(share, "Share Image"));
        }
    }

    @Override
    public void onItemLongClick(WorkAdapter adapter, View view, final int position) {

        // Only the first long press while the button is hidden takes effect, and the delete
        // listener keeps that item's position until the mode is left.
        if(fabDelete.getVisibility() == View.INVISIBLE) {
            fabDelete.setVisibility(View.VISIBLE);
            inSelectionMode = true;

            fabDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile(position);
                }
            });
        }

    }
    public void headerClick(View v) {
        switch (v.getId()) {
            case R.id.backLL:
                onBackPressed();
                break;
        }
    }
    @Override
    public void onBackPressed() {

        // Back first leaves selection mode; it closes the screen only when the delete button is
        // already hidden.
        if(fabDelete.getVisibility() == View.VISIBLE) {
            fabDelete.setVisibility(View.INVISIBLE);
            inSelectionMode = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mywork);

        recyclerView = (RecyclerView) findViewById(R.id.savedgalleryrecyclerview);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkAdapter(this);
        recyclerView.setAdapter(adapter);

        fabDelete = (FloatingActionButton) findViewById(R.id.fabdelete);

        Tracker t = ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerType.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("My Work Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

}
