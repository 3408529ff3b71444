// Stand-in for lemon RefreshRecyclerView's BaseViewHolder, written from the app's callers: a view
// holder inflated from a layout id that reports clicks on its item with the bound data.
package cn.lemon.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        itemView.setOnClickListener(v -> onItemViewClick(data));
    }

    public void setData(T data) {
        this.data = data;
    }

    public void onItemViewClick(T data) {
    }
}
