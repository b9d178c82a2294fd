package com.soltazo.android.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height. A target above 0 opens the view to that height. A target of 0 toggles:
 * an open view closes (and ends GONE), a closed one opens to its content's height.
 */
public class ExpandAnimation extends Animation {

    private final View mView;
    private final int mStartHeight;
    private final int mEndHeight;

    public ExpandAnimation(View view, int durationMs, int targetHeight) {
        mView = view;
        setDuration(durationMs);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        boolean open = view.getVisibility() == View.VISIBLE && view.getHeight() > 0 && params.height != 0;
        mStartHeight = open ? view.getHeight() : 0;
        if (targetHeight > 0) {
            mEndHeight = targetHeight;
        } else if (open) {
            mEndHeight = 0;
        } else {
            mEndHeight = contentHeight(view);
        }
        // The view must be visible for the animation to run.
        params.height = mStartHeight;
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }

    private static int contentHeight(View view) {
        View parent = (View) view.getParent();
        int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mView.getLayoutParams().height = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
        if (interpolatedTime >= 1f && mEndHeight == 0) {
            mView.setVisibility(View.GONE);
        }
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
