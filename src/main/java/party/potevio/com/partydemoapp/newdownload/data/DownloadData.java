/*
 * A mutable record of one download. Url, path and name are fixed at construction, while
 * currentLength, totalLength and status change as bytes arrive and are stored by Db. Status holds
 * one of the five constants below, and index is only carried to and from the idx column.
 */
package party.potevio.com.partydemoapp.newdownload.data;

/**
 * 一个下载：地址、保存目录、文件名、总长度、已下载长度和状态
 */
public class DownloadData {
    /**
     * The constructor never sets status, so a new record starts at NONE with currentLength 0.
     */
    public static final int NONE = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSE = 2;
    public static final int FINISH = 3;
    public static final int ERROR = 4;

    private String url;
    private String path;
    private String name;
    private int currentLength;
    private int totalLength;
    private int status;
    private int index;

    public DownloadData(String url, String path, String name, int totalLength, int index) {
        this.url = url;
        this.path = path;
        this.name = name;
        this.totalLength = totalLength;
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(int currentLength) {
        this.currentLength = currentLength;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }
}
