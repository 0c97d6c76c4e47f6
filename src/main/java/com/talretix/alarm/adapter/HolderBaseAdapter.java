/*
 * Base for list adapters that keep their rows in a shared data list and build each row through a
 * subclass-supplied ViewHolder. getView delegates to getViewHolder, which usually calls
 * ViewHolder.get to reuse or inflate a row and then findViewById to reach its children through a
 * per-row cache. An optional cap limits how many items getCount reports.
 */
package com.talretix.alarm.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 封装的BaseAdapter
 * 封装viholder,为了解决listview多条目加载慢，卡顿的问题
 * setCount 是为了给有的地方要加载多几个条目做准备
 * @param <T>
 */
public abstract class HolderBaseAdapter<T> extends BaseAdapter {
    protected List<T> data;

    /**
     * Replaces the list without calling notifyDataSetChanged, so a list already on screen needs a
     * separate refresh.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * With no list yet, the passed list itself is adopted, so later additions also change the
     * caller's list.
     */
    public void addData(List<T> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Ignored while no list has been set, since there is nothing to append to.
     */
    public void addData(T data) {
        if (this.data != null) {
            this.data.add(data);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if (data==null){
            return;
        }
        data.clear();
        notifyDataSetChanged();
    }

    private int count = -1;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        // A cap of -1 means none; otherwise it only shortens: setCount(3) with 10 items reports 3,
        // with 2 items reports 2.
        if (count != -1) {
            return Math.min(data.size(), count);
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        if (data == null) {
            return 0;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        return getViewHolder(convertView, parent, position).getConvertView();
    }

    public abstract ViewHolder getViewHolder(View convertView, ViewGroup parent, int position);

    public static class ViewHolder {
        private View convertView;
        //saves our views so we don't re-look them up each time
        private final SparseArray<View> views;

        /**
         * Tagging the row with its holder is what lets get() find this holder again when the row
         * is recycled.
         */
        private ViewHolder(Context context, View convertView) {
            views = new SparseArray<View>();
            this.convertView = convertView;
            convertView.setTag(this);
        }

        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            // A null convertView means no recycled row, so a new one is inflated and given a
            // holder; otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                //创建view
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutId, parent, false);
                ViewHolder holder = new ViewHolder(context, convertView);
                return holder;
            } else {
                return (ViewHolder) convertView.getTag();
            }
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            // The first lookup per id walks the row's view tree; later ones come from the
            // SparseArray.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public View getConvertView() {
            return convertView;
        }

        public void setConvertView(View convertView) {
            this.convertView = convertView;
        }
    }
}
