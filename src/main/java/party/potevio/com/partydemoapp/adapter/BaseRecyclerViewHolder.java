/*
 * Provides a RecyclerView.ViewHolder base class that adds nothing beyond passing the item view up
 * to its parent.
 */
package party.potevio.com.partydemoapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder基类
 *
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder{

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
