/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served by any registry here). Written from this
 * app's callers: request(permissions...) emits one Boolean, true when all are granted. Permissions not yet
 * granted are asked for through a headless androidx Fragment, whose onRequestPermissionsResult delivers the
 * answer.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        context = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean allGranted = true;
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // Unlike the library, which asks only for the permissions not yet granted, this stub
            // passes the whole list to the fragment once any one of them is missing.
            getFragment().request(permissions, granted -> {
                if (emitter.isDisposed()) return;
                emitter.onNext(granted);
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment getFragment() {
        Fragment found = fragmentManager.findFragmentByTag(TAG);
        if (found instanceof RxPermissionsFragment) return (RxPermissionsFragment) found;
        RxPermissionsFragment fragment = new RxPermissionsFragment();
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment;
    }
}
