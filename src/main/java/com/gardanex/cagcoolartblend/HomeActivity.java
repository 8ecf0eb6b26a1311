/*
 * Home screen with a two-column grid of picture thumbnails, a horizontal row of menu items and a
 * featured picture. Tapping a thumbnail decodes the matching full image into ImageStore.bitmap and
 * opens SaveActivity, showing an interstitial ad if one has loaded. onCreate loads that ad, reads
 * the rating state and two preferences, and schedules a one-day wake-up alarm the first time the
 * StartService flag is absent. Back either goes through the rate dialog or, once rated, needs a
 * second press within two seconds to exit.
 */
package com.gardanex.cagcoolartblend;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.cagcoolartblend.data.ImageStore;
import com.gardanex.cagcoolartblend.adapter.HomeAdapter;
import com.gardanex.cagcoolartblend.adapter.ThumbnailAdapter;
import com.gardanex.cagcoolartblend.services.AlarmNotification;
import com.vicart.pencildrawingartidea.R;

import ratedialog.RateDialog;

public class HomeActivity extends Activity implements HomeAdapter.OnHomeItemClickListener, ThumbnailAdapter.OnThumbnailClickListener {
    /**
     * Static, so the value is shared by every instance of this activity while the process lives
     * and decides which path onBackPressed takes.
     */
    public static boolean rated = false;
    SharedPreferences prefs;
    /**
     * Index into both ThumbnailAdapter.thumbIds and mainImageIds, read from the RandomValue
     * preference; 0 when it was never stored.
     */
    int randomValue;
    private ImageView todayImage;
    private HomeAdapter bottomAdapter;
    private ThumbnailAdapter imageAdapter;
    private RecyclerView imageList;
    private RecyclerView bottomLayerList;
    private InterstitialAd interstitial;
    private AdRequest adRequest;
    /**
     * Full-size picture per grid position: position N decodes main_(N+1), so this order must match
     * the thumbnails the adapter shows.
     */
    private int[] mainImageIds = {R.drawable.main_1, R.drawable.main_2, R.drawable.main_3, R.drawable.main_4,
            R.drawable.main_5, R.drawable.main_6, R.drawable.main_7, R.drawable.main_8, R.drawable.main_9, R.drawable.main_10,
            R.drawable.main_11, R.drawable.main_12, R.drawable.main_13, R.drawable.main_14, R.drawable.main_15,
            R.drawable.main_16, R.drawable.main_17, R.drawable.main_18, R.drawable.main_19, R.drawable.main_20,
            R.drawable.main_21, R.drawable.main_22, R.drawable.main_23, R.drawable.main_24, R.drawable.main_25,
            R.drawable.main_26, R.drawable.main_27, R.drawable.main_28, R.drawable.main_29, R.drawable.main_30,
            R.drawable.main_31, R.drawable.main_32, R.drawable.main_33, R.drawable.main_34, R.drawable.main_35,
            R.drawable.main_36, R.drawable.main_37, R.drawable.main_38, R.drawable.main_39, R.drawable.main_40,
            R.drawable.main_41, R.drawable.main_42, R.drawable.main_43, R.drawable.main_44, R.drawable.main_45,
            R.drawable.main_46, R.drawable.main_47, R.drawable.main_48, R.drawable.main_49, R.drawable.main_50,
            R.drawable.main_51, R.drawable.main_52, R.drawable.main_53, R.drawable.main_54, R.drawable.main_55,
            R.drawable.main_56, R.drawable.main_57, R.drawable.main_58, R.drawable.main_59, R.drawable.main_60,
            R.drawable.main_61, R.drawable.main_62, R.drawable.main_63, R.drawable.main_64, R.drawable.main_65,
            R.drawable.main_66, R.drawable.main_67, R.drawable.main_68, R.drawable.main_69, R.drawable.main_70,
            R.drawable.main_71, R.drawable.main_72, R.drawable.main_73, R.drawable.main_74, R.drawable.main_75,
            R.drawable.main_76, R.drawable.main_77, R.drawable.main_78, R.drawable.main_79, R.drawable.main_80,
            R.drawable.main_81, R.drawable.main_82, R.drawable.main_83, R.drawable.main_84, R.drawable.main_85,
            R.drawable.main_86, R.drawable.main_87, R.drawable.main_88, R.drawable.main_89, R.drawable.main_90,
            R.drawable.main_91, R.drawable.main_92, R.drawable.main_93, R.drawable.main_94, R.drawable.main_95,
            R.drawable.main_96, R.drawable.main_97, R.drawable.main_98, R.drawable.main_99, R.drawable.main_100,
            R.drawable.main_101, R.drawable.main_102, R.drawable.main_103, R.drawable.main_104, R.drawable.main_105,
            R.drawable.main_106, R.drawable.main_107, R.drawable.main_108, R.drawable.main_109, R.drawable.main_110,
            R.drawable.main_111, R.drawable.main_112, R.drawable.main_113, R.drawable.main_114, R.drawable.main_115,
            R.drawable.main_116, R.drawable.main_117, R.drawable.main_118, R.drawable.main_119, R.drawable.main_120,
            R.drawable.main_121, R.drawable.main_122, R.drawable.main_123, R.drawable.main_124, R.drawable.main_125,
            R.drawable.main_126, R.drawable.main_127, R.drawable.main_128, R.drawable.main_129, R.drawable.main_130,
            R.drawable.main_131, R.drawable.main_132, R.drawable.main_133, R.drawable.main_134, R.drawable.main_135,
            R.drawable.main_136, R.drawable.main_137, R.drawable.main_138, R.drawable.main_139, R.drawable.main_140};
    /**
     * Set by the first back press and cleared by a Handler two seconds later; a second press while
     * it is true exits.
     */
    boolean backPressedOnce = false;
    /**
     * Mirrors the StartService preference; true once the alarm has been scheduled and the flag
     * saved.
     */
    boolean serviceStarted = false;

    private void setupImageList() {
        imageList = (RecyclerView) findViewById(R.id.rv_imageList);
        imageAdapter = new ThumbnailAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        imageList.setLayoutManager(layoutManager);
        imageList.setAdapter(imageAdapter);
    }

    private void setupBottomLayer() {
        bottomLayerList = (RecyclerView) findViewById(R.id.rv_bottomLayer);
        bottomAdapter = new HomeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bottomLayerList.setLayoutManager(layoutManager);
        bottomLayerList.setAdapter(bottomAdapter);
    }

    @Override
    public void onThumbnailClick(int position) {
        // The image reaches the next screen through the static ImageStore.bitmap field, not the
        // intent, so it is set before startActivity.
        ImageStore.bitmap = BitmapFactory.decodeResource(getResources(), mainImageIds[position]);
        startActivity(new Intent(HomeActivity.this, SaveActivity.class));
        // Shown only when the single ad requested in onCreate has finished loading; otherwise the
        // tap just opens the next screen.
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Schedules one wake-up broadcast to AlarmNotification 24 hours ahead. It then records
     * StartService so later launches skip it. Does nothing when isStarted is true.
     */
    public void scheduleNotification(Context context, boolean isStarted) {
        if (!isStarted) {
            Intent alarmIntent = new Intent(this, AlarmNotification.class);
            // Request code 234 with flags 0; an equal intent with the same code matches the same
            // PendingIntent, so scheduling again replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234, alarmIntent, 0);
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Picks the call by API level: below 19 uses set, 19 to 22 setExact, and 23 and up
            // setExactAndAllowWhileIdle so the alarm can still fire during Doze. Each fires once,
            // INTERVAL_DAY (86,400,000 ms) after the current wall-clock time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    manager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
                } else {
                    manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
                }
            } else {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
            }
            SharedPreferences.Editor editor = prefs.edit();
            // commit writes synchronously and returns whether it succeeded, so serviceStarted only
            // becomes true when the flag was actually saved.
            serviceStarted = editor.putBoolean("StartService", true).commit();
        }
    }

    @Override
    public void onItemClick(HomeAdapter adapter, int index) {
        // Each index opens one menu action: 0 MyWorkActivity, 1 share, 2 store page for this app,
        // 3 a web page, 4 a store listing; any other index does nothing.
        switch (index) {
            case 0:
                startActivity(new Intent(HomeActivity.this, MyWorkActivity.class));
                break;

            case 1:
                // Share text is built from the app name resource and the package name, so the
                // store link follows the installed package.
                String shareBody = "I just love " + getResources().getString(R.string.app_name) + " App and hope you will love it too. \n https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Wrapped in a chooser so the user picks the target app each time.
                startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
                break;

            case 2:
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // Tries the store app through the market scheme first and falls back to the web
                // address when no activity can handle it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;

            case 3:
                String url = "http://privacy.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case 4:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example.Studio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example.Studio")));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (rated) {
            if (!backPressedOnce) {
                backPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();
                // Handler bound to the main thread's looper; after 2000 ms it clears the flag so a
                // later single press shows the toast again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            } else {
                super.onBackPressed();
            }
        } else {
            // Until rating is recorded, every back press goes to the rate dialog helper instead of
            // closing.
            RateDialog.onHomeBackPressed(this);
        }
    }

    //Click Interface
    public void onClickTodaySpcl(View view) {
        // Opens the featured picture through the same path as a grid tap, using the stored index.
        onThumbnailClick(randomValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        setContentView(R.layout.activity_home);

        //Admob interstitial
        interstitial = new InterstitialAd(this);
        // Ad unit id comes from a string resource; loading starts here so the ad may be ready by
        // the first thumbnail tap.
        interstitial.setAdUnitId(getResources().getString(R.string.interAds));
        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        todayImage = (ImageView) findViewById(R.id.iv_todaySpcl);
        setupImageList();
        setupBottomLayer();

        // init comes before isRated. rated is only ever set to true here, never reset.
        RateDialog.init(this);
        if (RateDialog.isRated()) {
            rated = true;
        }

        // Preferences must be loaded before scheduleNotification, which both depends on the
        // StartService flag and writes through prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        serviceStarted = prefs.getBoolean("StartService", false);
        randomValue = prefs.getInt("RandomValue", 0);
        scheduleNotification(getApplicationContext(), serviceStarted);
        // Shows the thumbnail at the same index that onClickTodaySpcl opens, keeping the featured
        // image and its full picture in step.
        todayImage.setImageResource(ThumbnailAdapter.thumbIds[randomValue]);

        //Google Analytics Tracking
        MyApplication application = (MyApplication) getApplication();
        // Same tracker setup as EditActivity; only the screen name differs.
        Tracker tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Home Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
