/*
 * Stand-in for com.flyco.dialog.listener.OnOperItemClickL (FlycoDialog, not served by any registry here):
 * called when a row of an ActionSheetDialog is tapped; position is the item's index.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
