/*
 * Holds one group: its id, name, remark, an integer priority and a list of TagInfo entries, filled
 * either by the five-argument constructor or by setters after the no-argument one. Java
 * serialization of an instance writes the tag list along with the other fields, so it succeeds
 * only when every element in that list is itself serializable.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable {

    private String groupId;
    private String remark;
    private String groupName;
    private int priority;

    /**
     * The getter hands out this same list and the setter keeps the caller's list, so changes made
     * through either reference show up here.
     */
    private ArrayList<TagInfo> tagInfos;

    public GroupInfo() {
    }

    public GroupInfo(String groupId, String remark, String groupName, int priority, ArrayList<TagInfo> tagInfos) {
        this.groupId = groupId;
        this.remark = remark;
        this.groupName = groupName;
        this.priority = priority;
        this.tagInfos = tagInfos;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPriority() {
        return priority;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<TagInfo> getTagInfos() {
        return tagInfos;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTagInfos(ArrayList<TagInfo> tagInfos) {
        this.tagInfos = tagInfos;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                 ", remark='" + remark + '\'' +
                 ", priority='" + priority + '\'' +
                ", tagInfos='" + tagInfos + '\'' +
                '}';
    }
}
