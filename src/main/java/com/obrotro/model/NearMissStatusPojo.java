/*
 * Holds one near-miss report as thirty-one string fields, each with a getter and a setter that
 * store and return the value unchanged. No constructor is declared, so the implicit one leaves
 * every field null and the record is built up through setters in any order. Employee details,
 * incident time and place, investigation findings and closure remarks sit side by side with no
 * checks tying them together.
 */
package com.obrotro.model;

/**
 * Two reports with identical field values are still unequal under equals, because the class
 * inherits Object's identity comparison.
 */
public class NearMissStatusPojo {
    /**
     * mAccidentDateTime is held as one string, so date and time are neither split nor parsed here;
     * mID and mCompCode are strings too, so comparing them orders by characters, e.g. "10" sorts
     * before "9".
     */
    private String mID, mPlantName,mCompCode, mEmpCategory, mEmpCode, mEmpName, mGender, mDesignation, mDepartment,mLocation,mAccidentDateTime;
    /**
     * mAge is text rather than a number, so any age arithmetic needs a parse by the caller, which
     * throws on empty or non-numeric input; mInvestigationDate is likewise unparsed text.
     */
    private String mShift, mSupervisor,mAreaIncharge, mHospitalName, mInjuryCategory, mAge,mNearMissDetails,mWitnes,mInvestigationTeam,mInvestigationDate;
    /**
     * Nothing here ties these findings to mStatus: a record may carry any status with these fields
     * null or filled, so readers must check for null themselves.
     */
    private String mNearMissStatement, mActionUpload,mAdditionalInformation,mRootCauseValidation,mHiraReview,mFutureImprovement;
    /**
     * mValidationRootCause_Remark is separate from mRootCauseValidation, and mCompletionRemark
     * from mStatus; each is set through its own setter.
     */
    private String mPlantHead, mStatus,mCompletionRemark,mValidationRootCause_Remark;

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getmPlantName() {
        return mPlantName;
    }

    public void setmPlantName(String mPlantName) {
        this.mPlantName = mPlantName;
    }

    public String getmEmpCategory() {
        return mEmpCategory;
    }

    public void setmEmpCategory(String mEmpCategory) {
        this.mEmpCategory = mEmpCategory;
    }

    public String getmEmpCode() {
        return mEmpCode;
    }

    public void setmEmpCode(String mEmpCode) {
        this.mEmpCode = mEmpCode;
    }

    public String getmEmpName() {
        return mEmpName;
    }

    public void setmEmpName(String mEmpName) {
        this.mEmpName = mEmpName;
    }

    public String getmGender() {
        return mGender;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmDesignation() {
        return mDesignation;
    }

    public void setmDesignation(String mDesignation) {
        this.mDesignation = mDesignation;
    }

    public String getmDepartment() {
        return mDepartment;
    }

    public void setmDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getmAccidentDateTime() {
        return mAccidentDateTime;
    }

    public void setmAccidentDateTime(String mAccidentDateTime) {
        this.mAccidentDateTime = mAccidentDateTime;
    }

    public String getmShift() {
        return mShift;
    }

    public void setmShift(String mShift) {
        this.mShift = mShift;
    }

    public String getmSupervisor() {
        return mSupervisor;
    }

    public void setmSupervisor(String mSupervisor) {
        this.mSupervisor = mSupervisor;
    }

    public String getmAreaIncharge() {
        return mAreaIncharge;
    }

    public void setmAreaIncharge(String mAreaIncharge) {
        this.mAreaIncharge = mAreaIncharge;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getmInjuryCategory() {
        return mInjuryCategory;
    }

    public void setmInjuryCategory(String mInjuryCategory) {
        this.mInjuryCategory = mInjuryCategory;
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmNearMissDetails() {
        return mNearMissDetails;
    }

    public void setmNearMissDetails(String mNearMissDetails) {
        this.mNearMissDetails = mNearMissDetails;
    }

    /**
     * The witness value is a single string, as is mInvestigationTeam, so several people must be
     * packed into one value by whatever convention the callers share.
     */
    public String getmWitnes() {
        return mWitnes;
    }

    public void setmWitnes(String mWitnes) {
        this.mWitnes = mWitnes;
    }

    public String getmInvestigationTeam() {
        return mInvestigationTeam;
    }

    public void setmInvestigationTeam(String mInvestigationTeam) {
        this.mInvestigationTeam = mInvestigationTeam;
    }

    public String getmInvestigationDate() {
        return mInvestigationDate;
    }

    public void setmInvestigationDate(String mInvestigationDate) {
        this.mInvestigationDate = mInvestigationDate;
    }

    public String getmNearMissStatement() {
        return mNearMissStatement;
    }

    public void setmNearMissStatement(String mNearMissStatement) {
        this.mNearMissStatement = mNearMissStatement;
    }

    public String getmActionUpload() {
        return mActionUpload;
    }

    public void setmActionUpload(String mActionUpload) {
        this.mActionUpload = mActionUpload;
    }

    public String getmAdditionalInformation() {
        return mAdditionalInformation;
    }

    public void setmAdditionalInformation(String mAdditionalInformation) {
        this.mAdditionalInformation = mAdditionalInformation;
    }

    public String getmRootCauseValidation() {
        return mRootCauseValidation;
    }

    public void setmRootCauseValidation(String mRootCauseValidation) {
        this.mRootCauseValidation = mRootCauseValidation;
    }

    public String getmHiraReview() {
        return mHiraReview;
    }

    public void setmHiraReview(String mHiraReview) {
        this.mHiraReview = mHiraReview;
    }

    public String getmFutureImprovement() {
        return mFutureImprovement;
    }

    public void setmFutureImprovement(String mFutureImprovement) {
        this.mFutureImprovement = mFutureImprovement;
    }

    public String getmPlantHead() {
        return mPlantHead;
    }

    public void setmPlantHead(String mPlantHead) {
        this.mPlantHead = mPlantHead;
    }

    /**
     * The mCompCode accessors sit here, apart from the field's place in the declarations, but
     * behave like every other pair.
     */
    public String getmCompCode() {
        return mCompCode;
    }

    public void setmCompCode(String mCompCode) {
        this.mCompCode = mCompCode;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmCompletionRemark() {
        return mCompletionRemark;
    }

    public void setmCompletionRemark(String mCompletionRemark) {
        this.mCompletionRemark = mCompletionRemark;
    }

    /**
     * The accessor names keep the underscore from mValidationRootCause_Remark, so callers must use
     * getmValidationRootCause_Remark and setmValidationRootCause_Remark exactly.
     */
    public String getmValidationRootCause_Remark() {
        return mValidationRootCause_Remark;
    }

    public void setmValidationRootCause_Remark(String mValidationRootCause_Remark) {
        this.mValidationRootCause_Remark = mValidationRootCause_Remark;
    }
}
