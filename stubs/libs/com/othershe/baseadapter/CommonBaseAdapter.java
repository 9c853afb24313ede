// Stand-in for a RecyclerView base-adapter library (not served by a registry): one row layout, filled by
// convert(), with one click listener per child view id.
package com.othershe.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.othershe.baseadapter.interfaces.OnItemChildClickListener;

import java.util.List;

public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final SparseArray<OnItemChildClickListener<T>> mChildListeners = new SparseArray<OnItemChildClickListener<T>>();

    /**
     * isOpenLoadMore is ignored here; the library's adapter uses it to add a load-more footer row.
     */
    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T data, int position);

    public void setOnItemChildClickListener(int viewId, OnItemChildClickListener<T> listener) {
        mChildListeners.put(viewId, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
        for (int i = 0; i < mChildListeners.size(); i++) {
            final OnItemChildClickListener<T> listener = mChildListeners.valueAt(i);
            holder.getView(mChildListeners.keyAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    listener.onItemChildClick(holder, mDatas.get(position), position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
