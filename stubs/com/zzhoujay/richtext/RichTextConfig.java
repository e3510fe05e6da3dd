// Stand-in for com.zzhoujay.richtext.RichTextConfig (RichText, not served by any registry here):
// the builder renders HTML into a TextView with android.text.Html; <img> sources are loaded with
// Glide and scaled to the TextView's width, and, when clickable, a tap on an image reports it to
// the OnImageClickListener and links open as usual.
package com.zzhoujay.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the HTML with android.text.Html and no tag handler, so only tags that Html understands
 * take effect, and loads each image with Glide at the TextView's width; of RichText's builder
 * options only clickable and imageClick exist here.
 */
public class RichTextConfig {

    public static class RichTextConfigBuild {
        private final String source;
        private boolean clickable;
        private OnImageClickListener onImageClickListener;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener imageClickListener) {
            this.onImageClickListener = imageClickListener;
            return this;
        }

        @SuppressWarnings("deprecation")
        public void into(final TextView textView) {
            Spanned spanned = Html.fromHtml(source, url -> {
                UrlDrawable drawable = new UrlDrawable();
                load(textView, url, drawable);
                return drawable;
            }, null);
            SpannableStringBuilder text = new SpannableStringBuilder(spanned);
            final List<String> imageUrls = new ArrayList<>();
            for (ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
                imageUrls.add(image.getSource());
            }
            if (clickable) {
                ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
                for (int i = 0; i < images.length; i++) {
                    final int position = i;
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (onImageClickListener != null) {
                                onImageClickListener.imageClicked(imageUrls, position);
                            }
                        }
                    }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(text);
        }

        private static void load(final TextView textView, String url, final UrlDrawable holder) {
            Glide.with(textView).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    if (available > 0 && width > 0) {
                        height = height * available / width;
                        width = available;
                    }
                    // Until this runs the image stands in the text at zero size, with no
                    // placeholder drawn.
                    resource.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
                    holder.setDrawable(resource);
                    // Re-setting the text lays the lines out again with the image's real size.
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    /** Stands in the text for an image until it is loaded, then draws it. */
    private static class UrlDrawable extends Drawable {
        private Drawable drawable;

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            setBounds(drawable.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
