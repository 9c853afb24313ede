/*
 * Shows download items in a list and keeps them live. Each item is handed to the download manager,
 * which returns the tracked instance, and that instance is stored back in the list; its change
 * callback refreshes just that row. convert then draws the name, the status text, the byte counts
 * and a progress bar.
 */
package party.potevio.com.partydemoapp.adapter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.othershe.baseadapter.CommonBaseAdapter;
import com.othershe.baseadapter.ViewHolder;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.newdownload.data.DownloadData;
import party.potevio.com.partydemoapp.newdownload.download.DownloadManger;

/**
 * 附件下载列表：文件名、进度、状态，以及暂停、继续、删除、重新下载按钮
 */
public class DownloadListAdapter extends CommonBaseAdapter<DownloadData> {
    private static final String[] STATUS = {"未下载", "下载中", "已暂停", "已完成", "下载失败"};

    public DownloadListAdapter(Context context, List<DownloadData> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            // The returned object replaces the original in datas, so each row shows the instance
            // the manager updates. Each listener captures its own position for notifyItemChanged.
            datas.set(i, DownloadManger.getInstance(context).register(datas.get(i), new DownloadManger.OnDownloadListener() {
                @Override
                public void onChanged(DownloadData data) {
                    notifyItemChanged(position);
                }
            }));
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_download;
    }

    @Override
    protected void convert(ViewHolder holder, DownloadData data, int position) {
        ((TextView) holder.getView(R.id.tv_download_name)).setText(data.getName());
        ((TextView) holder.getView(R.id.tv_download_status)).setText(STATUS[data.getStatus()]
                + "  " + data.getCurrentLength() + "/" + data.getTotalLength() + " 字节");
        ProgressBar progress = holder.getView(R.id.pb_download);
        // A total of 0 would give a zero maximum, so it is raised to 1 and the bar shows empty.
        progress.setMax(Math.max(data.getTotalLength(), 1));
        progress.setProgress(data.getCurrentLength());
    }
}
