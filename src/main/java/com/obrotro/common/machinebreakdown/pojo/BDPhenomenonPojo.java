/*
 * Holds one breakdown phenomenon as a string id and display name, set and read through plain
 * getters and setters that check nothing.
 */
package com.obrotro.common.machinebreakdown.pojo;

public class BDPhenomenonPojo {
    private String mBDPhenomenonId;
    private String mBDPhenomenonName;

    public String getmBDPhenomenonId() {
        return mBDPhenomenonId;
    }

    public void setmBDPhenomenonId(String mBDPhenomenonId) {
        this.mBDPhenomenonId = mBDPhenomenonId;
    }

    public String getmBDPhenomenonName() {
        return mBDPhenomenonName;
    }

    public void setmBDPhenomenonName(String mBDPhenomenonName) {
        this.mBDPhenomenonName = mBDPhenomenonName;
    }
}
