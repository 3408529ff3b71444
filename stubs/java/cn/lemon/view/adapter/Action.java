// Stand-in for lemon RefreshRecyclerView's Action callback, written from the app's callers.
package cn.lemon.view.adapter;

public interface Action {
    void onAction();
}
