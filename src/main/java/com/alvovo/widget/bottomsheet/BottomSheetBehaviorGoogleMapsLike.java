/*
 * Tracks the sheet as its top offset in the parent. onLayoutChild works out the offsets for
 * expanded, anchor and collapsed on each layout and puts the sheet where its state says. Drags on
 * the sheet go through a ViewDragHelper whose callback keeps it between expanded and collapsed,
 * while nested scrolls from the content move it in onNestedPreScroll. Both end in startSettling,
 * which animates through the helper and a SettleRunnable and reports the final state to the
 * callbacks. The helper and the view reference come from onLayoutChild, so until the first layout
 * touches are ignored and setState only stores the state.
 */
package com.alvovo.widget.bottomsheet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet behaviour with a middle stop, as in a maps app: from the bottom up the sheet can be
 * hidden, collapsed to its peek height, at the anchor point (half the parent), or expanded. It is
 * dragged by touch or by the nested scrolling of its content, and settles at the nearest stop.
 */
public class BottomSheetBehaviorGoogleMapsLike<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * STATE_HIDDEN is reached only through setState; releases and nested scrolls settle only at
     * expanded, anchor or collapsed.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_ANCHOR_POINT = 3;
    public static final int STATE_EXPANDED = 4;
    public static final int STATE_COLLAPSED = 5;
    public static final int STATE_HIDDEN = 6;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    /**
     * Used both by the XML constructor and at first layout when no peek height is set yet.
     */
    private static final int PEEK_HEIGHT_DP = 72;

    /**
     * Starts at the anchor point, so the sheet first appears half open unless setState is called
     * before layout.
     */
    private int mState = STATE_ANCHOR_POINT;
    private int mPeekHeight;
    private int mParentHeight;
    /**
     * Top offsets in parent pixels, smaller meaning higher; after each layout mMinOffset <=
     * mAnchorOffset <= mMaxOffset.
     */
    private int mMinOffset;
    private int mAnchorOffset;
    private int mMaxOffset;
    /**
     * dy of the latest nested pre-scroll, positive moving the sheet up; it sets the settle
     * direction when the scroll stops.
     */
    private int mLastNestedScrollDy;
    private boolean mTouchingScrollingChild;
    private ViewDragHelper mViewDragHelper;
    /**
     * Both references are set again on every layout.
     */
    private WeakReference<V> mViewRef;
    private WeakReference<View> mNestedScrollingChildRef;
    /**
     * Callbacks are called on a copy of this list, so one may add another while being called; the
     * new one hears from the next event.
     */
    private final List<BottomSheetCallback> mCallbacks = new ArrayList<>();

    public BottomSheetBehaviorGoogleMapsLike() {
    }

    public BottomSheetBehaviorGoogleMapsLike(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 72 dp times density, e.g. 216 px at density 3.
        mPeekHeight = (int) (PEEK_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public static <V extends View> BottomSheetBehaviorGoogleMapsLike<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws unless the view sits in a CoordinatorLayout and carries this behaviour in its
        // layout params.
        if (!(params instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehaviorGoogleMapsLike))
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehaviorGoogleMapsLike");
        return (BottomSheetBehaviorGoogleMapsLike<V>) behavior;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        mCallbacks.add(callback);
    }

    public int getState() {
        return mState;
    }

    /**
     * Moves the sheet to STATE_ANCHOR_POINT, STATE_EXPANDED, STATE_COLLAPSED or STATE_HIDDEN.
     */
    public void setState(int state) {
        // Asking for the current state does nothing, even if the sheet has been moved away from
        // its stop.
        if (state == mState)
            return;
        V child = mViewRef != null ? mViewRef.get() : null;
        // Before the first layout only the state is stored; onLayoutChild then puts the sheet
        // there.
        if (child == null) {
            mState = state;
            return;
        }
        startSettling(child, state);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The top before layout, put back below during a drag or settle so a relayout does not
        // make the sheet jump.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        mParentHeight = parent.getHeight();
        // Expanded puts the sheet's bottom on the parent's bottom, or its top at 0 when the sheet
        // is taller than the parent.
        mMinOffset = Math.max(0, mParentHeight - child.getHeight());
        if (mPeekHeight == 0)
            mPeekHeight = (int) (PEEK_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
        mMaxOffset = Math.max(mMinOffset, mParentHeight - mPeekHeight);
        // With parent 2000, sheet 1500 and peek 216: min 500, max 1784, anchor 1000. The anchor is
        // half the parent, held between min and max.
        mAnchorOffset = Math.min(mMaxOffset, Math.max(mMinOffset, mParentHeight / 2));

        if (mState == STATE_DRAGGING || mState == STATE_SETTLING)
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        else
            ViewCompat.offsetTopAndBottom(child, getOffsetForState(mState) - child.getTop());

        // The drag helper is made once and reused across layouts.
        if (mViewDragHelper == null)
            mViewDragHelper = ViewDragHelper.create(parent, mDragCallback);
        mViewRef = new WeakReference<>(child);
        // The first NestedScrollingChild found depth-first, the sheet itself included; null when
        // there is none.
        mNestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || mViewDragHelper == null)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View scroll = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
            // Recorded on each down; tryCaptureView reads it to let the scrolling content keep a
            // gesture that starts on it.
            mTouchingScrollingChild = scroll != null
                    && parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY());
        }
        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || mViewDragHelper == null)
            return false;
        // Touches that start beside the sheet are left to the other views.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY()))
            return false;
        // Every touch that starts on the sheet is consumed, even when tryCaptureView declines to
        // capture it.
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        mLastNestedScrollDy = 0;
        // Only vertical nested scrolls are taken; the last dy is reset so an old value cannot
        // steer the next settle.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        if (dy > 0) {
            // Moving up: the sheet rises until expanded, then the content scrolls.
            consumed[1] = newTop < mMinOffset ? currentTop - mMinOffset : dy;
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            // Moving down once the content is at its top: the sheet follows, down to collapsed.
            consumed[1] = newTop > mMaxOffset ? currentTop - mMaxOffset : dy;
        }
        if (consumed[1] != 0) {
            ViewCompat.offsetTopAndBottom(child, -consumed[1]);
            changeState(STATE_DRAGGING);
            dispatchOnSlide(child);
        }
        mLastNestedScrollDy = dy;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        if (mState == STATE_DRAGGING)
            startSettling(child, nearestState(child.getTop(), -mLastNestedScrollDy));
    }

    /**
     * STATE_ANCHOR_POINT and any value not listed map to the anchor offset.
     */
    private int getOffsetForState(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return mMinOffset;
            case STATE_COLLAPSED:
                return mMaxOffset;
            case STATE_HIDDEN:
                return mParentHeight;
            default:
                return mAnchorOffset;
        }
    }

    /**
     * The stop next to top in the direction of movement (negative moves up); without movement the
     * closest stop.
     */
    private int nearestState(int top, float direction) {
        // STATE_HIDDEN is not a candidate, so a release never hides the sheet.
        int[] states = {STATE_EXPANDED, STATE_ANCHOR_POINT, STATE_COLLAPSED};
        int best = STATE_ANCHOR_POINT;
        int bestDistance = Integer.MAX_VALUE;
        for (int state : states) {
            int offset = getOffsetForState(state);
            // Skips stops behind the movement, while a stop exactly at top is kept. With min 500,
            // anchor 1000 and max 1784, top 900 moving up leaves only expanded, 400 away.
            if ((direction < 0 && offset > top) || (direction > 0 && offset < top))
                continue;
            int distance = Math.abs(offset - top);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = state;
            }
        }
        // Falls back to the end stop in the direction of travel when no stop lies that way.
        return bestDistance == Integer.MAX_VALUE ? (direction < 0 ? STATE_EXPANDED : STATE_COLLAPSED) : best;
    }

    private void startSettling(V child, int state) {
        // smoothSlideViewTo returns true when there is distance to cover, and the runnable then
        // steps the animation each frame; otherwise the sheet is placed at once.
        if (mViewDragHelper != null && mViewDragHelper.smoothSlideViewTo(child, child.getLeft(), getOffsetForState(state))) {
            changeState(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            ViewCompat.offsetTopAndBottom(child, getOffsetForState(state) - child.getTop());
            changeState(state);
        }
    }

    private void changeState(int state) {
        // Callbacks hear only real changes, so settling to the current state reports nothing.
        if (mState == state)
            return;
        mState = state;
        V child = mViewRef != null ? mViewRef.get() : null;
        if (child != null) {
            for (BottomSheetCallback callback : new ArrayList<>(mCallbacks))
                callback.onStateChanged(child, state);
        }
    }

    private void dispatchOnSlide(View child) {
        float range = mMaxOffset - mMinOffset;
        // 0 when collapsed and 1 when expanded: with min 500 and max 1784, top 1142 gives 0.5. An
        // empty range reports 1.
        float slideOffset = range > 0 ? (mMaxOffset - child.getTop()) / range : 1f;
        for (BottomSheetCallback callback : new ArrayList<>(mCallbacks))
            callback.onSlide(child, slideOffset);
    }

    private View findScrollingChild(View view) {
        if (view instanceof NestedScrollingChild)
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null)
                    return scrollingChild;
            }
        }
        return null;
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Content that can still scroll up keeps the gesture while the sheet is expanded.
            View scroll = mNestedScrollingChildRef != null ? mNestedScrollingChildRef.get() : null;
            // When expanded and the touch began on content that is scrolled down, no capture
            // happens, so the content can scroll back up first.
            if (mState == STATE_EXPANDED && mTouchingScrollingChild && scroll != null && scroll.canScrollVertically(-1))
                return false;
            return mViewRef != null && mViewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(changedView);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the start of a drag is reported here; the release goes through onViewReleased
            // to startSettling.
            if (state == ViewDragHelper.STATE_DRAGGING)
                changeState(STATE_DRAGGING);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // yvel is positive downward, the sign nearestState takes; zero velocity picks the
            // closest stop.
            startSettling((V) releasedChild, nearestState(releasedChild.getTop(), yvel));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return Math.max(mMinOffset, Math.min(top, mMaxOffset));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The left edge never changes, so the sheet moves only vertically.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return mMaxOffset - mMinOffset;
        }
    };

    private class SettleRunnable implements Runnable {
        private final V mView;
        private final int mTargetState;

        SettleRunnable(V view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            // continueSettling moves the view one step and returns true while more remain, so this
            // runnable posts itself again; once done the target state is reported.
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(true))
                ViewCompat.postOnAnimation(mView, this);
            else
                changeState(mTargetState);
        }
    }
}
