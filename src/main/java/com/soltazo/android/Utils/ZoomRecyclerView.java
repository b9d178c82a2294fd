/*
 * Zooms and pans a RecyclerView by applying one scale and translation to the canvas in
 * dispatchDraw, and the inverse of it to touch events, so drawing and hit-testing agree. After
 * construction, mScale, mTranX and mTranY change only through setScaleAround (pinch, animation,
 * disable) and pan (drags), and both of these bound the translation with clampTranslation. Touch
 * handling is active only after setEnableScale(true). Each event then goes to the scale and
 * double-tap detectors first, and is then either swallowed, passed through unchanged at rest, or
 * split into panning and forwarded taps.
 */
package com.soltazo.android.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.R;

/**
 * A RecyclerView that can be zoomed with two fingers or a double tap, and panned while zoomed.
 * While zoomed, taps still reach the item under the finger; a drag pans the view, and in a list
 * without a snap helper the drag goes on scrolling the list once the pan reaches an edge.
 * Attributes: default_scale (1), min_scale (1), max_scale (3), zoom_duration (300 ms).
 */
public class ZoomRecyclerView extends RecyclerView {

    private float mDefaultScale;
    private float mMinScale;
    private float mMaxScale;
    private int mZoomDuration;

    /**
     * Off by default: until setEnableScale(true), every touch goes straight to RecyclerView.
     */
    private boolean mEnableScale = false;
    private float mScale;
    private float mTranX;
    /**
     * Translation in view pixels, applied before the scale in dispatchDraw. It is 0 or negative
     * when the content is larger than the view, and positive only when smaller content is centred.
     */
    private float mTranY;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private ValueAnimator mAnimator;
    private int mTouchSlop;

    /**
     * The DOWN position is kept for the touch-slop test; the last position is where each pan delta
     * is measured from.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    /**
     * Set once a move passes the touch slop. From then on the gesture pans, and the items have
     * already been cancelled.
     */
    private boolean mDragging;
    /** The rest of the gesture belongs to the zoom: the items got a CANCEL. */
    private boolean mSwallowing;

    public ZoomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZoomRecyclerView);
        mDefaultScale = a.getFloat(R.styleable.ZoomRecyclerView_default_scale, 1f);
        mMinScale = a.getFloat(R.styleable.ZoomRecyclerView_min_scale, 1f);
        mMaxScale = a.getFloat(R.styleable.ZoomRecyclerView_max_scale, 3f);
        mZoomDuration = a.getInteger(R.styleable.ZoomRecyclerView_zoom_duration, 300);
        a.recycle();
        // Widening the range keeps the default inside [min, max]: for example, min_scale 1.5 with
        // default_scale 1 becomes 1.
        mMinScale = Math.min(mMinScale, mDefaultScale);
        mMaxScale = Math.max(mMaxScale, mDefaultScale);
        mScale = mDefaultScale;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to its previous callback, so multiplying it
                // into mScale accumulates the pinch. Pinching from 2 with a factor of 1.1 gives
                // 2.2, bounded to [mMinScale, mMaxScale].
                float target = clamp(mScale * detector.getScaleFactor(), mMinScale, mMaxScale);
                setScaleAround(target, detector.getFocusX(), detector.getFocusY(), mScale, mTranX, mTranY);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // mScale is clamped at mMinScale during the pinch, so this only animates back when
                // min_scale is below the default.
                if (mScale < mDefaultScale) {
                    zoomTo(mDefaultScale, detector.getFocusX(), detector.getFocusY());
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > mDefaultScale) {
                    zoomTo(mDefaultScale, e.getX(), e.getY());
                } else {
                    // A double tap toggles the zoom. Zoomed in, it returns to the default;
                    // otherwise it doubles the default, capped at the maximum. Default 1 with max
                    // 3 gives 2; default 2 with max 3 gives 3.
                    zoomTo(Math.min(mMaxScale, mDefaultScale * 2), e.getX(), e.getY());
                }
                // The double tap must not also reach the items as a click, so they get a CANCEL
                // and the rest of the gesture is consumed.
                swallowRest(e);
                return true;
            }
        });
    }

    /** Turns zooming on or off; turning it off goes back to the default scale. */
    public void setEnableScale(boolean enable) {
        mEnableScale = enable;
        if (!enable) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            // Resets without animation. Passing focus and start translation of 0 leaves a
            // translation of 0 when the default is 1 or more, and centres the content when the
            // default is below 1.
            setScaleAround(mDefaultScale, 0, 0, mDefaultScale, 0, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mEnableScale) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        // Each gesture starts neither swallowed nor dragging. Positions are stored in raw view
        // coordinates, before the inverse transform.
        if (action == MotionEvent.ACTION_DOWN) {
            mSwallowing = false;
            mDragging = false;
            mDownX = mLastX = ev.getX();
            mDownY = mLastY = ev.getY();
        }
        // Both detectors see every event, swallowed ones included, so a pinch or double tap is
        // recognised across the whole gesture.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        // A second finger, or a scale in progress, hands the gesture to the zoom. The items get
        // one CANCEL and see nothing more until the next DOWN.
        if (!mSwallowing && (ev.getPointerCount() > 1 || mScaleDetector.isInProgress())) {
            swallowRest(ev);
        }
        if (mSwallowing) {
            return true;
        }
        // With the scale at or below the default and no translation, events pass through
        // unchanged, and RecyclerView scrolls by itself.
        if (mScale <= mDefaultScale && mTranX == 0 && mTranY == 0) {
            return super.dispatchTouchEvent(ev);
        }
        // Zoomed: drags pan, the rest goes to the items in their own coordinates.
        if (action == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            float y = ev.getY();
            // Moving past the touch slop from DOWN turns the gesture into a pan. The items that
            // saw DOWN are cancelled so no click or long press fires.
            if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                mDragging = true;
                dispatchCancel(ev);
            }
            if (mDragging) {
                pan(x - mLastX, y - mLastY);
            }
            // The last position is updated even before the slop is passed. So the first pan step
            // is only the motion since the previous MOVE, not the whole distance from DOWN.
            mLastX = x;
            mLastY = y;
            if (mDragging) {
                return true;
            }
        } else if (mDragging) {
            // After a pan starts, UP and any other events of that gesture are consumed so the
            // items never see them.
            return true;
        }
        // Events that are not part of a drag reach the items mapped back to unscaled coordinates,
        // so a tap hits the item drawn under the finger.
        dispatchTransformed(ev);
        return true;
    }

    /**
     * Cancels the items at most once per gesture. If a pan already cancelled them, no second
     * CANCEL is sent.
     */
    private void swallowRest(MotionEvent ev) {
        if (!mSwallowing) {
            mSwallowing = true;
            if (!mDragging) {
                dispatchCancel(ev);
            }
        }
    }

    private void dispatchCancel(MotionEvent ev) {
        // The action is changed on a copy, so ev stays as it was for the rest of
        // dispatchTouchEvent.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTransformed(cancel);
        cancel.recycle();
    }

    private void dispatchTransformed(MotionEvent ev) {
        MotionEvent copy = MotionEvent.obtain(ev);
        Matrix matrix = new Matrix();
        // This is the inverse of dispatchDraw's translate-then-scale: a screen point p maps to (p
        // - tran) / scale. With scale 2 and tranX -100, x 300 becomes 200.
        matrix.setTranslate(-mTranX, -mTranY);
        matrix.postScale(1f / mScale, 1f / mScale);
        copy.transform(matrix);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void pan(float dx, float dy) {
        // The zoomed content moves first. Whatever part of the delta the bound refuses is left in
        // restX and restY; for example, tranX -10 with dx +30 and the edge at 0 moves the content
        // 10 and leaves restX 20.
        float newX = clampTranslation(mTranX + dx, getWidth());
        float newY = clampTranslation(mTranY + dy, getHeight());
        float restX = dx - (newX - mTranX);
        float restY = dy - (newY - mTranY);
        mTranX = newX;
        mTranY = newY;
        LayoutManager manager = getLayoutManager();
        // The leftover scrolls the list only when there is no fling listener, which a snap helper
        // installs. It is divided by mScale because scrollBy works in unscaled pixels, and its
        // sign is flipped because dragging right scrolls back. Truncating to int drops moves under
        // one pixel.
        if (getOnFlingListener() == null && manager != null) {
            int sx = manager.canScrollHorizontally() ? (int) (-restX / mScale) : 0;
            int sy = manager.canScrollVertically() ? (int) (-restY / mScale) : 0;
            if (sx != 0 || sy != 0) {
                scrollBy(sx, sy);
            }
        }
        invalidate();
    }

    /**
     * Any running animation is stopped, and the new one starts from the current scale and
     * translation, so it continues from wherever the last one stopped.
     */
    private void zoomTo(float target, float focusX, float focusY) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float startScale = mScale;
        final float startX = mTranX;
        final float startY = mTranY;
        mAnimator = ValueAnimator.ofFloat(startScale, target);
        mAnimator.setDuration(mZoomDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame is computed from the fixed start state rather than the previous
                // frame, so the focus point stays in place throughout the animation.
                setScaleAround((float) animation.getAnimatedValue(), focusX, focusY, startScale, startX, startY);
            }
        });
        mAnimator.start();
    }

    /** Scales from (fromScale, fromX, fromY) to scale, keeping the point under the focus in place. */
    private void setScaleAround(float scale, float focusX, float focusY, float fromScale, float fromX, float fromY) {
        // Keeps the content point under the focus fixed. From scale 1 and translation 0, with
        // focus 100 and target scale 2, tranX becomes 100 - 100*2 = -100, which is then bounded.
        float ratio = scale / fromScale;
        // mScale must be assigned before clampTranslation, which reads it to find the allowed
        // range.
        mScale = scale;
        mTranX = clampTranslation(focusX - (focusX - fromX) * ratio, getWidth());
        mTranY = clampTranslation(focusY - (focusY - fromY) * ratio, getHeight());
        invalidate();
    }

    /** Keeps the content covering the view; content smaller than the view is centred. */
    private float clampTranslation(float translation, int size) {
        // extra is how far the scaled content exceeds the view. Width 1000 at scale 2 gives 1000,
        // allowing tranX from -1000 to 0. At scale 0.5 it is -500, and the content is centred with
        // a translation of 250.
        float extra = size * (mScale - 1f);
        if (extra <= 0) {
            return -extra / 2f;
        }
        return clamp(translation, -extra, 0f);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn through the translation and scale. save and restore keep the
        // transform off anything drawn afterwards on this canvas.
        canvas.save();
        canvas.translate(mTranX, mTranY);
        canvas.scale(mScale, mScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
