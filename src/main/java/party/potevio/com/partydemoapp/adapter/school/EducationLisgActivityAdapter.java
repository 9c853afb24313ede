package party.potevio.com.partydemoapp.adapter.school;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.activity.school.StudyDetailInfoActivity;
import party.potevio.com.partydemoapp.adapter.TitledRowAdapter;
import party.potevio.com.partydemoapp.bean.school.StudyInfo;

/**
 * 学习资料列表；点击打开资料详情
 */
public class EducationLisgActivityAdapter extends TitledRowAdapter<StudyInfo> {
    /** The category (1 专题教育, 2 党风廉政, 3 制度流程) does not change how a row shows or opens. */
    public EducationLisgActivityAdapter(List<StudyInfo> datas, Context context, int type) {
        // The detail screen gets the row id under the key "id".
        super(datas, context, StudyDetailInfoActivity.class, "id");
    }

    @Override
    protected String[] row(StudyInfo info) {
        // The name is shown as the title and pName as the publisher.
        return new String[]{info.name, info.pName, info.time, info.id};
    }
}
