package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarilia.mit_atrade.gp.R;

/**
 * 下拉刷新、上拉加载的基类
 * <p>
 * Holds the refreshable view between a header and a footer that sit just outside the visible
 * area. When the refreshable view is at its top (or bottom) and the finger keeps pulling, the
 * header (or footer) is pulled into view; released past its full height it stays there, showing
 * that a refresh runs, and the listener is called. onRefreshComplete hides it again.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The pull directions a view allows.
     */
    public enum Mode {
        /**
         * No pulling.
         */
        DISABLED,
        /**
         * Pulling down from the top only.
         */
        PULL_FROM_START,
        /**
         * Pulling up from the bottom only.
         */
        PULL_FROM_END,
        /**
         * Both directions.
         */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Told when a pull is released past the header (pull down) or the footer (pull up).
     *
     * @param <V> the type of the refreshable view
     */
    public interface OnRefreshListener2<V extends View> {

        /**
         * The list was pulled down from its top: load it again.
         */
        void onPullDownToRefresh();

        /**
         * The list was pulled up from its bottom: load more.
         */
        void onPullUpToRefresh();
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * The pulled view moves by the finger's distance divided by this.
     */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final View mHeaderLayout;
    private final View mFooterLayout;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The direction of the pull in progress or the refresh it started.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener2<T> mOnRefreshListener;

    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    private SmoothScrollRunnable mSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderLayout = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        mFooterLayout = inflater.inflate(R.layout.pull_to_refresh_header, this, false);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        resetLoadingLayout(mHeaderLayout, R.string.pull_to_refresh_pull_label);
        resetLoadingLayout(mFooterLayout, R.string.pull_to_refresh_from_bottom_pull_label);
        updateUIForMode();
    }

    /**
     * Creates the view that is pulled, called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its first content, so a pull down reveals the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether the refreshable view shows its last content, so a pull up reveals the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Returns the view that is pulled.
     */
    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Returns the frame that holds the refreshable view, for views shown in its place.
     */
    protected final FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Whether a refresh started by a pull is still running.
     */
    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Ends the running refresh and hides the header or footer. Does nothing when no refresh runs.
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * The header is shown only when pulling down is allowed, the footer only when pulling up is.
     */
    private void updateUIForMode() {
        mHeaderLayout.setVisibility(mMode.permitsPullFromStart() ? View.VISIBLE : View.GONE);
        mFooterLayout.setVisibility(mMode.permitsPullFromEnd() ? View.VISIBLE : View.GONE);
        if (!isRefreshing()) {
            scrollTo(0, 0);
        }
        requestLayout();
    }

    /**
     * The header and footer are kept just outside the view by negative top and bottom padding, so
     * the refreshable view fills the whole height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int top = -measureLoadingLayout(mHeaderLayout, width);
        int bottom = -measureLoadingLayout(mFooterLayout, width);
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static int measureLoadingLayout(View layout, int width) {
        if (layout.getVisibility() == View.GONE) {
            return 0;
        }
        layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return layout.getMeasuredHeight();
    }

    private boolean isReadyForPull() {
        return (mMode.permitsPullFromStart() && isReadyForPullStart())
                || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    /**
     * Takes the touches over once the finger moves far enough up or down while the refreshable
     * view is at the matching end, and more vertically than sideways.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!isRefreshing()) {
                    detectDrag(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * Starts a drag when the finger has moved past the touch slop, more vertically than sideways,
     * towards an end the refreshable view has reached and the mode allows.
     */
    private void detectDrag(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        float diff = y - mLastMotionY;
        float absDiff = Math.abs(diff);
        if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
            if (mMode.permitsPullFromStart() && diff >= 1f && isReadyForPullStart()) {
                startDrag(Mode.PULL_FROM_START, x, y);
            } else if (mMode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
                startDrag(Mode.PULL_FROM_END, x, y);
            }
        }
    }

    private void startDrag(Mode direction, float x, float y) {
        mLastMotionX = x;
        mLastMotionY = y;
        mIsBeingDragged = true;
        mCurrentMode = direction;
    }

    /**
     * Moves the pulled view with the finger. On release past the header's (or footer's) height a
     * refresh starts; short of it the view slides back.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // Touches that no child took come here directly, without the intercept.
                    detectDrag(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int newScroll;
        int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getHeight();
        } else {
            newScroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getHeight();
        }
        scrollTo(0, newScroll);
        if (newScroll != 0) {
            if (itemDimension >= Math.abs(newScroll)) {
                if (mState != State.PULL_TO_REFRESH) {
                    setState(State.PULL_TO_REFRESH);
                }
            } else if (mState != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setState(State state) {
        mState = state;
        boolean fromEnd = mCurrentMode == Mode.PULL_FROM_END;
        View layout = fromEnd ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case PULL_TO_REFRESH:
                setLabel(layout, fromEnd ? R.string.pull_to_refresh_from_bottom_pull_label
                        : R.string.pull_to_refresh_pull_label);
                break;
            case RELEASE_TO_REFRESH:
                setLabel(layout, fromEnd ? R.string.pull_to_refresh_from_bottom_release_label
                        : R.string.pull_to_refresh_release_label);
                break;
            case REFRESHING:
                setLabel(layout, fromEnd ? R.string.pull_to_refresh_from_bottom_refreshing_label
                        : R.string.pull_to_refresh_refreshing_label);
                layout.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
                // The header (or footer) stays in view, at its own height, while the refresh runs.
                smoothScrollTo(fromEnd ? mFooterLayout.getHeight() : -mHeaderLayout.getHeight());
                if (fromEnd) {
                    mOnRefreshListener.onPullUpToRefresh();
                } else {
                    mOnRefreshListener.onPullDownToRefresh();
                }
                break;
            case RESET:
            default:
                mIsBeingDragged = false;
                resetLoadingLayout(mHeaderLayout, R.string.pull_to_refresh_pull_label);
                resetLoadingLayout(mFooterLayout, R.string.pull_to_refresh_from_bottom_pull_label);
                smoothScrollTo(0);
                break;
        }
    }

    private static void setLabel(View layout, int textId) {
        ((TextView) layout.findViewById(R.id.pull_to_refresh_text)).setText(textId);
    }

    private static void resetLoadingLayout(View layout, int textId) {
        setLabel(layout, textId);
        ((ProgressBar) layout.findViewById(R.id.pull_to_refresh_progress)).setVisibility(View.GONE);
    }

    private void smoothScrollTo(int scrollY) {
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        if (getScrollY() != scrollY) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), scrollY);
            post(mSmoothScrollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Scrolls this view from one position to another over a short time, slowing down at the end.
     */
    private final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator = new DecelerateInterpolator();
        private final int mScrollFromY;
        private final int mScrollToY;
        private long mStartTime = -1;
        private boolean mContinueRunning = true;

        SmoothScrollRunnable(int fromY, int toY) {
            mScrollFromY = fromY;
            mScrollToY = toY;
        }

        @Override
        public void run() {
            int currentY = mScrollFromY;
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                long elapsed = System.currentTimeMillis() - mStartTime;
                float fraction = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
                currentY = mScrollFromY
                        - Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(fraction));
                scrollTo(0, currentY);
            }
            if (mContinueRunning && currentY != mScrollToY) {
                postDelayed(this, 16);
            }
        }

        void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }
}
