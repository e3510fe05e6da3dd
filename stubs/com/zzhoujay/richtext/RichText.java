// Stand-in for com.zzhoujay.richtext.RichText (not served by any registry here): entry point that
// starts a RichTextConfig.RichTextConfigBuild for an HTML text.
package com.zzhoujay.richtext;

public class RichText {
    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
