/*
 * Shows a bitmap behind a full-width horizontal crop band centred vertically in the view. The
 * areas above and below the band are shaded, and dashed rule-of-thirds guides are drawn inside it.
 * Dragging a finger pans the bitmap: onDraw works out the pan limits from the current view and
 * bitmap sizes, and onTouchEvent clamps offsetX and offsetY to those limits before asking for a
 * redraw. Nothing is drawn until setImageBitmap supplies a bitmap. The guide path is rebuilt on
 * the next draw after the image or the view size changes, signalled through gridPending.
 */
package com.syvelor.easymonogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private Bitmap bitmap;
    /**
     * How far the bitmap is shifted left (offsetX) and up (offsetY), in pixels. Touch handling
     * keeps each offset between 0 and its max.
     */
    private int offsetX;
    private int offsetY;
    private Paint shadePaint;
    private Paint gridPaint;
    private Path gridPath;
    /**
     * Set when the band geometry may have changed. onDraw then rebuilds gridPath once and clears
     * the flag.
     */
    private boolean gridPending;

    private int cropHeight;
    /**
     * Recomputed on every draw, so touch moves clamp against the values from the last frame.
     * Before the first draw both are 0, so no panning is possible.
     */
    private int maxOffsetX;
    private int maxOffsetY;
    /**
     * Lower bound for the measured width, applied only when the parent passes an AT_MOST width
     * spec.
     */
    private int minWidth;

    private float lastTouchX;
    private float lastTouchY;
    /**
     * Only this pointer's movement pans the image; other fingers are ignored until it lifts.
     */
    private int activePointerId;

    public CropImageView(Context context) {
        super(context);
        initPaints(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initPaints(context);
    }

    /**
     * Shade is a translucent black fill. The grid is a one-pixel white stroke, dashed 5 px on and
     * 10 px off.
     */
    private void initPaints(Context context) {
        shadePaint = new Paint();
        shadePaint.setColor(0xAA000000);
        gridPath = new Path();
        gridPaint = new Paint();
        gridPaint.setColor(0xBBFFFFFF);
        gridPaint.setStrokeWidth(1.0f);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[] {5.0f, 10.0f}, 0.0f));
    }

    /**
     * Shows bitmap from its top-left corner under a crop band of cropHeight.
     */
    public void setImageBitmap(Bitmap bitmap, int cropHeight) {
        this.bitmap = bitmap;
        this.cropHeight = cropHeight;
        offsetX = 0;
        offsetY = 0;
        // The guides depend on cropHeight, so they are rebuilt for the new band on the next draw.
        gridPending = true;
        invalidate();
    }

    // Rebuilds the rule-of-thirds guide lines inside the given bounds.
    private void buildGridPath(Canvas canvas, int left, int top, int right, int bottom) {
        // Integer division splits the bounds into thirds. For example, width 1080 gives dx 360 and
        // vertical lines at x = 360 and 720; any remainder pixels fall into the last third.
        int dx = (right - left) / 3;
        int dy = (bottom - top) / 3;
        int x = left + dx;
        int y = top + dy;
        Path path = gridPath;
        // Clears the previous lines so the path is rebuilt in place instead of growing with each
        // call.
        path.rewind();
        // Two passes give two horizontal and two vertical lines.
        for (int i = 1; i < 3; i++) {
            path.moveTo(left, y);
            path.lineTo(right, y);
            path.moveTo(x, top);
            path.lineTo(x, bottom);
            y += dy;
            x += dx;
        }
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // Centres the band. For example, height 1920 with cropHeight 1080 gives top 420 and bottom
        // 1500; an odd leftover pixel goes below the band.
        int top = (height - cropHeight) / 2;
        int left = 0;
        int bottom = top + cropHeight;
        int right = width;
        // The bitmap pans until its right and bottom edges meet those of the band.
        maxOffsetX = Math.max(0, bitmap.getWidth() - width);
        maxOffsetY = Math.max(0, bitmap.getHeight() - cropHeight);

        // Shifting by the offsets and moving down to top puts bitmap pixel (offsetX, offsetY) at
        // the band's top-left corner.
        canvas.drawBitmap(bitmap, -offsetX, top - offsetY, null);
        // The shading is drawn after the bitmap so it covers the parts of the image outside the
        // band.
        canvas.drawRect(0, 0, width, top, shadePaint);
        canvas.drawRect(0, bottom, width, height, shadePaint);

        if (gridPending) {
            gridPending = false;
            buildGridPath(canvas, left, top, right, bottom);
        }

        // The cached path is drawn every frame, whether or not it was rebuilt this time.
        canvas.drawPath(gridPath, gridPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view has no content size of its own, so it takes the size the parent offers. An
        // UNSPECIFIED spec in either dimension throws.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalStateException("Cannot be unspecified");
        }
        if (widthMode == MeasureSpec.AT_MOST && minWidth > widthSize) {
            widthSize = minWidth;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalStateException("Cannot be unspecified");
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view height moves the band, so the guides must be rebuilt.
        gridPending = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            // The first finger becomes the active pointer, and its position is the reference for
            // the next move.
            activePointerId = event.getPointerId(0);
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            break;
        }
        case MotionEvent.ACTION_POINTER_UP: {
            final int pointerIndex = event.getActionIndex();
            final int pointerId = event.getPointerId(pointerIndex);
            if (pointerId == activePointerId) {
                // When the active finger lifts, a remaining finger takes over: index 1 if index 0
                // lifted, otherwise index 0. The reference point moves to that finger so the image
                // does not jump.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                lastTouchX = event.getX(newPointerIndex);
                lastTouchY = event.getY(newPointerIndex);
                activePointerId = event.getPointerId(newPointerIndex);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            final int pointerIndex = event.findPointerIndex(activePointerId);
            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);
            final float dx = x - lastTouchX;
            final float dy = y - lastTouchY;
            lastTouchX = x;
            lastTouchY = y;
            // Offsets move opposite to the finger, so the image follows it. A 12.7 px drag to the
            // right lowers offsetX by 12, because the cast truncates; the fractional part is not
            // carried over.
            offsetX -= (int)dx;
            offsetY -= (int)dy;
            // For example, with maxOffsetX 200, an offset of 230 becomes 200 and an offset of -15
            // becomes 0.
            if (offsetX > maxOffsetX) {
                offsetX = maxOffsetX;
            } else if (offsetX < 0) {
                offsetX = 0;
            }
            if (offsetY > maxOffsetY) {
                offsetY = maxOffsetY;
            } else if (offsetY < 0) {
                offsetY = 0;
            }
            invalidate();
            break;
        }
        case MotionEvent.ACTION_UP: {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            break;
        }
        }
        // Every event is consumed so that this view keeps receiving the rest of the gesture.
        return true;
    }

}
