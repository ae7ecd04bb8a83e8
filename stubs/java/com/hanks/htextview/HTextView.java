/* Replacement for HTextView (not served by any registry here): shows the text in rainbow colours. */
package com.hanks.htextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * animateText sets the text at once, without animating it; RAINBOW only adds a still gradient
 * across the text's width.
 */
public class HTextView extends AppCompatTextView {
    private HTextViewType animateType;

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimateType(HTextViewType animateType) {
        this.animateType = animateType;
    }

    public void animateText(CharSequence text) {
        setText(text);
        if (animateType == HTextViewType.RAINBOW) {
            int[] colors = {Color.RED, Color.rgb(255, 140, 0), Color.rgb(0, 150, 0), Color.BLUE, Color.MAGENTA};
            getPaint().setShader(new LinearGradient(0, 0, getPaint().measureText(text.toString()), 0, colors, null, Shader.TileMode.MIRROR));
        }
    }
}
