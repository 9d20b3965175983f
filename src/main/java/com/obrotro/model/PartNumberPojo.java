/*
 * Mirrors PartNamePojo field for field and differs only in that toString returns mIMITM, so the
 * same data displays as mIMITM here.
 */
package com.obrotro.model;

public class PartNumberPojo {

    private String mIMITM,mIMAITM,mIMLITM,mIMDSC1,mPlant;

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

    /**
     * Yields null when mIMITM is unset, and no equals is defined, so two instances holding the
     * same values never compare equal.
     */
    @Override
    public String toString() {
        return this.mIMITM;
    }
}
