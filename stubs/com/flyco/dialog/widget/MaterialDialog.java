/*
 * Stand-in for com.flyco.dialog.widget.MaterialDialog (FlycoDialog, not served by any registry here). Written
 * from this app's callers: a plain android AlertDialog with a message and up to three buttons (left, right,
 * middle, in the order of btnText and setOnBtnClickL); a tap calls that button's OnBtnClickL.
 */
package com.flyco.dialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flyco.dialog.listener.OnBtnClickL;

public class MaterialDialog extends AlertDialog {

    /** Left, right, middle. */
    private static final int[] WHICH = {BUTTON_NEGATIVE, BUTTON_POSITIVE, BUTTON_NEUTRAL};

    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog isTitleShow(boolean isTitleShow) {
        if (!isTitleShow) setTitle(null);
        return this;
    }

    public MaterialDialog btnNum(int btnNum) {
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        applyButtons();
        return this;
    }

    public MaterialDialog content(String content) {
        setMessage(content);
        return this;
    }

    public MaterialDialog btnText(String... btnTexts) {
        for (int i = 0; i < btnTexts.length && i < this.btnTexts.length; i++) {
            this.btnTexts[i] = btnTexts[i];
        }
        applyButtons();
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        listeners = onBtnClickLs;
        applyButtons();
    }

    private void applyButtons() {
        for (int i = 0; i < WHICH.length; i++) {
            if (i >= btnNum) {
                setButton(WHICH[i], null, (DialogInterface.OnClickListener) null);
                continue;
            }
            final OnBtnClickL listener = i < listeners.length ? listeners[i] : null;
            setButton(WHICH[i], btnTexts[i], (dialog, which) -> {
                if (listener != null) listener.onBtnClick();
            });
        }
    }
}
