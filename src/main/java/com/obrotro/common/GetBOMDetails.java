/*
 * Holds one item record parsed by Gson. Each field is bound to its JSON key through
 * @SerializedName and marked @Expose, so it is also kept by a Gson built to exclude fields without
 * that annotation. GetBOMAdapter reads six of the fields through the getters to fill a row.
 */
package com.obrotro.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBOMDetails {
    /**
     * Numeric keys use Integer, not int, so a key missing from the JSON leaves null rather than 0.
     */
    @SerializedName("SrNo")
    @Expose
    private Integer srNo;

    @SerializedName("BOMId")
    @Expose
    private String bOMId;
    @SerializedName("ReqId")
    @Expose
    private Integer reqId;
    @SerializedName("ItemId")
    @Expose
    private Integer itemId;
    @SerializedName("SecondItemNo")
    @Expose
    private String secondItemNo;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Quantities arrive and stay as strings, so any arithmetic on them needs parsing by the
     * caller.
     */
    @SerializedName("Quantity")
    @Expose
    private String quantity;
    @SerializedName("QuantityOnHand")
    @Expose
    private String quantityOnHand;
    @SerializedName("QuantityAvailable")
    @Expose
    private String quantityAvailable;
    @SerializedName("Observation")
    @Expose
    private String observation;
    /**
     * Shown by GetBOMAdapter in the row's last text field.
     */
    @SerializedName("BarCodeValue")
    @Expose
    private String barCodeValue;

    /**
     * The setters let code build or change a record after parsing; Gson itself sets the fields
     * directly by reflection, not through these methods.
     */
    public Integer getSrNo() {
        return srNo;
    }

    public void setSrNo(Integer srNo) {
        this.srNo = srNo;
    }

    public String getBOMId() {
        return bOMId;
    }

    public void setBOMId(String bOMId) {
        this.bOMId = bOMId;
    }

    public Integer getReqId() {
        return reqId;
    }

    public void setReqId(Integer reqId) {
        this.reqId = reqId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getSecondItemNo() {
        return secondItemNo;
    }

    public void setSecondItemNo(String secondItemNo) {
        this.secondItemNo = secondItemNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantityOnHand() {
        return quantityOnHand;
    }

    public void setQuantityOnHand(String quantityOnHand) {
        this.quantityOnHand = quantityOnHand;
    }

    public String getQuantityAvailable() {
        return quantityAvailable;
    }

    public void setQuantityAvailable(String quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getBarCodeValue() {
        return barCodeValue;
    }

    public void setBarCodeValue(String barCodeValue) {
        this.barCodeValue = barCodeValue;
    }
}
