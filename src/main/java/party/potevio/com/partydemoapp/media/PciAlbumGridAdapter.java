/*
 * BaseAdapter for a square-tile image grid backed by the caller's list of InfoImages, held by
 * reference so the owner's edits show after notifyDataSetChanged. Tile width is computed once from
 * the screen width. Each getView reuses a tagged holder, sets the check-mark icon from the item's
 * chosen flag, sizes the tile's frame and loads the image with Glide. A source value of "choice"
 * hides the check mark.
 */
package party.potevio.com.partydemoapp.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import party.potevio.com.partydemoapp.R;

/**
 * 图片网格的adapter，每个item显示一个图片
 */
public class PciAlbumGridAdapter extends BaseAdapter {

    public static final String TAG = PciAlbumGridAdapter.class
            .getSimpleName();
    private Context context;
    private ArrayList<InfoImages> mData;
    /**
     * GridView子项的宽高.
     */
    private int mWidth, mHeight;
    /**
     * Display mode; null from the two-argument constructor, and "choice" hides check marks.
     */
    private String mSource;

    public PciAlbumGridAdapter(Context context, ArrayList<InfoImages> data) {
        super();
        this.context = context;
        mData = data;
        // Four columns with three 2dp gaps, using integer division. Example: a 1080px screen at
        // density 3 makes 2dp = 6px, so (1080 - 18) / 4 = 265px.
        mWidth = (GetPhotoUtil.getScreenWidth(context) - GetPhotoUtil.getPxFromDip(context,2)*3)/4;
        // Tiles are square.
        mHeight = mWidth ;
    }

    public PciAlbumGridAdapter(Context context, ArrayList<InfoImages> data,
                               String source) {
        super();
        this.context = context;
        mData = data;
        mSource = source;
        // Same sizing as the other constructor.
        mWidth = (GetPhotoUtil.getScreenWidth(context) - GetPhotoUtil.getPxFromDip(context,2)*3)/4;
        mHeight = mWidth;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so IDs shift when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        InfoImages info = mData.get(position);
        // A new row is inflated once, its children are looked up and the holder is stashed in the
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.pic_album_item_grid, null);
            holder = new ViewHolder();

            holder.mFrm = (FrameLayout) convertView
                    .findViewById(R.id.my_cloth_multi_upload_item_grid_frame);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.my_cloth_multi_upload_item_grid_img);
            holder.mask = (RelativeLayout) convertView
                    .findViewById(R.id.my_cloth_multi_upload_item_grid_mask);
            holder.duigou = (ImageView) convertView
                    .findViewById(R.id.duigou);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Rows of the chosen-pictures strip hide the check mark. It is only ever hidden here,
        // because one adapter's source never changes.
        if ("choice".equals(mSource)) {
            holder.duigou.setVisibility(View.GONE);

        }

        // The icon is always reset from the item's flag, since a recycled row may still show the
        // previous item's state.
        if (info.isChoose()) {
            holder.duigou
                    .setImageResource(R.drawable.ic_multiupload_duiyoured);
        } else {
            holder.duigou
                    .setImageResource(R.drawable.ic_multiupload_duigouwhite);

        }
        // Applies the precomputed square size on every bind.
        holder.mFrm.setLayoutParams(new LinearLayout.LayoutParams(mWidth,
                mHeight));

        if (info.getThumbnails() != null) {
            Glide.with(context).load("file://"+info.get_data()).error(R.drawable.logo).into(holder.img);
        } else {
            Glide.with(context).load(info.get_data()).error(R.drawable.logo).into(holder.img);
        }

        return convertView;
    }

    /**
     * Switches a holder's icon to the chosen one without touching the item's flag.
     */
    public void showDuiGou(ViewHolder holder) {
        holder.duigou.setImageResource(R.drawable.ic_multiupload_duiyoured);
    }

    /**
     * Child views cached per row through the view tag.
     */
    class ViewHolder {
        FrameLayout mFrm;
        ImageView img;
        ImageView duigou;
        RelativeLayout mask;
    }

}
