/*
 * Robolectric tests of the Save and Edit screens, which share the picture through the static
 * ImageStore.bitmap. They cover saving a timestamped PNG once, a failed save, sharing a JPEG
 * through MediaStore, blending a texture in EditActivity and handing the result back, and the
 * rating dialog on back. Colours are compared by the top-left pixel, with photo and texture
 * fingerprinting main_1 and texture_3.
 */
package com.gardanex.cagcoolartblend;

import static com.gardanex.cagcoolartblend.HomeTest.answer;
import static com.gardanex.cagcoolartblend.HomeTest.colour;
import static com.gardanex.cagcoolartblend.HomeTest.item;
import static com.gardanex.cagcoolartblend.HomeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.view.View;

import com.gardanex.cagcoolartblend.data.ImageStore;
import com.vicart.pencildrawingartidea.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveEditTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
    private final int photo = colour(R.drawable.main_1);
    private final int texture = colour(R.drawable.texture_3);
    private SaveActivity save;
    /** The intent that Save's Edit button last started for a result. */
    private Intent editRequest;

    @Before
    public void openSave() {
        // ImageStore.bitmap must be set before SaveActivity starts, because Save shows that
        // bitmap.
        ImageStore.bitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.main_1);
        save = start(SaveActivity.class);
    }

    private static int pixel(Activity activity, int imageId) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Alpha must match exactly, while each colour channel may be off by one to allow for rounding
     * in the blend.
     */
    private static void assertColour(int expected, int actual) {
        assertEquals(Color.alpha(expected), Color.alpha(actual));
        assertEquals(Color.red(expected), Color.red(actual), 1);
        assertEquals(Color.green(expected), Color.green(actual), 1);
        assertEquals(Color.blue(expected), Color.blue(actual), 1);
    }

    private static boolean between(int a, int b, int value) {
        // Both ends are excluded, so a channel left unblended or fully blended fails; if a equals
        // b, no value passes.
        return value >= Math.min(a, b) && value <= Math.max(a, b) && value != a && value != b;
    }

    /**
     * This is a multiply blend per channel with integer division. For example, red 200 over 128
     * gives 200 * 128 / 255 = 25600 / 255 = 100.
     */
    private int multiplied() {
        return Color.rgb(Color.red(photo) * Color.red(texture) / 255, Color.green(photo) * Color.green(texture) / 255,
                Color.blue(photo) * Color.blue(texture) / 255);
    }

    /** Clicks Edit on the Save screen and opens the EditActivity it asks for. */
    private EditActivity openEdit() {
        save.findViewById(R.id.btn_edit).performClick();
        // The start-for-result intent is kept so that receiveResult can later hand EditActivity's
        // result back to Save.
        editRequest = shadowOf(save).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), editRequest.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editRequest).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private void tapTexture(EditActivity edit, int position) {
        item(edit, R.id.rv_editThumb, position, R.id.iv_thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWritesPngOnce() {
        save.findViewById(R.id.btn_save).performClick();
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The name must be four digits followed by five dash-separated two-digit groups, ending in
        // .png.
        assertTrue(files[0].getName().matches("\\d{4}(-\\d\\d){5}\\.png"));
        assertEquals(photo, BitmapFactory.decodeFile(files[0].getPath()).getPixel(0, 0));
        // The first broadcast must ask the media scanner to index the new file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
        assertEquals("Image Saved!", ShadowToast.getTextOfLatestToast());

        // A second save of the same picture writes nothing more.
        save.findViewById(R.id.btn_save).performClick();
        assertEquals("Already Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void failedSaveIsNotMarkedSaved() throws Exception {
        // A plain file sitting where the folder should be makes the save fail, and no toast is
        // shown. Removing it lets the next save succeed, which shows the failure did not mark the
        // picture as saved.
        assertTrue(folder.createNewFile());
        save.findViewById(R.id.btn_save).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        assertTrue(folder.delete());
        save.findViewById(R.id.btn_save).performClick();
        assertEquals("Image Saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void shareWritesJpegToMediaStoreAndSendsItsUri() {
        // The test expects the app's MediaStore insert to return this Uri; registerOutputStream
        // captures whatever the app writes to it.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(save.getContentResolver()).registerOutputStream(uri, jpeg);

        save.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap written = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertNotNull(written);
        // JPEG is lossy, so only the width is compared, not the pixels.
        assertEquals(ImageStore.bitmap.getWidth(), written.getWidth());
    }

    @Test
    public void textureBlendComesBackToSave() {
        EditActivity edit = openEdit();
        View seekBar = edit.findViewById(R.id.sb_alpha);
        // The alpha seek bar stays hidden until a texture is chosen.
        assertEquals(View.GONE, seekBar.getVisibility());

        tapTexture(edit, 3);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // Only the tapped item shows its selected marker.
        assertEquals(View.VISIBLE, item(edit, R.id.rv_editThumb, 3, R.id.iv_selected).getVisibility());
        assertEquals(View.INVISIBLE, item(edit, R.id.rv_editThumb, 0, R.id.iv_selected).getVisibility());
        // Before the seek bar is moved, the edit view already shows the full multiply blend.
        assertColour(multiplied(), pixel(edit, R.id.iv_edit));

        edit.findViewById(R.id.btn_done).performClick();
        // Done ends EditActivity with result code 1111.
        assertEquals(1111, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
        // The data is null, so Save must take the edited picture from ImageStore.bitmap rather
        // than from the result intent.
        shadowOf(save).receiveResult(editRequest, shadowOf(edit).getResultCode(), null);
        assertColour(multiplied(), pixel(save, R.id.iv_save));

        save.findViewById(R.id.btn_save).performClick();
        assertEquals("Image Saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void middleAlphaMixesAndTextureZeroRestores() {
        EditActivity edit = openEdit();
        tapTexture(edit, 3);
        ((SeekBar) edit.findViewById(R.id.sb_alpha)).setProgress(128);
        edit.findViewById(R.id.btn_done).performClick();
        int mixed = ImageStore.bitmap.getPixel(0, 0);
        assertTrue(between(Color.red(photo), Color.red(multiplied()), Color.red(mixed)));
        assertTrue(between(Color.blue(photo), Color.blue(multiplied()), Color.blue(mixed)));

        // Done wrote the blended bitmap to ImageStore, so the photo is reloaded before the second
        // round.
        ImageStore.bitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.main_1);
        edit = openEdit();
        tapTexture(edit, 3);
        // Position 0 removes the texture, hides the seek bar and gives back the photo pixel
        // exactly.
        tapTexture(edit, 0);
        assertEquals(View.GONE, edit.findViewById(R.id.sb_alpha).getVisibility());
        edit.findViewById(R.id.btn_done).performClick();
        assertEquals(photo, ImageStore.bitmap.getPixel(0, 0));
    }

    @Test
    public void editBackWithoutDoneIsNoChange() {
        EditActivity edit = openEdit();
        tapTexture(edit, 3);
        edit.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());
        // Leaving by back without Done gives a result code other than 1111. Save answers it with
        // No Change! and leaves the picture untouched.
        shadowOf(save).receiveResult(editRequest, shadowOf(edit).getResultCode(), null);
        assertEquals("No Change!", ShadowToast.getTextOfLatestToast());
        assertEquals(photo, pixel(save, R.id.iv_save));
    }

    @Test
    public void saveBackAsksUntilRatedThenLeaves() {
        save.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + save.getPackageName(), shadowOf(save).getNextStartedActivity().getDataString());
        assertFalse(save.isFinishing());

        // Clearing the recorded dialogs lets the null check prove that the rated back showed no
        // dialog.
        ShadowAlertDialog.reset();
        save.onBackPressed();
        assertTrue(save.isFinishing());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
