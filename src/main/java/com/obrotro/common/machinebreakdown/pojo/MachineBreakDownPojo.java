/*
 * Holds one machine breakdown entry: its id, a details text, and the names of the shop and cell it
 * belongs to. All four are strings with plain getters and setters, and each stays null until set,
 * since only the implicit constructor exists.
 */
package com.obrotro.common.machinebreakdown.pojo;

public class MachineBreakDownPojo {
    private String mMBId;
    private String mMBDetails;
    private String mShopName;
    private String mCellName;

    public String getmShopName() {
        return mShopName;
    }

    public void setmShopName(String mShopName) {
        this.mShopName = mShopName;
    }

    public String getmCellName() {
        return mCellName;
    }

    public void setmCellName(String mCellName) {
        this.mCellName = mCellName;
    }

    public String getmMBId() {
        return mMBId;
    }

    public void setmMBId(String mMBId) {
        this.mMBId = mMBId;
    }

    public String getmMBDetails() {
        return mMBDetails;
    }

    public void setmMBDetails(String mMBDetails) {
        this.mMBDetails = mMBDetails;
    }
}
