/*
 * Stands in for the app's backend server: its in-memory state, loaded at start from seed.json.
 * Every time field in seed.json is given in minutes before the start (negative = after it).
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the whole in-memory state: load() parses /seed.json with Gson into these public holder
 * classes, then rewrites the listed time fields from minutes into epoch milliseconds against one
 * clock reading, so 5 becomes five minutes ago and -60 an hour ahead. An alarm's processTime is
 * converted only when processed is set and is otherwise 0. Gson skips the transient captchas,
 * failures, files and seq, so they start empty and seq starts at 100; next("W") first yields
 * "W101". Each lookup method scans its list in order and returns the first id or name match, or
 * null when none matches.
 */
public class State {

    public static class Province { public String provinceId, provinceName; }

    public static class City { public String cityId, cityName, provinceId; }

    public static class County { public String countyId, countyName, cityId; }

    public static class Company {
        public String companyId, companyName, provinceId, cityId, countyId, gddh, lxdz, address, buildingNature,
                customType, contactPerson, contactPhone, controlCenterPhone, gatewayNumber, gatewayPosition,
                fasType, fasBootTimes;
        public boolean gatewayOnline, fasOn;
        public int fasShutdowns;
        public long serviceEnd, lastOffline;
    }

    public static class User {
        public String userId, userName, password, userType, companyId, provinceId, name;
        public boolean shared; // several sessions at once (the trial account)
    }

    public static class Session { public String userId; }

    public static class Captcha { public String codeId, code, type; public long expires; }

    public static class Equipment {
        public String equipmentId, companyId, equipmentType, equipmentName, alarmSystemName, awareMode, actualState,
                actualStateValue, alarmCircuit, upperRangeValue, lowestRangeValue, analogHighAlarmLimit,
                analogLowAlarmLimit, location, position, serialNumber;
        public int x, y;
    }

    public static class Alarm {
        public String alarmId, companyId, equipmentId, alarmType, alarmValue;
        public boolean processed;
        public long time, processTime;
    }

    public static class Fault {
        public String malfunctionId, companyId, equipmentId, malfunctionType;
        public boolean read;
        public long time;
    }

    public static class Tag {
        public String tagId, companyId, equipmentName, equipmentType, position, brand, manufacturer, attachSystem,
                state, equipmentDesc;
        public long shippingTime, scrapTime, outTime;
    }

    public static class Scan { public String tagId, userId; public long scanTime, outTime; }

    public static class DutyPerson {
        public String companyId, personName, position, phoneNumber, account, password, deviceId;
        public int fromHour, toHour;
    }

    public static class CheckDuty { public String companyId, result; public long time; }

    public static class Contract {
        public String maintenanceInfoId, companyId, equipmentType;
        public long start, end;
    }

    public static class Upkeep { public String maintenanceInfoId, position, alarmType, equipmentType; public long time; }

    public static class WorkOrder {
        public String workOrderId, companyId, userId, content;
        public long createTime;
        public List<String> imgs = new ArrayList<>();
        public List<Reply> replies = new ArrayList<>();
    }

    public static class Reply { public String userId, content, img; public long time; }

    public static class Notice {
        public String propagandaId, companyId, title, content, attachment;
        public long createTime;
        public List<String> readers = new ArrayList<>();
    }

    public static class Message { public String userId, title, content; public long createTime; }

    public static class Banner { public String img; }

    public static class PayDuration { public String payDurationFlag, paymentDuration, paymentAmount; }

    public static class Order {
        public String orderId, userId, payDurationFlag, paymentAmount, paymentDuration, orderState;
        public long createTime;
    }

    public static class Payment { public String userId, paymentAmount, paymentDuration; public long paymentTime; }

    public List<String> hosts;
    public String version, supportPhone, operatorName, operatorPhone, operatorAddress;
    public List<Province> provinces;
    public List<City> cities;
    public List<County> counties;
    public List<Company> companies;
    public List<User> users;
    public Map<String, Session> sessions;
    public List<Equipment> equipment;
    public List<Alarm> alarms;
    public List<Fault> faults;
    public List<Tag> tags;
    public List<Scan> scans;
    public List<DutyPerson> dutyPersons;
    public List<CheckDuty> checkDuties;
    public List<Contract> contracts;
    public List<Upkeep> upkeeps;
    public List<WorkOrder> workOrders;
    public List<Notice> notices;
    public List<Message> messages;
    public List<Banner> banners;
    public List<PayDuration> payDurations;
    public List<Order> orders = new ArrayList<>();
    public List<Payment> payments;
    public final transient Map<String, Captcha> captchas = new HashMap<>();
    public final transient Map<String, Integer> failures = new HashMap<>();
    public final transient Map<String, byte[]> files = new HashMap<>();
    transient int seq = 100;

    static State load() {
        State s = new Gson().fromJson(new InputStreamReader(State.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8), State.class);
        long now = System.currentTimeMillis();
        for (Company c : s.companies) { c.serviceEnd = at(now, c.serviceEnd); c.lastOffline = at(now, c.lastOffline); }
        for (Alarm a : s.alarms) { a.time = at(now, a.time); a.processTime = a.processed ? at(now, a.processTime) : 0; }
        for (Fault f : s.faults) f.time = at(now, f.time);
        for (Tag t : s.tags) { t.shippingTime = at(now, t.shippingTime); t.scrapTime = at(now, t.scrapTime); t.outTime = at(now, t.outTime); }
        for (Scan x : s.scans) { x.scanTime = at(now, x.scanTime); x.outTime = at(now, x.outTime); }
        for (CheckDuty d : s.checkDuties) d.time = at(now, d.time);
        for (Contract c : s.contracts) { c.start = at(now, c.start); c.end = at(now, c.end); }
        for (Upkeep u : s.upkeeps) u.time = at(now, u.time);
        for (WorkOrder w : s.workOrders) {
            w.createTime = at(now, w.createTime);
            for (Reply r : w.replies) r.time = at(now, r.time);
        }
        for (Notice n : s.notices) n.createTime = at(now, n.createTime);
        for (Message m : s.messages) m.createTime = at(now, m.createTime);
        for (Payment p : s.payments) p.paymentTime = at(now, p.paymentTime);
        return s;
    }

    private static long at(long now, long minutesBefore) {
        return now - minutesBefore * 60000L;
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    public User user(String userId) {
        for (User u : users) if (u.userId.equals(userId)) return u;
        return null;
    }

    User byName(String userName) {
        for (User u : users) if (u.userName.equals(userName)) return u;
        return null;
    }

    public Company company(String id) {
        for (Company c : companies) if (c.companyId.equals(id)) return c;
        return null;
    }

    Equipment equipment(String id) {
        for (Equipment e : equipment) if (e.equipmentId.equals(id)) return e;
        return null;
    }

    Tag tag(String id) {
        for (Tag t : tags) if (t.tagId.equals(id)) return t;
        return null;
    }
}
