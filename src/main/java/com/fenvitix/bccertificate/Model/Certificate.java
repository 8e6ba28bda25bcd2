/*
 * Holds one certificate record as Gson maps it from a JSON object: each field is bound to its JSON
 * key by its SerializedName annotation, so a Java field can be renamed without changing the keys
 * read or written. Every value except the validity flag and the nested history array is kept as a
 * string, so numbers such as CGPA or credits are neither parsed nor checked here. The getters and
 * setters only read and write the fields. toString prints every field, including each DocHistory
 * entry, on one line.
 */
package com.fenvitix.bccertificate.Model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Certificate {

    /**
     * Gson fills these fields by reflection, not through the setters, so a key absent from the
     * JSON leaves its field at the Java default: null for strings and the array, false for
     * isValid.
     */
    @SerializedName("BATCH")
    private String batch;

    /**
     * Stored verbatim as text, so any comparison or arithmetic on the grade needs parsing by the
     * caller.
     */
    @SerializedName("CGPA")
    private String CGPA;

    @SerializedName("COMPLETED_CREDIT")
    private String completedCredit;

    @SerializedName("DOB")
    private String DOB;

    /**
     * The JSON array under DOC_HISTORY becomes one DocHistory per element, in the same order; an
     * empty JSON array gives a zero-length array, and a missing key gives null.
     */
    @SerializedName("DOC_HISTORY")
    private DocHistory[] docHistories;

    @SerializedName("ENROLLMENT_SEMESTER")
    private String enrollmentSemester;

    @SerializedName("INSTITUTENAME")
    private String instituteName;

    @SerializedName("MAJOR_IN")
    private String majorIn;

    @SerializedName("PHOTO")
    private String photo;

    @SerializedName("PROGRAM_NAME")
    private String programName;

    @SerializedName("REQUIRED_CREDIT")
    private String requiredCredit;

    @SerializedName("RESULT_PUBLISHED_SEMESTER")
    private String resultPublishedSemester;

    @SerializedName("STUDENT_ID")
    private String studentID;

    @SerializedName("STUDENT_NAME")
    private String studentName;

    /**
     * A missing IsValid key leaves this false, so isValid() then reports the record as not valid.
     */
    @SerializedName("IsValid")
    private boolean isValid;

    @SerializedName("InvalidReason")
    private String invalidReason;

    /**
     * The underscore-prefixed keys are matched exactly as written in each annotation string.
     */
    @SerializedName("_contractCreatedTime")
    private String _contractCreatedTime;

    @SerializedName("_contractCreatorAddress")
    private String _contractCreatorAddress;

    /**
     * Gson matches the annotation string, with its doubled r, so editing that string changes which
     * JSON key is read, while renaming the field alone does not.
     */
    @SerializedName("_previousContractAddrress")
    private String _previousContractAddrress;

    @SerializedName("_contractAddress")
    private String _contractAddress;


    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getCGPA() {
        return CGPA;
    }

    public void setCGPA(String CGPA) {
        this.CGPA = CGPA;
    }

    public String getCompletedCredit() {
        return completedCredit;
    }

    public void setCompletedCredit(String completedCredit) {
        this.completedCredit = completedCredit;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public DocHistory[] getDocHistories() {
        return docHistories;
    }

    /**
     * Keeps the caller's array reference as given.
     */
    public void setDocHistories(DocHistory[] docHistories) {
        this.docHistories = docHistories;
    }

    public String getEnrollmentSemester() {
        return enrollmentSemester;
    }

    public void setEnrollmentSemester(String enrollmentSemester) {
        this.enrollmentSemester = enrollmentSemester;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getMajorIn() {
        return majorIn;
    }

    public void setMajorIn(String majorIn) {
        this.majorIn = majorIn;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getRequiredCredit() {
        return requiredCredit;
    }

    public void setRequiredCredit(String requiredCredit) {
        this.requiredCredit = requiredCredit;
    }

    public String getResultPublishedSemester() {
        return resultPublishedSemester;
    }

    public void setResultPublishedSemester(String resultPublishedSemester) {
        this.resultPublishedSemester = resultPublishedSemester;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Uses the bean form isValid/setValid for the boolean; Gson ignores these accessors and reads
     * the field directly.
     */
    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    /**
     * The accessor names keep the fields' leading underscore.
     */
    public String get_contractCreatedTime() {
        return _contractCreatedTime;
    }

    public void set_contractCreatedTime(String _contractCreatedTime) {
        this._contractCreatedTime = _contractCreatedTime;
    }

    public String get_contractCreatorAddress() {
        return _contractCreatorAddress;
    }

    public void set_contractCreatorAddress(String _contractCreatorAddress) {
        this._contractCreatorAddress = _contractCreatorAddress;
    }

    public String get_previousContractAddrress() {
        return _previousContractAddrress;
    }

    public void set_previousContractAddrress(String _previousContractAddrress) {
        this._previousContractAddrress = _previousContractAddrress;
    }

    public String get_contractAddress() {
        return _contractAddress;
    }

    public void set_contractAddress(String _contractAddress) {
        this._contractAddress = _contractAddress;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null'. Arrays.toString
        // prints a null history as null, and otherwise as a bracketed list of each entry's
        // toString, e.g. [DocHistory{docSerialNo='1', ...}].
        return "Certificate{" +
                "batch='" + batch + '\'' +
                ", CGPA='" + CGPA + '\'' +
                ", completedCredit='" + completedCredit + '\'' +
                ", DOB='" + DOB + '\'' +
                ", docHistories=" + Arrays.toString(docHistories) +
                ", enrollmentSemester='" + enrollmentSemester + '\'' +
                ", instituteName='" + instituteName + '\'' +
                ", majorIn='" + majorIn + '\'' +
                ", photo='" + photo + '\'' +
                ", programName='" + programName + '\'' +
                ", requiredCredit='" + requiredCredit + '\'' +
                ", resultPublishedSemester='" + resultPublishedSemester + '\'' +
                ", studentID='" + studentID + '\'' +
                ", studentName='" + studentName + '\'' +
                ", isValid=" + isValid +
                ", invalidReason='" + invalidReason + '\'' +
                ", _contractCreatedTime='" + _contractCreatedTime + '\'' +
                ", _contractCreatorAddress='" + _contractCreatorAddress + '\'' +
                ", _previousContractAddrress='" + _previousContractAddrress + '\'' +
                ", _contractAddress='" + _contractAddress + '\'' +
                '}';
    }
}
