/*
 * The views are built in code: the RecyclerView sits inside the SwipeRefreshLayout, which fills
 * this frame, and the empty text is layered on top at the centre. mTotalCount comes from
 * setTotalCount, mLoadingMore is set when onLoadMore is issued and cleared by stopLoad, and
 * mHasData follows setHasData. The scroll listener checks for load-more after every downward
 * scroll step and whenever scrolling comes to rest. The owner must call stopLoad after every
 * refresh and every load-more, successful or not; until it does, further loads stay blocked.
 */
package com.melmerix.hunliqiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmerix.hunliqiao.R;

/**
 * A list with pull-to-refresh and load-more: a SwipeRefreshLayout around a RecyclerView (a
 * vertical LinearLayoutManager unless another is set), with a "暂无数据" text over it while the
 * owner reports no data.
 * <p>
 * Pulling down calls onRefresh. Scrolling to the last item calls onLoadMore while the adapter holds
 * fewer items than the total count; it is not called again until stopLoad, which also ends the
 * refresh spinner. With the total count left at 0, load-more never fires.
 */
public class MyLoadRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;

    private OnLoadChangeListener mLoadChangeListener;
    private OnListScrollListener mListScrollListener;
    /**
     * Stays 0 until the owner sets it, and since an item count is never negative, load-more stays
     * off until then.
     */
    private int mTotalCount;
    /**
     * Only mirrors the last setHasData; no loading logic reads it.
     */
    private boolean mHasData = true;
    /**
     * Stops onLoadMore from firing again for the same end of the list while the owner is still
     * loading; stopLoad is the only place it is reset.
     */
    private boolean mLoadingMore;

    public MyLoadRecyclerView(Context context) {
        this(context, null);
    }

    public MyLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView = new RecyclerView(context);
        // The default vertical manager. setLinearLayout or setStaggeredGridLayout replace it, and
        // findLastVisibleItemPosition understands only these two kinds.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Not clickable, so a pull that starts on it still reaches the refresh layout below.
        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无数据");
        mEmptyView.setTextColor(ContextCompat.getColor(context, R.color.textGray));
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // A pull only forwards to the listener; the spinner is turned off by stopLoad, so with no
        // listener set it keeps turning.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mLoadChangeListener != null) {
                    mLoadChangeListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mListScrollListener != null) {
                    // The value passed is RecyclerView's computed total offset, not dy, so owners
                    // see a position rather than a step.
                    mListScrollListener.onScroll(recyclerView.computeVerticalScrollOffset());
                }
                // Only downward steps check, so scrolling back up never triggers load-more.
                if (dy > 0) {
                    loadMoreAtEnd();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The idle check covers a list that reaches its end without another downward step,
                // for example a fling that settles on the last item, or a drag against the end of
                // a short list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreAtEnd();
                }
            }
        });
    }

    /**
     * Calls onLoadMore when the last item is visible and the adapter holds fewer items than the
     * total count, unless a refresh or an earlier load-more is still waiting for stopLoad.
     */
    private void loadMoreAtEnd() {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        // A refresh in progress also blocks load-more, so the two requests never run together.
        if (mLoadChangeListener == null || adapter == null || mLoadingMore || mRefreshLayout.isRefreshing()) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // Example: with a total of 45 and 20 items loaded, the check goes on; once the adapter
        // holds 45 or more, onLoadMore is no longer called.
        if (itemCount >= mTotalCount) {
            return;
        }
        int lastVisible = findLastVisibleItemPosition();
        // lastVisible >= itemCount - 1 means the last item is at least partly visible (with 20
        // items, position 19). NO_POSITION comes back for an empty list or an unknown manager, so
        // no load fires then.
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible >= itemCount - 1) {
            // Set before the listener is called, so a scroll event during onLoadMore cannot call
            // it a second time.
            mLoadingMore = true;
            mLoadChangeListener.onLoadMore();
        }
    }

    private int findLastVisibleItemPosition() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a grid also takes this path.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            // Each span reports its own last visible position, and the largest of them is the
            // list's last visible item. Passing null lets the manager allocate the array.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    public void setLoadChangeListener(OnLoadChangeListener listener) {
        mLoadChangeListener = listener;
    }

    public void setListScrollListener(OnListScrollListener listener) {
        mListScrollListener = listener;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLinearLayout(LinearLayoutManager layoutManager) {
        // Load-more keeps working with any LinearLayoutManager, including GridLayoutManager,
        // because findLastVisibleItemPosition reads it directly.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /** Lays the items out in a vertical staggered grid of spanCount columns. */
    public void setStaggeredGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * Ends a refresh or load-more: load-more may fire again, and the spinner is turned off through
     * post, so it follows any spinner change already posted.
     */
    public void stopLoad() {
        mLoadingMore = false;
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /** The number of items the server holds; load-more stops once the adapter holds as many. */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setTotalCount(long totalCount) {
        // The long is narrowed to int, so values past Integer.MAX_VALUE wrap: 2^32 + 5 becomes 5.
        mTotalCount = (int) totalCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /** False shows "暂无数据" in place of the list; pulling down still refreshes. */
    public void setHasData(boolean hasData) {
        mHasData = hasData;
        mEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE, so the list keeps its layout space inside the refresh
        // layout.
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean getHasData() {
        return mHasData;
    }

    /**
     * The owner's loading callbacks; each one should end with stopLoad on this view.
     */
    public interface OnLoadChangeListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnListScrollListener {
        /** Called on every scroll step with the list's vertical scroll offset in pixels. */
        void onScroll(int scrollOffset);
    }
}
