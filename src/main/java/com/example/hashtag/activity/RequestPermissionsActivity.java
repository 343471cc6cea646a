/*
 * Works out which image permissions this API level needs and asks the user only for those not yet
 * granted. It closes itself at once when none are missing, or as soon as the user answers the
 * system dialog. Callers start it through launch, and it keeps no state beyond the request code it
 * passes to the system.
 */
package com.example.hashtag.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A translucent activity that asks for the permissions needed to pick and save images, and
 * finishes once they are answered, or at once when all are already granted.
 */
public class RequestPermissionsActivity extends Activity {
    private static final int REQUEST_CODE = 1;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RequestPermissionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] required;
        // From API 33 (TIRAMISU) on, reading images has its own permission; below that the older
        // storage pair is asked for, so an API 30 device may be asked for both at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            required = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            required = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        List<String> missing = new ArrayList<>();
        for (String permission : required) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Finishing here avoids showing a system dialog with nothing to ask when everything is
        // already granted.
        if (missing.isEmpty()) {
            finish();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are not read: the activity closes on any answer, granted or denied.
        finish();
    }
}
