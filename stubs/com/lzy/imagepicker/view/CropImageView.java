// Stand-in for com.lzy.imagepicker.view.CropImageView (ImagePicker, not served by any registry
// here): only its Style enum is used (the shape of the crop frame; nothing is cropped here).
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
