package party.potevio.com.partydemoapp.bean.branch;

/**
 * 附件或耗材信息
 */
public class AttachmentInfo {
    /**
     * Attachments and consumables share this one shape, so both lists read the same fields.
     */
    public String url; //文件url
    public String name; //文件名称
    public int size; //文件大小
    public String time; //文件上传时间：格式：年-月-日 时:分
}
