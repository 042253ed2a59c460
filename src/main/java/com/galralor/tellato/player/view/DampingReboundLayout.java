/*
 * Lays out one content view, its first child, to fill the padded area, and pulls that view past
 * its edge with damping when it cannot scroll any further along the chosen axis. On release it
 * animates the view back to zero. Nested scroll events from the content arrive through the parent
 * callbacks. Leftover scroll at an edge adds to the shared overscroll field. onNestedPreScroll
 * takes scroll back out of overscroll, and onStopNestedScroll springs the content back. The layout
 * is also a nested scrolling child, so each stage is offered to its own ancestors through
 * childHelper. Only touch-type nested scrolls are handled, and flings pass straight through. A
 * plain touch drag is used only when the content cannot scroll in either direction.
 */
package com.galralor.tellato.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.viewpager2.widget.ViewPager2;

public class DampingReboundLayout extends ViewGroup implements NestedScrollingParent2, NestedScrollingParent, NestedScrollingChild, NestedScrollingParent3 {
    /**
     * Read in the constructor so that android:enabled in XML can turn the layout off; it defaults
     * to true.
     */
    public static final int[] ENABLED_ATTRS = new int[]{android.R.attr.enabled};
    /**
     * Set lazily from the first child and kept afterwards; only this view is measured, laid out
     * and translated.
     */
    public View contentView;
    /**
     * Multiplier from raw distance to translation: 100 px of drag moves the content 25 px at 0.25.
     */
    public float dragRate = 0.25f;
    /**
     * Coordinate on the orientation axis, recorded at ACTION_DOWN in onInterceptTouchEvent and
     * read by ACTION_MOVE in onTouchEvent.
     */
    public float touchDownPosition;
    /**
     * Undamped nested overscroll. It is positive when pulled past the start edge and negative past
     * the end, and translateContent damps it.
     */
    public float overscroll;
    /**
     * True from onNestedScrollAccepted to onStopNestedScroll; while set, the direct touch path
     * stays out of the way.
     */
    public boolean nestedScrollInProgress;
    public final NestedScrollingParentHelper parentHelper;
    public final DecelerateInterpolator interpolator;
    public final NestedScrollingChildHelper childHelper;
    public ValueAnimator reboundAnimator;
    /**
     * Reused buffer that receives what ancestors consume in onNestedPreScroll.
     */
    public final int[] nestedScrollConsumed = new int[2];
    /**
     * Receives the window offset from ancestors in onNestedScroll; the fallback delta reads it.
     */
    public final int[] nestedScrollOffset = new int[2];
    /**
     * Passed as the consumed array by the onNestedScroll overloads that receive none.
     */
    public final int[] scrollOffsetInWindow = new int[2];
    /**
     * Takes ViewPager2 orientation constants; any value other than vertical is treated as
     * horizontal.
     */
    public int orientation = ViewPager2.ORIENTATION_VERTICAL;
    public int topChildIndex = -1;
    public boolean legacyDisallowInterceptEnabled;

    public DampingReboundLayout(Context context) {
        this(context, null);
    }

    public DampingReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DampingReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        interpolator = new DecelerateInterpolator(2f);
        getResources().getDisplayMetrics();
        // Makes the framework ask getChildDrawingOrder, which can raise topChildIndex to the
        // front.
        setChildrenDrawingOrderEnabled(true);

        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // Lets this layout forward nested scrolls to its own ancestors while it also acts as a
        // parent.
        setNestedScrollingEnabled(true);

        final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    private void findContentView() {
        if (contentView == null) {
            contentView = getChildAt(0);
        }
    }

    // Applies the damped offset to the content, clamped to half of the layout's size.
    private void translateContent(float rawOffset) {
        // Example: raw 1000 gives 250 at rate 0.25; with a height of 400 it is clamped to 200.
        float offset = rawOffset * dragRate;
        if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            if (offset > getHeight() / 2f) {
                offset = getHeight() / 2f;
            }
            if (offset < -getHeight() / 2f) {
                offset = -getHeight() / 2f;
            }
            contentView.setTranslationY(offset);
        } else {
            if (offset > getWidth() / 2f) {
                offset = getWidth() / 2f;
            }
            if (offset < -getWidth() / 2f) {
                offset = -getWidth() / 2f;
            }
            contentView.setTranslationX(offset);
        }
    }

    /**
     * Animates from the current translation on the axis to 0 over 500 ms. The field keeps the
     * newest animator so onDetachedFromWindow can cancel it. contentView must be set.
     */
    public final void startReboundAnimation() {
        reboundAnimator = ValueAnimator.ofFloat(
                orientation == ViewPager2.ORIENTATION_VERTICAL ? contentView.getTranslationY() : contentView.getTranslationX(),
                0
        );
        reboundAnimator.setDuration(500);
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (contentView != null && animation != null) {
                    if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
                        contentView.setTranslationY((Float) animation.getAnimatedValue());
                    } else {
                        contentView.setTranslationX((Float) animation.getAnimatedValue());
                    }
                }
            }
        });
        reboundAnimator.setInterpolator(interpolator);
        reboundAnimator.start();
    }

    /**
     * Direction 1 means down or right, toward the content's end.
     */
    public boolean canScrollForward() {
        // Requires contentView to be set. A ListView goes through ListViewCompat.canScrollList; other views use the
        // platform check on the orientation axis.
        if (contentView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) contentView, 1);
        } else {
            return orientation == ViewPager2.ORIENTATION_VERTICAL ? contentView.canScrollVertically(1) : contentView.canScrollHorizontally(1);
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Flings are not damped here; they are only offered to ancestors.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Mirror of canScrollForward with direction -1, up or left; it also needs contentView set.
     */
    public boolean canScrollBackward() {
        if (contentView instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) contentView, -1);
        } else {
            return orientation == ViewPager2.ORIENTATION_VERTICAL ? contentView.canScrollVertically(-1) : contentView.canScrollHorizontally(-1);
        }
    }

    /**
     * The consumed array goes to the ancestors, and they add their own consumption into it;
     * onNestedScroll reads the difference.
     */
    public void dispatchNestedScrollOfType(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        // Only type 0 is forwarded; other types are dropped, as in the typed parent callbacks below.
        if (type == ViewCompat.TYPE_TOUCH) {
            childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
        }
    }

    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        // A negative index keeps the natural order.
        if (topChildIndex < 0) {
            return index;
        }
        // Moves topChildIndex to the last slot and shifts the later children down by one: with 4
        // children and index 1, the order becomes 0, 2, 3, 1.
        if (index == childCount - 1) {
            return topChildIndex;
        }
        if (index >= topChildIndex) {
            return index + 1;
        } else {
            return index;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Touch-type scrolls go to the untyped version; non-touch scrolls are not tracked.
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        // Only the touch-type stop resets state and springs back.
        if (type == ViewCompat.TYPE_TOUCH) {
            onStopNestedScroll(target);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Non-touch pre-scrolls get no overscroll handling and are not offered to ancestors.
        if (type == ViewCompat.TYPE_TOUCH) {
            onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    public final void springBack() {
        startReboundAnimation();
    }

    // Turns scroll that the content and the parents leave unconsumed at an edge into damped overscroll.
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (type != ViewCompat.TYPE_TOUCH) {
            return;
        }
        // Snapshot of the axis consumption before ancestors add theirs, so their share can be
        // measured.
        final int myConsumed = orientation == ViewPager2.ORIENTATION_VERTICAL ? consumed[1] : consumed[0];
        // Ancestors may consume part of the leftover scroll and write how far they moved this view
        // into nestedScrollOffset.
        dispatchNestedScrollOfType(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, nestedScrollOffset, type, consumed);

        final int parentConsumed = (orientation == ViewPager2.ORIENTATION_VERTICAL ? consumed[1] : consumed[0]) - myConsumed;
        // What is still left after the ancestors took their share.
        int remaining = (orientation == ViewPager2.ORIENTATION_VERTICAL ? dyUnconsumed : dxUnconsumed) - parentConsumed;
        int overscrollDelta = remaining;
        if (overscrollDelta == 0) {
            // With nothing left, the delta falls back to the raw unconsumed amount plus the
            // ancestors' window shift. Example: dyUnconsumed -30 that a parent consumed fully,
            // with a shift of 10, gives -20.
            overscrollDelta = orientation == ViewPager2.ORIENTATION_VERTICAL ? dyUnconsumed + nestedScrollOffset[1] : dxUnconsumed + nestedScrollOffset[0];
        }

        // Scrolling toward the start at the start edge grows positive overscroll: delta -40 from 0
        // gives 40, which translates by 10 at rate 0.25.
        if (overscrollDelta < 0 && !canScrollBackward()) {
            translateContent(overscroll += Math.abs(overscrollDelta));
            if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
                consumed[1] += remaining;
            } else {
                consumed[0] += remaining;
            }
        }

        // Past the end the overscroll becomes more negative, pulling the content the other way.
        if (overscrollDelta > 0 && !canScrollForward()) {
            translateContent(overscroll -= Math.abs(overscrollDelta));
            if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
                consumed[1] += remaining;
            } else {
                consumed[0] += remaining;
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Without a consumed array from the caller, the shared buffer receives the counts.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, scrollOffsetInWindow);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            return onStartNestedScroll(child, target, axes);
        }
        // Non-touch scrolls, such as flings, are refused so they never start overscroll.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops a running rebound from updating a view that is no longer attached.
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        findContentView();
        final int action = ev.getActionMasked();
        // The touch path runs only when the content cannot scroll either way and no nested scroll
        // is active; scrollable content is handled through nested scrolling.
        if (!isEnabled() || canScrollBackward() || canScrollForward() || nestedScrollInProgress) {
            return false;
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
                    touchDownPosition = ev.getY();
                } else {
                    touchDownPosition = ev.getX();
                }
            }

            // Leaves the intercept decision to ViewGroup's default.
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // With no children there is nothing to place.
        if (getChildCount() == 0) {
            return;
        }
        if (contentView == null) {
            findContentView();
        }
        final View child = contentView;
        if (child == null) {
            return;
        } else {
            final int childLeft = getPaddingLeft();
            final int childTop = getPaddingTop();
            final int childWidth = width - getPaddingLeft() - getPaddingRight();
            final int childHeight = height - getPaddingTop() - getPaddingBottom();
            // The child fills the padded area; drag offsets come from translation, not from layout
            // position.
            child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout's own size comes from the specs. Then the content is measured EXACTLY to the
        // padded size, and any other children are not measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView == null) {
            findContentView();
        }
        if (contentView == null) {
            return;
        } else {
            contentView.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
            );
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are passed to ancestors untouched, so they never add overscroll.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            // Scroll against the current overscroll is consumed from it before the content
            // scrolls.
            if (dy > 0 && overscroll > 0 || dy < 0 && overscroll < 0) {
                if (Math.abs(dy) > Math.abs(overscroll)) {
                    // When dy is larger than the overscroll, only the overscroll is consumed.
                    // Example: overscroll 40, dy 60 → consumed 40, overscroll 0; with dy 15 →
                    // overscroll 25, consumed 15.
                    consumed[1] = (int) overscroll;
                    overscroll = 0;
                } else {
                    overscroll -= dy;
                    consumed[1] = dy;
                }
                translateContent(overscroll);
            }
        } else {
            if (dx > 0 && overscroll > 0 || dx < 0 && overscroll < 0) {
                if (Math.abs(dx) > Math.abs(overscroll)) {
                    consumed[0] = (int) overscroll;
                    overscroll = 0;
                } else {
                    overscroll -= dx;
                    consumed[0] = dx;
                }
                translateContent(overscroll);
            }
        }
        final int[] parentConsumed = nestedScrollConsumed;
        // Only the part not taken from overscroll is offered to ancestors, and their share is
        // added on top.
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The untyped callback is treated as a touch scroll.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH, scrollOffsetInWindow);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starts a nested scroll with ancestors on this layout's own axis, masked by the axes the
        // content offered.
        startNestedScroll(
                (orientation == ViewPager2.ORIENTATION_VERTICAL ? View.SCROLL_AXIS_VERTICAL : View.SCROLL_AXIS_HORIZONTAL) & axes
        );
        // Each gesture starts from zero overscroll.
        overscroll = 0;
        nestedScrollInProgress = true;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts only when enabled and when the offered axes include this layout's orientation
        // axis.
        return isEnabled() && (orientation == ViewPager2.ORIENTATION_VERTICAL ? (axes & View.SCROLL_AXIS_VERTICAL) != 0 : (axes & View.SCROLL_AXIS_HORIZONTAL) != 0);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        nestedScrollInProgress = false;
        // Only a nonzero overscroll triggers the rebound. The field is reset right after, because
        // the animator starts from the current translation and does not read the field.
        if (overscroll != 0) {
            springBack();
            overscroll = 0;
        }
        stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Same gate as onInterceptTouchEvent, so drags and nested scrolls never act together.
        if (!isEnabled() || canScrollBackward() || canScrollForward() || nestedScrollInProgress) {
            return false;
        } else {
            switch (action) {
                case MotionEvent.ACTION_UP:
                    // Lifting the finger always starts the rebound from whatever translation the
                    // drag left.
                    springBack();
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Raw distance from ACTION_DOWN, damped by translateContent; it is not added
                    // to overscroll.
                    final float ofs = (orientation == ViewPager2.ORIENTATION_VERTICAL ? event.getY() : event.getX()) - touchDownPosition;
                    // Keeps ancestors from taking the gesture while the content is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    translateContent(ofs);
                    return true;
            }
            // Returning true for ACTION_DOWN and other actions keeps the later events of the
            // gesture coming here.
            return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // With the legacy flag set, requests are dropped for an AbsListView below API 21, and when
        // ViewCompat.isNestedScrollingEnabled returns false for the content.
        if (legacyDisallowInterceptEnabled) {
            if (Build.VERSION.SDK_INT < 21 && contentView instanceof AbsListView) {
                return;
            }
            if (contentView != null && !ViewCompat.isNestedScrollingEnabled(contentView)) {
                return;
            }
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setDragRate(int dragRate) {
        // The int is widened to float, so a rate of 1 moves the content by the full drag distance.
        this.dragRate = dragRate;
    }

    @Deprecated
    public void setLegacyRequestDisallowInterceptTouchEventEnabled(boolean enabled) {
        // Only read by requestDisallowInterceptTouchEvent.
        legacyDisallowInterceptEnabled = enabled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Nested scrolls started here go to ancestors through childHelper.
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
