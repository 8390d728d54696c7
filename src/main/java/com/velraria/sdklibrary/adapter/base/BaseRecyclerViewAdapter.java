/*
 * Generic RecyclerView adapter. Subclasses choose a layout per view type and build the holder,
 * while this class inflates rows, binds the item at each position and forwards row clicks to one
 * optional listener. The list is kept by reference, so callers that change it must still notify
 * the adapter.
 */
package com.velraria.sdklibrary.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velraria.sdklibrary.holder.base.BaseHolder;

import java.util.List;

/**
 * RecyclerView的基础适配器：子类给出条目布局和对应的Holder，数据由mInfos提供
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

    protected List<T> mInfos;
    private OnItemClickListener mItemClickListener;

    public BaseRecyclerViewAdapter(List<T> infos) {
        this.mInfos = infos;
    }

    public abstract BaseHolder<T> getHolder(View v, int viewType);

    public abstract int getLayoutId(int viewType, Context mContext);

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType, parent.getContext()), parent, false);
        return getHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseHolder<T> holder, final int position) {
        holder.setData(mInfos.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows later moves; it can be RecyclerView.NO_POSITION while the row is
                    // being removed.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    public List<T> getInfos() {
        return mInfos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
