/*
 * Checks each given permission and, when none is missing, reports them all granted at once; below
 * API 23 the check never adds one, so that path is always taken there. Otherwise it adds a
 * RequestFragment that holds the missing permissions and the listener. The fragment asks for them
 * in onStart. On the result it reports either all granted or the denied list with a forever flag,
 * then removes itself.
 */
package com.dm.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dm.sdk.listener.PermissionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through a hidden fragment and reports all granted, or the ones
 * denied (forever when the system will not ask again).
 */
public class PermissionBuilder {
    private final Activity activity;
    private String[] permissions = new String[0];

    private PermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    public PermissionBuilder permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Each call builds its own list and fragment; permission must be called first, or the empty
     * default array reports an empty list as all granted.
     */
    public void request(PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted(Arrays.asList(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "dm_sdk_permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                // Request code 1 is not checked when the result comes back.
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            String[] requested = permissions;
            // Clearing the field first means a later onStart, for example when the screen comes
            // back, does not ask again.
            permissions = null;
            List<String> denied = new ArrayList<>();
            // An empty result array means the request was interrupted; every permission that was
            // asked then counts as denied, with forever left false.
            if (asked.length == 0 && requested != null) {
                denied.addAll(Arrays.asList(requested));
            }
            boolean forever = false;
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    // After a denial, a false rationale flag means the system will no longer show
                    // the dialog; one such permission makes the whole report forever.
                    forever |= !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            if (listener != null) {
                if (denied.isEmpty()) {
                    // Only the permissions this fragment asked for are listed, not ones that were
                    // already held.
                    listener.onGranted(Arrays.asList(asked), true);
                } else {
                    listener.onDenied(denied, forever);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
