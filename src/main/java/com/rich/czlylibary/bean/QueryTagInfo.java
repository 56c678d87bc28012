/*
 * Carries a list of GroupInfo entries alongside the fields inherited from Result. The list is held
 * by reference and stays null when the no-argument constructor is used.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

public class QueryTagInfo extends Result {

    private ArrayList<GroupInfo> groupInfos;

    public QueryTagInfo() {
    }

    public QueryTagInfo(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * Prints only the group list, in single quotes, using the list's own toString.
     */
    @Override
    public String toString() {
        return "QueryTagInfo{" +
                "groupInfos='" + groupInfos + '\'' +
                '}';
    }

}
