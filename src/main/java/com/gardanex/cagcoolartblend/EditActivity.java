/*
 * Lets the user lay one of the bundled textures over the picture held in ImageStore.bitmap and
 * fade it in with a seek bar. onCreate copies the shared bitmap into originalBitmap and
 * editedBitmap and shows copies in two image views. A thumbnail tap rebuilds editedBitmap by
 * multiply-blending the chosen texture onto a fresh copy of the original, or resets it at position
 * 0. The seek bar only changes the on-screen alpha of the edit view. onDoneClick bakes that alpha
 * into a new bitmap, writes it back to ImageStore.bitmap and finishes with result code 1111.
 */
package com.gardanex.cagcoolartblend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.cagcoolartblend.data.ImageStore;
import com.gardanex.cagcoolartblend.adapter.EditThumbAdapter;
import com.vicart.pencildrawingartidea.R;

import ratedialog.RateDialog;

/**
 * Acts as its own seek-bar listener and thumbnail-click listener, so both the slider and the
 * texture adapter call straight back into this activity.
 */
public class EditActivity extends Activity implements SeekBar.OnSeekBarChangeListener, EditThumbAdapter.OnThumbClickListener{

    private EditThumbAdapter textureAdapter;
    private RecyclerView thumbList;
    /**
     * Sent back through setResult in onDoneClick; it is a plain field value, not one of the
     * Activity.RESULT_ constants.
     */
    private int resultCode = 1111;
    private ImageView editImage;
    private ImageView originalImage;
    private SeekBar alphaSeekBar;
    private AdView adView;
    /**
     * Untouched copy of the incoming picture; every blend starts from a fresh copy of it, so
     * textures never stack on one another.
     */
    private Bitmap originalBitmap;
    /**
     * Latest blend result, or a plain copy of the original after position 0; onDoneClick combines
     * it with originalBitmap.
     */
    private Bitmap editedBitmap;
    /**
     * Indexed directly by thumbnail position, so position N decodes texture_N and the adapter's
     * order must match this array; entry 0 is never decoded because position 0 means no texture.
     */
    private int[] textureIds = {R.drawable.texture_0,
    R.drawable.texture_1,
    R.drawable.texture_2,
    R.drawable.texture_3,
    R.drawable.texture_4,
    R.drawable.texture_5,
    R.drawable.texture_6,
    R.drawable.texture_7,
    R.drawable.texture_8,
    R.drawable.texture_9,
    R.drawable.texture_10,
    R.drawable.texture_11,
    R.drawable.texture_12,
    R.drawable.texture_13,
    R.drawable.texture_14,
    R.drawable.texture_15,
    R.drawable.texture_16,
    R.drawable.texture_17,
    R.drawable.texture_18,
    R.drawable.texture_19,
    R.drawable.texture_20,
    R.drawable.texture_21,
    R.drawable.texture_22,
    R.drawable.texture_23,
    R.drawable.texture_24,
    R.drawable.texture_25,
    R.drawable.texture_26,
    R.drawable.texture_27,
    R.drawable.texture_28,
    R.drawable.texture_29,
    R.drawable.texture_30,
    R.drawable.texture_31,
    R.drawable.texture_32,
    R.drawable.texture_33,
    R.drawable.texture_34,
    R.drawable.texture_35,
    R.drawable.texture_36,
    R.drawable.texture_37,
    R.drawable.texture_38,
    R.drawable.texture_39,
    R.drawable.texture_40};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit);

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        alphaSeekBar = (SeekBar)findViewById(R.id.sb_alpha);
        alphaSeekBar.setOnSeekBarChangeListener(this);

        originalImage = (ImageView)findViewById(R.id.iv_original);
        editImage = (ImageView)findViewById(R.id.iv_edit);

        if (ImageStore.bitmap != null) {
            // Copying with mutable=true gives this activity its own ARGB_8888 bitmap, separate
            // from the shared one in ImageStore.
            originalBitmap = ImageStore.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The views get their own copies, so the bitmaps held in the fields are never the
            // objects being displayed.
            originalImage.setImageBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
            editImage.setImageBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        }

        setupThumbnails();

        //Google Analytics Tracking
        MyApplication application = (MyApplication)getApplication();
        Tracker tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Pencil Drawing Idea Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the rate dialog helper instead of the default finish.
        RateDialog.onEditBackPressed(this);
    }

    private void setupThumbnails() {
        thumbList = (RecyclerView) findViewById(R.id.rv_editThumb);
        textureAdapter = new EditThumbAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(layoutManager);
        thumbList.setAdapter(textureAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onThumbClick(int position) {
        // Marks the tapped thumbnail as selected and asks the adapter to redraw so the highlight
        // moves.
        textureAdapter.setSelectedIndex(position);
        textureAdapter.refresh();

        // Position 0 is the no-texture entry: it hides the alpha slider and restores an untouched
        // copy of the original.
        if (position==0) {
            alphaSeekBar.setVisibility(View.GONE);
            editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888,true);
            editImage.setImageBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888,true));
        } else {
            alphaSeekBar.setVisibility(View.VISIBLE);
            // Decoded fresh on every tap at the resource's own size; blendMultiply places it at
            // the top-left of a canvas sized to the picture.
            Bitmap overlay = BitmapFactory.decodeResource(getResources(),textureIds[position]);
            // Blending onto a copy keeps originalBitmap unchanged for the next texture choice.
            editedBitmap = blendMultiply(originalBitmap.copy(Bitmap.Config.ARGB_8888,true),overlay);
            editImage.setImageBitmap(editedBitmap.copy(Bitmap.Config.ARGB_8888,true));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the view's transparency changes here; the bitmaps stay as they are until Done. The
        // progress value is used directly as an alpha from 0 (invisible) to 255 (opaque).
        editImage.setAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    public void onDoneClick(View view) {
        // Uses the slider's current progress as the alpha for editedBitmap over the original, e.g.
        // progress 128 draws the textured image at about half strength on top of the plain one.
        // With position 0 selected the slider is hidden but its last progress still applies, to
        // two identical images.
        ImageStore.bitmap = blendWithAlpha(originalBitmap,editedBitmap,alphaSeekBar.getProgress());
        setResult(resultCode);
        finish();
    }

    /**
     * Draws topLayer opaque onto a new transparent ARGB_8888 canvas sized to topLayer, then draws
     * bottomLayer over it with the given alpha (0 to 255), so the second argument ends up on top.
     */
    private Bitmap blendWithAlpha(Bitmap topLayer, Bitmap bottomLayer, int alpha) {
        Paint paint = new Paint ();
        paint.setAlpha(alpha);

        Bitmap blend = Bitmap.createBitmap(topLayer.getWidth(), topLayer.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap mutableBitmap = blend.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(topLayer, 0f, 0f, null);
        canvas.drawBitmap(bottomLayer, 0f, 0f, paint);

        return mutableBitmap;
    }

    /**
     * Paints bottomLayer normally, then draws topLayer with MULTIPLY, so each channel becomes
     * roughly the product of the two: a white texture pixel leaves the picture as it was and a
     * mid-grey one (128) halves it, e.g. 200 becomes about 100. The output size comes from
     * topLayer; texture beyond it is clipped, and picture areas the texture does not cover come
     * out transparent because MULTIPLY multiplies the alphas too.
     */
    private Bitmap blendMultiply(Bitmap topLayer, Bitmap bottomLayer) {
        Paint paint = new Paint ();

        // Set the Xfermode to MULTIPLY.
        paint.setXfermode (new PorterDuffXfermode (PorterDuff.Mode.MULTIPLY));

        Bitmap blend = Bitmap.createBitmap(topLayer.getWidth(), topLayer.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap mutableBitmap = blend.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(bottomLayer, 0f, 0f, null);
        canvas.drawBitmap(topLayer, 0f, 0f, paint);

        return mutableBitmap;
    }
}
