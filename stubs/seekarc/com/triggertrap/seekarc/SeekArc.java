// Stand-in for the SeekArc library (com.triggertrap.seekarc), which is not served: a circular
// seek bar written from its callers (MainActivity, SeekArcListener and the player layout).
package com.triggertrap.seekarc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full circle from the top, clockwise: the track is drawn grey and the part from 0 to the
 * progress in colour. Touching or dragging on it sets the progress from the angle of the touch
 * around the centre and tells the listener. The range is 0 to android:max from the layout
 * (100 when the layout gives none).
 */
public class SeekArc extends View {

    private int max = 100;
    private int progress = 0;
    private OnSeekArcChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only android:max is read, the stroke widths and colours are fixed, and onDraw draws no
        // thumb, whereas the library's SeekArc takes its arcs, angles, colours and thumb from its
        // own attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max}, defStyle, 0);
        max = a.getInt(0, max);
        a.recycle();
        float width = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(Color.CYAN);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        listener = l;
    }

    /** Sets the progress from code; the listener hears it with fromUser false. */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcRect.set(left, top, left + size, top + size);
        canvas.drawArc(arcRect, -90, 360, false, trackPaint);
        canvas.drawArc(arcRect, -90, max > 0 ? 360f * progress / max : 0, false, progressPaint);
    }

    // As in the library, a touch moves the arc whether or not it is enabled: setEnabled only
    // changes its drawable state (the player disables the arc while a song plays).
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                updateOnTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    // Angle of the touch around the centre, from the top clockwise, onto 0..max.
    private void updateOnTouch(MotionEvent event) {
        // A touch anywhere in the view moves the progress, even at the centre, whereas the library
        // ignores a touch too close to the centre.
        double dx = event.getX() - getWidth() / 2f;
        double dy = event.getY() - getHeight() / 2f;
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        updateProgress((int) Math.round(angle / 360 * max), true);
    }

    private void updateProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }
}
