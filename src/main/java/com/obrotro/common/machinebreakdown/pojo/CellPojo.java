/*
 * Holds a cell as a string id and name. Fill it through the two-argument constructor, or through
 * the empty one and then the setters; none of them validate input.
 */
package com.obrotro.common.machinebreakdown.pojo;

public class CellPojo {
    private String mCellId;
    private String mCellName;

    public CellPojo(String mCellId, String mCellName) {
        this.mCellId = mCellId;
        this.mCellName = mCellName;
    }

    public CellPojo() {

    }

    public String getmCellId() {
        return mCellId;
    }

    public void setmCellId(String mCellId) {
        this.mCellId = mCellId;
    }

    public String getmCellName() {
        return mCellName;
    }

    public void setmCellName(String mCellName) {
        this.mCellName = mCellName;
    }
}
