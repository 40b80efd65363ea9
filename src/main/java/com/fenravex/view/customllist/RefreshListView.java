package com.fenravex.view.customllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenravex.view.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a pull-to-refresh header (pull_to_refresh_head) and a load-more footer
 * (pull_to_refresh_load_more). The header is the list's only header row, so item positions
 * start at 1; the footer holds the TextView R.id.load_more that callers relabel.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** Pull distance is divided by this, so the header moves slower than the finger. */
	private static final int RATIO = 3;

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private LayoutInflater inflater;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headContentHeight;

	private View endRootView;
	private ProgressBar endProgressBar;
	private TextView endLoadTipsTextView;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	private boolean canRefresh = false;
	private boolean canLoadMore = false;
	private boolean autoLoadMore = true;
	private boolean moveToFirstItemAfterRefresh = false;
	private boolean doRefreshOnUIChanged = false;

	private int headState = DONE;
	private boolean loadingMore = false;

	/** True while the current touch started with the first row showing. */
	private boolean recordStarted;
	private float startY;
	private int firstVisibleItem;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		addHeadView();
		addFooterView();
		super.setOnScrollListener(this);
	}

	/** Adds the header, hidden above the list by a negative top padding. */
	private void addHeadView() {
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);
		changeHeadViewByState();
	}

	/** Adds the footer; a click on it loads more when auto loading is off. */
	private void addFooterView() {
		endRootView = inflater.inflate(R.layout.pull_to_refresh_load_more, this, false);
		endProgressBar = (ProgressBar) endRootView.findViewById(R.id.pull_to_refresh_progress);
		endLoadTipsTextView = (TextView) endRootView.findViewById(R.id.load_more);
		endRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoadMore && !loadingMore && headState != REFRESHING) {
					startLoadMore();
				}
			}
		});
		addFooterView(endRootView, null, false);
		setCanLoadMore(false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/**
	 * Shows the footer's text when loading more is on. When off, the footer row stays in the list
	 * with its content gone, so it takes no height.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (canLoadMore) {
			endLoadTipsTextView.setVisibility(View.VISIBLE);
			showEndIdle();
		} else {
			endLoadTipsTextView.setVisibility(View.GONE);
			endProgressBar.setVisibility(View.GONE);
		}
	}

	/** With true, scrolling to the last row starts loading; with false, the footer must be clicked. */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
		if (canLoadMore && !loadingMore) {
			showEndIdle();
		}
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	/**
	 * With true, the list refreshes whenever its window becomes visible again. A context that
	 * implements ICheckIsNeededRefresh decides for itself through checkRefresh().
	 */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE && doRefreshOnUIChanged && canRefresh
				&& headState != REFRESHING && !loadingMore) {
			if (getContext() instanceof ICheckIsNeededRefresh) {
				((ICheckIsNeededRefresh) getContext()).checkRefresh();
			} else {
				headState = REFRESHING;
				changeHeadViewByState();
				onRefresh();
			}
		}
	}

	/** Hides the header, stamps the update time and, if asked, scrolls back to the first row. */
	public void onRefreshComplete() {
		headState = DONE;
		lastUpdatedTextView.setText(getContext().getString(R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeadViewByState();
		if (moveToFirstItemAfterRefresh) {
			setSelection(0);
		}
	}

	/** Ends a load-more: the footer goes back to its idle text. */
	public void onLoadMoreComplete() {
		loadingMore = false;
		if (canLoadMore) {
			showEndIdle();
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void startLoadMore() {
		loadingMore = true;
		endProgressBar.setVisibility(View.VISIBLE);
		endLoadTipsTextView.setText(R.string.p2refresh_doing_end_refresh);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	private void showEndIdle() {
		endProgressBar.setVisibility(View.GONE);
		endLoadTipsTextView.setText(autoLoadMore ? R.string.p2refresh_end_load_more
				: R.string.p2refresh_end_click_load_more);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more once the user's scroll comes to rest with the footer in sight.
		if (scrollState == SCROLL_STATE_IDLE && canLoadMore && autoLoadMore && !loadingMore
				&& headState != REFRESHING && getAdapter() != null
				&& getLastVisiblePosition() == getAdapter().getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh && headState != REFRESHING && !loadingMore) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstVisibleItem == 0) {
					recordStarted = true;
					startY = event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				if (!recordStarted && firstVisibleItem == 0) {
					recordStarted = true;
					startY = y;
				}
				if (recordStarted) {
					int pull = (int) ((y - startY) / RATIO);
					if (pull > 0) {
						int newState = pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						if (newState != headState) {
							headState = newState;
							changeHeadViewByState();
						}
						headView.setPadding(0, pull - headContentHeight, 0, 0);
						setSelection(0);
						return true;
					} else if (headState != DONE) {
						headState = DONE;
						changeHeadViewByState();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (headState == RELEASE_TO_REFRESH) {
					headState = REFRESHING;
					changeHeadViewByState();
					onRefresh();
				} else if (headState == PULL_TO_REFRESH) {
					headState = DONE;
					changeHeadViewByState();
				}
				recordStarted = false;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** Sets the header's padding, arrow, progress and tip text for the current state. */
	private void changeHeadViewByState() {
		switch (headState) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(R.drawable.arrow);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_release_refresh);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(R.drawable.arrow_down);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			break;
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(R.drawable.arrow_down);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	/** Called when the user releases a full pull. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** Called when the footer asks for the next page. */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
