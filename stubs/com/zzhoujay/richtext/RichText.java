// Stand-in for RichText (com.zzhoujay.richtext): entry point that starts the configuration of an HTML text.
package com.zzhoujay.richtext;

public class RichText {
    public static RichTextConfig.RichTextConfigBuild fromHtml(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }
}
