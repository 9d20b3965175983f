/*
 * Holds one process deviation record as a mutable set of values: ids for the record, location,
 * plant, process and item, the abnormality found, containment, two action groups that each have a
 * responsibility, target date and status, and review, stage and audit fields. All values but two
 * are Strings kept exactly as set, so times and dates hold whatever text the caller gives and
 * nothing is parsed or checked. The class has only the implicit no-argument constructor, so each
 * field starts null and stays null until its setter runs; setters and getters may be called in any
 * order. The other two fields are typed Object, so readers must cast to whatever type was stored.
 */
package com.obrotro.model;

public class ProcessDeviationStatusPojo {

    /**
     * Record identifier, kept apart from mPARIDName further down; setting one never fills the
     * other.
     */
    private String mPARId;
    private  String mLocId;
    private String mPlantId;
    private String mProcessName;
    private String mItemPartNo;
    /**
     * One of the few fields without the m prefix, so its accessors are getWhyWhyAnalysis and
     * setWhyWhyAnalysis rather than the getm/setm form used by most fields.
     */
    private String whyWhyAnalysis;
    /**
     * Code and name are separate fields with nothing linking them, so changing the code leaves a
     * stale name unless the name is set too; the quality head pair below works the same way.
     */
    private String managerEmpCode;
    private String managerName;
    private String qualityHeadEmpCode;
    private String qualityHeadeName;


    private String mAbnormality;
    private String mAbnormalityDescription;
    /**
     * Stored as free text like mProcess_Start_Time further down, so no check keeps the stop time
     * before the start time, and comparing them as strings only orders correctly if the caller
     * uses a sortable format.
     */
    private String mProcess_Stop_Time;
    private String mIssueType;
    /**
     * Kept apart from mPARassigneeName; updating the assignee here does not update the stored
     * display name.
     */
    private String mPARassignedTo;

    private String mContainment;

    /**
     * Start of the IMR action group: a description, then responsibility, target date and status,
     * all plain Strings that can be set independently.
     */
    private String mCorrection_ImmediateRestoration;
    private String mIMR_Responsibility;
    /**
     * A date kept as a String, so an empty or malformed value is stored as given and only fails
     * wherever a caller later parses it.
     */
    private String mIMR_Target_Date;
    private String mIMR_Status;

    /**
     * Start of the AVR action group, with the same shape and the same lack of checks as the IMR
     * group above.
     */
    private String mCorrectiveActionAvoid_Recurrence;
    private String mAVR_Responsibility;
    private String mAVR_Target_Date;
    private String mAVR_Status;

    private String mHorizontal_Deployment_Plan;
    private String mProcess_Start_Time;
    private String mReviewStatus;
    private String mAction_Closure_Review_Remark;
    /**
     * Status code and current stage are independent Strings; the class enforces no allowed values
     * and no order of stage changes, so any transition a caller sets is kept.
     */
    private String mStatusCode;
    private String mCurrentStage;
    /**
     * Audit fields are only filled by their setters; nothing here stamps the submitter, the update
     * user or the times automatically.
     */
    private String mSubmittedBy;
    private String mSubmittedOn;
    private String mLastUpdatedBy;
    private String mLastUpdatedOn;
    private String mPARassigneeName;
    private String mFileName;
    private String mPARIDName;

    /**
     * Typed Object, so any value including a String, a number or null can be stored; a reader who
     * casts to the wrong type gets a ClassCastException at the cast, not when the value is set.
     */
    private Object qAHRemark;
    private Object acceptReject;

    /**
     * Getters return the stored reference as is, so an unset field comes back as null and callers
     * must check before use.
     */
    public String getmPARId() {
        return mPARId;
    }

    /**
     * Setters overwrite the previous value without a null or blank check, so passing null clears
     * the field.
     */
    public void setmPARId(String mPARId) {
        this.mPARId = mPARId;
    }

    public String getmLocId() {
        return mLocId;
    }

    public void setmLocId(String mLocId) {
        this.mLocId = mLocId;
    }

    public String getmPlantId() {
        return mPlantId;
    }

    public void setmPlantId(String mPlantId) {
        this.mPlantId = mPlantId;
    }

    public String getmProcessName() {
        return mProcessName;
    }

    public void setmProcessName(String mProcessName) {
        this.mProcessName = mProcessName;
    }

    public String getmItemPartNo() {
        return mItemPartNo;
    }

    public void setmItemPartNo(String mItemPartNo) {
        this.mItemPartNo = mItemPartNo;
    }

    public String getWhyWhyAnalysis() {
        return whyWhyAnalysis;
    }

    public void setWhyWhyAnalysis(String whyWhyAnalysis) {
        this.whyWhyAnalysis = whyWhyAnalysis;
    }

    public String getManagerEmpCode() {
        return managerEmpCode;
    }

    public void setManagerEmpCode(String managerEmpCode) {
        this.managerEmpCode = managerEmpCode;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getQualityHeadEmpCode() {
        return qualityHeadEmpCode;
    }

    public void setQualityHeadEmpCode(String qualityHeadEmpCode) {
        this.qualityHeadEmpCode = qualityHeadEmpCode;
    }

    public String getQualityHeadeName() {
        return qualityHeadeName;
    }

    public void setQualityHeadeName(String qualityHeadeName) {
        this.qualityHeadeName = qualityHeadeName;
    }

    public String getmAbnormality() {
        return mAbnormality;
    }

    public void setmAbnormality(String mAbnormality) {
        this.mAbnormality = mAbnormality;
    }

    public String getmAbnormalityDescription() {
        return mAbnormalityDescription;
    }

    public void setmAbnormalityDescription(String mAbnormalityDescription) {
        this.mAbnormalityDescription = mAbnormalityDescription;
    }

    public String getmProcess_Stop_Time() {
        return mProcess_Stop_Time;
    }

    public void setmProcess_Stop_Time(String mProcess_Stop_Time) {
        this.mProcess_Stop_Time = mProcess_Stop_Time;
    }

    public String getmIssueType() {
        return mIssueType;
    }

    public void setmIssueType(String mIssueType) {
        this.mIssueType = mIssueType;
    }

    public String getmPARassignedTo() {
        return mPARassignedTo;
    }

    public void setmPARassignedTo(String mPARassignedTo) {
        this.mPARassignedTo = mPARassignedTo;
    }

    public String getmContainment() {
        return mContainment;
    }

    public void setmContainment(String mContainment) {
        this.mContainment = mContainment;
    }

    public String getmCorrection_ImmediateRestoration() {
        return mCorrection_ImmediateRestoration;
    }

    public void setmCorrection_ImmediateRestoration(String mCorrection_ImmediateRestoration) {
        this.mCorrection_ImmediateRestoration = mCorrection_ImmediateRestoration;
    }

    public String getmIMR_Responsibility() {
        return mIMR_Responsibility;
    }

    public void setmIMR_Responsibility(String mIMR_Responsibility) {
        this.mIMR_Responsibility = mIMR_Responsibility;
    }

    public String getmIMR_Target_Date() {
        return mIMR_Target_Date;
    }

    public void setmIMR_Target_Date(String mIMR_Target_Date) {
        this.mIMR_Target_Date = mIMR_Target_Date;
    }

    public String getmIMR_Status() {
        return mIMR_Status;
    }

    public void setmIMR_Status(String mIMR_Status) {
        this.mIMR_Status = mIMR_Status;
    }

    public String getmCorrectiveActionAvoid_Recurrence() {
        return mCorrectiveActionAvoid_Recurrence;
    }

    public void setmCorrectiveActionAvoid_Recurrence(String mCorrectiveActionAvoid_Recurrence) {
        this.mCorrectiveActionAvoid_Recurrence = mCorrectiveActionAvoid_Recurrence;
    }

    public String getmAVR_Responsibility() {
        return mAVR_Responsibility;
    }

    public void setmAVR_Responsibility(String mAVR_Responsibility) {
        this.mAVR_Responsibility = mAVR_Responsibility;
    }

    public String getmAVR_Target_Date() {
        return mAVR_Target_Date;
    }

    public void setmAVR_Target_Date(String mAVR_Target_Date) {
        this.mAVR_Target_Date = mAVR_Target_Date;
    }

    public String getmAVR_Status() {
        return mAVR_Status;
    }

    public void setmAVR_Status(String mAVR_Status) {
        this.mAVR_Status = mAVR_Status;
    }

    public String getmHorizontal_Deployment_Plan() {
        return mHorizontal_Deployment_Plan;
    }

    public void setmHorizontal_Deployment_Plan(String mHorizontal_Deployment_Plan) {
        this.mHorizontal_Deployment_Plan = mHorizontal_Deployment_Plan;
    }

    public String getmProcess_Start_Time() {
        return mProcess_Start_Time;
    }

    public void setmProcess_Start_Time(String mProcess_Start_Time) {
        this.mProcess_Start_Time = mProcess_Start_Time;
    }

    public String getmReviewStatus() {
        return mReviewStatus;
    }

    public void setmReviewStatus(String mReviewStatus) {
        this.mReviewStatus = mReviewStatus;
    }

    public String getmAction_Closure_Review_Remark() {
        return mAction_Closure_Review_Remark;
    }

    public void setmAction_Closure_Review_Remark(String mAction_Closure_Review_Remark) {
        this.mAction_Closure_Review_Remark = mAction_Closure_Review_Remark;
    }

    public String getmStatusCode() {
        return mStatusCode;
    }

    public void setmStatusCode(String mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public String getmCurrentStage() {
        return mCurrentStage;
    }

    public void setmCurrentStage(String mCurrentStage) {
        this.mCurrentStage = mCurrentStage;
    }

    public String getmSubmittedBy() {
        return mSubmittedBy;
    }

    public void setmSubmittedBy(String mSubmittedBy) {
        this.mSubmittedBy = mSubmittedBy;
    }

    public String getmSubmittedOn() {
        return mSubmittedOn;
    }

    public void setmSubmittedOn(String mSubmittedOn) {
        this.mSubmittedOn = mSubmittedOn;
    }

    public String getmLastUpdatedBy() {
        return mLastUpdatedBy;
    }

    public void setmLastUpdatedBy(String mLastUpdatedBy) {
        this.mLastUpdatedBy = mLastUpdatedBy;
    }

    public String getmLastUpdatedOn() {
        return mLastUpdatedOn;
    }

    public void setmLastUpdatedOn(String mLastUpdatedOn) {
        this.mLastUpdatedOn = mLastUpdatedOn;
    }

    public String getmPARassigneeName() {
        return mPARassigneeName;
    }

    public void setmPARassigneeName(String mPARassigneeName) {
        this.mPARassigneeName = mPARassigneeName;
    }

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getmPARIDName() {
        return mPARIDName;
    }

    public void setmPARIDName(String mPARIDName) {
        this.mPARIDName = mPARIDName;
    }

    /**
     * @return The qAHRemark
     */
    public Object getQAHRemark () {
        return qAHRemark;
    }

    /**
     * @param qAHRemark The QAHRemark
     */
    public void setQAHRemark (Object qAHRemark) {
        // Stores the reference unchanged; getQAHRemark hands back that same object, so writer and
        // reader must agree on its runtime type.
        this.qAHRemark = qAHRemark;
    }

    /**
     * @return The acceptReject
     */
    public Object getAcceptReject () {
        return acceptReject;
    }

    /**
     * @param acceptReject The AcceptReject
     */
    public void setAcceptReject (Object acceptReject) {
        // Like qAHRemark, any object or null is accepted, so a reader that expects a specific type
        // must cast, for example a Boolean stored here must be read back as Boolean.
        this.acceptReject = acceptReject;
    }


}
