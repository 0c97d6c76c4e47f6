/*
 * Result describing one on-duty person through id, name, phone number and position strings, plus a
 * message and a success flag.
 */
package com.talretix.alarm.beans;

/**
 * Title:DutyPersonResult
 * Description:
 * --值班人信息
 */

public class DutyPersonResult {

    /**
     * showMessage : 操作申请成功
     * success : true
     * personId : 1
     * personName : 张三
     * position : 值班长
     */

    private String showMessage;
    private boolean success;
    private String personId;
    private String personName;
    /**
     * Not listed in the sample above but read and written the same way as the other fields.
     */
    private String phoneNumber;
    private String position;

    /**
     * The id is a string even where it looks numeric, and null reads back as an empty string.
     */
    public String getPersonId() {
        if (personId == null) {
            return "";
        }
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        if (personName == null) {
            return "";
        }
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * The phone number is returned as stored text with no format check, and is empty when unset.
     */
    public String getPhoneNumber() {
        if (phoneNumber == null) {
            return "";
        }
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPosition() {
        if (position == null) {
            return "";
        }
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShowMessage() {
        if (showMessage == null) {
            return "";
        }
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * Primitive flag, so it reads false when never set.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
