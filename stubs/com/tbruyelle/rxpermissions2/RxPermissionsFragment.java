/*
 * Part of the stand-in for com.tbruyelle.rxpermissions2 (not served by any registry here): a headless androidx
 * Fragment that asks the system for permissions and hands each answer to the waiting listener.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    interface ResultListener {
        void onResult(boolean allGranted);
    }

    private final SparseArray<ResultListener> listeners = new SparseArray<>();
    private int nextRequestCode = 42;

    @SuppressWarnings("deprecation")
    void request(String[] permissions, ResultListener listener) {
        // Each call takes its own request code, cycling from 42 up to 255, so overlapping requests
        // keep separate listeners; the library always uses code 42 and tracks the answers per
        // permission.
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode >= 0xff ? 42 : nextRequestCode + 1;
        listeners.put(requestCode, listener);
        requestPermissions(permissions, requestCode);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultListener listener = listeners.get(requestCode);
        if (listener == null) return;
        listeners.remove(requestCode);
        // An empty result means the request was interrupted; it counts as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
        }
        listener.onResult(allGranted);
    }
}
