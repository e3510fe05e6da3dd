// Stand-in for com.zzhoujay.richtext.callback.OnImageClickListener (RichText, not served by any
// registry here): a tap on one image of the document, with the sources of all its images.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
