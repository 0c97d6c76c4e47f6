/*
 * Stand-in for the vendor's camera SDK: time configuration (reply 1048). The stand-in sends no
 * configuration, so fromXML reads nothing and returns this default object.
 */
package ipc.android.sdk.com;

public class NetSDK_TimeConfig {

    public String Year = "";

    public Object fromXML(String xml) {
        return this;
    }

    public void addHead(boolean head) {
    }

    public String toXMLString() {
        return "";
    }
}
