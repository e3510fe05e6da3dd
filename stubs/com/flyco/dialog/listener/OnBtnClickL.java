/*
 * Stand-in for com.flyco.dialog.listener.OnBtnClickL (FlycoDialog, not served by any registry here):
 * called when a MaterialDialog button is tapped.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
