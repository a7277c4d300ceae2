/*
 * A ListView with a pull-to-refresh header at the top and an auto load-more footer at the bottom.
 * The header is hidden by a negative top padding equal to its measured height. A drag that starts
 * while the header row is first visible moves state from NORMAL to PULL to RELEASE, with the
 * padding following the finger. Letting go in RELEASE enters REFRESHING and calls notifyRefresh,
 * and the owner calls stopRefresh when data arrives. Separately, onScrollStateChanged fires
 * load-more when scrolling stops on the footer, and updateFooter, given the size of the last page,
 * sets the footer labels and whether another page is expected.
 */
package com.talvator.sideproject.ui.newview.refrash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.sideproject.R;

public class ReNewListView
        extends ListView
        implements
        AbsListView.OnScrollListener {
    /**
     * The header's states, kept in state: hidden, pulled but not far enough, pulled far enough to
     * refresh on release, and refreshing.
     */
    private final static int STATE_NORMAL = 0;

    private final static int STATE_PULL = 1;

    private final static int STATE_RELEASE = 2;

    private final static int STATE_REFRESHING = 3;

    public final static int STATE_IDLE = 0;

    public final static int STATE_LOADING = 1;

    /**
     * Pixels beyond the header's height that the finger must travel before a release refreshes;
     * with a 60 px header, PULL turns to RELEASE only past 80 px.
     */
    private static final int PULL_THRESHOLD = 20;

    /**
     * Set only by a down that came while the header row was first visible; handlePull does nothing
     * while it is false.
     */
    private boolean touching;

    /* 刷新相关 */
    private LayoutInflater inflater;

    private View headerView;

    private TextView tipText;

    private TextView lastUpdateText;

    private ImageView arrowImage;

    private ProgressBar refreshingProgress;

    /**
     * headerPaddingTop is the header's own top padding from its layout, put back while refreshing;
     * headerHeight is its measured height, whose negative hides it.
     */
    private int headerPaddingTop, headerHeight;

    /**
     * Arrow flips: up turns it from 0 to -180 degrees on entering RELEASE, down turns it back on
     * entering PULL; setFillAfter keeps the final angle.
     */
    private RotateAnimation rotateUpAnim, rotateDownAnim;

    private RefreshListener refreshListener;

    /* 分页加载相关 */
    private View footerView;

    private TextView moreText;

    private TextView loadFullText;

    private TextView noDataText;

    private ProgressBar loadingProgress;

    /** Set by the owner when it starts a refresh. */
    public boolean isRefreshing;

    /** The footer's text; the owner sets it to tell how the last page load went. */
    public TextView footerText;

    /** Cleared by the owner when a page comes back empty; auto-load then waits for the next refresh. */
    public boolean hasMore = true;

    /**
     * May be the same object as refreshListener when setRefreshListener was used.
     */
    private RefreshListener loadMoreListener;

    private ScrollListener scrollListener;

    /**
     * True from the moment checkAutoLoad fires until stopLoadMore, so one scroll to the end asks
     * once.
     */
    private boolean loadingMore;

    /**
     * Set by updateFooter when the last page was short or empty, and cleared only by a full page;
     * while true, auto-load does not fire.
     */
    private boolean pageIncomplete;

    private boolean autoLoadEnabled = true;

    /**
     * Rows in a full page, compared with the count given to updateFooter.
     */
    private int pageSize = 10;

    /* 记录状态信息 */
    private int state;

    /**
     * First visible position from the last onScroll; 0 means the header row is on screen, which a
     * pull needs.
     */
    private int firstVisibleItem;

    /**
     * Latest scroll state; a pull can reach RELEASE only while it is SCROLL_STATE_TOUCH_SCROLL.
     */
    private int scrollState;

    /**
     * Y of the down that began a possible pull, in the list's own coordinates.
     */
    private int startY;

    public ReNewListView(Context context) {
        super(context);
        init(context);
    }

    public ReNewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReNewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateUpAnim.setInterpolator(new LinearInterpolator());
        rotateUpAnim.setDuration(100);
        rotateUpAnim.setFillAfter(true);

        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setInterpolator(new LinearInterpolator());
        rotateDownAnim.setDuration(100);
        rotateDownAnim.setFillAfter(true);

        inflater = LayoutInflater.from(context);
        //加载底部页面布局
        footerView = inflater.inflate(R.layout.listview_footer, null);
        loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
        noDataText = (TextView) footerView.findViewById(R.id.noData);
        moreText = (TextView) footerView.findViewById(R.id.more);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.loading);
        // footerText starts as the "more" label.
        footerText = moreText;

        //加载顶部页面布局
        headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
        tipText = (TextView) headerView.findViewById(R.id.tip);
        lastUpdateText = (TextView) headerView.findViewById(R.id.lastUpdate);
        refreshingProgress = (ProgressBar) headerView.findViewById(R.id.refreshing);

        // Read before the padding is changed, so STATE_REFRESHING can restore the layout's own
        // value.
        headerPaddingTop = headerView.getPaddingTop();

        // The header has no parent yet, so it is measured by hand to learn the height needed to
        // hide it.
        measureView(headerView);

        headerHeight = headerView.getMeasuredHeight();

        setHeaderPadding(-headerHeight);

        addHeaderView(headerView);
        addFooterView(footerView);
        setOnScrollListener(this);
    }

    private void handlePull(MotionEvent event) {
        if (touching) {
            // distance is finger travel since the down; topPadding reveals that much of the
            // header, e.g. header 60 and distance 50 give -10, leaving 10 px hidden.
            int distance = (int) event.getY() - startY;
            int topPadding = distance - headerHeight;
            switch (state) {
            case STATE_NORMAL:
                // Any downward move leaves NORMAL; the padding starts to follow on the next move,
                // in STATE_PULL.
                if (distance > 0) {
                    state = STATE_PULL;
                    updateHeaderByState();
                }
                break;

            case STATE_PULL:
                setHeaderPadding(topPadding);

                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && distance > headerHeight + PULL_THRESHOLD) {
                    state = STATE_RELEASE;
                    updateHeaderByState();
                }
                break;

            case STATE_RELEASE:
                setHeaderPadding(topPadding);
                // With a 60 px header, a distance of 70 drops back to PULL, 0 or less to NORMAL
                // (hiding the header), and exactly 80 stays in RELEASE.
                if (distance > 0 && distance < headerHeight + PULL_THRESHOLD) {
                    state = STATE_PULL;
                    updateHeaderByState();
                } else if (distance <= 0) {
                    state = STATE_NORMAL;
                    updateHeaderByState();
                }
                break;
            }
        }
    }

    /**
     * Width comes from the layout width against a zero-size parent spec; a positive layout height
     * is used exactly, otherwise height is unbounded so the view takes its content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // An inflate with a null root leaves no layout params, so full width and content
            // height are assumed.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, params.width);
        int childHeightSpec;
        int lpHeight = params.height;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Fires load-more once per idle scroll that ends on the footer. loadingMore stays true until
     * stopLoadMore, so later idle events do not repeat the request. It is set before the
     * listener is called, so a reset made inside onLoadMore is kept. Exceptions from the
     * position lookup are swallowed.
     */
    private void checkAutoLoad(AbsListView view, int scrollState) {
        if (autoLoadEnabled) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                try {
                    if (!loadingMore && view.getLastVisiblePosition() == view.getPositionForView(footerView)) {
                        // pageIncomplete comes from updateFooter and hasMore from the owner;
                        // either one holds back the request.
                        if (!pageIncomplete && hasMore) {//是否转向不上拉加载
                            loadingMore = true;
                            notifyLoadMore();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only the top padding changes; the other sides keep the header's values.
     */
    private void setHeaderPadding(int topPadding) {
        headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
        headerView.invalidate();
    }

    //根据状态更新顶部刷新页面状态
    private void updateHeaderByState() {
        // NORMAL hides the header and REFRESHING shows it with its own padding; PULL and RELEASE
        // leave the padding to handlePull and only swap the text and the arrow.
        switch (state) {
        case STATE_NORMAL:
            setHeaderPadding(-headerHeight);
            tipText.setText(R.string.pull_to_refresh);
            refreshingProgress.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            // Puts the plain arrow image back after its rotation is cleared.
            arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
            break;

        case STATE_PULL:
            arrowImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            lastUpdateText.setVisibility(View.VISIBLE);
            refreshingProgress.setVisibility(View.GONE);
            tipText.setText(R.string.pull_to_refresh);
            arrowImage.clearAnimation();
            arrowImage.setAnimation(rotateDownAnim);
            break;

        case STATE_RELEASE:
            arrowImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            lastUpdateText.setVisibility(View.VISIBLE);
            refreshingProgress.setVisibility(View.GONE);
            tipText.setText(R.string.release_to_refresh);
            arrowImage.clearAnimation();
            arrowImage.setAnimation(rotateUpAnim);
            break;

        case STATE_REFRESHING:
            setHeaderPadding(headerPaddingTop);
            refreshingProgress.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            lastUpdateText.setVisibility(View.GONE);
            break;
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnLoadMoreListener(RefreshListener listener) {
        // Turns auto-load back on, but a footer removed by setAutoLoadEnabled(false) stays
        // removed.
        autoLoadEnabled = true;//设置是否进行上拉加载更多
        loadMoreListener = listener;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * One listener hears both the pull at the top and the load-more at the footer.
     */
    public void setRefreshListener(RefreshListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
    }

    /**
     * Receives the list's scroll events after the list's own handling.
     */
    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Also ends a refresh: going back to STATE_NORMAL hides the header and resets its text and
     * arrow.
     */
    public void setLastUpdateText(String lastUpdate) {
        lastUpdateText.setText(lastUpdate);
        state = STATE_NORMAL;
        updateHeaderByState();
    }

    public void setAutoLoadEnabled(boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
        // The footer is removed only when auto-load is turned off, and this class never adds it back.
        if (!autoLoadEnabled) {
            removeFooterView(footerView);
        }
    }

    public boolean isAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * count is the size of the last page. With pageSize 10: 0 shows the no-data label, 4 shows the
     * load-full label, and both block auto-load; 10 shows the loading row and allows it. Counts
     * above pageSize or below zero change nothing.
     */
    public void updateFooter(int count) {
        if (count == 0) {
            pageIncomplete = true;
            loadFullText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else if (count > 0 && count < pageSize) {
            pageIncomplete = true;
            loadFullText.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (count == pageSize) {
            pageIncomplete = false;
            loadFullText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    //通知刷新
    public void notifyRefresh() {
        // A refresh starts over from the first page, so the owner's stop on an empty page is
        // lifted.
        hasMore = true;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    //通知加载更多数据
    public void notifyLoadMore() {
        if (loadMoreListener != null) {
            // Unlike checkAutoLoad, this neither checks nor sets loadingMore.
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * For the owner to call when refreshed data arrives; stamps the header with the current time
     * and hides it.
     */
    public void stopRefresh() {
        setLastUpdateText(DateUtil.getCurrentTime());
    }

    /**
     * Lets the next idle scroll that ends on the footer ask again.
     */
    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Auto-load is checked before the forwarded listener hears of the change.
        checkAutoLoad(view, scrollState);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down elsewhere does not begin a pull and leaves startY as it was.
            if (firstVisibleItem == 0) {
                touching = true;
                startY = (int) ev.getY();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            handlePull(ev);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A short pull snaps back; a pull past the threshold starts the refresh; REFRESHING
            // stays until stopRefresh or setLastUpdateText.
            if (state == STATE_PULL) {
                state = STATE_NORMAL;
                updateHeaderByState();
            } else if (state == STATE_RELEASE) {
                state = STATE_REFRESHING;
                updateHeaderByState();
                notifyRefresh();
            }
            touching = false;
            break;
        }
        // Every event still reaches ListView, so scrolling and row clicks keep working during a
        // pull.
        return super.onTouchEvent(ev);
    }
}
