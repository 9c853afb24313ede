/*
 * Lists OrgInfo entries by name. When a row's lookup view is clicked, it stores that entry's id in
 * Common.gOrgId and starts JcfcItemActivity. convert attaches a fresh listener on each bind,
 * capturing the bound item, so a reused row acts on its current entry.
 */
package party.potevio.com.partydemoapp.adapter.basic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.basic.JcfcItemActivity;
import party.potevio.com.partydemoapp.bean.basic.OrgInfo;
import party.potevio.com.partydemoapp.common.Common;

public class OrgListInfoAdapter extends CommonAdapter<OrgInfo>{
    /**
     * Keeps the context passed to the constructor for starting the activity.
     */
    private Context mContext;

    public OrgListInfoAdapter(Context context,int layoutId, List<OrgInfo> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, final OrgInfo themeInfo, int position) {
        holder.setText(R.id.tv_org_name,themeInfo.name);
        holder.setOnClickListener(R.id.tv_lookup,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JcfcItemActivity.class);
                // The id travels through the static field rather than the intent, and it is set
                // before startActivity is called.
                Common.gOrgId = themeInfo.id;
                mContext.startActivity(intent);
            }
        });
    }
}
