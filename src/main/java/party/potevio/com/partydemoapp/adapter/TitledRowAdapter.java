/*
 * Base RecyclerView adapter for rows of title, publisher and time that open a detail screen when
 * tapped. A subclass turns each item into a four-string array through row: entries 0 to 2 fill the
 * three text views, and entry 3 is the id sent to the detail screen under idExtra. Binding and
 * clicks both call row again on the current item, so this array order is the contract between the
 * base class and its subclasses.
 */
package party.potevio.com.partydemoapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import party.potevio.com.partydemoapp.R;

/**
 * 列表行：标题、发布者和时间；点击打开详情界面，并以 idExtra 传入该行的 id
 */
public abstract class TitledRowAdapter<T> extends RecyclerView.Adapter<TitledRowAdapter<T>.ViewHolder> {
    private List<T> datas;
    private Context mContext;
    private String idExtra;
    /** The detail screen a row opens. */
    protected Class<?> detailClass;

    protected TitledRowAdapter(List<T> datas, Context context, Class<?> detailClass, String idExtra) {
        this.datas = datas;
        this.mContext = context;
        this.detailClass = detailClass;
        this.idExtra = idExtra;
    }

    /** The title, publisher, time and id of a row. */
    protected abstract String[] row(T item);

    /**
     * Copies the given items into the held list in place and redraws every row; the held list is
     * the one passed to the constructor.
     */
    public void setListData(List<T> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_titled_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] texts = row(datas.get(position));
        holder.title.setText(texts[0]);
        holder.name.setText(texts[1]);
        holder.time.setText(texts[2]);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView title;
        TextView name;
        TextView time;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_row_title);
            name = (TextView) view.findViewById(R.id.tv_row_name);
            time = (TextView) view.findViewById(R.id.tv_row_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // detailClass is read here, at tap time, not in the constructor, so a subclass
                    // that replaces it after super still has its own screen opened.
                    Intent intent = new Intent(mContext, detailClass);
                    // getAdapterPosition gives the row's current position, so the id matches the
                    // item shown even if the list changed after binding.
                    intent.putExtra(idExtra, row(datas.get(getAdapterPosition()))[3]);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
