// Stand-in for com.jzxiang.pickerview.listener.OnDateSetListener (TimePickerDialog, not served by
// any registry here): receives the picked time when the sure button is tapped.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
