/*
 * Watches the decor view's global layouts. Each pass reads the visible display frame and compares
 * its height with the last one stored. The first pass only records a baseline; later passes that
 * change the height update it, and report a large shrink as show and a large growth as hide.
 * setListener builds an instance and attaches the listener in one step; the instance lives on
 * through the view tree observer, which this class never removes.
 */
package com.melmerix.hunliqiao.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from changes in the height of the window's visible
 * area. A change of at least 100dp counts as the keyboard; smaller ones (e.g. a bar appearing) only
 * move the baseline. The height passed is the size of the change in pixels.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    private final int keyboardMinHeight;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // 100dp in pixels, truncated: 300 at density 3.
        keyboardMinHeight = (int) (100 * rootView.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // 0 marks that no baseline exists yet, so the first layout only records the
                // height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Positive means the visible area shrank: going from 2000 to 1200 px gives 800.
                int change = rootViewVisibleHeight - visibleHeight;
                if (change == 0) {
                    return;
                }
                // Updated before the listener check, so changes that happen while no listener is
                // attached still move the baseline.
                rootViewVisibleHeight = visibleHeight;
                if (onSoftKeyBoardChangeListener == null) {
                    return;
                }
                // At density 3 the threshold is 300px, so an 800px shrink calls keyBoardShow(800),
                // while a 60px change in either direction calls nothing.
                if (change >= keyboardMinHeight) {
                    onSoftKeyBoardChangeListener.keyBoardShow(change);
                } else if (-change >= keyboardMinHeight) {
                    onSoftKeyBoardChangeListener.keyBoardHide(-change);
                }
            }
        });
    }

    /**
     * Private: listeners are attached only through setListener, which adds a new observer on each
     * call.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
