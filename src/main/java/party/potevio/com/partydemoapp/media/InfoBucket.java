/*
 * An album's id, name and cover path, all fixed at construction. Its picture count starts at 0 and
 * rises only through addImage, which is package-private, so code outside the media package cannot
 * change it.
 */
package party.potevio.com.partydemoapp.media;

/**
 * 一个相册：id、名称、图片数和封面图片路径
 */
public class InfoBucket {
    private final String bucketId;
    private final String name;
    private final String path;
    private int imageCount;

    public InfoBucket(String bucketId, String name, String path) {
        this.bucketId = bucketId;
        this.name = name;
        this.path = path;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getImageCount() {
        return imageCount;
    }

    void addImage() {
        imageCount++;
    }
}
