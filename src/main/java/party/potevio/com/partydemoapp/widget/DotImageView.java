/*
 * An ImageView with only the layout constructor and no added behaviour.
 */
package party.potevio.com.partydemoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 标题栏右侧图标
 */
public class DotImageView extends ImageView {
    public DotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
