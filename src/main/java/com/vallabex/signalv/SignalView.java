/*
 * Draws a five-bar signal meter whose bars rise from left to right. setSignalLevel and
 * setConnected only store their state and call invalidate, and onDraw repaints from that state.
 */
package com.vallabex.signalv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Signal bars: the first level bars of five are filled, green while connected and grey when not;
 * the rest are light grey.
 */
public class SignalView extends View {
    private static final int BARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int signalLevel;
    private boolean connected = true;

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignalLevel(int signalLevel) {
        // Clamped to 0..5: a level of -2 fills no bars and a level of 9 fills all five.
        this.signalLevel = Math.max(0, Math.min(BARS, signalLevel));
        invalidate();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Five bars and four equal gaps share the width as 9 slots; a 90 px wide view gets 10 px
        // bars starting at x 0, 20, 40, 60 and 80.
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i >= signalLevel ? Color.rgb(224, 224, 224) : connected ? Color.rgb(46, 125, 50) : Color.GRAY);
            float left = i * barWidth * 2;
            // The top of bar i is height × (4 − i) / 5, so bar 0 is a fifth of the height and bar
            // 4 the full height; at height 100 the tops are 80, 60, 40, 20 and 0.
            canvas.drawRect(left, getHeight() * (BARS - 1 - i) / (float) BARS, left + barWidth, getHeight(), paint);
        }
    }
}
