/*
 * Holds one entry of a certificate's document history, with serial number, type and issue date
 * each mapped by Gson from its upper-case JSON key and kept as a plain string. Certificate keeps
 * these in an array and prints them through toString.
 */
package com.fenvitix.bccertificate.Model;

import com.google.gson.annotations.SerializedName;

public class DocHistory {

    @SerializedName("DOC_SLNO")
    private String docSerialNo;

    @SerializedName("DOC_TYPE")
    private String docType;

    @SerializedName("ISSUE_DATE")
    private String issueDate;

    public String getDocSerialNo() {
        return docSerialNo;
    }

    public void setDocSerialNo(String docSerialNo) {
        this.docSerialNo = docSerialNo;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' in quotes, the same format Certificate uses for its own
        // fields.
        return "DocHistory{" +
                "docSerialNo='" + docSerialNo + '\'' +
                ", docType='" + docType + '\'' +
                ", issueDate='" + issueDate + '\'' +
                '}';
    }
}
