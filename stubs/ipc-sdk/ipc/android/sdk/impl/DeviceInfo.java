/*
 * Stand-in for the vendor's camera SDK: a device's login name and password.
 */
package ipc.android.sdk.impl;

public class DeviceInfo {

    private String userName;
    private String userPassword;

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
