/*
 * Stands in for the app's backend server: the endpoints the app calls, each answer computed from
 * the State and the request. Callers are told who they are by the UserToken header.
 */
package backend;

import backend.BackendServer.Req;
import backend.State.Alarm;
import backend.State.Company;
import backend.State.Contract;
import backend.State.DutyPerson;
import backend.State.Equipment;
import backend.State.Fault;
import backend.State.Notice;
import backend.State.Order;
import backend.State.Scan;
import backend.State.Tag;
import backend.State.User;
import backend.State.WorkOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Serves every backend endpoint the app calls by turning one parsed request into a JSON-shaped
 * map. Each handler reads and changes the shared State in place, so a change made by one request
 * shows in the next. Paths that need no login are tried first. Every other path needs a session
 * token that maps to an existing user. The result is always built with ok or fail, so each reply
 * carries success, errorCode and showMessage.
 */
class Api {

    /**
     * Rows per page in page(): 0 to 10 rows make one page, 23 rows make three.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Milliseconds in a day. Used to step from one day's local midnight to the next and to round
     * the remaining service time up to whole days.
     */
    static final long DAY = 86400000L;

    /**
     * Shared data that every handler reads and mutates directly; no handler keeps a copy of its
     * own.
     */
    private final State s;
    /**
     * Used only to draw the four-digit verification codes in captcha().
     */
    private final Random random = new Random();

    Api(State s) {
        this.s = s;
    }

    /**
     * Two switches: the first answers paths that need no session and returns from every case it
     * matches. Anything else falls through to the session check, then to the second switch. A path
     * found in neither gets errorCode -404.
     */
    Map<String, Object> handle(Req r) {
        switch (r.path) {
            case "/system/hosts": {
                // the first host is this server by its address, the others by the name localhost
                List<Object> rows = new ArrayList<>();
                for (String name : s.hosts) {
                    rows.add(m("hostName", name, "hostAddress", rows.isEmpty() ? r.host
                            : "localhost" + r.host.substring(r.host.lastIndexOf(':'))));
                }
                return ok("items", rows);
            }
            case "/system/time":
                // Seconds since the epoch, not milliseconds.
                return ok("systemTime", System.currentTimeMillis() / 1000);
            case "/version/getVersion":
                // The download link points back at whatever host the request arrived on, so it
                // matches the address the client used.
                return ok("version", s.version, "url", "http://" + r.host + "/version/FireAlarm.apk");
            case "/utility/needVerificationCode": {
                // Each call stores a fresh code under a new id. The type parameter must later
                // match the type that signIn ("2") or register ("1") checks for.
                State.Captcha c = captcha(r.p("type"));
                return ok("codeId", c.codeId, "codeUrl", codeUrl(r, c));
            }
            case "/user/signIn":
                return signIn(r);
            case "/user/signout":
                // Dropping the token ends the session. An unknown or missing token is simply not
                // found in the map, and the reply is still a success.
                s.sessions.remove(r.token);
                return ok("showMessage", "退出登录成功");
            case "/user/register":
                return register(r);
            case "/user/searchPassword":
                return ok("phoneNumber", s.supportPhone);
            case "/locationInfo/getProvinceList":
                return ok("provinces", s.provinces);
            case "/company/getCompanyList": {
                List<Object> rows = new ArrayList<>();
                String province = r.p("provinceId");
                for (Company c : s.companies) {
                    // An empty provinceId, or the literal text "null", turns the province filter
                    // off. An empty keyword keeps every name, because contains("") is true.
                    if ((province.isEmpty() || province.equals("null") || province.equals(c.provinceId))
                            && c.companyName.contains(r.p("keyword"))) {
                        rows.add(m("companyId", c.companyId, "companyName", c.companyName, "address", c.address,
                                "lxdz", c.lxdz, "gddh", c.gddh));
                    }
                }
                return page(rows, r, "companies");
            }
        }
        // From here on a reply needs a token that names a live session whose user still exists. A
        // user removed from State invalidates their sessions as well.
        State.Session session = r.token == null ? null : s.sessions.get(r.token);
        User u = session == null ? null : s.user(session.userId);
        if (u == null) return fail("1", "登录已失效,请重新登录");
        switch (r.path) {
            case "/user/modifyPassword":
                // The stored password is compared as plain text with the oldPassword parameter. On
                // a mismatch nothing is changed.
                if (!u.password.equals(r.p("oldPassword"))) return fail("-1", "原密码错误");
                u.password = r.p("newPassword");
                return ok("showMessage", "密码修改成功");
            case "/user/getMainStatus": {
                // The empty company id makes scope return the owner's own company for an owner.
                // For other users it returns whatever s.company finds for the empty id, and null
                // (all companies) when it finds none.
                String sc = scope(u, "");
                boolean alarm = false, fault = false;
                // With |= each flag stays true once any unprocessed alarm, or any unread fault, in
                // scope has been seen.
                for (Alarm a : s.alarms) alarm |= in(sc, a.companyId) && !a.processed;
                for (Fault f : s.faults) fault |= in(sc, f.companyId) && !f.read;
                int unread = 0;
                // A notice counts as unread until propaganda/detail adds this user to its readers
                // list.
                for (Notice n : s.notices) if (visible(u, n) && !n.readers.contains(u.userId)) unread++;
                return ok("alarm", alarm ? "1" : "0", "maintenance", fault ? "1" : "0", "fireMessage", "" + unread);
            }
            case "/home/banner": {
                List<Object> rows = new ArrayList<>();
                for (State.Banner b : s.banners) rows.add(m("imgURL", img(r, b.img)));
                return ok("items", rows);
            }
            case "/locationInfo/getPrefectureLevelCityList":
                return ok("cities", s.cities);
            case "/locationInfo/getCountyList": {
                List<Object> rows = new ArrayList<>();
                for (State.County c : s.counties) if (c.cityId.equals(r.p("cityId"))) rows.add(c);
                return ok("countyList", rows);
            }
            case "/statistics/getCompanyStatisticsList":
                return companyStatistics(r, u);
            case "/statistics/getCompanyOnlineDetail": {
                // An owner is always pinned to their own company. An operator must name an
                // existing company here, or the request fails.
                Company c = s.company(scope(u, r.p("companyId")));
                return c == null ? fail("-1", "请选择企业") : companyDetail(r, c);
            }
            case "/company/getUserCompanyInfo": {
                Company c = s.company(u.companyId);
                if (c == null) return fail("-1", "该账号没有所属单位");
                return ok("companyName", c.companyName, "surplusDay", surplusDay(c), "gatewayNumber", c.gatewayNumber,
                        "connectState", c.gatewayOnline ? 1 : 0, "offlineTime", "" + c.lastOffline,
                        "FASType", c.fasType, "FASBootState", c.fasOn ? 1 : 0, "FASBootTimes", c.fasBootTimes,
                        "recentAlarmCase", recentAlarm(c), "undisposedSurfunctionCount", faults(c.companyId, 0, true),
                        "totalAlarmCount", alarms(c.companyId, 0, false),
                        "totalSurfunctionCount", faults(c.companyId, 0, false));
            }
            case "/company/getAccountListOfCompany": {
                String sc = scope(u, r.p("companyId"));
                List<Object> rows = new ArrayList<>();
                for (User x : s.users) {
                    // Users with an empty company id are left out even when the scope is null, so
                    // an operator listing all companies still sees only accounts tied to a
                    // company.
                    if (!x.companyId.isEmpty() && in(sc, x.companyId)) rows.add(m("userId", x.userId, "userName", x.userName));
                }
                return page(rows, r, "accountList");
            }
            case "/alarm/getAlarmList": {
                String sc = scope(u, r.p("companyId"));
                // When dateTime parses, only alarms from that local midnight up to, but not
                // including, the next midnight are kept. When it does not parse, day() gives -1
                // and the date filter is off.
                long day = day(r.p("dateTime"));
                List<Object> rows = new ArrayList<>();
                for (Alarm a : newest(s.alarms)) {
                    if (in(sc, a.companyId) && (day < 0 || a.time >= day && a.time < day + DAY)) rows.add(alarmRow(a));
                }
                return page(rows, r, "alarms");
            }
            case "/alarm/getAlarmDetail": {
                Alarm a = alarm(u, r.p("alarmId"));
                if (a == null) return fail("-1", "报警信息不存在");
                Equipment e = s.equipment(a.equipmentId);
                Company c = s.company(a.companyId);
                // The plan image name is derived from the company id, and the image size comes
                // from BackendServer, so the client can place the marker at the equipment's x/y.
                return ok("imageUrl", img(r, "plan-" + c.companyId + ".png"), "companyLocation", c.address,
                        "serialNumber", e.serialNumber, "alarmCompany", c.companyName, "address", c.address,
                        "phoneNumber", c.gddh, "contactPhone", c.contactPhone, "controlCenterPhone", c.controlCenterPhone,
                        "gatewayInstallPosition", c.gatewayPosition, "firstAlarmTime", "" + a.time,
                        "processEndTime", "" + a.processTime, "processTime", "" + a.processTime,
                        "gatewayNumber", c.gatewayNumber, "alarmAdress", e.location + e.position,
                        "alarmType", a.alarmType, "equipmentType", e.equipmentName, "canProcess", a.processed ? 1 : 0,
                        "imageWidth", "" + BackendServer.IMAGE_W, "imageHeight", "" + BackendServer.IMAGE_H,
                        "positionX", "" + e.x, "positionY", "" + e.y);
            }
            case "/alarm/process": {
                Alarm a = alarm(u, r.p("alarmId"));
                if (a == null) return fail("-1", "报警信息不存在");
                // An alarm can be processed only once. A second call fails and leaves the first
                // processing time in place.
                if (a.processed) return fail("-1", "该报警已处理");
                a.processed = true;
                a.processTime = System.currentTimeMillis();
                return ok("showMessage", "处理成功");
            }
            case "/alarm/getAlarmListByEquipmentId": {
                // The equipmentId parameter is handed to scope as a company id. An owner still
                // sees their whole company. An operator sees one company only when the value is an
                // existing company id, and all companies otherwise.
                String sc = scope(u, r.p("equipmentId"));
                List<Object> rows = new ArrayList<>();
                for (Alarm a : newest(s.alarms)) if (in(sc, a.companyId)) rows.add(alarmRow(a));
                return page(rows, r, "alarms");
            }
            case "/equipmentInfo/getEquipmentAlarmDetail": {
                Alarm a = alarm(u, r.p("alarmId"));
                if (a == null) return fail("-1", "报警信息不存在");
                Equipment e = s.equipment(a.equipmentId);
                Company c = s.company(a.companyId);
                return ok("serialNumber", e.serialNumber, "alarmTime", "" + a.time, "companyName", c.companyName,
                        "companyAddress", c.address, "phoneNumber", c.gddh, "buildingNature", c.buildingNature,
                        "customType", c.customType, "alarmSystemName", e.alarmSystemName,
                        "alarmPosition", e.location + e.position, "gatewayNumber", c.gatewayNumber,
                        "alarmValue", a.alarmValue, "upperLimit", e.analogHighAlarmLimit,
                        "lowerLimit", e.analogLowAlarmLimit, "alarmType", a.alarmType);
            }
            case "/malfunctionInfo/getMalfunctionList": {
                String sc = scope(u, r.p("companyId"));
                List<Object> rows = new ArrayList<>();
                for (Fault f : newest(s.faults)) if (in(sc, f.companyId)) rows.add(faultRow(r, f));
                return page(rows, r, "malfunctions");
            }
            case "/malfunctionInfo/getMalfunctionDetail": {
                for (Fault f : s.faults) {
                    // Opening a fault's detail marks it read. That removes it from the unread
                    // counts, the maintenance flag of getMainStatus and the undisposed totals.
                    if (f.malfunctionId.equals(r.p("malfunctionId")) && in(scope(u, ""), f.companyId)) {
                        f.read = true;
                        Map<String, Object> res = ok();
                        res.putAll(faultRow(r, f));
                        return res;
                    }
                }
                return fail("-1", "故障信息不存在");
            }
            case "/equipment/getEquipmentList": {
                String sc = scope(u, r.p("companyId"));
                List<Object> rows = new ArrayList<>();
                for (Equipment e : s.equipment) {
                    if (in(sc, e.companyId)) {
                        rows.add(m("equipmentId", e.equipmentId, "equipmentType", e.equipmentType,
                                "alarmSystemName", e.alarmSystemName, "awareMode", e.awareMode, "actualState", e.actualState,
                                "actualStateValue", e.actualStateValue, "alarmState", alarmState(e),
                                "alarmCircuit", e.alarmCircuit, "upperRangeValue", e.upperRangeValue,
                                "lowestRangeValue", e.lowestRangeValue, "analogHighAlarmLimit", e.analogHighAlarmLimit,
                                "analogLowAlarmLimit", e.analogLowAlarmLimit,
                                "sensorInstallPosition", e.location + e.position));
                    }
                }
                return page(rows, r, "equipments");
            }
            case "/equipmentInfo/getEquipmentDetail": {
                Equipment e = s.equipment(r.p("equipmentId"));
                // A missing id and an id outside the caller's scope give the same failure, so the
                // reply does not reveal whether the equipment exists.
                if (e == null || !in(scope(u, ""), e.companyId)) return fail("-1", "设备不存在");
                Company c = s.company(e.companyId);
                return ok("companyName", c.companyName, "companyAddress", c.address, "phoneNumber", c.gddh,
                        "buildingNature", c.buildingNature, "customType", c.customType,
                        "alarmSystemName", e.alarmSystemName, "gatewayNumber", c.gatewayNumber,
                        "position", e.location + e.position, "stateValue", e.actualStateValue,
                        "highLimitValue", e.analogHighAlarmLimit, "lowLimitValue", e.analogLowAlarmLimit,
                        "lowestRangeValue", e.lowestRangeValue, "upperRangeValue", e.upperRangeValue,
                        "alarmState", alarmState(e), "equipmentType", e.equipmentType, "alarmPosition", e.position);
            }
            case "/equipmentInfo/getFireControlEquipmentDetail": {
                Tag t = s.tag(r.p("equipmentId"));
                if (t == null || !in(scope(u, ""), t.companyId)) return fail("-1", "设备不存在");
                Company c = s.company(t.companyId);
                // When the tag has never been scanned, measureTime falls back to its shipping time
                // and measurePerson to "".
                Scan last = lastScan(t);
                User by = last == null ? null : s.user(last.userId);
                return ok("equipmentNumber", t.tagId, "companyName", c.companyName, "state", t.state,
                        "scrapTime", t.scrapTime, "brand", t.brand, "phoneNumber", c.gddh,
                        "measureTime", last == null ? t.shippingTime : last.scanTime,
                        "imageInfo", img(r, "tag-" + t.tagId + ".png"), "equipmentName", t.equipmentName,
                        "attachSystem", t.attachSystem, "position", t.position, "shippingTime", t.shippingTime,
                        "manufacturer", t.manufacturer, "contactPerson", c.contactPerson,
                        "measurePerson", by == null ? "" : by.name, "equipmentDesc", t.equipmentDesc);
            }
            case "/equipment/getRFIDList":
            // Both paths produce the same rows and differ only in the key of the list: items for
            // scanList, RFIDs for getRFIDList.
            case "/equipment/scanList": {
                String sc = scope(u, r.p("companyId"));
                List<Object> rows = new ArrayList<>();
                for (Tag t : s.tags) {
                    if (!in(sc, t.companyId)) continue;
                    Scan last = lastScan(t);
                    rows.add(m("equipmentId", t.tagId, "equipmentName", t.equipmentName,
                            "equipmentType", t.equipmentType, "position", t.position,
                            "companyName", s.company(t.companyId).companyName,
                            "scanTime", last == null ? 0L : last.scanTime, "outTime", t.outTime));
                }
                return page(rows, r, r.path.endsWith("scanList") ? "items" : "RFIDs");
            }
            case "/equipment/scan":
                return scan(r, u);
            case "/equipmentInfo/getDeviceVideoInfo": {
                String sc = scope(u, r.p("companyId"));
                // A null scope means no valid company was chosen by an operator. An owner's scope
                // is their own company id.
                if (sc == null) return fail("-1", "请选择企业");
                DutyPerson d = onDuty(sc);
                // When nobody is on shift, the first duty person of the company in list order is
                // used instead. Once d is set, the loop leaves it alone.
                for (DutyPerson x : s.dutyPersons) if (d == null && x.companyId.equals(sc)) d = x;
                if (d == null) return fail("-1", "该单位没有摄像头");
                return ok("account", d.account, "password", d.password, "deviceId", d.deviceId);
            }
            case "/personManager/getOnDutyPerson": {
                String sc = scope(u, r.p("companyId"));
                if (sc == null) return fail("-1", "请选择企业");
                DutyPerson d = onDuty(sc);
                if (d == null) return fail("-1", "当前无人在岗");
                return ok("personName", d.personName, "position", d.position, "phoneNumber", d.phoneNumber);
            }
            case "/personManager/getCheckDutyList": {
                String sc = scope(u, r.p("companyId"));
                List<Object> rows = new ArrayList<>();
                for (State.CheckDuty d : newest(s.checkDuties)) {
                    if (in(sc, d.companyId)) rows.add(m("checkDutyResult", d.result, "checkDutyTime", d.time));
                }
                return page(rows, r, "provinces");
            }
            case "/personManager/checkDuty": {
                String sc = scope(u, r.p("companyId"));
                if (sc == null) return fail("-1", "请选择企业");
                // Each check stores a record whose result depends on whether onDuty finds someone
                // at this moment. The 脱岗 result is what offJob later counts.
                State.CheckDuty d = new State.CheckDuty();
                d.companyId = sc;
                d.result = onDuty(sc) != null ? "在岗" : "脱岗";
                d.time = System.currentTimeMillis();
                s.checkDuties.add(d);
                return ok("showMessage", "查岗成功");
            }
            case "/personManager/patrolQuery": {
                String sc = scope(u, r.p("companyId"));
                List<Object> rows = new ArrayList<>();
                // A patrol counts as on time when the scan happened no later than the deadline
                // stored with that scan. Equal times count as on time.
                for (Scan x : newest(s.scans)) {
                    Tag t = s.tag(x.tagId);
                    if (!in(sc, t.companyId)) continue;
                    User by = s.user(x.userId);
                    rows.add(m("patrolPerson", by == null ? "" : by.name, "position", t.position, "patrolTime", x.scanTime,
                            "state", x.scanTime <= x.outTime ? "准时" : "超时"));
                }
                return page(rows, r, "patrolInfos");
            }
            case "/statistical/detail": {
                String sc = scope(u, "");
                long today = today();
                // Collecting user ids in a set counts each user once, even when a shared account
                // holds several sessions.
                Set<String> online = new LinkedHashSet<>();
                for (State.Session x : s.sessions.values()) {
                    User y = s.user(x.userId);
                    if (y != null && in(sc, y.companyId)) online.add(y.userId);
                }
                // All counts run from today's local midnight. The last figure is today's faults
                // minus today's unread ones: 5 faults with 2 unread give 3.
                return ok("onlineCount", online.size(), "alarmTotalCount", alarms(sc, today, false),
                        "alarmProcessCount", alarms(sc, today, true),
                        "malfunctionTotalCount", faults(sc, today, false),
                        "malfunctionProcessCount", faults(sc, today, false) - faults(sc, today, true));
            }
            case "/statistical/getList": {
                String sc = scope(u, r.p("companyId"));
                long only = day(r.p("dateTime"));
                // Keys are the day, zero-padded to 15 digits, followed by the company id. For
                // example, day 86400000 and company c1 give 000000086400000c1. String order
                // therefore follows day order, and the reverse comparator puts the newest day
                // first. The set also keeps one key per company-day however many events fall on
                // it.
                Set<String> keys = new TreeSet<>(Collections.<String>reverseOrder());
                List<Object[]> dated = new ArrayList<>();
                for (Alarm a : s.alarms) dated.add(new Object[]{a.time, a.companyId});
                for (Fault f : s.faults) dated.add(new Object[]{f.time, f.companyId});
                // Scans carry no company of their own, so each one is placed by the company of its
                // tag.
                for (Scan x : s.scans) dated.add(new Object[]{x.scanTime, s.tag(x.tagId).companyId});
                for (Object[] d : dated) {
                    long day = dayOf((Long) d[0]);
                    if (in(sc, (String) d[1]) && (only < 0 || day == only)) keys.add(String.format("%015d%s", day, d[1]));
                }
                List<Object> rows = new ArrayList<>();
                // The key is split back at the fixed width: its first 15 characters are the day
                // and the rest is the company id.
                for (String k : keys) rows.add(statRow(s.company(k.substring(15)), Long.parseLong(k.substring(0, 15))));
                return page(rows, r, "items");
            }
            case "/statistical/companyList": {
                String sc = scope(u, "");
                List<Object> rows = new ArrayList<>();
                for (Company c : s.companies) if (in(sc, c.companyId)) rows.add(statRow(c, today()));
                return page(rows, r, "items");
            }
            case "/workOrder/getList":
            case "/inspection/getPhotos": {
                String sc = scope(u, r.p("companyId"));
                // The photo path reuses the work-order list, but skips orders without images and
                // sends upload time, description and image URLs instead of ids.
                boolean photos = r.path.startsWith("/inspection");
                List<Object> rows = new ArrayList<>();
                for (WorkOrder w : newest(s.workOrders)) {
                    if (!in(sc, w.companyId) || photos && w.imgs.isEmpty()) continue;
                    rows.add(photos ? m("uploadTime", w.createTime, "desc", w.content, "urls", urls(r, w.imgs))
                            : m("workOrderId", w.workOrderId, "content", w.content, "createTime", w.createTime));
                }
                return page(rows, r, "items");
            }
            case "/workOrder/detail": {
                WorkOrder w = workOrder(u, r.p("workOrderId"));
                if (w == null) return fail("-1", "工单不存在");
                List<String> urls = urls(r, w.imgs);
                List<Object> replies = new ArrayList<>();
                for (State.Reply x : w.replies) {
                    User by = s.user(x.userId);
                    replies.add(m("content", x.content, "createTime", x.time, "userName", by == null ? "" : by.name,
                            "url", x.img.isEmpty() ? "" : img(r, x.img)));
                }
                return ok("workOrderId", w.workOrderId, "content", w.content, "createTime", w.createTime,
                        "url", urls.isEmpty() ? "" : urls.get(0), "imgs", urls, "items", replies);
            }
            case "/workOrder/sendOrder": {
                WorkOrder w = new WorkOrder();
                // s.next builds the id from the prefix "w". Its format comes from State.
                w.workOrderId = s.next("w");
                w.companyId = u.companyId;
                w.userId = u.userId;
                w.content = r.p("content");
                w.createTime = System.currentTimeMillis();
                // Every uploaded file of the request is stored and attached, in the order the
                // request's file map returns them.
                w.imgs.addAll(save(r));
                s.workOrders.add(w);
                return ok("workOrderId", w.workOrderId, "showMessage", "提交成功");
            }
            case "/workOrder/replyOrder": {
                WorkOrder w = workOrder(u, r.p("workOrderId"));
                if (w == null) return fail("-1", "工单不存在");
                State.Reply x = new State.Reply();
                x.userId = u.userId;
                x.content = r.p("content");
                x.time = System.currentTimeMillis();
                List<String> saved = save(r);
                // A reply keeps only the first saved file. Any further uploads are still written
                // to s.files, but the reply does not refer to them.
                x.img = saved.isEmpty() ? "" : saved.get(0);
                w.replies.add(x);
                return ok("showMessage", "回复成功");
            }
            case "/workOrder/delete": {
                // Deletion reads the id from the parameter "id", not "workOrderId". The scope
                // check in workOrder() applies as for the other work-order paths.
                WorkOrder w = workOrder(u, r.p("id"));
                if (w == null) return fail("-1", "工单不存在");
                s.workOrders.remove(w);
                return ok("showMessage", "删除成功");
            }
            case "/maintenance/getMaintenanceInfoList": {
                String sc = scope(u, r.p("companyId"));
                List<Contract> contracts = new ArrayList<>(s.contracts);
                // The contracts are sorted on a copy, newest start first, so the order of
                // s.contracts itself stays as it was.
                Collections.sort(contracts, new Comparator<Contract>() {
                    @Override
                    public int compare(Contract a, Contract b) {
                        return Long.compare(b.start, a.start);
                    }
                });
                List<Object> rows = new ArrayList<>();
                for (Contract c : contracts) {
                    if (!in(sc, c.companyId)) continue;
                    boolean records = false;
                    // flag is "1" when at least one upkeep record belongs to the contract, which
                    // tells the client whether records exist.
                    for (State.Upkeep x : s.upkeeps) records |= x.maintenanceInfoId.equals(c.maintenanceInfoId);
                    rows.add(m("maintenanceInfoId", c.maintenanceInfoId, "companyName", s.company(c.companyId).companyName,
                            "maintenanceStartTime", c.start, "maintenanceEndTime", "" + c.end,
                            "equipmentType", c.equipmentType, "flag", records ? "1" : "0"));
                }
                return page(rows, r, "maintenanceInfos");
            }
            case "/maintenance/getMaintenanceRecord": {
                Contract c = null;
                // When several contracts share the id, the last one in the list is used.
                for (Contract x : s.contracts) if (x.maintenanceInfoId.equals(r.p("maintenanceId"))) c = x;
                if (c == null || !in(scope(u, ""), c.companyId)) return fail("-1", "巡检项目不存在");
                // A missing or non-numeric start or end falls back to the contract's own start or
                // end. Both bounds are inclusive.
                long from = number(r.p("maintenanceStartTime"), c.start), to = number(r.p("maintenanceEndTime"), c.end);
                List<Object> rows = new ArrayList<>();
                for (State.Upkeep x : newest(s.upkeeps)) {
                    if (x.maintenanceInfoId.equals(c.maintenanceInfoId) && x.time >= from && x.time <= to) {
                        rows.add(m("position", x.position, "alarmType", x.alarmType, "time", "" + x.time,
                                "equipmentType", x.equipmentType));
                    }
                }
                return page(rows, r, "maintenanceRecords");
            }
            case "/propaganda/getList": {
                List<Object> rows = new ArrayList<>();
                for (Notice n : newest(s.notices)) {
                    if (visible(u, n)) rows.add(m("propagandaId", n.propagandaId, "title", n.title, "createTime", n.createTime));
                }
                return page(rows, r, "items");
            }
            case "/propaganda/detail":
                for (Notice n : s.notices) {
                    if (n.propagandaId.equals(r.p("propagandaId")) && visible(u, n)) {
                        // The user is added only once, so readers holds no duplicates and the
                        // unread count of getMainStatus drops by exactly one.
                        if (!n.readers.contains(u.userId)) n.readers.add(u.userId);
                        return ok("title", n.title, "content", n.content, "attachmentURL", img(r, n.attachment));
                    }
                }
                return fail("-1", "宣传信息不存在");
            case "/systemMessage/getSystemMessageList": {
                List<Object> rows = new ArrayList<>();
                for (State.Message x : newest(s.messages)) {
                    // A message with an empty userId goes to everyone. Any other message reaches
                    // only the user it names.
                    if (x.userId.isEmpty() || x.userId.equals(u.userId)) {
                        rows.add(m("title", x.title, "content", x.content, "createTime", x.createTime));
                    }
                }
                return page(rows, r, "systemMessages");
            }
            case "/payment/getPayDurationList": {
                List<Object> rows = new ArrayList<>();
                for (State.PayDuration d : s.payDurations) {
                    rows.add(m("payDurationFlag", d.payDurationFlag, "paymentDuration", d.paymentDuration,
                            "paymentAmount", d.paymentAmount));
                }
                return ok("payDurationList", rows);
            }
            case "/payment/createOrder":
                // The flag must match one of the offered durations. The order copies its amount
                // and duration and starts in state "0".
                for (State.PayDuration d : s.payDurations) {
                    if (d.payDurationFlag.equals(r.p("payDurationFlag"))) {
                        Order o = new Order();
                        o.orderId = s.next("o");
                        o.userId = u.userId;
                        o.payDurationFlag = d.payDurationFlag;
                        o.paymentAmount = d.paymentAmount;
                        o.paymentDuration = d.paymentDuration;
                        o.orderState = "0";
                        o.createTime = System.currentTimeMillis();
                        s.orders.add(o);
                        return orderInfo(o);
                    }
                }
                return fail("-1", "请选择缴费时长");
            case "/payment/getOrderInfo":
            case "/payment/payOrder":
                for (Order o : s.orders) {
                    if (o.orderId.equals(r.p("orderId")) && o.userId.equals(u.userId)) {
                        // getOrderInfo returns the order as it is. payOrder returns the same
                        // fields, but putAll replaces success, errorCode and showMessage with
                        // errorCode -3. The order state is not changed.
                        if (r.path.endsWith("getOrderInfo")) return orderInfo(o);
                        Map<String, Object> res = orderInfo(o);
                        res.putAll(fail("-3", "支付未完成"));
                        return res;
                    }
                }
                return fail("-1", "订单不存在");
            case "/paymentInfo/getPaymentRecordList":
                return payments(r, u);
            case "/paymentInfo/getPaymentRecordListByUserId": {
                User x = s.user(r.p("userId"));
                // Someone else's payment records are shown only when that user's company is inside
                // the caller's scope.
                if (x == null || !in(scope(u, ""), x.companyId)) return fail("-1", "用户不存在");
                return payments(r, x);
            }
            case "/operatorInfo/getOperatorInfo":
                return ok("operatorName", s.operatorName, "phoneNumber", s.operatorPhone, "address", s.operatorAddress,
                        "companyCount", s.companies.size());
        }
        // Reached by any path that matched neither switch, including public paths called with a
        // valid session.
        return fail("-404", "没有这个接口: " + r.path);
    }

    /**
     * After a name has failed once, every later attempt for it must first pass a type "2" code.
     * Without one, the reply is -2 with a fresh code. Failures are counted per name, even for
     * names without an account. A successful login clears the count. A user who is not shared has
     * all earlier sessions dropped, so only the newest token stays valid. The token is a random
     * UUID with its dashes removed, 32 hex digits.
     */
    private Map<String, Object> signIn(Req r) {
        String name = r.p("userName");
        Integer failures = s.failures.get(name);
        if (failures != null && !checkCaptcha(r, "2")) {
            State.Captcha c = captcha("2");
            return fail("-2", "验证码错误", "verificationCodeId", c.codeId, "verificationCodeUrl", codeUrl(r, c));
        }
        User u = s.byName(name);
        if (u == null || !u.password.equals(r.p("password"))) {
            s.failures.put(name, failures == null ? 1 : failures + 1);
            return fail("-1", "用户名或密码错误");
        }
        s.failures.remove(name);
        if (!u.shared) {
            // The entries are copied first, so removing sessions while looping does not change the
            // map being iterated.
            for (Map.Entry<String, State.Session> e : new ArrayList<>(s.sessions.entrySet())) {
                if (e.getValue().userId.equals(u.userId)) s.sessions.remove(e.getKey());
            }
        }
        State.Session session = new State.Session();
        session.userId = u.userId;
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, session);
        return ok("userToken", token, "userType", u.userType, "companyId", u.companyId,
                "verificationCodeId", "", "verificationCodeUrl", "");
    }

    /**
     * A valid type "1" code is checked before any other field. checkCaptcha removes the code even
     * on a mismatch, so every attempt needs a new code.
     */
    private Map<String, Object> register(Req r) {
        if (!checkCaptcha(r, "1")) {
            State.Captcha c = captcha("1");
            return fail("-2", "验证码错误", "verificationCodeId", c.codeId, "verificationCodeUrl", codeUrl(r, c));
        }
        String name = r.p("userName");
        if (name.isEmpty()) return fail("-1", "请输入用户名");
        if (s.byName(name) != null) return fail("-1", "该用户名已注册");
        if (s.company(r.p("companyId")) == null) return fail("-1", "请选择单位");
        User u = new User();
        u.userId = s.next("u");
        u.userName = name;
        u.name = name;
        u.password = r.p("password");
        // Self-registered accounts are always type "1", the owner type that scope pins to this
        // company.
        u.userType = "1";
        u.companyId = r.p("companyId");
        u.provinceId = r.p("provinceId");
        s.users.add(u);
        return ok("showMessage", "注册成功");
    }

    /**
     * The client's deadline arrives in seconds and is stored in milliseconds: 1000 becomes
     * 1000000. A tag that does not exist yet is created for an owner's company on first scan. The
     * deadline is written both to the tag and to the scan record that patrolQuery checks.
     */
    private Map<String, Object> scan(Req r, User u) {
        long out = Long.parseLong(r.p("outTime")) * 1000;
        Tag t = s.tag(r.p("equipmentId"));
        if (t == null) {
            if (u.companyId.isEmpty()) return fail("-1", "未登记的设备");
            t = new Tag();
            t.tagId = r.p("equipmentId");
            t.companyId = u.companyId;
            t.equipmentName = t.tagId;
            t.shippingTime = System.currentTimeMillis();
            s.tags.add(t);
        } else if (!in(scope(u, ""), t.companyId)) {
            return fail("-1", "无权扫描该设备");
        }
        t.outTime = out;
        Scan x = new Scan();
        x.tagId = t.tagId;
        x.userId = u.userId;
        x.scanTime = System.currentTimeMillis();
        x.outTime = out;
        s.scans.add(x);
        return ok("showMessage", "提交成功");
    }

    private Map<String, Object> companyStatistics(Req r, User u) {
        String sc = scope(u, ""), city = r.p("prefectureLevelCityId"), county = r.p("countyId");
        // A missing start means from the epoch. A given end has DAY added so that the whole end
        // day is inside the window, and a missing end means no upper limit. Each count below is
        // everything from the start minus everything from that limit, so it covers exactly the
        // window. With no end, the second count is 0.
        long from = number(r.p("startTime"), 0), to = number(r.p("endTime"), -1);
        to = to < 0 ? Long.MAX_VALUE : to + DAY;
        List<Object> rows = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        int off = 0;
        for (Company c : s.companies) {
            if (!in(sc, c.companyId) || !city.isEmpty() && !city.equals(c.cityId)
                    || !county.isEmpty() && !county.equals(c.countyId) || !c.companyName.contains(r.p("keyword"))) {
                continue;
            }
            ids.add(c.companyId);
            // officeCount counts the listed companies whose alarm system is switched off. It uses
            // all matches, not just the current page.
            if (!c.fasOn) off++;
            rows.add(m("companyId", c.companyId, "companyName", c.companyName, "gddh", c.gddh, "lxdz", c.lxdz,
                    "address", c.address, "alarmCount", "" + (alarms(c.companyId, from, false) - alarms(c.companyId, to, false)),
                    "malfunctionCount", "" + (faults(c.companyId, from, false) - faults(c.companyId, to, false)),
                    "damageCount", "" + tags(c.companyId, "损坏"), "shutdownCount", "" + tags(c.companyId, "停用"),
                    "offJobCount", "" + (offJob(c.companyId, from) - offJob(c.companyId, to))));
        }
        Set<String> online = new LinkedHashSet<>();
        for (State.Session x : s.sessions.values()) {
            User y = s.user(x.userId);
            if (y != null && ids.contains(y.companyId)) online.add(y.userId);
        }
        Map<String, Object> res = page(rows, r, "companyStatisticses");
        // totalCount from page() is the number of pages, and the same number is copied here.
        res.put("companyTotalCount", res.get("totalCount"));
        res.put("onlineCount", online.size());
        res.put("officeCount", off);
        return res;
    }

    private Map<String, Object> companyDetail(Req r, Company c) {
        long today = today();
        // An offline gateway shows hours since its last disconnect with one decimal: 5400000 ms
        // ago gives 1.5 followed by the offline text.
        String offline = c.gatewayOnline ? "在线"
                : String.format("%.1f小时离线", (System.currentTimeMillis() - c.lastOffline) / 3600000.0);
        return ok("companyId", c.companyId, "companyName", c.companyName, "alarmCount", "" + alarms(c.companyId, today, false),
                "surplusDay", "" + surplusDay(c), "damageCount", "" + tags(c.companyId, "损坏"), "offlineTime", offline,
                "malfunctionCount", "" + faults(c.companyId, today, false), "FASBootState", c.fasOn ? "开机" : "关机",
                "shutdownCount", "" + tags(c.companyId, "停用"), "FASShutdownCount", "" + c.fasShutdowns,
                "offJobCount", "" + offJob(c.companyId, 0),
                "recentAlarmCase", recentAlarm(c), "undisposedMalfunctionCount", "" + faults(c.companyId, 0, true),
                "gatewayState", c.gatewayOnline ? "在线" : "离线",
                "totalAlarmCount", "" + alarms(c.companyId, 0, false),
                "totalMalfunciotnCount", "" + faults(c.companyId, 0, false),
                "imageUrls", Collections.singletonList(m("url", img(r, "plan-" + c.companyId + ".png"))));
    }

    private Map<String, Object> payments(Req r, User x) {
        List<Object> rows = new ArrayList<>();
        for (State.Payment p : newest(s.payments)) {
            if (p.userId.equals(x.userId)) {
                rows.add(m("paymentAmount", p.paymentAmount, "paymentDuration", p.paymentDuration,
                        "paymentTime", "" + p.paymentTime));
            }
        }
        Company c = s.company(x.companyId);
        Map<String, Object> res = page(rows, r, "paymentRecords");
        res.put("surplusDay", "" + (c == null ? 0 : surplusDay(c)));
        return res;
    }

    private Map<String, Object> orderInfo(Order o) {
        return ok("orderId", o.orderId, "orderState", o.orderState, "paymentAmount", o.paymentAmount,
                "paymentDuration", o.paymentDuration, "createTime", o.createTime);
    }

    /** The news page shown by the third tab: the notices meant for everyone. */
    String news() {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (Notice n : newest(s.notices)) {
            if (n.companyId.isEmpty()) b.append("<h3>").append(n.title).append("</h3>").append(n.content);
        }
        return b.append("</body></html>").toString();
    }

    // ---- scope: an owner sees their own company; an operator a named company or all of them

    private String scope(User u, String companyId) {
        // A type "1" user is always pinned to their own company, and the companyId argument is
        // ignored.
        if (u.userType.equals("1")) return u.companyId;
        // Any other user gets the requested company when it exists, and null otherwise. A null
        // scope matches every company in in().
        return s.company(companyId) != null ? companyId : null;
    }

    private static boolean in(String scope, String companyId) {
        // A null scope matches any company, and a non-null scope matches only that exact id.
        return scope == null || scope.equals(companyId);
    }

    private boolean visible(User u, Notice n) {
        // Notices with an empty company id are visible to every user, and the others only within
        // the user's scope.
        return n.companyId.isEmpty() || in(scope(u, ""), n.companyId);
    }

    private Alarm alarm(User u, String id) {
        // The id must match and the alarm must lie in the caller's scope; otherwise the result is
        // null, just as for an unknown id.
        for (Alarm a : s.alarms) if (a.alarmId.equals(id) && in(scope(u, ""), a.companyId)) return a;
        return null;
    }

    private WorkOrder workOrder(User u, String id) {
        for (WorkOrder w : s.workOrders) if (w.workOrderId.equals(id) && in(scope(u, ""), w.companyId)) return w;
        return null;
    }

    private DutyPerson onDuty(String companyId) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (DutyPerson d : s.dutyPersons) {
            // When fromHour is greater than toHour, the shift wraps past midnight: from 22 to 6
            // covers hour 23 and hour 5 but not hour 12. In both forms the end hour is excluded,
            // so a shift from 8 to 17 is off at 17. Equal hours never match. The first matching
            // person in list order wins.
            boolean on = d.fromHour <= d.toHour ? hour >= d.fromHour && hour < d.toHour : hour >= d.fromHour || hour < d.toHour;
            if (d.companyId.equals(companyId) && on) return d;
        }
        return null;
    }

    private Scan lastScan(Tag t) {
        Scan last = null;
        // The strict > keeps the earlier-listed scan when two scans share the latest time.
        for (Scan x : s.scans) if (x.tagId.equals(t.tagId) && (last == null || x.scanTime > last.scanTime)) last = x;
        return last;
    }

    // ---- counts

    private int alarms(String scope, long from, boolean processed) {
        int n = 0;
        // Counts alarms in scope from the given time on. With processed set, only processed ones
        // count. Subtracting two calls gives the count between two times.
        for (Alarm a : s.alarms) if (in(scope, a.companyId) && a.time >= from && (!processed || a.processed)) n++;
        return n;
    }

    private int faults(String scope, long from, boolean unread) {
        int n = 0;
        // With unread set, only faults not yet opened through getMalfunctionDetail are counted.
        for (Fault f : s.faults) if (in(scope, f.companyId) && f.time >= from && (!unread || !f.read)) n++;
        return n;
    }

    private int tags(String scope, String state) {
        int n = 0;
        for (Tag t : s.tags) if (in(scope, t.companyId) && state.equals(t.state)) n++;
        return n;
    }

    private int offJob(String scope, long from) {
        int n = 0;
        // Only checks whose stored result is the off-duty value 脱岗 are counted.
        for (State.CheckDuty d : s.checkDuties) if (in(scope, d.companyId) && d.time >= from && d.result.equals("脱岗")) n++;
        return n;
    }

    private int scans(String scope, long from) {
        int n = 0;
        // Each scan is placed by the company of its tag, since the scan has no company of its own.
        for (Scan x : s.scans) if (in(scope, s.tag(x.tagId).companyId) && x.scanTime >= from) n++;
        return n;
    }

    private String alarmState(Equipment e) {
        // Equipment shows the alarm state while it has at least one unprocessed alarm, and the
        // normal state otherwise.
        for (Alarm a : s.alarms) if (a.equipmentId.equals(e.equipmentId) && !a.processed) return "报警";
        return "正常";
    }

    private String recentAlarm(Company c) {
        Alarm last = null;
        // Picks the company's latest alarm and reports its time, place and type. With no alarm,
        // the fixed text 无 is returned.
        for (Alarm a : s.alarms) if (a.companyId.equals(c.companyId) && (last == null || a.time > last.time)) last = a;
        if (last == null) return "无";
        Equipment e = s.equipment(last.equipmentId);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(last.time) + " " + e.location + e.position + " " + last.alarmType;
    }

    private int surplusDay(Company c) {
        // Rounds up to whole days: 1 ms left gives 1, exactly two days left gives 2. Once the end
        // has passed, the value is clamped to 0.
        return (int) Math.max(0, (c.serviceEnd - System.currentTimeMillis() + DAY - 1) / DAY);
    }

    /** Counts of one company's day; a count from day less the same count from the next day. */
    private Map<String, Object> statRow(Company c, long day) {
        String id = c.companyId;
        long end = day + DAY;
        // The processed malfunction figure below is the day's faults minus the day's unread ones:
        // 4 faults with 1 unread give 3.
        int faults = faults(id, day, false) - faults(id, end, false);
        return m("companyId", id, "companyName", c.companyName, "statisticalDate", day,
                "alarmTotalCount", alarms(id, day, false) - alarms(id, end, false),
                "alarmProcessCount", alarms(id, day, true) - alarms(id, end, true), "malfunctionTotalCount", faults,
                "malfunctionProcessCount", faults - faults(id, day, true) + faults(id, end, true),
                "inspectionCount", scans(id, day) - scans(id, end));
    }

    private Map<String, Object> alarmRow(Alarm a) {
        Equipment e = s.equipment(a.equipmentId);
        Company c = s.company(a.companyId);
        return m("alarmId", a.alarmId, "companyName", c.companyName, "alarmLocation", e.location,
                "alarmPosition", e.position, "alarmType", a.alarmType, "alarmTime", a.time,
                "equipmentType", e.equipmentName, "flag", a.processed ? "1" : "0", "alarmName", e.alarmSystemName,
                "companyLocation", c.address, "gatewayNumber", c.gatewayNumber, "buildingNature", c.buildingNature);
    }

    private Map<String, Object> faultRow(Req r, Fault f) {
        Equipment e = s.equipment(f.equipmentId);
        Company c = s.company(f.companyId);
        return m("malfunctionId", f.malfunctionId, "companyName", c.companyName, "malfunctionLocation", e.location,
                "malfunctionType", f.malfunctionType, "malfunctionPosition", e.position, "malfunctionTime", "" + f.time,
                "equipmentType", e.equipmentName, "flag", f.read ? "1" : "0",
                "imageUrl", img(r, "plan-" + c.companyId + ".png"), "serialNumber", e.serialNumber,
                "alarmCompany", c.companyName, "address", c.address, "contactPerson", c.contactPerson,
                "contactNumber", c.contactPhone, "gatewayInstallPosition", c.gatewayPosition,
                "gatewayNumber", c.gatewayNumber, "alarmAddress", e.location + e.position, "alarmMode", e.awareMode,
                "imageWidth", "" + BackendServer.IMAGE_W, "imageHeight", "" + BackendServer.IMAGE_H,
                "positionX", "" + e.x, "positionY", "" + e.y);
    }

    // ---- verification codes, files, urls

    private State.Captcha captcha(String type) {
        State.Captcha c = new State.Captcha();
        c.codeId = s.next("c");
        // A random value from 0 to 9999 is zero-padded to four digits, so 42 becomes 0042. The
        // code stays valid for ten minutes.
        c.code = String.format("%04d", random.nextInt(10000));
        c.type = type;
        c.expires = System.currentTimeMillis() + 10 * 60000L;
        s.captchas.put(c.codeId, c);
        return c;
    }

    private boolean checkCaptcha(Req r, String type) {
        // The code is removed before it is compared, so it can be used once only, whether the
        // check succeeds or not.
        State.Captcha c = s.captchas.remove(r.p("verificationCodeId"));
        return c != null && c.type.equals(type) && c.code.equals(r.p("verificationCode"))
                && c.expires > System.currentTimeMillis();
    }

    private static String codeUrl(Req r, State.Captcha c) {
        return "http://" + r.host + "/utility/verificationCodeImage?codeId=" + c.codeId;
    }

    private List<String> save(Req r) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> e : r.fileNames.entrySet()) {
            String file = e.getValue();
            // The new name keeps the extension after the last dot of the uploaded name, so a.b.png
            // keeps .png. A name with no dot gets .jpg.
            String name = s.next("up") + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg");
            s.files.put(name, r.fileData.get(e.getKey()));
            names.add(name);
        }
        return names;
    }

    private static String img(Req r, String name) {
        // A null or empty name gives "" rather than a URL that points at no file.
        return name == null || name.isEmpty() ? "" : "http://" + r.host + "/images/" + name;
    }

    private static List<String> urls(Req r, List<String> names) {
        List<String> urls = new ArrayList<>();
        for (String n : names) urls.add(img(r, n));
        return urls;
    }

    // ---- dates, numbers, paging, replies

    private static long today() {
        return dayOf(System.currentTimeMillis());
    }

    /**
     * Clears the time of day in the JVM's default time zone, so every day boundary here is a local
     * midnight.
     */
    private static long dayOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Local midnight of a "yyyy-MM-dd" day, or -1 when none is given. */
    private static long day(String text) {
        // Text that does not parse, including an empty string, makes parse throw ParseException,
        // and -1 is returned.
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * Sorts a copy, newest first, and leaves the State list as it is. Collections.sort is stable,
     * so entries with equal times keep their list order.
     */
    private static <T> List<T> newest(List<T> list) {
        List<T> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Long.compare(time(b), time(a));
            }
        });
        return sorted;
    }

    /**
     * Every type passed to newest needs a branch here. An object of no listed type is cast as a
     * Payment.
     */
    private static long time(Object o) {
        if (o instanceof Alarm) return ((Alarm) o).time;
        if (o instanceof Fault) return ((Fault) o).time;
        if (o instanceof Scan) return ((Scan) o).scanTime;
        if (o instanceof State.CheckDuty) return ((State.CheckDuty) o).time;
        if (o instanceof State.Upkeep) return ((State.Upkeep) o).time;
        if (o instanceof WorkOrder) return ((WorkOrder) o).createTime;
        if (o instanceof Notice) return ((Notice) o).createTime;
        if (o instanceof State.Message) return ((State.Message) o).createTime;
        return ((State.Payment) o).paymentTime;
    }

    /** One page of rows (pageId from 1); totalCount is the number of pages. */
    private static Map<String, Object> page(List<?> rows, Req r, String key) {
        // Zero rows still give one page. A pageId below 1, or one that is not a number, becomes 1.
        // A page past the end gives an empty list, because from is clamped to the row count. With
        // 23 rows, page 3 holds rows 20 to 22.
        int n = rows.size(), pages = Math.max(1, (n + PAGE_SIZE - 1) / PAGE_SIZE);
        int pageId = (int) Math.max(1, number(r.p("pageId"), 1));
        int from = Math.min(n, (pageId - 1) * PAGE_SIZE);
        return ok("totalCount", pages, key, new ArrayList<Object>(rows.subList(from, Math.min(n, from + PAGE_SIZE))));
    }

    /** A JSON object from key/value pairs; a missing value is sent as "". */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments alternate key, value. Insertion order is kept, and a later duplicate key
        // replaces the earlier value.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object... kv) {
        // Later keys from kv overwrite the defaults, so a handler can set its own showMessage.
        Map<String, Object> map = m("success", true, "errorCode", "0", "showMessage", "");
        map.putAll(m(kv));
        return map;
    }

    static Map<String, Object> fail(String code, String message, Object... kv) {
        // The extra pairs let a failure carry data, such as the fresh verification code sent back
        // after a wrong code.
        Map<String, Object> map = m("success", false, "errorCode", code, "showMessage", message);
        map.putAll(m(kv));
        return map;
    }
}
