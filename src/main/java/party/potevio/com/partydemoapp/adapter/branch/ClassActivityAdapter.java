package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.DangkeDetailActivity;
import party.potevio.com.partydemoapp.adapter.BaseRecyclerViewHolder;
import party.potevio.com.partydemoapp.bean.branch.ClassInfo;

/**
 * 党课列表；点击打开党课详情
 */
public class ClassActivityAdapter extends RecyclerView.Adapter<ClassActivityAdapter.ViewHolder> {
    private List<ClassInfo> datas;
    private Context mContext;
    /** The detail screen a row opens. */
    protected Class<?> detailClass = DangkeDetailActivity.class;

    public ClassActivityAdapter(List<ClassInfo> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    public void setListData(List<ClassInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassInfo info = datas.get(position);
        holder.title.setText(info.title);
        holder.name.setText(info.name);
        holder.time.setText(info.time);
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
            title = (TextView) view.findViewById(R.id.tv_class_title);
            name = (TextView) view.findViewById(R.id.tv_class_name);
            time = (TextView) view.findViewById(R.id.tv_class_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, detailClass);
                    intent.putExtra("dangkeId", datas.get(getAdapterPosition()).id);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
