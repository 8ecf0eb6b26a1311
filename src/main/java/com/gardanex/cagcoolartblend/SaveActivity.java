/*
 * Shows the image held in ImageStore and lets the user edit, save or share it. Saving writes a PNG
 * with a timestamp name into the app's folder on external storage and asks the media scanner to
 * index it. Sharing writes a JPEG through MediaStore and hands its content Uri to a chooser. The
 * saved flag blocks a second save of the same image and is cleared when EditActivity returns an
 * edited result. An interstitial ad starts loading and a screen view is tracked on creation.
 */
package com.gardanex.cagcoolartblend;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.cagcoolartblend.data.ImageStore;
import com.vicart.pencildrawingartidea.R;
import ratedialog.RateDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class SaveActivity extends Activity {

    /**
     * EditActivity's result counts as an edit only when it comes back with editResultCode for this
     * request code.
     */
    private final int editRequestCode = 1011;
    private final int editResultCode = 1111;
    public InterstitialAd interstitialAd;
    private ImageView imageView;
    /**
     * Cleared only when an edit comes back, so each edited version can be saved once.
     */
    private boolean saved = false;
    private AdRequest adRequest;

    /**
     * Uses the pattern year-month-day-hour-minute-second from the current time; if formatting
     * throws, a hex string from a random UUID's hash is used instead.
     */
    public static String getTimestamp() {
        String timestamp;
        try {
            timestamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Calendar.getInstance().getTime());

        } catch (Exception e) {
            timestamp = Integer.toHexString((UUID.randomUUID().hashCode()));
        }
        return timestamp;
    }

    /**
     * Returns null for a null name; otherwise creates the folder under external storage if needed
     * and returns its absolute path.
     */
    public static String getFolderPath(String name) {
        if (name == null) {
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * For folder F and type png this yields the external storage path of F, then a slash, the
     * timestamp and .png.
     */
    public static String createFilePath(String folderName, String fileType) {
        return getFolderPath(folderName) + "/" + getTimestamp() + "." + fileType;
    }

    private void saveImage() {

        String imageLocation = createFilePath(getApplicationContext().getString(R.string.folder_name), "png");

        try {
            FileOutputStream fos = new FileOutputStream(imageLocation);

            // Writes a mutable ARGB_8888 copy, not the shared bitmap itself; the quality argument
            // has no effect for PNG.
            ImageStore.bitmap.copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();

            // Image Scanner
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(imageLocation)));
            // Lets the media scanner index the new file so gallery apps can list it.
            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Image Saved!", Toast.LENGTH_SHORT).show();
            // Set only after the write succeeds; on an exception saved stays false and the user
            // can try again.
            saved = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an edited result clears saved and shows a fresh copy; any other result, including a
        // cancelled edit, only shows a toast.
        if (requestCode == editRequestCode && resultCode == editResultCode) {
            saved = false;
            imageView.setImageBitmap(ImageStore.bitmap.copy(Bitmap.Config.ARGB_8888, true));
        } else
            Toast.makeText(this, "No Change!", Toast.LENGTH_SHORT).show();
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only shows the rate dialog here.
        RateDialog.show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_save);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAds));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        imageView = (ImageView) findViewById(R.id.iv_save);
        if (ImageStore.bitmap != null)
            imageView.setImageBitmap(ImageStore.bitmap);

        Tracker t = ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerType.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Save Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public void onEditClick(View v) {
        if (ImageStore.bitmap != null)
            startActivityForResult(new Intent(this, EditActivity.class), editRequestCode);
    }

    public void onSaveClick(View v) {
        // Does nothing when no image is held; saving the same image again only shows a toast.
        if (ImageStore.bitmap != null) {
            if (!saved)
                saveImage();
            else
                Toast.makeText(this, "Already Saved!", Toast.LENGTH_SHORT).show();
        }
    }

    public void onShareClick(View v) {
        if (ImageStore.bitmap != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Each share inserts a new row in the media store, titled with the fixed text title.
            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outstream;
            try {
                outstream = getContentResolver().openOutputStream(uri);
                ImageStore.bitmap.copy(Bitmap.Config.ARGB_8888, false).compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                // On failure the error is printed and no share is started.
                System.err.println(e.toString());
                return;
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image"));
        }
    }
}
