/*
 * Stand-in for the vendor's camera SDK: a device user account (reply 203). The stand-in sends no
 * account list, so fromXML reads nothing and returns an empty list.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;

public class NetSDK_UserAccount {

    private String userName;
    private String password;

    public Object fromXML(byte[] data) {
        return new ArrayList<NetSDK_UserAccount>();
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
