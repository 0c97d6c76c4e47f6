/*
 * Stand-in for the vendor's camera SDK: time zone configuration (reply 202). The stand-in sends
 * no configuration, so fromXML reads nothing and returns this default object.
 */
package ipc.android.sdk.com;

public class NetSDK_TimeZone_DST_Config {

    public String TimeMode = "";

    public Object fromXML(String xml) {
        return this;
    }

    public void addHead(boolean head) {
    }

    public String toXMLString() {
        return "";
    }
}
