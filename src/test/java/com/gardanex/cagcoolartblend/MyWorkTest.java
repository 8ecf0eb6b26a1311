/*
 * Robolectric tests of the saved-works screen, which lists PNG files from the app's folder on
 * external storage in a two-column grid. A tap shares a file, and a long press reveals a delete
 * button. Back and the header either close that mode or close the screen, and an empty folder
 * gives a toast. Each test starts with two saved copies of main_1.
 */
package com.gardanex.cagcoolartblend;

import static com.gardanex.cagcoolartblend.HomeTest.item;
import static com.gardanex.cagcoolartblend.HomeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.gardanex.cagcoolartblend.adapter.WorkAdapter;
import com.vicart.pencildrawingartidea.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same folder that SaveActivity writes to in SaveEditTest.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));

    @Before
    public void saveTwoPictures() throws Exception {
        folder.mkdirs();
        Bitmap picture = BitmapFactory.decodeResource(app.getResources(), R.drawable.main_1);
        for (String name : new String[]{"2026-01-01-10-00-00.png", "2026-01-01-10-00-01.png"}) {
            // try-with-resources closes each stream, so both files are complete before the
            // activity reads them.
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void gridSharesOnTapAndDeletesAfterLongPress() throws Exception {
        MyWorkActivity work = start(MyWorkActivity.class);
        RecyclerView grid = work.findViewById(R.id.savedgalleryrecyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView image = (ImageView) item(work, R.id.savedgalleryrecyclerview, 0, R.id.iv_file_id);
        // Thumbnails load in the background, so the test polls up to 100 times at 50 ms, about
        // five seconds in all. It idles the main looper each time so a loaded image can be set on
        // the view.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        // The adapter's own order is used, so the test does not depend on how the files are
        // sorted.
        File[] shown = ((WorkAdapter) grid.getAdapter()).getFiles();
        item(work, R.id.savedgalleryrecyclerview, 1, R.id.parentLayout).performClick();
        Intent send = shadowOf(work).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shown[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A long press enters delete mode. The delete button then removes only the pressed file
        // and hides itself again.
        item(work, R.id.savedgalleryrecyclerview, 1, R.id.parentLayout).performLongClick();
        View delete = work.findViewById(R.id.fabdelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertFalse(shown[1].exists());
        assertTrue(shown[0].exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, delete.getVisibility());
    }

    @Test
    public void backHidesDeleteButtonFirstAndHeaderGoesBack() {
        MyWorkActivity work = start(MyWorkActivity.class);
        item(work, R.id.savedgalleryrecyclerview, 0, R.id.parentLayout).performLongClick();
        // The first back only leaves delete mode, after which a tap shares again instead of
        // selecting.
        work.onBackPressed();
        assertEquals(View.INVISIBLE, work.findViewById(R.id.fabdelete).getVisibility());
        assertFalse(work.isFinishing());
        item(work, R.id.savedgalleryrecyclerview, 0, R.id.parentLayout).performClick();
        assertNotNull(shadowOf(work).getNextStartedActivity());

        work.findViewById(R.id.backLL).performClick();
        assertTrue(work.isFinishing());
    }

    @Test
    public void emptyFolderSaysNoSavedFiles() {
        // Emptying the folder before start gives zero items and exactly one toast; trim() allows
        // for padding around the toast text.
        for (File file : folder.listFiles()) file.delete();
        MyWorkActivity work = start(MyWorkActivity.class);
        assertEquals(0, ((RecyclerView) work.findViewById(R.id.savedgalleryrecyclerview)).getAdapter().getItemCount());
        assertEquals("No Saved Files!", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
