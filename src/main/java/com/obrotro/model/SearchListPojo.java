/*
 * Carries one employee entry for a search list: name, id, an image given either as a String or as
 * a Drawable, and further contact and personal details. Two three-argument constructors set name
 * and id plus one image form, leaving the other image field null; the no-argument constructor
 * leaves everything null for setters to fill. toString returns only the name, so any display that
 * relies on toString shows just that.
 */
package com.obrotro.model;

import android.graphics.drawable.Drawable;

public class SearchListPojo {

    private String mEmployeeName;
    private String mEmployeeId;
    private String mEmployeeProfileImage;
    private Drawable mEmployeeImage;
    private String mEmployeeDepartment;
    private String mEmployeeManager;
    private String mEmployeeMobileNumber;
    private String mEmployeeLandLineExtenstion;
    private String mEmployeeEmailId;
    private String mEmployeeBirthDate;
    private String mEmployeeGender;
    private String mEmployeeDesignation;

    /**
     * Leaves every field null; each value then comes only from its setter.
     */
    public SearchListPojo() {
    }

    /**
     * Sets the String image and leaves mEmployeeImage null. Because the other constructor has the
     * same arity, a call such as new SearchListPojo(name, id, null) does not compile without
     * casting null to String or Drawable.
     */
    public SearchListPojo(String employeeName, String employeeId, String employeeProfileImage) {
        mEmployeeName = employeeName;
        mEmployeeId = employeeId;
        mEmployeeProfileImage = employeeProfileImage;
    }

    /**
     * Sets the Drawable image and leaves mEmployeeProfileImage null, so readers may need to check
     * both getters to find which image form is present.
     */
    public SearchListPojo(String employeeName, String employeeId, Drawable employeeImage) {
        mEmployeeName = employeeName;
        mEmployeeId = employeeId;
        mEmployeeImage = employeeImage;
    }

    public String getmEmployeeName() {
        return mEmployeeName;
    }

    public void setmEmployeeName(String mEmployeeName) {
        this.mEmployeeName = mEmployeeName;
    }

    public String getmEmployeeId() {
        return mEmployeeId;
    }

    public void setmEmployeeId(String mEmployeeId) {
        this.mEmployeeId = mEmployeeId;
    }

    public String getmEmployeeProfileImage() {
        return mEmployeeProfileImage;
    }

    public void setmEmployeeProfileImage(String mEmployeeProfileImage) {
        this.mEmployeeProfileImage = mEmployeeProfileImage;
    }

    public Drawable getmEmployeeImage() {
        return mEmployeeImage;
    }

    public void setmEmployeeImage(Drawable mEmployeeImage) {
        this.mEmployeeImage = mEmployeeImage;
    }

    public String getmEmployeeDepartment() {
        return mEmployeeDepartment;
    }

    public void setmEmployeeDepartment(String mEmployeeDepartment) {
        this.mEmployeeDepartment = mEmployeeDepartment;
    }

    public String getmEmployeeManager() {
        return mEmployeeManager;
    }

    public void setmEmployeeManager(String mEmployeeManager) {
        this.mEmployeeManager = mEmployeeManager;
    }

    public String getmEmployeeMobileNumber() {
        return mEmployeeMobileNumber;
    }

    public void setmEmployeeMobileNumber(String mEmployeeMobileNumber) {
        this.mEmployeeMobileNumber = mEmployeeMobileNumber;
    }

    public String getmEmployeeLandLineExtenstion() {
        return mEmployeeLandLineExtenstion;
    }

    public void setmEmployeeLandLineExtenstion(String mEmployeeLandLineExtenstion) {
        this.mEmployeeLandLineExtenstion = mEmployeeLandLineExtenstion;
    }

    public String getmEmployeeEmailId() {
        return mEmployeeEmailId;
    }

    public void setmEmployeeEmailId(String mEmployeeEmailId) {
        this.mEmployeeEmailId = mEmployeeEmailId;
    }

    public String getmEmployeeBirthDate() {
        return mEmployeeBirthDate;
    }

    public void setmEmployeeBirthDate(String mEmployeeBirthDate) {
        this.mEmployeeBirthDate = mEmployeeBirthDate;
    }

    @Override
    public String toString() {
        // Returns null for an object built with the no-argument constructor whose name was never
        // set, so string concatenation shows the text null.
        return mEmployeeName;
    }

    public String getmEmployeeGender() {
        return mEmployeeGender;
    }

    public void setmEmployeeGender(String mEmployeeGender) {
        this.mEmployeeGender = mEmployeeGender;
    }

    public String getmEmployeeDesignation() {
        return mEmployeeDesignation;
    }

    public void setmEmployeeDesignation(String mEmployeeDesignation) {
        this.mEmployeeDesignation = mEmployeeDesignation;
    }
}
