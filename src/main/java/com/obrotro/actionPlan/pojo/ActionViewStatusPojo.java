/*
 * Holds one action-plan task as plain strings, with a getter and a setter for each field: the task
 * id and text, nature, function, creation and target dates, creator and assignee, plus several
 * commitment-date, remark and completion-remark audit fields. An object is built either in one
 * step through the 29-argument constructor or empty and filled by setters. Nothing is validated,
 * parsed or derived here, and any field left unset stays null. Date fields are kept as text, so
 * their format is whatever the supplier provides and each reader must parse it.
 */
package com.obrotro.actionPlan.pojo;

public class ActionViewStatusPojo {

    /**
     * The adapter shows this id and filters on it by calling toLowerCase, so every row needs a
     * non-null id before a non-empty filter term is applied.
     */
    private String mTaskId;
    /**
     * Shown by the adapter as the project_sr label's value, unchanged.
     */
    private String mprojectsr;
    /**
     * The adapter compares this exactly against "MileStone", "Critical" and "Non Critical". Other
     * values, including different casing, get no nature text, and a null value cannot be compared.
     */
    private String mTaskNature;
    private String mTask;
    private String mCommitmentDateUpdatedByEmpCode;
    private String mCommitmentDateUpdatedByName;
    private String mCommitmentDateUpdatedBy;
    private String mCommitmentDateUpdatedOn;
    private String mActualCompletionRemark;
    private String mCommitmentDateByAssignee;
    private String mTaskCretaedByName;
    private String mTaskCreatedByEmpCode;
    private String mTaskCreatedBy;
    /**
     * The adapter expects "MM/dd/yyyy", optionally followed by a time and AM/PM separated by
     * spaces. Only the date part is parsed for display.
     */
    private String mTaskCreatedDate;
    private String mTargateDate;
    private String mAssignedToName;
    private String mAssignedToEmpCode;
    private String mAssignedTo;
    /**
     * Shown by the adapter as the function label's value.
     */
    private String mfunction;
    private String mDependencyRemark;
    private String mRemarkUpdatedBy;
    private String mRemarkUpdatedOn;
    private String mRemarkUpdatedEmpCode;
    private String mRemarkUpdatedName;
    private String mActualCompletionRemarkDate;
    private String mActualCompletionRemarkUpdatedOn;
    private String mActualCompletionRemarkUpdatedBy;
    private String mActualCompletionRemarkUpdatedByEmpCode;
    private String mActualCompletionRemarkUpdatedByName;

    /**
     * Every parameter is a String and is assigned in declaration order, so swapping two arguments
     * still compiles and silently puts values in the wrong fields. Check the order against the
     * field list when calling it.
     */
    public ActionViewStatusPojo(String mTaskId, String mprojectsr, String mTaskNature, String mTask, String mCommitmentDateUpdatedByEmpCode, String mCommitmentDateUpdatedByName, String mCommitmentDateUpdatedBy, String mCommitmentDateUpdatedOn, String mActualCompletionRemark, String mCommitmentDateByAssignee, String mTaskCretaedByName, String mTaskCreatedByEmpCode, String mTaskCreatedBy, String mTaskCreatedDate, String mTargateDate, String mAssignedToName, String mAssignedToEmpCode, String mAssignedTo, String mfunction, String mDependencyRemark, String mRemarkUpdatedBy, String mRemarkUpdatedOn, String mRemarkUpdatedEmpCode, String mRemarkUpdatedName, String mActualCompletionRemarkDate, String mActualCompletionRemarkUpdatedOn, String mActualCompletionRemarkUpdatedBy, String mActualCompletionRemarkUpdatedByEmpCode, String mActualCompletionRemarkUpdatedByName) {
        this.mTaskId = mTaskId;
        this.mprojectsr = mprojectsr;
        this.mTaskNature = mTaskNature;
        this.mTask = mTask;
        this.mCommitmentDateUpdatedByEmpCode = mCommitmentDateUpdatedByEmpCode;
        this.mCommitmentDateUpdatedByName = mCommitmentDateUpdatedByName;
        this.mCommitmentDateUpdatedBy = mCommitmentDateUpdatedBy;
        this.mCommitmentDateUpdatedOn = mCommitmentDateUpdatedOn;
        this.mActualCompletionRemark = mActualCompletionRemark;
        this.mCommitmentDateByAssignee = mCommitmentDateByAssignee;
        this.mTaskCretaedByName = mTaskCretaedByName;
        this.mTaskCreatedByEmpCode = mTaskCreatedByEmpCode;
        this.mTaskCreatedBy = mTaskCreatedBy;
        this.mTaskCreatedDate = mTaskCreatedDate;
        this.mTargateDate = mTargateDate;
        this.mAssignedToName = mAssignedToName;
        this.mAssignedToEmpCode = mAssignedToEmpCode;
        this.mAssignedTo = mAssignedTo;
        this.mfunction = mfunction;
        this.mDependencyRemark = mDependencyRemark;
        this.mRemarkUpdatedBy = mRemarkUpdatedBy;
        this.mRemarkUpdatedOn = mRemarkUpdatedOn;
        this.mRemarkUpdatedEmpCode = mRemarkUpdatedEmpCode;
        this.mRemarkUpdatedName = mRemarkUpdatedName;
        this.mActualCompletionRemarkDate = mActualCompletionRemarkDate;
        this.mActualCompletionRemarkUpdatedOn = mActualCompletionRemarkUpdatedOn;
        this.mActualCompletionRemarkUpdatedBy = mActualCompletionRemarkUpdatedBy;
        this.mActualCompletionRemarkUpdatedByEmpCode = mActualCompletionRemarkUpdatedByEmpCode;
        this.mActualCompletionRemarkUpdatedByName = mActualCompletionRemarkUpdatedByName;
    }

    /**
     * Every field is null until set. Before such an object is bound in the adapter, set at least
     * the task id, nature and created date, because the adapter calls methods on those three
     * values.
     */
    public ActionViewStatusPojo() {

    }

    /**
     * Returns the stored reference, or null if never set. The adapter reads it again on each
     * filter pass, so changing the id takes effect on the next filter run.
     */
    public String getmTaskId() {
        return mTaskId;
    }

    /**
     * No check is made, so null and empty ids are stored as given. An empty id matches only an
     * empty filter term, and an empty term restores the full list anyway.
     */
    public void setmTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    public String getMprojectsr() {
        return mprojectsr;
    }

    public void setMprojectsr(String mprojectsr) {
        this.mprojectsr = mprojectsr;
    }

    public String getmTaskNature() {
        return mTaskNature;
    }

    /**
     * The adapter reads the nature only while binding, so a change shows only after the row is
     * bound again.
     */
    public void setmTaskNature(String mTaskNature) {
        this.mTaskNature = mTaskNature;
    }

    public String getmTask() {
        return mTask;
    }

    public void setmTask(String mTask) {
        this.mTask = mTask;
    }

    public String getmCommitmentDateUpdatedByEmpCode() {
        return mCommitmentDateUpdatedByEmpCode;
    }

    public void setmCommitmentDateUpdatedByEmpCode(String mCommitmentDateUpdatedByEmpCode) {
        this.mCommitmentDateUpdatedByEmpCode = mCommitmentDateUpdatedByEmpCode;
    }

    public String getmCommitmentDateUpdatedByName() {
        return mCommitmentDateUpdatedByName;
    }

    public void setmCommitmentDateUpdatedByName(String mCommitmentDateUpdatedByName) {
        this.mCommitmentDateUpdatedByName = mCommitmentDateUpdatedByName;
    }

    public String getmCommitmentDateUpdatedBy() {
        return mCommitmentDateUpdatedBy;
    }

    public void setmCommitmentDateUpdatedBy(String mCommitmentDateUpdatedBy) {
        this.mCommitmentDateUpdatedBy = mCommitmentDateUpdatedBy;
    }

    public String getmCommitmentDateUpdatedOn() {
        return mCommitmentDateUpdatedOn;
    }

    public void setmCommitmentDateUpdatedOn(String mCommitmentDateUpdatedOn) {
        this.mCommitmentDateUpdatedOn = mCommitmentDateUpdatedOn;
    }

    public String getmActualCompletionRemark() {
        return mActualCompletionRemark;
    }

    public void setmActualCompletionRemark(String mActualCompletionRemark) {
        this.mActualCompletionRemark = mActualCompletionRemark;
    }

    public String getmCommitmentDateByAssignee() {
        return mCommitmentDateByAssignee;
    }

    public void setmCommitmentDateByAssignee(String mCommitmentDateByAssignee) {
        this.mCommitmentDateByAssignee = mCommitmentDateByAssignee;
    }

    public String getmTaskCretaedByName() {
        return mTaskCretaedByName;
    }

    public void setmTaskCretaedByName(String mTaskCretaedByName) {
        this.mTaskCretaedByName = mTaskCretaedByName;
    }

    public String getmTaskCreatedByEmpCode() {
        return mTaskCreatedByEmpCode;
    }

    public void setmTaskCreatedByEmpCode(String mTaskCreatedByEmpCode) {
        this.mTaskCreatedByEmpCode = mTaskCreatedByEmpCode;
    }

    public String getmTaskCreatedBy() {
        return mTaskCreatedBy;
    }

    public void setmTaskCreatedBy(String mTaskCreatedBy) {
        this.mTaskCreatedBy = mTaskCreatedBy;
    }

    public String getmTaskCreatedDate() {
        return mTaskCreatedDate;
    }

    /**
     * The value is stored as given. A string that does not start with a "MM/dd/yyyy" date leaves
     * the adapter's created-on line unset rather than failing.
     */
    public void setmTaskCreatedDate(String mTaskCreatedDate) {
        this.mTaskCreatedDate = mTaskCreatedDate;
    }

    /**
     * Returned as raw text, since no date parsing happens in this class.
     */
    public String getmTargateDate() {
        return mTargateDate;
    }

    public void setmTargateDate(String mTargateDate) {
        this.mTargateDate = mTargateDate;
    }

    public String getmAssignedToName() {
        return mAssignedToName;
    }

    public void setmAssignedToName(String mAssignedToName) {
        this.mAssignedToName = mAssignedToName;
    }

    public String getmAssignedToEmpCode() {
        return mAssignedToEmpCode;
    }

    public void setmAssignedToEmpCode(String mAssignedToEmpCode) {
        this.mAssignedToEmpCode = mAssignedToEmpCode;
    }

    public String getmAssignedTo() {
        return mAssignedTo;
    }

    public void setmAssignedTo(String mAssignedTo) {
        this.mAssignedTo = mAssignedTo;
    }

    public String getMfunction() {
        return mfunction;
    }

    public void setMfunction(String mfunction) {
        this.mfunction = mfunction;
    }

    public String getmDependencyRemark() {
        return mDependencyRemark;
    }

    public void setmDependencyRemark(String mDependencyRemark) {
        this.mDependencyRemark = mDependencyRemark;
    }

    public String getmRemarkUpdatedBy() {
        return mRemarkUpdatedBy;
    }

    public void setmRemarkUpdatedBy(String mRemarkUpdatedBy) {
        this.mRemarkUpdatedBy = mRemarkUpdatedBy;
    }

    public String getmRemarkUpdatedOn() {
        return mRemarkUpdatedOn;
    }

    public void setmRemarkUpdatedOn(String mRemarkUpdatedOn) {
        this.mRemarkUpdatedOn = mRemarkUpdatedOn;
    }

    public String getmRemarkUpdatedEmpCode() {
        return mRemarkUpdatedEmpCode;
    }

    public void setmRemarkUpdatedEmpCode(String mRemarkUpdatedEmpCode) {
        this.mRemarkUpdatedEmpCode = mRemarkUpdatedEmpCode;
    }

    public String getmRemarkUpdatedName() {
        return mRemarkUpdatedName;
    }

    public void setmRemarkUpdatedName(String mRemarkUpdatedName) {
        this.mRemarkUpdatedName = mRemarkUpdatedName;
    }

    public String getmActualCompletionRemarkDate() {
        return mActualCompletionRemarkDate;
    }

    public void setmActualCompletionRemarkDate(String mActualCompletionRemarkDate) {
        this.mActualCompletionRemarkDate = mActualCompletionRemarkDate;
    }

    public String getmActualCompletionRemarkUpdatedOn() {
        return mActualCompletionRemarkUpdatedOn;
    }

    public void setmActualCompletionRemarkUpdatedOn(String mActualCompletionRemarkUpdatedOn) {
        this.mActualCompletionRemarkUpdatedOn = mActualCompletionRemarkUpdatedOn;
    }

    public String getmActualCompletionRemarkUpdatedBy() {
        return mActualCompletionRemarkUpdatedBy;
    }

    public void setmActualCompletionRemarkUpdatedBy(String mActualCompletionRemarkUpdatedBy) {
        this.mActualCompletionRemarkUpdatedBy = mActualCompletionRemarkUpdatedBy;
    }

    public String getmActualCompletionRemarkUpdatedByEmpCode() {
        return mActualCompletionRemarkUpdatedByEmpCode;
    }

    public void setmActualCompletionRemarkUpdatedByEmpCode(String mActualCompletionRemarkUpdatedByEmpCode) {
        this.mActualCompletionRemarkUpdatedByEmpCode = mActualCompletionRemarkUpdatedByEmpCode;
    }

    public String getmActualCompletionRemarkUpdatedByName() {
        return mActualCompletionRemarkUpdatedByName;
    }

    public void setmActualCompletionRemarkUpdatedByName(String mActualCompletionRemarkUpdatedByName) {
        this.mActualCompletionRemarkUpdatedByName = mActualCompletionRemarkUpdatedByName;
    }
}
