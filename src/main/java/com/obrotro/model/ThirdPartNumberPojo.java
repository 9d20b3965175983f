/*
 * Holds five Strings, the four named mIMITM, mIMAITM, mIMLITM and mIMDSC1 plus a plant value, each
 * null until set and never checked.
 */
package com.obrotro.model;

public class ThirdPartNumberPojo {
    private String mIMITM;
    private String mIMAITM;
    private String mIMLITM;
    private String mIMDSC1;
    private String mPlant;

    public String getmIMITM() {
        return mIMITM;
    }

    public void setmIMITM(String mIMITM) {
        this.mIMITM = mIMITM;
    }

    public String getmIMAITM() {
        return mIMAITM;
    }

    public void setmIMAITM(String mIMAITM) {
        this.mIMAITM = mIMAITM;
    }

    public String getmIMLITM() {
        return mIMLITM;
    }

    public void setmIMLITM(String mIMLITM) {
        this.mIMLITM = mIMLITM;
    }

    public String getmIMDSC1() {
        return mIMDSC1;
    }

    public void setmIMDSC1(String mIMDSC1) {
        this.mIMDSC1 = mIMDSC1;
    }

    public String getmPlant() {
        return mPlant;
    }

    public void setmPlant(String mPlant) {
        this.mPlant = mPlant;
    }

    @Override
    public String toString() {
        // Only mIMAITM appears in the text form, so any display relying on toString shows that
        // value alone, or null if it was never set.
        return mIMAITM;
    }
}
