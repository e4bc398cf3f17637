/*
 * TextView that, when it has a left compound drawable, draws the drawable and the text as one
 * block centered horizontally by shifting the canvas before normal drawing.
 */
package com.zenvenor.gthall.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //drawables 有左上右下四个,取出左边那个（索引从0-3）
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                //获取文字的宽度
                float textWidth = this.getPaint().measureText(this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The shift is half the free width: a 300-pixel view with 100 pixels of text, a
                // 24-pixel drawable and 8 pixels of padding moves the canvas by (300 - 132) / 2 =
                // 84.
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }
        }
        // Without a left drawable the canvas is not moved and drawing is unchanged.
        super.onDraw(canvas);
    }
}
