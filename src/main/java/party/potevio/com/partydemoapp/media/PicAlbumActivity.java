/*
 * Album picker screen. A top dialog lists image buckets, and picking one fills a grid with that
 * bucket's images. Tapping grid tiles toggles them into a chosen list, up to a limit taken from
 * the launching intent, and the confirm bar returns that list as the activity result. The adapters
 * hold the activity's own lists by reference, so the activity changes those lists and then calls
 * notifyDataSetChanged. A counter shows how many picks remain.
 */
package party.potevio.com.partydemoapp.media;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;

public class PicAlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView mGrd;
	private GridView mChoiceGrd;
	private ImageView mRightImage;
	private ImageView mLeftImage;
	private TextView mTitleView;
	private LinearLayout mMiddleLayout;
	private Intent mIntent;
	/**
	 * Default limit, replaced in initVars by the photonum extra.
	 */
	private int mTotalImgnumber=9;

	private ListView mLst;
	private ArrayList<InfoBucket> mLstBucketData = new ArrayList<>();
	private ArrayList<InfoImages> mGrdData = new ArrayList<>();
	/**
	 * 用户选择的图片信息
	 */
	private ArrayList<InfoImages> mDataChoose = new ArrayList<InfoImages>();
	private PicAlbumListAdapter mAdpLst;
	private PciAlbumGridAdapter mAdpGrd;
	private PciAlbumGridAdapter mAdpChoiceGrd;
	/**
	 * Bucket chooser. It is built once in initVars and shown again by the top-left button.
	 */
	private Dialog dialog = null;
	private RelativeLayout mLinGrd;

	private TextView mChoicePicNum;

	private LinearLayout mLLChoiceConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_picalbum);

		// Order matters: views must be found before listeners and adapters are attached, and
		// initVars opens the dialog last.
		findViews();
		setListeners();
		initVars();

	}
	public void findViews() {
		mLinGrd = (RelativeLayout) findViewById(R.id.my_cloth_multi_upload_main2);
		mGrd = (GridView) findViewById(R.id.my_cloth_multi_upload_grd_main);
		mChoiceGrd = (GridView) findViewById(R.id.show_choice_pic);
		mChoicePicNum = (TextView) findViewById(R.id.write_weibo_pic_choice_num);
		mLLChoiceConfirm = (LinearLayout) findViewById(R.id.write_weibo_pic_choice);

	}
	public void setListeners() {
		// Also sets up the title bar. The grid and confirm bar it wires must already be found by
		// findViews.
		mTitleView = (TextView) findViewById(R.id.tv_top_middle);
		mTitleView.setText("相册");
		mTitleView.setVisibility(View.VISIBLE);
		mMiddleLayout = (LinearLayout) findViewById(R.id.ll_top_middle);
		mMiddleLayout.setVisibility(View.GONE);
		mRightImage = (ImageView) findViewById(R.id.iv_top_rigth);
		mRightImage.setImageResource(R.drawable.login_exit);
		mRightImage.setOnClickListener(this);
		mLeftImage = (ImageView) findViewById(R.id.iv_top_left);
		mLeftImage.setImageResource(R.drawable.shouye_up);
		mLeftImage.setOnClickListener(this);
		mGrd.setOnItemClickListener(this);
		mLLChoiceConfirm.setOnClickListener(this);

	}

	public void initVars() {

		// Without the extra the limit is 0, so every selection attempt is refused with the limit
		// toast.
		mTotalImgnumber = getIntent().getIntExtra("photonum", 0);

		// The main grid and the chosen strip share the same InfoImages objects; the strip adapter
		// is marked "choice" so its check marks are hidden.
		mAdpGrd = new PciAlbumGridAdapter(this, mGrdData);
		mGrd.setAdapter(mAdpGrd);

		mAdpChoiceGrd = new PciAlbumGridAdapter(this, mDataChoose, "choice");
		mChoiceGrd.setAdapter(mAdpChoiceGrd);

		showDialog();

	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.write_weibo_pic_choice:
			mIntent = new Intent();
			// ArrayList resolves to the Serializable overload, so the chosen items travel
			// serialized under the key "list".
			mIntent.putExtra("list", mDataChoose);
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		case R.id.iv_top_left:
				// Reopens the bucket chooser, which already exists from initVars.
				dialog.show();
			break;
		case R.id.iv_top_rigth:
				// Closes without setting a result.
				finish();
			break;
		}

	}

	public void showDialog() {
		dialog = new Dialog(this, R.style.share_dialog_style);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		// A full-width, content-high window pinned to the top of the screen.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		win.setAttributes(params);
		dialog.setContentView(R.layout.activity_picalbum_dialog);
		// Must run after setContentView so the list view can be found inside the dialog.
		init(dialog);
		dialog.show();
	}

	private void init(Dialog dialog) {
		mLst = (ListView) dialog
				.findViewById(R.id.my_cloth_multi_upload_lst_main);
		mAdpLst = new PicAlbumListAdapter(this, mLstBucketData);
		mLst.setAdapter(mAdpLst);
		AdapterView.OnItemClickListener mListBucks = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Switching buckets clears both the grid and any chosen pictures, so picks never
				// span two buckets.
				dismiss();
				mGrdData.clear();
				mDataChoose.clear();
				// The position indexes the same list the bucket adapter shows.
				loadImageData(mLstBucketData.get(position).getBucketId());
				mChoicePicNum.setVisibility(View.VISIBLE);

			}
		};
		mLst.setOnItemClickListener(mListBucks);

		loadBucketData();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public void loadBucketData() {

		// Bucker数据
		mLstBucketData.addAll(GetPhotoUtil.loadAllBucketList(PicAlbumActivity.this));
		mAdpLst.notifyDataSetChanged();
	}

	public void loadImageData(String bucketId) {
		// Appends to the freshly cleared grid list. The strip is redrawn too because the chosen
		// list was just emptied.
		mGrdData.addAll(GetPhotoUtil.loadAllImagesList(PicAlbumActivity.this, bucketId));
		mAdpGrd.notifyDataSetChanged();
		mAdpChoiceGrd.notifyDataSetChanged();
		updateChoiceNum();
	}

	public void updateChoiceNum() {
		// Shows remaining/limit. Example: a limit of 9 with 2 chosen reads 7/9; with none chosen
		// it reads 9/9.
		if (mDataChoose != null && mDataChoose.size() > 0) {
			mChoicePicNum.setText((mTotalImgnumber - mDataChoose.size())
					+ "/" + mTotalImgnumber);
		} else {
			mChoicePicNum.setText(mTotalImgnumber +"/"+mTotalImgnumber);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.my_cloth_multi_upload_grd_main:

			InfoImages info = mGrdData.get(position);
			// Updates the clicked tile's icon directly instead of redrawing the grid; getView
			// later sets the same icon from the flag.
			ImageView mPicview = (ImageView) view
					.findViewById(R.id.duigou);

			if (info.isChoose()) {

				info.setChoose(false);
				mDataChoose.remove(info);
				mPicview.setImageResource(R.drawable.ic_multiupload_duigouwhite);
			} else {
				// Strictly below the limit, so at the limit the toast shows and the method returns
				// before the strip is resized.
				if (mDataChoose.size() < mTotalImgnumber) {
					info.setChoose(true);
					mDataChoose.add(info);

					mPicview.setImageResource(R.drawable.ic_multiupload_duiyoured);
				} else {
					Toast.makeText(getApplicationContext(),
							"最多选择"+mTotalImgnumber+"张图片", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			ViewGroup.LayoutParams params = mChoiceGrd.getLayoutParams();
			// The strip is one row of 70dp cells with one column per chosen picture. Example: 3
			// chosen at density 3 gives 210 * 3 = 630px wide.
			params.width = GetPhotoUtil
					.getPxFromDip(this,70) *mDataChoose.size();
			mChoiceGrd.setLayoutParams(params);

			mChoiceGrd.setNumColumns(mDataChoose.size());

			mAdpChoiceGrd.notifyDataSetChanged();

			// Puts the same, already updated object back at its index, so the grid order is
			// unchanged.
			mGrdData.remove(position);
			mGrdData.add(position, info);

			updateChoiceNum();

			break;
		}

	}
}
