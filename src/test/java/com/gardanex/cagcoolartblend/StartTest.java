/*
 * Robolectric tests of PermissionActivity, the screen that asks for read access to external
 * storage and then opens HomeActivity. With access already granted it goes straight on, and a
 * grant given in answer to its request also opens home. A refusal shows a rationale dialog; its
 * positive button asks again, and its negative button closes the activity.
 */
package com.gardanex.cagcoolartblend;

import static com.gardanex.cagcoolartblend.HomeTest.answer;
import static com.gardanex.cagcoolartblend.HomeTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.vicart.pencildrawingartidea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithPermissionOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission before the activity is built lets it go straight to home without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, launch).setup().get();

        Intent next = shadowOf(permission).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(permission.isFinishing());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home is built from the intent PermissionActivity started, and it shows 140 thumbnails
        // and five menu items.
        assertEquals(140, ((RecyclerView) home.findViewById(R.id.rv_imageList)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.rv_bottomLayer)).getAdapter().getItemCount());
    }

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void withoutPermissionItAsksAndAGrantOpensHome() {
        Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Request code 123 must match the code that onRequestPermissionsResult is called with
        // below.
        assertEquals(123, shadowOf(permission).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(permission).getLastRequestedPermission().requestedPermissions);
        assertFalse(permission.isFinishing());

        // Calling onRequestPermissionsResult directly simulates the system's answer to the
        // request.
        permission.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(HomeActivity.class.getName(), started(permission));
        assertTrue(permission.isFinishing());
    }

    @Test
    public void refusalAsksAgainThroughTheRationaleDialog() {
        Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(permission).getLastRequestedPermission();
        // With the rationale flag set, a denial is answered with a dialog.
        shadowOf(permission.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        permission.onRequestPermissionsResult(123, STORAGE, denied);
        answer(DialogInterface.BUTTON_POSITIVE);
        // assertNotSame shows that the positive button made a fresh permission request.
        assertNotSame(first, shadowOf(permission).getLastRequestedPermission());
        assertEquals(123, shadowOf(permission).getLastRequestedPermission().requestCode);
        assertFalse(permission.isFinishing());

        permission.onRequestPermissionsResult(123, STORAGE, denied);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The negative button gives up and finishes the activity.
        assertTrue(permission.isFinishing());
    }
}
