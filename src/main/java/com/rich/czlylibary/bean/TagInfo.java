/*
 * Describes one tag by id, name, remark and int priority, and implements Serializable. Each field
 * has a plain getter and setter, and nothing orders or checks the priority.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

public class TagInfo implements Serializable {
    private String tagId;
    private String tagName;
    private String remark;
    private int priority;

    public TagInfo() {
    }

    /**
     * Parameters follow the field order: id, name, remark, then the int priority.
     */
    public TagInfo(String tagId, String tagName, String remark, int priority) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.remark = remark;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getRemark() {
        return remark;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Prints tagId and tagName only, for example TagInfo{tagId='5'tagName='Rock'}. Remark and
     * priority are left out.
     */
    @Override
    public String toString() {
        return "TagInfo{" +
                "tagId='" + tagId + '\'' +
                "tagName='" + tagName + '\'' +
                '}';
    }

}
