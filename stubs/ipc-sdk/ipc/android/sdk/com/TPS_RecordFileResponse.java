/*
 * Stand-in for the vendor's camera SDK: a record file list (reply 1021). The stand-in sends no
 * list, so fromXML reads nothing and returns this empty object.
 */
package ipc.android.sdk.com;

public class TPS_RecordFileResponse {

    public Object fromXML(String xml) {
        return this;
    }
}
