/*
 * Mutable holder for a shop's id and name, created empty by the no-argument constructor and filled
 * field by field through its setters.
 */
package com.obrotro.common.machinebreakdown.pojo;

/**
 * Holds the id and name of a shop.
 */
public class ShopPojo {
    private String mShopId;
    private String mShopName;

    public ShopPojo() {

    }

    public void setmShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    public String getmShopName() {
        return mShopName;
    }

    public void setmShopName(String mShopName) {
        this.mShopName = mShopName;
    }
}
