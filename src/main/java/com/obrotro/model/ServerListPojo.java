/*
 * Holds one server-side list entry: category, name, checklist number and time, plus submitter,
 * submission time and user id. The four-argument constructor fills only the first four, so the
 * submission fields and user id stay null until their setters run, while the no-argument
 * constructor leaves every field null.
 */
package com.obrotro.model;

/**
 * Pojo class for server side data
 */
public class ServerListPojo {

    private String mSubmittedOn;
    private String mSubmittedBy;
    private String mCategory;
    private String mName;
    private String mCheckListNo;
    private String mUserId;

    /**
     * Set by the four-argument constructor, unlike mSubmittedOn, which is only filled by its
     * setter; the two times are not tied to each other.
     */
    private String mTime;

    /**
     * For example new ServerListPojo(c, n, no, t) leaves getmSubmittedBy, getmSubmittedOn and
     * getmUserId returning null.
     */
    public ServerListPojo(String category, String name, String checkListNo, String time) {
        mCategory = category;
        mName = name;
        mCheckListNo = checkListNo;
        mTime = time;
    }

    public ServerListPojo() {
        super();
    }

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmCheckListNo() {
        return mCheckListNo;
    }

    public void setmCheckListNo(String mCheckListNo) {
        this.mCheckListNo = mCheckListNo;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmSubmittedOn() {
        return mSubmittedOn;
    }

    public void setmSubmittedOn(String mSubmittedOn) {
        this.mSubmittedOn = mSubmittedOn;
    }

    public String getmSubmittedBy() {
        return mSubmittedBy;
    }

    public void setmSubmittedBy(String mSubmittedBy) {
        this.mSubmittedBy = mSubmittedBy;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }
}
