/*
 * Per-company status record carrying counts such as alarms, malfunctions, shutdowns, damage and
 * off-job, plus state text and image links, all held as strings rather than numbers. Most string
 * getters turn null into an empty string, but getAddress and getRecentAlarmCase return the stored
 * value unchanged. The image list getter substitutes an empty list when none is set, and each
 * ImageBean entry exposes one URL.
 */
package com.talretix.alarm.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Company implements Serializable {

    /**
     * companyName : XXX有限公司
     * alarmCount : 1,//报警数
     * malfunctionCount : 2,//故障数
     * shutdownCount : 3,//关机数
     * damageCount : 15,//缺损数
     * FASBootState : 开机,//开关机
     * FASShutdownCount : 6,//火警主机数
     * offlineTime : 192点5小时离线
     * recentAlarmCount : //近期报警情况
     */
    private static final long serialVersionUID = 1930645643969001784L;
    private String companyId;
    private String companyName;
    /**
     * The counts are strings, so callers that need numbers must parse them and handle empty or
     * non-numeric text themselves.
     */
    private String malfunctionCount;
    private String shutdownCount;
    private String errorCode;
    private String damageCount;
    private String FASBootState;
    private String gddh;
    private String FASShutdownCount;
    private String offlineTime;
    private String recentAlarmCount;
    private String alarmCount;
    private String totalAlarmCount;
    private String totalMalfunciotnCount;
    private String undisposedMalfunctionCount;
    private String showMessage;
    private String offJobCount;
    private String surplusDay;
    private String gatewayState;
    /**
     * Primitive flag, so it reads false when never set.
     */
    private boolean success;
    /**
     * May hold null after setImageUrls(null); getImageUrls hides that from callers.
     */
    private List<ImageBean> imageUrls;
    private String lxdz;
    private String address;
    private String recentAlarmCase;


    /**
     * The alarm count accessors use a lower-case letter after get and set, unlike most other
     * accessors in this class.
     */
    public String getalarmCount() {
        if (alarmCount == null) {
            return "";
        }
        return alarmCount;
    }

    public String getGddh() {
        if (gddh == null) {
            return "";
        }
        return gddh;
    }

    public void setGddh(String gddh) {
        this.gddh = gddh;
    }

    public String getLxdz() {
        if (lxdz == null) {
            return "";
        }
        return lxdz;
    }

    public void setLxdz(String lxdz) {
        this.lxdz = lxdz;
    }

    /**
     * Returns null when unset, unlike the neighbouring getters, so callers must check it.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setalarmCount(String alarmCount) {
        this.alarmCount = alarmCount;
    }

    /**
     * An unset id reads as an empty string, so it cannot be told apart from an id that was set to
     * an empty string.
     */
    public String getCompanyId() {
        if (companyId == null) {
            return "";
        }
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        if (companyName == null) {
            return "";
        }
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns an empty string for null, so an absent count and an explicitly empty count look the
     * same to callers.
     */
    public String getMalfunctionCount() {
        if (malfunctionCount == null) {
            return "";
        }
        return malfunctionCount;
    }

    public void setMalfunctionCount(String malfunctionCount) {
        this.malfunctionCount = malfunctionCount;
    }

    public String getShutdownCount() {
        if (shutdownCount == null) {
            return "";
        }
        return shutdownCount;
    }

    public void setShutdownCount(String shutdownCount) {
        this.shutdownCount = shutdownCount;
    }

    public String getDamageCount() {
        if (damageCount == null) {
            return "";
        }
        return damageCount;
    }

    public void setDamageCount(String damageCount) {
        this.damageCount = damageCount;
    }

    public String getOffJobCount() {
        if (offJobCount == null) {
            return "";
        }
        return offJobCount;
    }

    public void setOffJobCount(String offJobCount) {
        this.offJobCount = offJobCount;
    }

    /**
     * State text is returned as stored, with no mapping to a boolean; an unset state reads as an
     * empty string.
     */
    public String getFASBootState() {
        if (FASBootState == null) {
            return "";
        }
        return FASBootState;
    }

    public void setFASBootState(String FASBootState) {
        this.FASBootState = FASBootState;
    }

    public String getFASShutdownCount() {
        if (FASShutdownCount == null) {
            return "";
        }
        return FASShutdownCount;
    }

    public void setFASShutdownCount(String FASShutdownCount) {
        this.FASShutdownCount = FASShutdownCount;
    }

    public String getErrorCode() {
        if (errorCode == null) {
            return "";
        }
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Offline time is kept as text and returned as is, so any parsing is up to the caller.
     */
    public String getOfflineTime() {
        if (offlineTime == null) {
            return "";
        }
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public String getRecentAlarmCount() {
        if (recentAlarmCount == null) {
            return "";
        }
        return recentAlarmCount;
    }

    public void setRecentAlarmCount(String recentAlarmCount) {
        this.recentAlarmCount = recentAlarmCount;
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

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSurplusDay() {
        if (surplusDay == null) {
            return "";
        }
        return surplusDay;
    }

    public void setSurplusDay(String surplusDay) {
        this.surplusDay = surplusDay;
    }

    public String getUndisposedMalfunctionCount() {
        if (undisposedMalfunctionCount == null) {
            return "";
        }
        return undisposedMalfunctionCount;
    }

    public void setUndisposedMalfunctionCount(String undisposedMalfunctionCount) {
        this.undisposedMalfunctionCount = undisposedMalfunctionCount;
    }

    /**
     * Gateway state is plain text with no fixed set of values enforced here; unset reads as empty.
     */
    public String getGatewayState() {
        if (gatewayState == null) {
            return "";
        }
        return gatewayState;
    }

    public void setGatewayState(String gatewayState) {
        this.gatewayState = gatewayState;
    }

    public String getTotalAlarmCount() {
        if (totalAlarmCount == null) {
            return "";
        }
        return totalAlarmCount;
    }

    public void setTotalAlarmCount(String totalAlarmCount) {
        this.totalAlarmCount = totalAlarmCount;
    }

    /**
     * The accessor names follow the field's spelling, so renaming the field means renaming both
     * methods together.
     */
    public String getTotalMalfunciotnCount() {
        if (totalMalfunciotnCount == null) {
            return "";
        }
        return totalMalfunciotnCount;
    }

    public void setTotalMalfunciotnCount(String totalMalfunciotnCount) {
        this.totalMalfunciotnCount = totalMalfunciotnCount;
    }

    /**
     * Returns a new empty ArrayList on each call when the field is null, without storing it;
     * adding to that list does not change this Company, so call setImageUrls to attach images.
     */
    public List<ImageBean> getImageUrls() {
        if (imageUrls == null) {
            return new ArrayList<>();
        }
        return imageUrls;
    }

    public void setImageUrls(List<ImageBean> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Inner (non-static) class, so each ImageBean instance belongs to an enclosing Company
     * instance and cannot be created without one.
     */
    public class ImageBean implements Serializable {
        private String url;

        public String getUrl() {
            // TextUtils.isEmpty covers both null and an empty string, so either case yields an
            // empty string.
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Returns null when unset, like getAddress, rather than an empty string.
     */
    public String getRecentAlarmCase() {
        return recentAlarmCase;
    }

    public void setRecentAlarmCase(String recentAlarmCase) {
        this.recentAlarmCase = recentAlarmCase;
    }

}
