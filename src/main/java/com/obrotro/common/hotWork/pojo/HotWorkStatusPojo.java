/*
 * Holds one hot work request record, with every value kept as a plain string. The fields cover the
 * request number, location, date range, work details, plant, status, submitter, PendingFor, and
 * approval, comment, approver, rejecter and update-time fields for the HOD, plant head and EHS
 * head roles. Values are set through the full constructor or the setters and returned unchanged by
 * the getters; nothing is parsed, checked or defaulted, so any field not set stays null. The list
 * adapter reads only a few fields: the request number, location, plant, the three dates, Status,
 * SubmittedByName and PendingFor.
 */
package com.obrotro.common.hotWork.pojo;

public class HotWorkStatusPojo {

    private String ReqNo;
    private String Location;
    /**
     * Raw text. The adapter shows the part before the first space, reformatted only when it parses
     * as MM/dd/yyyy.
     */
    private String mFromDate;
    private String mToDate;
    private String WorkDescription;
    private String JustificationofWork;
    private String SafetyPrecautions;
    private String Plant;
    /**
     * Read by the adapter: "4" shows Completed, "0" Canceled, and any other value Pending. It is
     * stored apart from StatusCode, and neither field updates the other.
     */
    private String Status;
    private String SubmittedBy;
    /**
     * The adapter compares this with the employee name it was given to choose between showing
     * PendingFor and showing this name.
     */
    private String SubmittedByName;
    /**
     * Raw text, trimmed and reformatted by the adapter the same way as the from and to dates.
     */
    private String SubmittedOn;
    /**
     * Each of the three roles has its own approval, comment, approved-by, rejected-by and
     * updated-on field, all stored as text.
     */
    private String HODApproval;
    private String HODComment;
    private String PlantHeadApproval;
    private String PlantHeadComment;
    private String EHSHeadApproval;
    private String EHSHeadComment;
    private String Attachment;
    private String HODApprovalBy;
    private String HODRejectedBy;
    private String HODStatusUpdatedOn;
    private String PlantHeadApprovalBy;
    private String PlantHeadRejectedBy;
    private String PlantStatusUpdatedOn;
    private String EHSHeadApprovalBy;
    private String EHSHeadRejectedBy;
    private String EHSStatusUpdatedOn;
    /**
     * Shown in a row when the submitter name matches the adapter's employee name and the status is
     * neither "4" nor "0".
     */
    private String PendingFor;
    /**
     * Stored next to PendingFor but separate from it; the adapter shows the name, not this code.
     */
    private String PendingForEmpCode;
    private String StatusCode;
    private String HODName;
    private String PlantHeadName;
    private String EHSHeadName;

    /**
     * Every field stays null until a setter assigns it.
     */
    public HotWorkStatusPojo() {
    }

    /**
     * Takes all 34 values in field order and stores each unchanged. Because every parameter is a
     * String, swapped arguments still compile, so call sites must follow this order exactly.
     */
    public HotWorkStatusPojo(String reqNo, String location, String mFromDate, String mToDate, String workDescription, String justificationofWork, String safetyPrecautions, String plant, String status, String submittedBy, String submittedByName, String submittedOn, String HODApproval, String HODComment, String plantHeadApproval, String plantHeadComment, String EHSHeadApproval, String EHSHeadComment, String attachment, String HODApprovalBy, String HODRejectedBy, String HODStatusUpdatedOn, String plantHeadApprovalBy, String plantHeadRejectedBy, String plantStatusUpdatedOn, String EHSHeadApprovalBy, String EHSHeadRejectedBy, String EHSStatusUpdatedOn, String pendingFor, String pendingForEmpCode, String statusCode, String HODName, String plantHeadName, String EHSHeadName) {
        ReqNo = reqNo;
        // Where a parameter has the same name as its field, "this." is needed to assign the field.
        // Plain assignments work where the capitalised field name differs from the parameter.
        this.Location = location;
        this.mFromDate = mFromDate;
        this.mToDate = mToDate;
        WorkDescription = workDescription;
        JustificationofWork = justificationofWork;
        SafetyPrecautions = safetyPrecautions;
        Plant = plant;
        Status = status;
        SubmittedBy = submittedBy;
        SubmittedByName = submittedByName;
        SubmittedOn = submittedOn;
        this.HODApproval = HODApproval;
        this.HODComment = HODComment;
        PlantHeadApproval = plantHeadApproval;
        PlantHeadComment = plantHeadComment;
        this.EHSHeadApproval = EHSHeadApproval;
        this.EHSHeadComment = EHSHeadComment;
        Attachment = attachment;
        this.HODApprovalBy = HODApprovalBy;
        this.HODRejectedBy = HODRejectedBy;
        this.HODStatusUpdatedOn = HODStatusUpdatedOn;
        PlantHeadApprovalBy = plantHeadApprovalBy;
        PlantHeadRejectedBy = plantHeadRejectedBy;
        PlantStatusUpdatedOn = plantStatusUpdatedOn;
        this.EHSHeadApprovalBy = EHSHeadApprovalBy;
        this.EHSHeadRejectedBy = EHSHeadRejectedBy;
        this.EHSStatusUpdatedOn = EHSStatusUpdatedOn;
        PendingFor = pendingFor;
        PendingForEmpCode = pendingForEmpCode;
        StatusCode = statusCode;
        this.HODName = HODName;
        PlantHeadName = plantHeadName;
        this.EHSHeadName = EHSHeadName;
    }

    public String getReqNo() {
        return ReqNo;
    }

    /**
     * Setters store the value with no check, so null and empty strings are kept as given.
     */
    public void setReqNo(String reqNo) {
        ReqNo = reqNo;
    }

    /**
     * The adapter's filter lowercases this value and matches the query as a substring.
     */
    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * The getter and setter names keep the field's m prefix.
     */
    public String getmFromDate() {
        return mFromDate;
    }

    public void setmFromDate(String mFromDate) {
        this.mFromDate = mFromDate;
    }

    public String getmToDate() {
        return mToDate;
    }

    public void setmToDate(String mToDate) {
        this.mToDate = mToDate;
    }

    public String getWorkDescription() {
        return WorkDescription;
    }

    public void setWorkDescription(String workDescription) {
        WorkDescription = workDescription;
    }

    public String getJustificationofWork() {
        return JustificationofWork;
    }

    public void setJustificationofWork(String justificationofWork) {
        JustificationofWork = justificationofWork;
    }

    public String getSafetyPrecautions() {
        return SafetyPrecautions;
    }

    public void setSafetyPrecautions(String safetyPrecautions) {
        SafetyPrecautions = safetyPrecautions;
    }

    public String getPlant() {
        return Plant;
    }

    public void setPlant(String plant) {
        Plant = plant;
    }

    /**
     * The adapter compares this with string literals using equals, so a value like "4 " with a
     * trailing space counts as Pending.
     */
    public String getStatus() {
        return Status;
    }

    /**
     * A change to a record already on screen reaches its row only when the adapter binds that row
     * again.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getSubmittedBy() {
        return SubmittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        SubmittedBy = submittedBy;
    }

    /**
     * Read on every bind of a row whose status is not "4" or "0".
     */
    public String getSubmittedByName() {
        return SubmittedByName;
    }

    public void setSubmittedByName(String submittedByName) {
        SubmittedByName = submittedByName;
    }

    public String getSubmittedOn() {
        return SubmittedOn;
    }

    public void setSubmittedOn(String submittedOn) {
        SubmittedOn = submittedOn;
    }

    public String getHODApproval() {
        return HODApproval;
    }

    public void setHODApproval(String HODApproval) {
        this.HODApproval = HODApproval;
    }

    public String getHODComment() {
        return HODComment;
    }

    public void setHODComment(String HODComment) {
        this.HODComment = HODComment;
    }

    public String getPlantHeadApproval() {
        return PlantHeadApproval;
    }

    public void setPlantHeadApproval(String plantHeadApproval) {
        PlantHeadApproval = plantHeadApproval;
    }

    public String getPlantHeadComment() {
        return PlantHeadComment;
    }

    public void setPlantHeadComment(String plantHeadComment) {
        PlantHeadComment = plantHeadComment;
    }

    public String getEHSHeadApproval() {
        return EHSHeadApproval;
    }

    public void setEHSHeadApproval(String EHSHeadApproval) {
        this.EHSHeadApproval = EHSHeadApproval;
    }

    public String getEHSHeadComment() {
        return EHSHeadComment;
    }

    public void setEHSHeadComment(String EHSHeadComment) {
        this.EHSHeadComment = EHSHeadComment;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getHODApprovalBy() {
        return HODApprovalBy;
    }

    public void setHODApprovalBy(String HODApprovalBy) {
        this.HODApprovalBy = HODApprovalBy;
    }

    public String getHODRejectedBy() {
        return HODRejectedBy;
    }

    public void setHODRejectedBy(String HODRejectedBy) {
        this.HODRejectedBy = HODRejectedBy;
    }

    public String getHODStatusUpdatedOn() {
        return HODStatusUpdatedOn;
    }

    public void setHODStatusUpdatedOn(String HODStatusUpdatedOn) {
        this.HODStatusUpdatedOn = HODStatusUpdatedOn;
    }

    public String getPlantHeadApprovalBy() {
        return PlantHeadApprovalBy;
    }

    public void setPlantHeadApprovalBy(String plantHeadApprovalBy) {
        PlantHeadApprovalBy = plantHeadApprovalBy;
    }

    public String getPlantHeadRejectedBy() {
        return PlantHeadRejectedBy;
    }

    public void setPlantHeadRejectedBy(String plantHeadRejectedBy) {
        PlantHeadRejectedBy = plantHeadRejectedBy;
    }

    public String getPlantStatusUpdatedOn() {
        return PlantStatusUpdatedOn;
    }

    public void setPlantStatusUpdatedOn(String plantStatusUpdatedOn) {
        PlantStatusUpdatedOn = plantStatusUpdatedOn;
    }

    public String getEHSHeadApprovalBy() {
        return EHSHeadApprovalBy;
    }

    public void setEHSHeadApprovalBy(String EHSHeadApprovalBy) {
        this.EHSHeadApprovalBy = EHSHeadApprovalBy;
    }

    public String getEHSHeadRejectedBy() {
        return EHSHeadRejectedBy;
    }

    public void setEHSHeadRejectedBy(String EHSHeadRejectedBy) {
        this.EHSHeadRejectedBy = EHSHeadRejectedBy;
    }

    public String getEHSStatusUpdatedOn() {
        return EHSStatusUpdatedOn;
    }

    public void setEHSStatusUpdatedOn(String EHSStatusUpdatedOn) {
        this.EHSStatusUpdatedOn = EHSStatusUpdatedOn;
    }

    /**
     * Shown by the adapter only in the pending-for case.
     */
    public String getPendingFor() {
        return PendingFor;
    }

    public void setPendingFor(String pendingFor) {
        PendingFor = pendingFor;
    }

    public String getPendingForEmpCode() {
        return PendingForEmpCode;
    }

    public void setPendingForEmpCode(String pendingForEmpCode) {
        PendingForEmpCode = pendingForEmpCode;
    }

    /**
     * Stored independently of Status; setting one leaves the other unchanged.
     */
    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    /**
     * The three role name fields sit apart from the matching approved-by and rejected-by fields,
     * and nothing here keeps them consistent.
     */
    public String getHODName() {
        return HODName;
    }

    public void setHODName(String HODName) {
        this.HODName = HODName;
    }

    public String getPlantHeadName() {
        return PlantHeadName;
    }

    public void setPlantHeadName(String plantHeadName) {
        PlantHeadName = plantHeadName;
    }

    public String getEHSHeadName() {
        return EHSHeadName;
    }

    /**
     * Stores the value as given, like every other setter here.
     */
    public void setEHSHeadName(String EHSHeadName) {
        this.EHSHeadName = EHSHeadName;
    }
}
