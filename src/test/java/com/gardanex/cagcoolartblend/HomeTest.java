/*
 * Robolectric tests of the home screen. They cover picture thumbnails and today's picture handing
 * a bitmap to SaveActivity through ImageStore, the intents of the five-item menu row, the rating
 * dialog on back, the rated double-back exit, and the daily alarm with its notification. The
 * static helpers here start activities, reach list items, fingerprint pictures by their top-left
 * pixel and answer dialogs; MyWorkTest, SaveEditTest and StartTest import them. Static state is
 * reset before each test because it would otherwise carry over from one test to the next.
 */
package com.gardanex.cagcoolartblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gardanex.cagcoolartblend.adapter.ThumbnailAdapter;
import com.gardanex.cagcoolartblend.data.ImageStore;
import com.gardanex.cagcoolartblend.services.AlarmNotification;
import com.vicart.pencildrawingartidea.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ratedialog.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void reset() {
        // HomeActivity.rated and ImageStore.bitmap are static, so a value left by one test would
        // change how back and the Save screen behave in the next.
        HomeActivity.rated = false;
        ImageStore.bitmap = null;
    }

    static <T extends android.app.Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs any work the activity posted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View item(android.app.Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        // The holder is null when that position is not laid out, which fails the test with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static int colour(int drawableId) {
        // Pictures are compared by their top-left pixel only, which tells two resources apart only
        // when those pixels differ.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    static String started(android.app.Activity activity) {
        // Each call removes the intent it returns from the shadow's queue, so successive calls
        // walk through the started activities in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling lets work posted by the click handler run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void thumbnailOpensSaveWithItsPicture() {
        HomeActivity home = start(HomeActivity.class);
        // Thumbnail position 3 carries main_4, so list positions are expected to run one behind
        // the drawable numbers.
        item(home, R.id.rv_imageList, 3, R.id.iv_thumbnail).performClick();

        assertEquals(colour(R.drawable.main_4), ImageStore.bitmap.getPixel(0, 0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        ImageView shown = save.findViewById(R.id.iv_save);
        // assertSame shows that Save displays the very Bitmap object held in ImageStore.
        assertSame(ImageStore.bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // Screen views and the interstitial are checked through log lines tagged Tracker and Ads.
        assertTrue(logged("Tracker", "&cd=Home Screen"));
        assertTrue(logged("Tracker", "&cd=Save Screen"));
        assertTrue(logged("Ads", home.getString(R.string.interAds)));
    }

    @Test
    public void trackerIsOnePerType() {
        MyApplication application = (MyApplication) app;
        // Two calls with the same type must give the same instance, and calls with different types
        // must give different instances.
        assertSame(application.getTracker(MyApplication.TrackerType.APP_TRACKER),
                application.getTracker(MyApplication.TrackerType.APP_TRACKER));
        assertNotSame(application.getTracker(MyApplication.TrackerType.APP_TRACKER),
                application.getTracker(MyApplication.TrackerType.GLOBAL_TRACKER));
    }

    @Test
    public void todaysPictureFollowsRandomValue() {
        // commit() writes synchronously, so the value is in place before HomeActivity reads it
        // during start. Index 5 pairs with main_6 below, the same offset of one.
        prefs.edit().putInt("RandomValue", 5).commit();
        HomeActivity home = start(HomeActivity.class);
        ImageView today = home.findViewById(R.id.iv_todaySpcl);
        assertEquals(colour(ThumbnailAdapter.thumbIds[5]), ((BitmapDrawable) today.getDrawable()).getBitmap().getPixel(0, 0));

        today.performClick();
        assertEquals(colour(R.drawable.main_6), ImageStore.bitmap.getPixel(0, 0));
        assertEquals(SaveActivity.class.getName(), started(home));
    }

    @Test
    public void menuRowSendsItsIntents() {
        HomeActivity home = start(HomeActivity.class);
        ShadowActivity shadow = shadowOf(home);
        String pkg = home.getPackageName();

        // Menu row positions 0 to 4 are checked in order: my works, the share chooser, the store
        // page, the privacy page and a plain view intent.
        item(home, R.id.rv_bottomLayer, 0, R.id.iv_homeBottomID).performClick();
        assertEquals(MyWorkActivity.class.getName(), started(home));
        item(home, R.id.rv_bottomLayer, 1, R.id.iv_homeBottomID).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and its text must name both the app
        // and its package.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.app_name)) && text.contains(pkg));
        item(home, R.id.rv_bottomLayer, 2, R.id.iv_homeBottomID).performClick();
        assertEquals("market://details?id=" + pkg, shadow.getNextStartedActivity().getDataString());
        item(home, R.id.rv_bottomLayer, 3, R.id.iv_homeBottomID).performClick();
        assertEquals("http://privacy.example/", shadow.getNextStartedActivity().getDataString());
        item(home, R.id.rv_bottomLayer, 4, R.id.iv_homeBottomID).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void rateUsFallsBackToWebPageWithoutStore() {
        HomeActivity home = start(HomeActivity.class);
        String web = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // nothing resolves. Only the web store page is registered, so the market intent fails and
        // the web fallback is taken.
        shadowOf(app).checkActivities(true);

        item(home, R.id.rv_bottomLayer, 2, R.id.iv_homeBottomID).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksForRatingThatLastsAcrossRestarts() {
        HomeActivity home = start(HomeActivity.class);
        home.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // Rate Now opens the store but leaves home running.
        assertFalse(home.isFinishing());

        HomeActivity again = start(HomeActivity.class);
        // The rating outlives the first activity because it is read back from shared preferences.
        assertTrue(RateDialog.isRated());
        again.onBackPressed();
        // Once the app is rated, the first back only shows the pressback toast, and the second
        // back finishes.
        assertEquals(again.getString(R.string.pressback), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratedBackPressesMoreThanTwoSecondsApartStay() {
        // Setting the static flag directly skips the rating dialog without writing any preference.
        HomeActivity.rated = true;
        HomeActivity home = start(HomeActivity.class);
        home.onBackPressed();
        // Waiting 2001 ms makes the second press count as a new first press, so the two presses
        // must come within about two seconds to exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void declinedRatingLeavesHome() {
        HomeActivity home = start(HomeActivity.class);
        home.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
        // No, Thanks finishes home without recording a rating.
        assertFalse(RateDialog.isRated());
    }

    @Test
    public void dailyAlarmPicksANewPictureAndNotifies() {
        long now = System.currentTimeMillis();
        start(HomeActivity.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int. The 60-second
        // tolerance covers the time that passes after now was read.
        assertEquals(now + 24 * 60 * 60 * 1000, alarm.triggerAtTime, 60_000);
        assertEquals(AlarmNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // StartService in the default preferences is set once the alarm has been scheduled.
        assertTrue(prefs.getBoolean("StartService", false));

        // fireAlarm sends the alarm's PendingIntent to AlarmNotification, and idling delivers the
        // broadcast.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        int randomValue = prefs.getInt("RandomValue", -1);
        assertTrue(randomValue >= 0 && randomValue < ThumbnailAdapter.thumbIds.length);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PermissionActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        start(HomeActivity.class);
        // With StartService already set, a second start schedules nothing, and the fired one-shot
        // alarm is no longer listed.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
