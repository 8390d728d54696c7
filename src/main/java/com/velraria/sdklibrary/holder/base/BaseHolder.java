/*
 * Base row holder. Subclasses bind one item per setData call and look up their views by resource
 * name rather than by generated R ids.
 */
package com.velraria.sdklibrary.holder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velraria.sdklibrary.util.GetResIdUtil;

/**
 * 列表条目的基础Holder，控件按资源名查找
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     */
    public abstract void setData(T data, int position);

    protected <V extends View> V findView(String name) {
        return itemView.findViewById(GetResIdUtil.getId(itemView.getContext(), "id", name));
    }
}
