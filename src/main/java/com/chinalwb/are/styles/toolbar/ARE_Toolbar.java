package com.chinalwb.are.styles.toolbar;

import android.text.Editable;
import android.text.Spanned;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.render.AreHtml;

/**
 * The styles the editor offers on its text. The only one is pictures.
 */
public class ARE_Toolbar {

    private final ImageStyle imageStyle;

    public ARE_Toolbar(AREditText editText) {
        imageStyle = new ImageStyle(editText);
    }

    public ImageStyle getImageStyle() {
        return imageStyle;
    }

    /**
     * Puts a picture at the cursor; it is kept in the rich text as {@code <img src/>}.
     */
    public static class ImageStyle {

        private final AREditText editText;

        ImageStyle(AREditText editText) {
            this.editText = editText;
        }

        /**
         * @param source a file path, resource id or name, or web address
         */
        public void insertImage(String source) {
            Editable text = editText.getText();
            int start = Math.max(0, editText.getSelectionStart());
            Spanned picture = AreHtml.fromHtml(editText.getContext(),
                    "<img src=\"" + source + "\" />", (int) editText.getTextSize());
            text.insert(start, picture);
        }
    }
}
