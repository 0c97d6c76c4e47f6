/*
 * Stand-in for the vendor's camera SDK: alarm configuration (replies 800-802). The stand-in
 * sends no configuration, so the parsers read nothing and return default objects.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config {

    public static class InputAlarm {
    }

    public static class MotionDetectAlarm {
        public String Enable = "0";
    }

    public InputAlarm inputAlarm;

    public Object fromXML(String xml) {
        return this;
    }

    public Object fromInputAlarmXML(String xml) {
        return new InputAlarm();
    }

    public Object fromMotionDetectAlarmXML(String xml) {
        return new MotionDetectAlarm();
    }

    public void addHead(boolean head) {
    }

    public String getInputAlarmXMLString() {
        return "";
    }

    public String toXMLString() {
        return "";
    }
}
