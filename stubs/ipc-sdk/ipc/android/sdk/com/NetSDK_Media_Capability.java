/*
 * Stand-in for the vendor's camera SDK: media capability (reply 1031). The stand-in sends no
 * capability, so fromXML reads nothing and returns this default object.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Capability {

    public Object fromXML(String xml) {
        return this;
    }
}
