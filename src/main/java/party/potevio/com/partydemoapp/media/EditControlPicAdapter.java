/*
 * RecyclerView adapter that shows a single picture slot for a list of image paths or URLs. When
 * the list holds anything, one normal tile loads entry 0 through Glide; when it is empty, one add
 * tile appears instead. getItemCount records a count in the shared size field, which
 * onBindViewHolder and getItemViewType then read, so it must run before them, as RecyclerView
 * does. Clicks go to an optional listener along with the tile's current layout position.
 */
package party.potevio.com.partydemoapp.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;

/**
 * RecycleView的适配器
 */
public class EditControlPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list. It starts empty, so the size checks see null only if setmTeamList is given
     * null; getItemCount then reports 0.
     */
    private List<String> mTeamList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Tile kinds. Their ordinals are the view-type integers passed from getItemViewType to
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE{
        ITEM_NOMAL,ITEM_ADD
    }
    public EditControlPicAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the contents of the held list rather than the reference, then redraws everything.
     * After setmTeamList, this clears and refills the list object the caller passed in.
     */
    public void refreshData(List<String> strings) {
        mTeamList.clear();
        mTeamList.addAll(strings);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws, but the item count stays at one tile, so extra entries add no tiles.
     */
    public void addData(List<String> strings) {
        mTeamList.addAll(strings);
        notifyDataSetChanged();
    }


    public List<String> getmTeamList() {
        return mTeamList;
    }

    /**
     * Keeps the caller's list by reference and triggers no redraw.
     */
    public void setmTeamList(List<String> mTeamList) {
        this.mTeamList = mTeamList;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the normal ordinal builds an add tile.
        return viewType == ITEM_TYPE.ITEM_NOMAL.ordinal()
                ? new TeamViewHolder(mInflater.inflate(R.layout.activity_control_edit_pic, parent, false))
                : new AddViewHolder(mInflater.inflate(R.layout.bbs_own_fragment_team_item_add, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // With at least one picture, the lone tile is normal and is bound to entry 0.
        if (mTeamList.size() >= 1) {
            if (holder instanceof TeamViewHolder) {
                showData((TeamViewHolder) holder, position);
            }
        } else {
            // Empty list: getItemCount left size at 1, so position 0 fails this check and the add
            // tile gets no image.
            if (position < size - 1) {
                if (holder instanceof TeamViewHolder) {
                    showData((TeamViewHolder) holder, position);
                }
            }
        }
        // The listener is read at bind time, so one set after binding takes effect only once tiles
        // are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct if items have moved since.
                    int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    private void showData(TeamViewHolder holder, int position) {
        // Loads the entry as given. SOURCE keeps the original fetched data in the disk cache, and
        // a failed load shows the logo drawable.
        Glide.with(mContext).load(mTeamList.get(position))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.logo).into(holder.ivPhoto);
    }

    /**
     * Set by the last getItemCount call and shared with the bind and view-type logic.
     */
    private int size;

    @Override
    public int getItemCount() {
        if ( mTeamList ==null ) return 0;
        size = mTeamList.size();
        // Example: an empty list gives size 0, which becomes 1, so there is one add tile. A list
        // of 4 leaves size at 4 and falls through to return 1.
        if (size < 1) {
            size +=1;
            return size;
        }
        // at most one picture is shown
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty list is always normal. With an empty list size is 1, so position 0 equals
        // size - 1 and becomes the add tile.
        return mTeamList.size() >= 1 ? ITEM_TYPE.ITEM_NOMAL.ordinal() : position==size-1?ITEM_TYPE.ITEM_ADD.ordinal():ITEM_TYPE.ITEM_NOMAL.ordinal();
    }
    /**
     * Holds the photo view and the delete icon from the picture tile layout.
     */
    static  class TeamViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivPhoto;
        ImageView ivDelete;

        public TeamViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (RoundedImageView) itemView.findViewById(R.id.recycle_pic_photo);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
    /**
     * Holds the plus image from the add-tile layout.
     */
    static  class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAdd;

        public AddViewHolder(View itemView) {
            super(itemView);
            ivAdd = (ImageView) itemView.findViewById(R.id.bbs_own_fragment_team_item_add_iv);
        }
    }
    /**
     * Receives the clicked tile's root view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
