/*
 * Holds one area-owner record as eight independent string fields behind plain getters and setters,
 * with no constructor, validation or derived values, so every field stays null until its setter is
 * called.
 */
package com.obrotro.model;

public class AreaOwnerPojo {




    /**
     * All eight values are kept as strings, including mSr and mAid, so any numeric ordering or
     * comparison of them is left to the caller; mAreaOwnerGalaxyId uses the same field name as the
     * one in HazardIntimationStatusPojo.
     */
    private String mSr,mCompCode, mPlant, mArea, mAreaOwnerGalaxyId, mAreaOwnerName,mAid,mAbnormality;

    public String getmSr() {
        return mSr;
    }

    public void setmSr(String mSr) {
        this.mSr = mSr;
    }

    public String getmCompCode() {
        return mCompCode;
    }

    public void setmCompCode(String mCompCode) {
        this.mCompCode = mCompCode;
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

    public String getmAreaOwnerGalaxyId() {
        return mAreaOwnerGalaxyId;
    }

    public void setmAreaOwnerGalaxyId(String mAreaOwnerGalaxyId) {
        this.mAreaOwnerGalaxyId = mAreaOwnerGalaxyId;
    }

    public String getmAreaOwnerName() {
        return mAreaOwnerName;
    }

    public void setmAreaOwnerName(String mAreaOwnerName) {
        this.mAreaOwnerName = mAreaOwnerName;
    }

    public String getmAid() {
        return mAid;
    }

    public void setmAid(String mAid) {
        this.mAid = mAid;
    }

    public String getmAbnormality() {
        return mAbnormality;
    }

    public void setmAbnormality(String mAbnormality) {
        this.mAbnormality = mAbnormality;
    }
}
