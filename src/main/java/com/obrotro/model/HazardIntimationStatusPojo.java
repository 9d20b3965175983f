/*
 * Carries one hazard-intimation status record as sixteen string fields, each set and read through
 * its own accessor pair, with nothing computed or checked between them. Dates, user ids, names and
 * file references are all stored as the caller's strings, so their format is settled where the
 * values are produced and read, not here. With only the implicit constructor, a new instance
 * starts with every field null.
 */
package com.obrotro.model;

public class HazardIntimationStatusPojo {
    private String mPlant, mReqNo ,mArea, mAreaOwner, mAreaOwnerGalaxyId, mProactiveOpp, mRemark, mStage, mPendingWith;
    /**
     * mHazardRaisedOn and mCompletedOn hold text, not date types, so compared as strings they
     * order by characters rather than by time; mFile1 and mFileBefore hold only the references
     * passed in, and this class reads or writes no file.
     */
    private String mHazardRaisedOn, mHazardRaisedById, mcomletedBy, mCompletedOn, mPendingWithNames, mFile1, mFileBefore;

    public String getmReqNo() {
        return mReqNo;
    }

    public void setmReqNo(String mReqNo) {
        this.mReqNo = mReqNo;
    }

    public String getmPlant() {
        return mPlant;
    }

    public void setmPlant(String mPlant) {
        this.mPlant = mPlant;
    }

    public String getmArea() {
        return mArea;
    }

    public void setmArea(String mArea) {
        this.mArea = mArea;
    }

    public String getmAreaOwner() {
        return mAreaOwner;
    }

    public void setmAreaOwner(String mAreaOwner) {
        this.mAreaOwner = mAreaOwner;
    }

    public String getmAreaOwnerGalaxyId() {
        return mAreaOwnerGalaxyId;
    }

    public void setmAreaOwnerGalaxyId(String mAreaOwnerGalaxyId) {
        this.mAreaOwnerGalaxyId = mAreaOwnerGalaxyId;
    }

    public String getmProactiveOpp() {
        return mProactiveOpp;
    }

    public void setmProactiveOpp(String mProactiveOpp) {
        this.mProactiveOpp = mProactiveOpp;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getmHazardRaisedOn() {
        return mHazardRaisedOn;
    }

    public void setmHazardRaisedOn(String mHazardRaisedOn) {
        this.mHazardRaisedOn = mHazardRaisedOn;
    }

    public String getmHazardRaisedById() {
        return mHazardRaisedById;
    }

    public void setmHazardRaisedById(String mHazardRaisedById) {
        this.mHazardRaisedById = mHazardRaisedById;
    }

    public String getmStage() {
        return mStage;
    }

    public void setmStage(String mStage) {
        this.mStage = mStage;
    }

    /**
     * mPendingWith and mPendingWithNames are set separately, so nothing here keeps the names in
     * step with the ids; a caller that changes one must set the other itself.
     */
    public String getmPendingWith() {
        return mPendingWith;
    }

    public void setmPendingWith(String mPendingWith) {
        this.mPendingWith = mPendingWith;
    }

    public String getmPendingWithNames() {
        return mPendingWithNames;
    }

    public void setmPendingWithNames(String mPendingWithNames) {
        this.mPendingWithNames = mPendingWithNames;
    }

    /**
     * The accessor for mcomletedBy capitalizes the field's first letter (getMcomletedBy), unlike
     * the other accessors here, which keep the lowercase m; callers must use this exact spelling.
     */
    public String getMcomletedBy() {
        return mcomletedBy;
    }

    public void setMcomletedBy(String mcomletedBy) {
        this.mcomletedBy = mcomletedBy;
    }

    public String getmCompletedOn() {
        return mCompletedOn;
    }

    public void setmCompletedOn(String mCompletedOn) {
        this.mCompletedOn = mCompletedOn;
    }

    public String getmFile1() {
        return mFile1;
    }

    public void setmFile1(String mFile1) {
        this.mFile1 = mFile1;
    }

    public String getmFileBefore() {
        return mFileBefore;
    }

    public void setmFileBefore(String mFileBefore) {
        this.mFileBefore = mFileBefore;
    }
}
