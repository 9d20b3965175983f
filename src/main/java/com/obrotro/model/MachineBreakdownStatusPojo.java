/*
 * Holds one machine-breakdown status record as twenty-six string fields with matching getters and
 * setters. There are two ways to build one: the empty constructor leaves every field null so the
 * record can be filled setter by setter, while the seven-argument constructor fills the summary
 * fields (plant, cell, shop, details, pending-for, pending status, submission time) in one call
 * and leaves the other nineteen null. Nothing here validates, trims or derives values, so each
 * getter returns exactly what was last stored.
 */
package com.obrotro.model;

public class MachineBreakdownStatusPojo {
    /**
     * mIsSafetyTaken and mRemoveSafetyCoveredFitted are strings rather than booleans, so the
     * accepted values are whatever the code writing and reading this object agrees on; the
     * seven-argument constructor never assigns any of these nineteen fields, so they stay null
     * until their setters run.
     */
    private String mEmployeeName,mAssignedToMaint,mAssignedToSupervisorName,mSubmittedByName,mEmployeeCode,mIsSafetyTaken,
            mSubmittedBy,mAssignedTo1Maint,mAssignedToSupervisor,mStatus,
            mActionTaken,mRemoveSafetyCoveredFitted,mSpareDetails,
            mBDPhenomenon,mMachineAssembly,mSubMachine
    ,mUpdatedOn,mUpdatedBy,mReqId;

    /**
     * The seven fields on this line are exactly the ones the seven-argument constructor sets;
     * adding another summary field means extending that constructor's parameters and assignments
     * together.
     */
    private String mPlantName,mCellName,mShop,mMBDetails,mPendingFor,mPendingStatus,mMBSubmittedOn;

    /**
     * Used when the record is filled field by field; every field, including the seven summary
     * ones, starts null.
     */
    public MachineBreakdownStatusPojo() {
    }

    /**
     * Parameter order differs from the field declaration order: the cell name comes first and the
     * plant name second, so a call written as new MachineBreakdownStatusPojo(plant, cell, ...)
     * would silently swap the two, since both are strings.
     */
    public MachineBreakdownStatusPojo(String mCellName, String mPlantName, String mShop, String mMBDetails,
                                      String mPendingFor, String mPendingStatus, String mMBSubmittedOn) {
        this.mCellName = mCellName;
        this.mPlantName = mPlantName;
        this.mShop = mShop;
        this.mMBDetails = mMBDetails;
        this.mPendingFor = mPendingFor;
        this.mPendingStatus = mPendingStatus;
        this.mMBSubmittedOn = mMBSubmittedOn;
    }

    public String getmCellName() {
        return mCellName;
    }

    public void setmCellName(String mCellName) {
        this.mCellName = mCellName;
    }

    public String getmPlantName() {
        return mPlantName;
    }

    public void setmPlantName(String mPlantName) {
        this.mPlantName = mPlantName;
    }

    public String getmShop() {
        return mShop;
    }

    public void setmShop(String mShop) {
        this.mShop = mShop;
    }

    public String getmMBDetails() {
        return mMBDetails;
    }

    public void setmMBDetails(String mMBDetails) {
        this.mMBDetails = mMBDetails;
    }

    public String getmPendingFor() {
        return mPendingFor;
    }

    public void setmPendingFor(String mPendingFor) {
        this.mPendingFor = mPendingFor;
    }

    public String getmPendingStatus() {
        return mPendingStatus;
    }

    public void setmPendingStatus(String mPendingStatus) {
        this.mPendingStatus = mPendingStatus;
    }

    /**
     * mMBSubmittedOn, like mUpdatedOn, is plain text, so any date format or time zone is decided
     * by whoever sets it.
     */
    public String getmMBSubmittedOn() {
        return mMBSubmittedOn;
    }

    public void setmMBSubmittedOn(String mMBSubmittedOn) {
        this.mMBSubmittedOn = mMBSubmittedOn;
    }

    public String getmReqId() {
        return mReqId;
    }

    public void setmReqId(String mReqId) {
        this.mReqId = mReqId;
    }

    public String getmUpdatedBy() {
        return mUpdatedBy;
    }

    public void setmUpdatedBy(String mUpdatedBy) {
        this.mUpdatedBy = mUpdatedBy;
    }

    public String getmUpdatedOn() {
        return mUpdatedOn;
    }

    public void setmUpdatedOn(String mUpdatedOn) {
        this.mUpdatedOn = mUpdatedOn;
    }

    public String getmSubMachine() {
        return mSubMachine;
    }

    public void setmSubMachine(String mSubMachine) {
        this.mSubMachine = mSubMachine;
    }

    public String getmMachineAssembly() {
        return mMachineAssembly;
    }

    public void setmMachineAssembly(String mMachineAssembly) {
        this.mMachineAssembly = mMachineAssembly;
    }

    public String getmBDPhenomenon() {
        return mBDPhenomenon;
    }

    public void setmBDPhenomenon(String mBDPhenomenon) {
        this.mBDPhenomenon = mBDPhenomenon;
    }

    public String getmSpareDetails() {
        return mSpareDetails;
    }

    public void setmSpareDetails(String mSpareDetails) {
        this.mSpareDetails = mSpareDetails;
    }

    public String getmRemoveSafetyCoveredFitted() {
        return mRemoveSafetyCoveredFitted;
    }

    public void setmRemoveSafetyCoveredFitted(String mRemoveSafetyCoveredFitted) {
        this.mRemoveSafetyCoveredFitted = mRemoveSafetyCoveredFitted;
    }

    public String getmActionTaken() {
        return mActionTaken;
    }

    public void setmActionTaken(String mActionTaken) {
        this.mActionTaken = mActionTaken;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmAssignedToSupervisor() {
        return mAssignedToSupervisor;
    }

    public void setmAssignedToSupervisor(String mAssignedToSupervisor) {
        this.mAssignedToSupervisor = mAssignedToSupervisor;
    }

    /**
     * mAssignedTo1Maint and mAssignedToMaint are separate fields with separate accessors, as are
     * mAssignedToSupervisor and mAssignedToSupervisorName; nothing here links an id to its name.
     */
    public String getmAssignedTo1Maint() {
        return mAssignedTo1Maint;
    }

    public void setmAssignedTo1Maint(String mAssignedTo1Maint) {
        this.mAssignedTo1Maint = mAssignedTo1Maint;
    }

    public String getmSubmittedBy() {
        return mSubmittedBy;
    }

    public void setmSubmittedBy(String mSubmittedBy) {
        this.mSubmittedBy = mSubmittedBy;
    }

    public String getmIsSafetyTaken() {
        return mIsSafetyTaken;
    }

    public void setmIsSafetyTaken(String mIsSafetyTaken) {
        this.mIsSafetyTaken = mIsSafetyTaken;
    }

    public String getmEmployeeCode() {
        return mEmployeeCode;
    }

    public void setmEmployeeCode(String mEmployeeCode) {
        this.mEmployeeCode = mEmployeeCode;
    }

    /**
     * mSubmittedByName sits beside mSubmittedBy with no link between them, so updating one leaves
     * the other as it was.
     */
    public String getmSubmittedByName() {
        return mSubmittedByName;
    }

    public void setmSubmittedByName(String mSubmittedByName) {
        this.mSubmittedByName = mSubmittedByName;
    }

    public String getmAssignedToSupervisorName() {
        return mAssignedToSupervisorName;
    }

    public void setmAssignedToSupervisorName(String mAssignedToSupervisorName) {
        this.mAssignedToSupervisorName = mAssignedToSupervisorName;
    }

    public String getmAssignedToMaint() {
        return mAssignedToMaint;
    }

    public void setmAssignedToMaint(String mAssignedToMaint) {
        this.mAssignedToMaint = mAssignedToMaint;
    }

    public String getmEmployeeName() {
        return mEmployeeName;
    }

    public void setmEmployeeName(String mEmployeeName) {
        this.mEmployeeName = mEmployeeName;
    }
}
