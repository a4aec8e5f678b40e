/*
 * Data holder for one file: its path, its name and a size string. AppUtils.removeMissing drops
 * entries whose getFilePath no longer exists on disk.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.model;

public class fileInfo {

    public String filePath;
    public String fileName;
    public String fileSize;

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
