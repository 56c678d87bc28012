/*
 * Carries a string array of corrections, an error string, an int rc, the SearchSongNewData payload
 * and a SemanticResult array. It does not extend Result and sits inside SearchSongNewResult.
 */
package com.rich.czlylibary.bean;

public class SearchSongNewRsp {
    private String[] correct;
    private String error;
    private int rc;
    private SearchSongNewData data;
    private SemanticResult[] semantic;

    public String[] getCorrect() {
        return correct;
    }

    public SearchSongNewData getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public int getRc() {
        return rc;
    }

    public SemanticResult[] getSemantic() {
        return semantic;
    }

    public void setCorrect(String[] correct) {
        this.correct = correct;
    }

    public void setData(SearchSongNewData data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setSemantic(SemanticResult[] semantic) {
        this.semantic = semantic;
    }

    /**
     * Only data is printed, so a response with a null payload prints data=null even when error or
     * rc hold values.
     */
    @Override
    public String toString() {
        return "SearchSongNewRsp{" +
                "data=" + data +
                '}';
    }
}
