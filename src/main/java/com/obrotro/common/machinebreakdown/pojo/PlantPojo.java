/*
 * Holds a plant as a string id and name. It is built with the two-argument constructor, or empty
 * and then filled by the setters; nothing checks the values.
 */
package com.obrotro.common.machinebreakdown.pojo;

public class PlantPojo {
    private String mPlantId;
    private String mPlantName;

    public PlantPojo(String mPlantId, String mPlantName) {
        this.mPlantId = mPlantId;
        this.mPlantName = mPlantName;
    }

    public PlantPojo() {

    }

    public String getmPlantId() {
        return mPlantId;
    }

    public void setmPlantId(String mPlantId) {
        this.mPlantId = mPlantId;
    }

    public String getmPlantName() {
        return mPlantName;
    }

    public void setmPlantName(String mPlantName) {
        this.mPlantName = mPlantName;
    }
}
