/*
 * Builds contact-list rows from PersonInfo records, showing name, role name, phone number and a
 * head image. getView reuses rows through a ViewHolder stored as the view's tag. It loads the
 * image with Glide from Common.PreServerUrl plus the record's imgUrl and turns the phone text into
 * a tappable link.
 */
package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.home.PersonInfo;
import party.potevio.com.partydemoapp.common.Common;

public class TongXunAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonInfo> mPerssonInfo;

    public TongXunAdapter(Context c, List<PersonInfo> value) {
        mContext = c;
        mPerssonInfo = value;

    }

    @Override
    public int getCount() {
        // Reads the list's size on every call, so the list passed to the constructor must not be
        // null by the time the widget asks for rows.
        return mPerssonInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_tong_xun, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_tong_xun_name);
            holder.post = (TextView) convertView.findViewById(R.id.tv_tong_xun_post);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_tong_xun_phone);
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_tong_xun_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mPerssonInfo.get(position).name);
        holder.post.setText(mPerssonInfo.get(position).roleName);
        holder.phone.setText(mPerssonInfo.get(position).phone);
        // The touxiang drawable is shown while the image loads and stays in place if the load
        // fails.
        Glide.with(mContext).load(Common.PreServerUrl+mPerssonInfo.get(position).imgUrl).placeholder(R.drawable.touxiang).error(R.drawable.touxiang).into(holder.pic);
        // Linkify scans the text already set on the view, so this call must come after the phone
        // setText. Setting the text again afterwards would drop the links.
        Linkify.addLinks(holder.phone, Linkify.PHONE_NUMBERS);
        return convertView;
    }

    public final class ViewHolder {
        public TextView name;
        public ImageView head;
        public TextView post;
        public TextView phone;
        public ImageView pic;
    }
}
