// Stand-in for a RecyclerView base-adapter library (not served by a registry): a tap on a view inside a row.
package com.othershe.baseadapter.interfaces;

import com.othershe.baseadapter.ViewHolder;

public interface OnItemChildClickListener<T> {
    void onItemChildClick(ViewHolder viewHolder, T data, int position);
}
