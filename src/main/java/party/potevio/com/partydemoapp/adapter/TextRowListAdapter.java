/*
 * Base ListView adapter for rows made only of text views. A subclass names the row layout and the
 * text view ids and turns each item into a string array, and getView fills view i with text i.
 * Each inflated row keeps its looked-up TextViews as the view tag, so recycled rows skip
 * findViewById.
 */
package party.potevio.com.partydemoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ListView 的文字行：一行布局中的几个 TextView 依次显示 texts 给出的文字
 */
public abstract class TextRowListAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    private LayoutInflater mInflater;
    private int mLayoutId;
    private int[] mTextIds;

    /**
     * The list is kept by reference, not copied. setData changes it in place, which also changes
     * the caller's list.
     */
    protected TextRowListAdapter(Context context, List<T> list, int layoutId, int... textIds) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mTextIds = textIds;
    }

    /** The texts of a row, one for each text view id. */
    protected abstract String[] texts(T item);

    public void setData(List<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] holder;
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
            holder = new TextView[mTextIds.length];
            for (int i = 0; i < mTextIds.length; i++) {
                holder[i] = (TextView) convertView.findViewById(mTextIds[i]);
            }
            convertView.setTag(holder);
        } else {
            holder = (TextView[]) convertView.getTag();
        }
        // texts must return at least as many strings as there are ids; any extra strings are
        // ignored.
        String[] texts = texts(mList.get(position));
        for (int i = 0; i < holder.length; i++) {
            holder[i].setText(texts[i]);
        }
        return convertView;
    }
}
