/*
 * Plain holder for the settings of an email built from search results: recipient lists, selected
 * option ids, format, subject, greeting and sign-off text, and flags for which details to include.
 * Every getter returns the stored object itself and every setter stores the given reference. Lists
 * are therefore shared with callers rather than copied, and no value is validated.
 */
package com.alvovo.widget.email;

import java.util.ArrayList;

public class EmailSearchResultModel {

    /**
     * Stored as an opaque string; this class never parses it.
     */
    private String serializedSearchQuery;
    /**
     * Null until set; the getters never create empty lists.
     */
    private ArrayList<Integer> selectedOptionIds;
    private ArrayList<String> toEmails;
    private ArrayList<String> ccEmails;
    /**
     * Read and written through getReplyTOEmails and setReplyTOEmails, whose capitalization differs
     * from the field name.
     */
    private ArrayList<String> replyToEmails;
    private String emailFormat;
    /**
     * The four include flags stay false until their setters are called.
     */
    private boolean sendBreakUp;
    private boolean sendServiceTax;
    private boolean sendFee;
    private boolean sendClass;
    private String emailSubject;
    private String greetingMsg;
    private String signOffMsg;

    public String getSerializedSearchQuery() {
        return serializedSearchQuery;
    }

    public void setSerializedSearchQuery(String serializedSearchQuery) {
        this.serializedSearchQuery = serializedSearchQuery;
    }

    public ArrayList<Integer> getSelectedOptionIds()
    {
        return selectedOptionIds;
    }

    public void setSelectedOptionIds(ArrayList<Integer> selectedOptionIds)
    {
        this.selectedOptionIds = selectedOptionIds;
    }

    public ArrayList<String> getToEmails() {
        return toEmails;
    }

    public void setToEmails(ArrayList<String> toEmails) {
        this.toEmails = toEmails;
    }

    public ArrayList<String> getCcEmails() {
        return ccEmails;
    }

    public void setCcEmails(ArrayList<String> ccEmails) {
        this.ccEmails = ccEmails;
    }

    /**
     * Returns the same list instance given to setReplyTOEmails, so edits by the caller change this
     * model too.
     */
    public ArrayList<String> getReplyTOEmails() {
        return replyToEmails;
    }

    public void setReplyTOEmails(ArrayList<String> replyToEmails) {
        this.replyToEmails = replyToEmails;
    }

    public String getEmailFormat() {
        return emailFormat;
    }

    public void setEmailFormat(String emailFormat) {
        this.emailFormat = emailFormat;
    }

    public boolean isSendBreakUp() {
        return sendBreakUp;
    }

    public void setSendBreakUp(boolean sendBreakUp) {
        this.sendBreakUp = sendBreakUp;
    }

    public boolean isSendServiceTax() {
        return sendServiceTax;
    }

    public void setSendServiceTax(boolean sendServiceTax) {
        this.sendServiceTax = sendServiceTax;
    }

    public boolean isSendFee() {
        return sendFee;
    }

    public void setSendFee(boolean sendFee) {
        this.sendFee = sendFee;
    }

    public boolean isSendClass() {
        return sendClass;
    }

    public void setSendClass(boolean sendClass) {
        this.sendClass = sendClass;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getGreetingMsg() {
        return greetingMsg;
    }

    public void setGreetingMsg(String greetingMsg) {
        this.greetingMsg = greetingMsg;
    }

    public String getSignOffMsg() {
        return signOffMsg;
    }

    public void setSignOffMsg(String signOffMsg) {
        this.signOffMsg = signOffMsg;
    }
}
