// Stand-in for com.jzxiang.pickerview.data.Type (TimePickerDialog, not served by any registry here):
// which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    MONTH_DAY_HOUR_MIN,
    HOURS_MINS,
    YEAR
}
