/*
 * Supplies the banner carousel with one full-size, center-cropped ImageView per drawable in
 * IMAGES. The page count is the array length, three here, so positions run from 0 to 2.
 */
package party.potevio.com.partydemoapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.StaticPagerAdapter;

import party.potevio.com.partydemoapp.R;

/**
 * 首页轮播图
 */
public class RollViewPagerAdapter extends StaticPagerAdapter {
    private static final int[] IMAGES = {R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3};

    public RollViewPagerAdapter(RollPagerView view) {
        super(view);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // Each call builds a fresh view, and nothing is cached between pages.
        view.setImageResource(IMAGES[position]);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }
}
