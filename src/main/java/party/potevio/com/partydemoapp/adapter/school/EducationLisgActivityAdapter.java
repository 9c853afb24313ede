package party.potevio.com.partydemoapp.adapter.school;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.school.StudyDetailInfoActivity;
import party.potevio.com.partydemoapp.adapter.BaseRecyclerViewHolder;
import party.potevio.com.partydemoapp.bean.school.StudyInfo;

/**
 * 学习资料列表；点击打开资料详情
 */
public class EducationLisgActivityAdapter extends RecyclerView.Adapter<EducationLisgActivityAdapter.ViewHolder> {
    private List<StudyInfo> datas;
    private Context mContext;

    /** The category (1 专题教育, 2 党风廉政, 3 制度流程) does not change how a row shows or opens. */
    public EducationLisgActivityAdapter(List<StudyInfo> datas, Context context, int type) {
        this.datas = datas;
        this.mContext = context;
    }

    public void setListData(List<StudyInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_study, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudyInfo info = datas.get(position);
        holder.title.setText(info.name);
        holder.name.setText(info.pName);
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
            title = (TextView) view.findViewById(R.id.tv_study_title);
            name = (TextView) view.findViewById(R.id.tv_study_name);
            time = (TextView) view.findViewById(R.id.tv_study_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StudyDetailInfoActivity.class);
                    intent.putExtra("id", datas.get(getAdapterPosition()).id);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
