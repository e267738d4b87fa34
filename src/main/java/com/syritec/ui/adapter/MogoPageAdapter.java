/*
 * Gives ViewPager adapters an ArrayList of items plus an inflater for subclasses that build page
 * views. Each mutation changes the list and then calls notifyDataSetChanged, so the pager recounts
 * pages through getCount. Subclasses create and remove the page views, and must also provide
 * isViewFromObject, which PagerAdapter leaves abstract.
 */
package com.syritec.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class MogoPageAdapter<T> extends PagerAdapter {
    protected Context                  mContext;
    protected LayoutInflater           mInflater;
    protected ArrayList<T> mData = new ArrayList<T>();

    public MogoPageAdapter(Context context) {
        mContext = context;
        // The inflater comes from the given context, so the context must be non-null when the
        // adapter is built.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public void addItem(T object) {
        mData.add(object);
        // Without this notification the pager keeps its old page count after the list changes.
        notifyDataSetChanged();
    }

    public void addItem(int position, T object) {
        // Position may equal the list size, which appends; a larger or negative value throws
        // IndexOutOfBoundsException.
        mData.add(position, object);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes by index, because the argument is an int, and shifts later items down one place.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void clearItems() {
        mData.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    abstract public void destroyItem(ViewGroup container, int position, Object object);

    @Override
    abstract public Object instantiateItem(ViewGroup container, int position);
}
