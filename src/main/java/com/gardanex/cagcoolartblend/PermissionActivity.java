/*
 * Entry screen that waits until storage read permission is granted, then opens HomeActivity and
 * finishes itself. The first request skips the helper's explanation dialog, and a refusal triggers
 * a second request that may show it.
 */
package com.gardanex.cagcoolartblend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.vicart.pencildrawingartidea.R;

public class PermissionActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission);

        // True only when permission is already held; otherwise the outcome arrives later in
        // onRequestPermissionsResult.
        if (PermissionHelper.requestStoragePermission(this, this, true)) {
            startActivity(new Intent(PermissionActivity.this, HomeActivity.class));
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // 123 is the request code that PermissionHelper passes to requestPermissions.
            case 123: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivity(new Intent(PermissionActivity.this, HomeActivity.class));
                    finish();

                } else {
                    // Asks again with skipRationale false, which lets the helper show its
                    // explanation dialog before requesting again.
                    PermissionHelper.requestStoragePermission(getApplicationContext(), this, false);
                }
            }
            break;

        }
    }


}
