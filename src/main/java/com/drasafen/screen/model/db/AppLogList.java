/*
 * A mutable holder for one stored device event, with a getter and a setter for each field and no
 * logic of its own, so each value is whatever the last setter stored. Unlike the Gson-read classes
 * beside it, it carries no @SerializedName, so a reflective mapper would use the field names as
 * they stand, and renaming a field would change those keys.
 */
package com.drasafen.screen.model.db;

/**
 * One row of the device event log (boot, shutdown, app on/off, network up/down) waiting to be sent
 * as a callback event. devicePasscode holds the event code.
 */
public class AppLogList {
    /**
     * Stays 0 until setPkId runs.
     */
    private int pkId;
    private String accountDevicesId;
    private String accountId;
    private String deviceName;
    private String devicePasscode;
    private String deviceUniqueId;
    private String deviceLinkCode;
    private String deviceToken;
    /**
     * A String, so its format is whatever the writer chose; nothing here parses or checks it.
     */
    private String deviceTime;
    /**
     * Also free text, not limited to the event kinds named above; this class checks neither it nor
     * devicePasscode.
     */
    private String deviceStatus;

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getAccountDevicesId() {
        return accountDevicesId;
    }

    public void setAccountDevicesId(String accountDevicesId) {
        this.accountDevicesId = accountDevicesId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePasscode() {
        return devicePasscode;
    }

    public void setDevicePasscode(String devicePasscode) {
        this.devicePasscode = devicePasscode;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getDeviceLinkCode() {
        return deviceLinkCode;
    }

    public void setDeviceLinkCode(String deviceLinkCode) {
        this.deviceLinkCode = deviceLinkCode;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
