package party.potevio.com.partydemoapp.dialog;

import android.widget.PopupWindow;

/**
 * 弹出窗口
 */
public class MyPopupWindow extends PopupWindow {
}
