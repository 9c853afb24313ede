/*
 * One picture's file path, fixed at construction, plus a selection flag that starts false and
 * changes through setChoose. Being Serializable lets it travel in an Intent or Bundle.
 */
package party.potevio.com.partydemoapp.media;

import java.io.Serializable;

/**
 * 相册中的一张图片：文件路径、缩略图路径（可为空）和是否选中
 */
public class InfoImages implements Serializable {
    private String _data;
    private String thumbnails;
    private boolean choose;

    public InfoImages(String data) {
        _data = data;
    }

    public String get_data() {
        return _data;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
