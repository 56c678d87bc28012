/*
 * Describes one folder by name, path and a count. Values can be given through the three-argument
 * constructor or the setters, and the object turns itself into text in two forms.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

public class FolderNew implements Serializable {
    private String folderName;
    private String folderPath;
    private int folderCount;


    public FolderNew() {
    }

    public FolderNew(String folderName, String folderPath, int folderCount) {
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.folderCount = folderCount;
    }

    public int getFolderCount() {
        return this.folderCount;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Name and path go in single quotes and the count bare: name Music, path /sdcard/Music and
     * count 12 give {"folderName":'Music', "folderPath":'/sdcard/Music', "folderCount":12}. A null
     * name or path is written as 'null'.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"folderName\":'");
        sb.append(this.folderName);
        sb.append("', \"folderPath\":'");
        sb.append(this.folderPath);
        sb.append("', \"folderCount\":");
        sb.append(this.folderCount);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Same three fields as toJson, in FolderNew{...} form with bare field names.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FolderNew{folderName='");
        sb.append(this.folderName);
        sb.append('\'');
        sb.append(", folderPath='");
        sb.append(this.folderPath);
        sb.append('\'');
        sb.append(", folderCount=");
        sb.append(this.folderCount);
        sb.append('}');
        return sb.toString();
    }
}
