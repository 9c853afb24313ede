/*
 * Lists education themes, writing each ThemeInfo name into tv_theme_education_title. The layout
 * passed in must contain that view.
 */
package party.potevio.com.partydemoapp.adapter.school;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.school.ThemeInfo;

public class EducationAdapter extends CommonAdapter<ThemeInfo> {
    public EducationAdapter(Context context, int layoutId, List<ThemeInfo> datas) {
        super(context, layoutId, datas);
    }


    /**
     * Runs for each bound position, so the name overwrites any earlier text in a recycled row.
     */
    @Override
    protected void convert(ViewHolder holder, ThemeInfo themeInfo, int position) {
        holder.setText(R.id.tv_theme_education_title,themeInfo.name);
    }
}
