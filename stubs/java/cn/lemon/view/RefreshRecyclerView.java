// Stand-in for lemon RefreshRecyclerView, written from the app's callers: a RecyclerView in a
// FrameLayout with pull-to-refresh. Pulling down while the list is at its top shows a spinner
// and runs the refresh actions; dismissSwipeRefresh() hides the spinner.
package cn.lemon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.lemon.view.adapter.Action;

public class RefreshRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final ProgressBar spinner;
    private final List<Action> refreshActions = new ArrayList<>();
    private final int touchSlop;
    private final float pullDistance;
    private float downY;
    private boolean pulling;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * getResources().getDisplayMetrics().density;
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = size / 3;
        addView(spinner, lp);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addRefreshAction(Action action) {
        refreshActions.add(action);
    }

    public void dismissSwipeRefresh() {
        spinner.setVisibility(GONE);
    }

    private boolean isRefreshing() {
        return spinner.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isRefreshing()
                && ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            if (event.getY() - downY >= pullDistance) {
                spinner.setVisibility(VISIBLE);
                for (Action action : refreshActions) action.onAction();
            }
        }
        return pulling || super.onTouchEvent(event);
    }
}
