/*
 * Checks each entry of PERMISSIONS through PermissionUtil and closes at once when none are
 * missing. Otherwise it waits for a button: allow requests only the missing ones under code 889,
 * and skip closes without asking. The result callback for that code stores a preference flag and
 * closes the screen.
 */
package com.lanrolia.dried.module.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.util.Constants;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionUtil;
import unnamed.SharedPrefsUtil;

/**
 * Explains why the app needs the camera and the microphone (video calls, match preview) and asks
 * for the ones not yet granted. It closes once the user has answered, or at once when everything
 * is already granted.
 */
public class PermissionsActivity extends FastTitleActivity implements View.OnClickListener {

    /**
     * Only results carrying this code close the screen; results for other codes reach the
     * superclass and nothing more happens here.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 889;
    /**
     * Both the setup check and the allow button walk this array, so adding an entry here makes it
     * checked and requested with no other change.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    public int getContentLayout() {
        return R.layout.activity_permissions;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getString(R.string.permissions_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.permissions_allow).setOnClickListener(this);
        findViewById(R.id.permissions_skip).setOnClickListener(this);
        // With nothing missing, the activity finishes during setup, before any button can be
        // pressed.
        if (getMissingPermissions().isEmpty()) {
            finish();
        }
    }

    /**
     * Returns the permissions not held, in PERMISSIONS order; an empty list means all are granted.
     * Example: camera granted and microphone not gives [RECORD_AUDIO].
     */
    private List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (!PermissionUtil.helper.hasPermission(this, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permissions_allow:
                // Read again on each click rather than reused from setup, so a permission granted
                // in the meantime is not requested again.
                List<String> missing = getMissingPermissions();
                if (missing.isEmpty()) {
                    finish();
                } else {
                    ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
                }
                break;
            case R.id.permissions_skip:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is written whether the user granted or denied, since grantResults is never
        // read.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Remembers that the user has been asked once.
            SharedPrefsUtil.put(Constants.PERMISSION_KEY, true);
            finish();
        }
    }
}
