package com.gardanex.cagcoolartblend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.vicart.pencildrawingartidea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithPermissionOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, launch).setup().get();

        Intent next = shadowOf(permission).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(permission.isFinishing());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(140, ((RecyclerView) home.findViewById(R.id.rv_imageList)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.rv_bottomLayer)).getAdapter().getItemCount());
    }
}
