// A small replacement for the PhotoDraweeView library (me.relex:photodraweeview), which no
// registry serves, with only the members the app calls: the two constructors and update(int, int).
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView the user can zoom: pinch to scale (1x to 3x), drag while zoomed, and
 * double-tap to toggle between 1x and 2x. The image is shown fit-center at 1x; the zoom is a
 * Matrix applied to the canvas before the drawee draws, and it is kept so the image never leaves
 * a gap at an edge it could cover.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    /**
     * Double-tap here only toggles between 1x and 2x, unlike the library, whose default listener
     * steps from 1x to a middle scale of 1.75, then to 3x, then back to 1x.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix zoom = new Matrix();
    private final float[] values = new float[9];
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private int imageWidth;
    private int imageHeight;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The whole image must be visible before any zoom.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        // No fling is handled here, unlike the library, which keeps the zoomed image gliding after
        // a fast drag.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= MIN_SCALE || scaleDetector.isInProgress()) {
                    return false;
                }
                zoom.postTranslate(-dx, -dy);
                keepInside();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > MIN_SCALE) {
                    zoom.reset();
                    invalidate();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * Takes the decoded image size, called once the image is loaded: the view remembers it to
     * know where the fitted image lies, and goes back to the unzoomed fit.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        zoom.reset();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        zoom.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a drag moves the image rather than scrolling a parent.
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed, the parent is always kept from intercepting, unlike the library, which
            // by default lets the parent take over once the image is dragged against an edge.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        zoom.postScale(factor, factor, focusX, focusY);
        if (target <= MIN_SCALE) {
            zoom.reset();
        }
        keepInside();
        invalidate();
    }

    /** Where the image lies at 1x: fit-center when its size is known, else the whole view. */
    private void fittedImageRect(RectF out) {
        float vw = getWidth();
        float vh = getHeight();
        out.set(0, 0, vw, vh);
        if (imageWidth > 0 && imageHeight > 0 && vw > 0 && vh > 0) {
            float s = Math.min(vw / imageWidth, vh / imageHeight);
            float w = imageWidth * s;
            float h = imageHeight * s;
            out.set((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2);
        }
    }

    /** Centres the zoomed image on an axis where it is smaller than the view, else closes gaps. */
    private void keepInside() {
        fittedImageRect(rect);
        zoom.mapRect(rect);
        zoom.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
