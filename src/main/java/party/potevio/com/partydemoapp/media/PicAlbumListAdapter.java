/*
 * BaseAdapter for the album bucket list, backed by the caller's list by reference. Each row shows
 * the bucket name with its image count in parentheses. When the bucket has a path, a cover image
 * is loaded by Glide. Child views are cached in a tagged holder.
 */
package party.potevio.com.partydemoapp.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import party.potevio.com.partydemoapp.R;

/**
 * 图片bucket列表的adapter
 */
public class PicAlbumListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<InfoBucket> mData;

	public PicAlbumListAdapter(Context context, ArrayList<InfoBucket> data) {
		super();
		this.context = context;
		mData = data;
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
		// IDs are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		InfoBucket bucket = mData.get(position);
		// New rows are inflated and their children cached; recycled rows reuse the tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pic_album_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.my_cloth_multi_upload_item_img);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.my_cloth_multi_upload_item_name);
			holder.txtCount = (TextView) convertView
					.findViewById(R.id.my_cloth_multi_upload_item_count);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		if (bucket != null) {
			// Example: a bucket named Camera with 12 images reads "Camera (12)".
			holder.txtName.setText(bucket.getName() + " ("
					+ bucket.getImageCount() + ")");
			
			String path = bucket.getPath();
			// A null or empty path skips loading; a failed load shows the logo.
			if(!TextUtils.isEmpty(path)){
				Glide.with(context).load(path).error(R.drawable.logo).into( holder.img);
			}
		}

		return convertView;
	}

	/**
	 * Per-row cache of child views.
	 */
	private static class ViewHolder {
		ImageView img;
		TextView txtName, txtPath, txtCount;
	}
}
