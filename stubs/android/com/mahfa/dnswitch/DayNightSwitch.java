// Stand-in for DayNightSwitch (not served by any registry here): a switch that a click turns between night (on,
// drawn dark) and day (off, drawn light), telling its listener.
package com.mahfa.dnswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DayNightSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean night;
    private DayNightSwitchListener listener;

    public DayNightSwitch(Context context) {
        this(context, null);
    }

    public DayNightSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setIsNight(!night);
            if (listener != null) listener.onSwitch(night);
        });
    }

    public void setIsNight(boolean night) {
        this.night = night;
        invalidate();
    }

    public boolean isNight() {
        return night;
    }

    public void setListener(DayNightSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (64 * d), widthMeasureSpec), resolveSize((int) (32 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Redraws at once, without the library's animated day-night transition.
        paint.setColor(night ? Color.rgb(26, 35, 126) : Color.rgb(255, 213, 79));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2f, getHeight() / 2f, paint);
        paint.setColor(Color.WHITE);
        float r = getHeight() / 2f;
        canvas.drawCircle(night ? getWidth() - r : r, r, r * 0.8f, paint);
    }
}
