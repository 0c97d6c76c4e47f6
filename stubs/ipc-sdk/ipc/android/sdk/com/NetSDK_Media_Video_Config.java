/*
 * Stand-in for the vendor's camera SDK: video encode configuration (reply 501). The stand-in
 * sends no configuration, so fromXML reads nothing and returns this default object.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Media_Video_Config {

    public static class Encode {
        public List<Object> EncodeList = new ArrayList<Object>();
    }

    public Encode encode = new Encode();

    public Object fromXML(String xml) {
        return this;
    }

    @Override
    public Object clone() {
        NetSDK_Media_Video_Config c = new NetSDK_Media_Video_Config();
        c.encode = encode;
        return c;
    }

    public void addHead(boolean head) {
    }

    public String getEncodeXMLString() {
        return "";
    }

    public String getCaptureXMLString() {
        return "";
    }
}
