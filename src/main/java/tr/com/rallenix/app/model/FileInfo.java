/*
 * Read-only mapping of a file's type and name. fileType is a boxed Integer, so it is null when
 * FileType is missing.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class FileInfo {

    @SerializedName("FileType")
    private Integer fileType;
    @SerializedName("FileName")
    private String fileName;

    public Integer getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }
}
