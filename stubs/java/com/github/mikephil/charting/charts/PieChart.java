// Stand-in for PieChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves: written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Collections;
import java.util.List;

/**
 * A plain pie view, not a chart renderer. It keeps the PieData given to {@link #setData} (read it
 * back with {@link #getData()}), draws one pie with a slice per positive entry value (clockwise from
 * the rotation angle, coloured from the data set) and the entry labels, and on a tap (a touch that
 * ends inside the view) reports the slice under the finger to the listener's onValueSelected, or
 * calls onNothingSelected when the tap is off the pie. Settings that only tune the look of the real
 * chart do nothing; there is no animation, legend, description, rotation or highlight.
 */
public class PieChart extends View {

    private static final int DEFAULT_COLOR = 0xFF33B5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private final Description description = new Description();

    private PieData data;
    private OnChartValueSelectedListener listener;

    // Used for drawing and hit testing.
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private float rotationAngle = 270f;
    /**
     * False by default here; MPAndroidChart's PieChart draws the hole unless told not to.
     */
    private boolean drawHoleEnabled;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean highlightPerTapEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    // Circle geometry, set by computeCircle().
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** The PieData last given to {@link #setData}, or null. */
    public PieData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Does not animate: just redraws. */
    public void animateY(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    /** The stand-in draws no highlight, so there is nothing to undo: just redraws. */
    public void highlightValues(Highlight[] highlights) {
        invalidate();
    }

    /** Space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        this.drawHoleEnabled = drawHoleEnabled;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    /** The hole's radius, in percent of the pie's radius. */
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    /** When false, taps select nothing and are not reported. */
    public void setHighlightPerTapEnabled(boolean highlightPerTapEnabled) {
        this.highlightPerTapEnabled = highlightPerTapEnabled;
    }

    public void setEntryLabelColor(int entryLabelColor) {
        this.entryLabelColor = entryLabelColor;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float entryLabelTextSize) {
        this.entryLabelTextSize = entryLabelTextSize;
    }

    // Look settings of the real chart that the stand-in does not draw: they do nothing.
    public void setUsePercentValues(boolean usePercentValues) {
    }

    public void setDragDecelerationFrictionCoef(float dragDecelerationFrictionCoef) {
    }

    public void setTransparentCircleColor(int transparentCircleColor) {
    }

    public void setTransparentCircleAlpha(int transparentCircleAlpha) {
    }

    public void setTransparentCircleRadius(float transparentCircleRadius) {
    }

    public void setDrawCenterText(boolean drawCenterText) {
    }

    public void setRotationEnabled(boolean rotationEnabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<PieEntry> entries = entries();
        float total = total(entries);
        // With no data or positive total this draws nothing; MPAndroidChart shows its no-data text
        // instead.
        if (total <= 0f || !computeCircle()) {
            return;
        }
        List<Integer> colors = data.getDataSet().getColors();
        paint.setStyle(Paint.Style.FILL);
        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sweepOf(entries.get(i), total);
            if (sweep <= 0f) {
                continue;
            }
            paint.setColor(colors.isEmpty() ? DEFAULT_COLOR : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        float inner = holeRadiusPx();
        if (inner > 0f) {
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, inner, paint);
        }

        paint.setColor(entryLabelColor);
        paint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = (inner + radius) / 2f;
        start = rotationAngle;
        for (PieEntry entry : entries) {
            float sweep = sweepOf(entry, total);
            if (sweep <= 0f) {
                continue;
            }
            if (entry.getLabel() != null) {
                double middle = Math.toRadians(start + sweep / 2f);
                float x = centerX + (float) Math.cos(middle) * labelRadius;
                float y = centerY + (float) Math.sin(middle) * labelRadius - (paint.ascent() + paint.descent()) / 2f;
                canvas.drawText(entry.getLabel(), x, y, paint);
            }
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight()) {
                reportTap(x, y);
            }
        }
        return true;
    }

    private void reportTap(float x, float y) {
        if (listener == null) {
            return;
        }
        int index = sliceAt(x, y);
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            // Every tap on a slice reports it; MPAndroidChart calls onNothingSelected when the
            // same slice is tapped again.
            listener.onValueSelected(entries().get(index), new Highlight());
        }
    }

    /** The index of the entry whose slice holds the point, or -1 when the point is off the pie. */
    private int sliceAt(float x, float y) {
        List<PieEntry> entries = entries();
        float total = total(entries);
        if (total <= 0f || !computeCircle()) {
            return -1;
        }
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || distance < holeRadiusPx()) {
            return -1;
        }
        // Screen y points down, so atan2 grows clockwise like the arcs drawn in onDraw.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360.0) + 360.0) % 360.0;
        float start = 0f;
        int last = -1;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sweepOf(entries.get(i), total);
            if (sweep <= 0f) {
                continue;
            }
            last = i;
            if (angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        // Rounding can leave the very end of the circle just past the last slice.
        return last;
    }

    private List<PieEntry> entries() {
        if (data == null || data.getDataSet() == null) {
            return Collections.emptyList();
        }
        return data.getDataSet().getEntries();
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            if (entry.getValue() > 0f) {
                total += entry.getValue();
            }
        }
        return total;
    }

    private static float sweepOf(PieEntry entry, float total) {
        return entry.getValue() > 0f ? entry.getValue() / total * 360f : 0f;
    }

    private float holeRadiusPx() {
        return drawHoleEnabled ? radius * holeRadius / 100f : 0f;
    }

    /** Fits the pie into the view inside its padding and extra offsets; false when there is no room. */
    private boolean computeCircle() {
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + extraLeft * density;
        float top = getPaddingTop() + extraTop * density;
        float right = getWidth() - getPaddingRight() - extraRight * density;
        float bottom = getHeight() - getPaddingBottom() - extraBottom * density;
        radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0f) {
            return false;
        }
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        return true;
    }
}
