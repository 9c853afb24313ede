/*
 * Holds one result of the compression task: either a file name with its compressed bytes, or an
 * uncompressed File, depending on which constructor built it.
 */
package party.potevio.com.partydemoapp.utils;

import java.io.File;

public class FileCompressToByte {

    // 压缩后的字节文件
    private String fileName;
    private byte[] compressImageByte;
    // 不需要压缩的文件
    private File notCompressFile;

    /**
     * Used for compressed images; notCompressFile stays null.
     */
    public FileCompressToByte(String fileName, byte[] compressImageByte) {
        this.fileName = fileName;
        this.compressImageByte = compressImageByte;
    }

    /**
     * Used for passed-through files; fileName and compressImageByte stay null.
     */
    public FileCompressToByte(File notCompressFile) {
        this.notCompressFile = notCompressFile;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getCompressImageByte() {
        return compressImageByte;
    }

    public void setCompressImageByte(byte[] compressImageByte) {
        this.compressImageByte = compressImageByte;
    }

    public File getNotCompressFile() {
        return notCompressFile;
    }

    public void setNotCompressFile(File notCompressFile) {
        this.notCompressFile = notCompressFile;
    }

}
