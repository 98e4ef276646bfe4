/*
 * A view for entering an unlock pattern by touch. A gesture adds each cell the finger passes over
 * and reports every growth through onProgress, then hands the full sequence to onComplete on lift.
 * The visited ids, the drawing and error flags and the last touch point are shared with onDraw,
 * which paints the lines, a trailing line to the finger and the dots. Sizes follow the view's
 * width and height minus padding, so the grid stretches to any shape.
 */
package com.solnelor.recover.images.Files.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solnelor.recover.images.R;

import java.util.ArrayList;

/**
 * A 3x3 grid of dots the user draws a pattern over. Cells are numbered 0..8 row by row; the
 * listener gets the visited cells in drawing order. A pattern that onComplete refuses shows in the
 * error colour for a moment, then the grid clears.
 */
public class PatternLockView extends View {

    public interface OnPatternListener {
        void onStarted();

        void onProgress(@Nullable ArrayList<Integer> ids);

        /**
         * Returns whether the pattern is accepted; null counts as refused.
         */
        Boolean onComplete(@Nullable ArrayList<Integer> ids);
    }

    private static final int COLUMNS = 3;
    private static final int ROWS = 3;
    /**
     * Ratios apply to the smaller cell side: a 300x300 view with no padding has 100 px cells, dots
     * of 12 px, selected dots of 20 px and a hit radius of 40 px.
     */
    private static final float DOT_RADIUS_RATIO = 0.12f;
    private static final float SELECTED_DOT_RADIUS_RATIO = 0.2f;
    private static final float HIT_RADIUS_RATIO = 0.4f;
    private static final long ERROR_DURATION = 1000;

    private final ArrayList<Integer> ids = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int regularColor;
    private final int selectedColor;
    private final int errorColor;
    /**
     * A single Runnable instance, so removeCallbacks in clearPattern can cancel a pending clear.
     */
    private final Runnable clearRunnable = this::clearPattern;
    private OnPatternListener listener;
    private boolean error;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        regularColor = ContextCompat.getColor(context, R.color.regularColor);
        selectedColor = ContextCompat.getColor(context, R.color.selectedColor);
        errorColor = ContextCompat.getColor(context, R.color.errorColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
    }

    private float centerX(int id) {
        // id % 3 is the column and id / 3 the row: cell 5 is row 1, column 2, centred 2.5 cell
        // widths right of the left padding.
        return getPaddingLeft() + cellWidth() * (id % COLUMNS + 0.5f);
    }

    private float centerY(int id) {
        return getPaddingTop() + cellHeight() * (id / COLUMNS + 0.5f);
    }

    /**
     * The cell whose dot area holds the point, or -1.
     */
    private int cellAt(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) * HIT_RADIUS_RATIO;
        for (int id = 0; id < COLUMNS * ROWS; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            // Squared distances avoid a square root. The radius is under half the distance between
            // neighbouring centres, so hit areas never overlap.
            if (dx * dx + dy * dy <= radius * radius) return id;
        }
        return -1;
    }

    private boolean addCell(float x, float y) {
        int id = cellAt(x, y);
        // A cell already in the pattern is passed over, so each id appears at most once.
        if (id < 0 || ids.contains(id)) return false;
        ids.add(id);
        return true;
    }

    private void clearPattern() {
        // Cancels any pending delayed clear, so a new gesture during the error display is not
        // wiped a moment later.
        removeCallbacks(clearRunnable);
        ids.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern and ends any error display at once.
                clearPattern();
                drawing = true;
                // Keeps a scrolling parent from taking over the gesture mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStarted();
                if (addCell(touchX, touchY) && listener != null) listener.onProgress(new ArrayList<>(ids));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) return true;
                // Historical points batched into this move are checked too, so a fast swipe does
                // not skip cells it crossed between events.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    if (addCell(event.getHistoricalX(h), event.getHistoricalY(h)) && listener != null)
                        listener.onProgress(new ArrayList<>(ids));
                }
                if (addCell(touchX, touchY) && listener != null) listener.onProgress(new ArrayList<>(ids));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!drawing) return true;
                drawing = false;
                // A lift with no cell hit only removes the trailing line; onComplete is not
                // called.
                if (ids.isEmpty()) {
                    invalidate();
                    return true;
                }
                // With no listener, any pattern counts as accepted and clears at once.
                Boolean accepted = listener == null ? Boolean.TRUE : listener.onComplete(new ArrayList<>(ids));
                if (accepted != null && accepted) {
                    clearPattern();
                } else {
                    error = true;
                    invalidate();
                    // Dots and lines stay in errorColor until clearRunnable runs ERROR_DURATION
                    // later.
                    postDelayed(clearRunnable, ERROR_DURATION);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(cellWidth(), cellHeight());
        int activeColor = error ? errorColor : selectedColor;

        if (!ids.isEmpty()) {
            linePaint.setColor(activeColor);
            for (int i = 1; i < ids.size(); i++) {
                canvas.drawLine(centerX(ids.get(i - 1)), centerY(ids.get(i - 1)), centerX(ids.get(i)), centerY(ids.get(i)), linePaint);
            }
            // While the finger is down, a line runs from the last cell to the touch point.
            if (drawing) {
                int last = ids.get(ids.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
            }
        }

        for (int id = 0; id < COLUMNS * ROWS; id++) {
            boolean selected = ids.contains(id);
            dotPaint.setColor(selected ? activeColor : regularColor);
            // Dots are painted after the lines, so they sit on top; selected ones are larger and
            // in the active colour.
            canvas.drawCircle(centerX(id), centerY(id), size * (selected ? SELECTED_DOT_RADIUS_RATIO : DOT_RADIUS_RATIO), dotPaint);
        }
    }
}
