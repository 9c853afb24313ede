/*
 * Shows one category of developer entries passed in by the launching intent, and opens a detail
 * screen when an entry is tapped. onCreate binds the overlay views and reads the "id" type and the
 * "DEVELOPERINFO" list from the extras. It splits that list into four lists by status 1 to 4 and
 * shows the no-data overlay when the list for the chosen type is empty. It then wires up the list
 * view and the back arrow. The four per-status lists are the state that initView fills and the
 * item click handler reads, so initView must run before initListView.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.home.ShenQingRenAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.PartyIngPersonListInfo;
import party.potevio.com.partydemoapp.bean.home.DeveloperInfo;
import party.potevio.com.partydemoapp.utils.NetUtil;

public class ShenQingRenListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title;
    private ListView lv_shen_qing_ren;
    /**
     * The whole list from the "DEVELOPERINFO" extra; this unsplit list is what the adapter
     * receives.
     */
    private ArrayList<DeveloperInfo> mDeveloperInfo;
    public PartyIngPersonListInfo mPartyIngPersonListInfo;

  /**
   * Filled in initView from status values 1 to 4 in that order; entries with any other status go
   * into none of the four lists.
   */
  public ArrayList<DeveloperInfo> mDeveloperInfo1_ShenQing = new ArrayList();
    public ArrayList<DeveloperInfo> mDeveloperInfo2_JiJiFenZi = new ArrayList();
    public ArrayList<DeveloperInfo> mDeveloperInfo3_PeiYang = new ArrayList();
    public ArrayList<DeveloperInfo> mDeveloperInfo4_YuBei = new ArrayList();

    /**
     * Taken from the "id" extra; values 0 to 3 pick both the title and which per-status list a
     * click reads from.
     */
    private int type_id;


    @Bind(R.id.include_load)
    LinearLayout include_load;          //加载中

    @Bind(R.id.include_no_network)
    RelativeLayout include_no_network;  //没网络

    @Bind(R.id.include_no_data)
    RelativeLayout include_no_data;  //没数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_ren_list);
        // Must come before any use of the include_* fields, because the generated binder is what
        // assigns them.
        ButterKnife.bind(this);
        // 检查网络连接状态，如果网络可用请求数据
        if (NetUtil.checkNetWork(this)) {
            initData();
        } else {
            // isShown keeps the toast from repeating while the no-network overlay is already
            // visible.
            if (!include_no_network.isShown()) {
                Toast.makeText(context, " 请检查网络", Toast.LENGTH_SHORT).show();
                include_no_network.setVisibility(View.VISIBLE);
            }
        }
        // initView reads the intent extras, so the launching intent must carry "id" and
        // "DEVELOPERINFO". It must run first because initTitle and initListView use the views and
        // type_id it sets.
        initView();
        initTitle();
        initData();
        initListView();
    }

    private void initListView() {
        // The adapter gets the full list together with type_id.
        ShenQingRenAdapter shenQingRenAdapter = new ShenQingRenAdapter(this, mDeveloperInfo,type_id);
        lv_shen_qing_ren.setAdapter(shenQingRenAdapter);
        shenQingRenAdapter.notifyDataSetChanged();
        lv_shen_qing_ren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent goShenQingItemActivity = new Intent(ShenQingRenListActivity.this, ShenQingItemActivity.class);
                // The MYID extra is the id of the entry at the tapped position in the per-status
                // list for type_id. For example, type_id 1 and position 0 send the id of the first
                // entry with status 2. For a type_id outside 0 to 3, the detail screen starts with
                // no MYID extra.
                if (type_id==0) {
                    goShenQingItemActivity.putExtra("MYID", mDeveloperInfo1_ShenQing.get(position).id);
                }else if (type_id==1) {
                    goShenQingItemActivity.putExtra("MYID", mDeveloperInfo2_JiJiFenZi.get(position).id);
                }else if (type_id==2) {
                    goShenQingItemActivity.putExtra("MYID", mDeveloperInfo3_PeiYang.get(position).id);
                }else if (type_id==3) {
                    goShenQingItemActivity.putExtra("MYID", mDeveloperInfo4_YuBei.get(position).id);
                }

                startActivity(goShenQingItemActivity);
            }
        });

    }

    /**
     * All three overlays and the back arrow go to onClick, which acts only on the back arrow.
     */
    private void initTitle() {
        iv_left.setVisibility(View.VISIBLE);
        include_load.setOnClickListener(this);
        include_no_network.setOnClickListener(this);
        include_no_data.setOnClickListener(this);
        iv_left.setOnClickListener(this);
    }

    /**
     * Maps the type to the screen title, e.g. 3 gives "预备党员"; any other value leaves the title as
     * the layout set it.
     */
    private void initTitleText(int type_id) {
        switch (type_id) {
            case 0:

                tv_title.setText("申请人");
                break;
            case 1:

                tv_title.setText("积极分子");
                break;
            case 2:

                tv_title.setText("拟发展对象");
                break;
            case 3:
                tv_title.setText("预备党员");
                break;
            default:
                break;
        }


    }

    private void initData() {

    }

    private void initView() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, which selects the first category.
        type_id = bundle.getInt("id");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        initTitleText(type_id);

        // Unchecked cast; the extra must hold an ArrayList of DeveloperInfo.
        mDeveloperInfo = (ArrayList<DeveloperInfo>) bundle.getSerializable("DEVELOPERINFO");
        lv_shen_qing_ren = (ListView) findViewById(R.id.lv_shen_qing_ren);
        // Example: statuses [1, 2, 2, 5] put one entry in the ShenQing list and two in the
        // JiJiFenZi list, and drop the last one.
        for (int i = 0; i < mDeveloperInfo.size(); i++) {
            if (mDeveloperInfo.get(i).status == 1) {
                mDeveloperInfo1_ShenQing.add(mDeveloperInfo.get(i));
            } else if (mDeveloperInfo.get(i).status == 2) {
                mDeveloperInfo2_JiJiFenZi.add(mDeveloperInfo.get(i));
            } else if (mDeveloperInfo.get(i).status == 3) {
                mDeveloperInfo3_PeiYang.add(mDeveloperInfo.get(i));
            } else if (mDeveloperInfo.get(i).status == 4) {
                mDeveloperInfo4_YuBei.add(mDeveloperInfo.get(i));
            }
        }
        // Only the list for the selected type is checked; the other three may be empty without
        // showing the overlay.
        if(type_id==0&&mDeveloperInfo1_ShenQing.size()==0){
            include_no_data.setVisibility(View.VISIBLE);
        }else if(type_id==1&&mDeveloperInfo2_JiJiFenZi.size()==0){
            include_no_data.setVisibility(View.VISIBLE);
        }else if(type_id==2&&mDeveloperInfo3_PeiYang.size()==0){
            include_no_data.setVisibility(View.VISIBLE);
        }else if(type_id==3&&mDeveloperInfo4_YuBei.size()==0){
            include_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; taps on the overlays fall through to default.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            default:
                break;

        }

    }
}
