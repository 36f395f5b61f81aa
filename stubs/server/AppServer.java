package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * 本地替代服务器：只用 JDK 的 com.sun.net.httpserver，实现 app 调用的
 * /PostPavilion/api/app/ 下的接口。
 * 状态保存在内存中，启动和 {@link #reset()} 时从 seed.txt 读取（见 {@link #readSeed()}）。
 * 启动：java -cp &lt;classes&gt; server.AppServer [端口，默认 8888]
 */
public class AppServer {

    private static final String API = "/PostPavilion/api/app/";
    /** 不需要登录的接口 */
    private static final Set<String> OPEN = new LinkedHashSet<String>(Arrays.asList(
            "register", "login", "verifyPhone", "resetPassword", "city", "estate", "unit", "checkNewVersion"));
    private static final String[] BUCKETS = {"09:00-11:00", "11:00-13:00", "14:00-16:00", "16:00-18:00"};

    private static final Object LOCK = new Object();
    private static HttpServer running;
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- 内存状态 ----
    private static Map<String, String> settings;
    private static List<String> cities;
    private static Map<String, Estate> estates;
    private static Map<String, Unit> units;
    private static Map<String, Gate> gates;
    private static List<Account> accounts;
    private static List<UserEstate> userEstates;
    private static List<Member> members;
    private static List<Notice> notices;
    private static List<Visit> visits;
    private static List<Order> orders;
    private static Map<Integer, Set<String>> frequentGates;
    private static Map<String, Account> sessions;
    private static Map<String, byte[]> uploads;
    /** 收到的意见反馈：住户手机号 -> 依次收到的内容 */
    private static Map<String, List<String>> feedbacks;
    private static int nextId;

    static class Estate { String id, city, name, street, contactPhone, repairPhone; }
    static class Unit { String id, estateId, name; }
    static class Gate { String id, estateId, unitId, terminalId, name, type; }
    static class Account { int id; String phone, password; }
    static class UserEstate { String id, estateId, unitId, roomNo, householder, idCard; Account account; int state; }
    static class Member { String recordId, estateId, unitId, roomNo, phone, role; }
    static class Notice { String id, estateId, title, content; long time; }
    static class Visit { String id, gateId, phone; Account account; int state; long time; }
    static class Order {
        String id, repairType, repairItem, content, state, createTime, repairUser, userPhone, address,
                estateId, unitId, advanceDate, bucket, master, skill, masterPhone, repairTime;
        Account account;
        List<String> pictures = new ArrayList<String>();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
        start(port);
        System.out.println("AppServer listening on http://127.0.0.1:" + port + API);
    }

    /** 在端口上启动服务器；已在运行时返回正在运行的那个 */
    public static HttpServer start(int port) {
        synchronized (LOCK) {
            if (running != null) {
                return running;
            }
            if (settings == null) {
                reset();
            }
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
                server.createContext("/", AppServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "AppServer-" + port);
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                running = server;
                return server;
            } catch (IOException e) {
                throw new RuntimeException("cannot start AppServer on port " + port, e);
            }
        }
    }

    /** 停止服务器，状态保留；app 的请求随即像断网一样失败，下次 start() 再启动 */
    public static void stop() {
        synchronized (LOCK) {
            if (running != null) {
                running.stop(0);
                running = null;
            }
        }
    }

    /** 把状态恢复为种子数据（清空会话和上传文件） */
    public static void reset() {
        synchronized (LOCK) {
            settings = new HashMap<String, String>();
            cities = new ArrayList<String>();
            estates = new LinkedHashMap<String, Estate>();
            units = new LinkedHashMap<String, Unit>();
            gates = new LinkedHashMap<String, Gate>();
            accounts = new ArrayList<Account>();
            userEstates = new ArrayList<UserEstate>();
            members = new ArrayList<Member>();
            notices = new ArrayList<Notice>();
            visits = new ArrayList<Visit>();
            orders = new ArrayList<Order>();
            frequentGates = new HashMap<Integer, Set<String>>();
            sessions = new HashMap<String, Account>();
            uploads = new HashMap<String, byte[]>();
            feedbacks = new HashMap<String, List<String>>();
            nextId = 5000;
            loadSeed();
        }
    }

    /** 改一项设置（如 newVersionNum），直到下次 reset() */
    public static void setSetting(String name, String value) {
        synchronized (LOCK) {
            settings.put(name, value);
        }
    }

    /**
     * 门口机的一方：门 terminalId 呼叫住户 phone，记下一条待接听的访客记录（state 2），
     * /latestVisit 随后给出这道门和这条记录；返回记录的 visitId
     */
    public static String ring(String terminalId, String phone) {
        synchronized (LOCK) {
            Gate g = gate(terminalId);
            if (g == null || account(phone) == null) {
                throw new IllegalArgumentException("no gate " + terminalId + " or no account " + phone);
            }
            return addVisit(account(phone), g, 2, "").id;
        }
    }

    // ---------------------------------------------------------------- 种子

    private static void loadSeed() {
        long now = System.currentTimeMillis();
        for (String line : readSeed().split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "setting":
                    settings.put(f[1], f[2]);
                    break;
                case "city":
                    cities.add(f[1]);
                    break;
                case "estate": {
                    Estate e = new Estate();
                    e.id = f[1]; e.city = f[2]; e.name = f[3]; e.street = f[4]; e.contactPhone = f[5]; e.repairPhone = f[6];
                    estates.put(e.id, e);
                    break;
                }
                case "unit": {
                    Unit u = new Unit();
                    u.id = f[1]; u.estateId = f[2]; u.name = f[3];
                    units.put(u.id, u);
                    break;
                }
                case "gate": {
                    Gate g = new Gate();
                    g.id = f[1]; g.estateId = f[2]; g.unitId = f[3]; g.terminalId = f[4]; g.name = f[5]; g.type = f[6];
                    gates.put(g.id, g);
                    break;
                }
                case "account":
                    addAccount(f[1], f[2]);
                    break;
                case "userEstate": {
                    UserEstate ue = new UserEstate();
                    ue.id = f[1]; ue.account = account(f[2]); ue.estateId = f[3]; ue.unitId = f[4]; ue.roomNo = f[5];
                    ue.state = Integer.parseInt(f[6]); ue.householder = f[7]; ue.idCard = f[8];
                    userEstates.add(ue);
                    break;
                }
                case "member":
                    addMember(f[1], f[2], f[3], f[4], f[5], f[6]);
                    break;
                case "frequent":
                    frequentGates.put(account(f[1]).id, new LinkedHashSet<String>(Arrays.asList(f[2].split(","))));
                    break;
                case "notice": {
                    Notice n = new Notice();
                    n.id = f[1]; n.estateId = f[2]; n.title = f[3]; n.content = f[4];
                    n.time = now - Long.parseLong(f[5]) * 86400000L - notices.size() * 60000L;
                    notices.add(n);
                    break;
                }
                case "visit": {
                    Visit v = new Visit();
                    v.id = f[1]; v.account = account(f[2]); v.gateId = f[3]; v.state = Integer.parseInt(f[4]);
                    v.time = now - Long.parseLong(f[5]) * 60000L; v.phone = f[6];
                    visits.add(v);
                    break;
                }
                case "order": {
                    Order o = new Order();
                    o.id = f[1]; o.account = account(f[2]); o.repairType = f[3]; o.repairItem = f[4]; o.content = f[5];
                    o.state = f[6];
                    o.createTime = format("yyyy-MM-dd HH:mm", now - Long.parseLong(f[7]) * 86400000L);
                    o.advanceDate = format("yyyy-MM-dd", now + Long.parseLong(f[8]) * 86400000L);
                    o.bucket = f[9]; o.repairUser = f[10]; o.userPhone = f[11]; o.address = f[12];
                    o.estateId = f[13]; o.unitId = f[14]; o.master = f[15]; o.skill = f[16]; o.masterPhone = f[17];
                    o.repairTime = "2".equals(o.state) || "3".equals(o.state) ? o.advanceDate + " " + o.bucket : "";
                    orders.add(o);
                    break;
                }
                default:
                    System.out.println("AppServer: unknown seed line: " + line);
            }
        }
    }

    /** 系统属性 app.seed 给出的文件，默认为工作目录（项目根目录）下的 stubs/server/seed.txt */
    private static String readSeed() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("app.seed", "stubs/server/seed.txt"))),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("cannot read seed (run from the project root or set -Dapp.seed=<path>)", e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                status = api(ex, path.substring(API.length()), body);
            } else if (path.startsWith("/upload/")) {
                status = upload(ex, method, path.substring("/upload/".length()), body);
            } else if (path.equals("/PostPavilion/pages/agreement.jsp")) {
                status = send(ex, 200, "text/html; charset=UTF-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download/app.apk")) {
                status = send(ex, 200, "application/vnd.android.package-archive",
                        "PK-linli-app-update".getBytes(StandardCharsets.UTF_8));
            } else {
                status = send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(format("HH:mm:ss", System.currentTimeMillis()) + " " + method + " " + path + " -> " + status);
    }

    private static int send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
        return status;
    }

    private static int sendJson(HttpExchange ex, int status, Object json) throws IOException {
        return send(ex, status, "application/json; charset=UTF-8", toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static int upload(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        if ("PUT".equals(method)) {
            synchronized (LOCK) {
                uploads.put(key, body);
            }
            return send(ex, 200, "text/plain; charset=UTF-8", new byte[0]);
        }
        byte[] data;
        synchronized (LOCK) {
            data = uploads.get(key);
        }
        if (data == null) {
            return send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
        return send(ex, 200, "image/jpeg", data);
    }

    private static int api(HttpExchange ex, String name, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parseForm(new String(body, StandardCharsets.UTF_8), p);
        synchronized (LOCK) {
            Account me = sessions.get(cookie(ex.getRequestHeaders().getFirst("Cookie")));
            if (me == null && !OPEN.contains(name)) {
                return sendJson(ex, 401, r(1, "请先登录"));
            }
            Object reply = call(ex, name, p, me, "http://" + ex.getRequestHeaders().getFirst("Host"));
            if (reply == null) {
                return send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
            return sendJson(ex, 200, reply);
        }
    }

    /** 各接口的处理；返回 null 表示没有该接口 */
    private static Object call(HttpExchange ex, String name, Map<String, String> p, Account me, String base) {
        switch (name) {
            case "register": {
                String phone = p.getOrDefault("phoneNo", "");
                if (!isPhone(phone) || p.getOrDefault("password", "").isEmpty()) {
                    return r(1, "手机号或密码不正确");
                }
                if (account(phone) != null) {
                    return r(1, "该手机号已注册");
                }
                Account a = addAccount(phone, p.get("password"));
                newSession(ex, a);
                Map<String, Object> reply = r(0, "注册成功");
                // "1"：业主已把这个手机号加为某个房间的成员，新账号因此已有房屋（见 rooms()），否则 "0"
                result(reply).put("match", rooms(a).isEmpty() ? "0" : "1");
                return reply;
            }
            case "login": {
                Account a = account(p.getOrDefault("phoneNo", ""));
                if (a == null || !a.password.equalsIgnoreCase(p.getOrDefault("password", ""))) {
                    return r(1, "账号或者密码错误");
                }
                newSession(ex, a);
                return r(0, "登录成功");
            }
            case "verifyPhone": {
                String phone = p.getOrDefault("phoneNo", "");
                if (!isPhone(phone)) {
                    return r(1, "手机号格式不正确");
                }
                return account(phone) != null ? r(1, "该手机号已注册") : r(0, "该手机号可以注册");
            }
            case "resetPassword": {
                Account a = account(p.getOrDefault("phoneNo", ""));
                if (a == null) {
                    return r(1, "该手机号未注册");
                }
                if (p.getOrDefault("newPassword", "").isEmpty()) {
                    return r(1, "新密码不能为空");
                }
                a.password = p.get("newPassword");
                return r(0, "密码重置成功");
            }
            case "changePassword":
                if (p.getOrDefault("newPassword", "").isEmpty()) {
                    return r(1, "新密码不能为空");
                }
                me.password = p.get("newPassword");
                return r(0, "密码修改成功");
            case "changePhoneNo": {
                String phone = p.getOrDefault("newPhoneNo", "");
                if (!isPhone(phone)) {
                    return r(1, "手机号格式不正确");
                }
                if (account(phone) != null) {
                    return r(1, "该手机号已注册");
                }
                for (Member m : members) {
                    if (m.phone.equals(me.phone)) {
                        m.phone = phone;
                    }
                }
                me.phone = phone;
                return r(0, "手机号修改成功");
            }
            case "city": {
                List<Object> list = new ArrayList<Object>();
                for (String c : cities) {
                    list.add(obj("name", c));
                }
                return obj("citys", list);
            }
            case "estate": {
                List<Object> list = new ArrayList<Object>();
                for (Estate e : estates.values()) {
                    if (e.city.equals(p.get("city"))) {
                        list.add(obj("estateId", e.id, "estateName", e.name));
                    }
                }
                return obj("estate", list);
            }
            case "unit": {
                List<Object> list = new ArrayList<Object>();
                for (Unit u : units.values()) {
                    if (u.estateId.equals(p.get("estateId"))) {
                        list.add(obj("unitId", u.id, "unitName", u.name));
                    }
                }
                return obj("units", list);
            }
            case "estateInfo": {
                List<Object> list = new ArrayList<Object>();
                for (UserEstate ue : rooms(me)) {
                    Estate e = estates.get(ue.estateId);
                    Unit u = units.get(ue.unitId);
                    list.add(obj("userEstateId", ue.id, "estateId", ue.estateId, "estateName", e.name,
                            "street", e.street, "unit", u == null ? "" : u.name, "unitId", ue.unitId,
                            "state", ue.state, "picture", "", "roomNo", ue.roomNo));
                }
                return obj("estateInfo", list);
            }
            case "addEstate": {
                Estate e = estates.get(p.getOrDefault("estateId", ""));
                Unit u = units.get(p.getOrDefault("unitId", ""));
                String room = p.getOrDefault("roomNo", "");
                if (e == null || u == null || !u.estateId.equals(e.id)) {
                    return r(1, "请选择小区和楼栋");
                }
                if (!room.matches("\\d{4}")) {
                    return r(1, "房号应为4位数字");
                }
                // 身份证号选填（app 只在填了时校验）
                if (p.getOrDefault("householder", "").isEmpty()) {
                    return r(1, "请填写户主姓名");
                }
                for (UserEstate ue : rooms(me)) {
                    if (ue.estateId.equals(e.id) && ue.unitId.equals(u.id) && ue.roomNo.equals(room)) {
                        return r(1, "该房屋已添加");
                    }
                }
                UserEstate ue = new UserEstate();
                ue.id = "UE" + (nextId++); ue.account = me; ue.estateId = e.id; ue.unitId = u.id; ue.roomNo = room;
                ue.householder = p.get("householder"); ue.idCard = p.get("idCard");
                ue.state = 1; // 直接审核通过
                userEstates.add(ue);
                if (member(e.id, u.id, room, me.phone) == null) {
                    boolean hasAdmin = false;
                    for (Member m : roomMembers(e.id, u.id, room)) {
                        hasAdmin |= "1".equals(m.role);
                    }
                    addMember("M" + (nextId++), e.id, u.id, room, me.phone, hasAdmin ? "0" : "1");
                }
                return r(0, "添加成功");
            }
            case "removeEstate": {
                UserEstate ue = userEstate(me, p.get("userEstateId"));
                if (ue == null) {
                    return r(1, "该小区不存在");
                }
                userEstates.remove(ue);
                members.remove(member(ue.estateId, ue.unitId, ue.roomNo, me.phone));
                return r(0, "删除成功");
            }
            case "estateGate": {
                List<Object> list = new ArrayList<Object>();
                Set<String> frequent = frequentGates(me);
                for (Map.Entry<Estate, List<Gate>> entry : myGates(me).entrySet()) {
                    List<Object> gl = new ArrayList<Object>();
                    for (Gate g : entry.getValue()) {
                        gl.add(obj("terminalId", g.terminalId, "gate", g.name, "gateType", g.type,
                                "frequentlyUsed", frequent.contains(g.id), "gateId", g.id));
                    }
                    list.add(obj("estateName", entry.getKey().name, "estateId", entry.getKey().id, "gates", gl));
                }
                return obj("estateGate", list);
            }
            case "setFrequentlyUsedGate": {
                Set<String> frequent = frequentGates(me);
                boolean add = "1".equals(p.get("type"));
                for (String id : p.getOrDefault("gateId", "").split(",")) {
                    id = id.trim();
                    if (id.isEmpty() || "null".equals(id) || !gates.containsKey(id)) {
                        continue;
                    }
                    if (add) {
                        frequent.add(id);
                    } else {
                        frequent.remove(id);
                    }
                }
                return r(0, "设置成功");
            }
            case "openDoor": {
                Gate gate = gate(p.get("terminalId"));
                if (gate == null) {
                    return r(1, "设备不存在");
                }
                if ("2".equals(p.get("type"))) {
                    Visit v = null;
                    for (Visit x : visits) {
                        if (x.id.equals(p.get("visitId"))) {
                            v = x;
                        }
                    }
                    if (v == null) {
                        return r(1, "访客记录不存在");
                    }
                    v.state = 4;
                    return r(0, "开门成功");
                }
                boolean allowed = false;
                for (List<Gate> gl : myGates(me).values()) {
                    allowed |= gl.contains(gate);
                }
                if (!allowed) {
                    return r(1, "您没有该门的开门权限");
                }
                addVisit(me, gate, 4, me.phone);
                return r(0, "开门成功");
            }
            case "latestVisit": {
                Visit latest = null;
                for (Visit v : visits) {
                    // 最新一次访客呼叫（住户自己开门的记录不算）
                    if (v.account == me && !v.phone.equals(me.phone) && (latest == null || v.time > latest.time)) {
                        latest = v;
                    }
                }
                if (latest == null) {
                    return obj("alert", "", "terminalId", "", "visitId", "");
                }
                Gate g = gates.get(latest.gateId);
                return obj("alert", "访客 " + g.name, "terminalId", g.terminalId, "visitId", latest.id);
            }
            case "visit": {
                List<Visit> mine = new ArrayList<Visit>();
                for (Visit v : visits) {
                    if (v.account == me) {
                        mine.add(v);
                    }
                }
                mine.sort((a, b) -> Long.compare(b.time, a.time));
                List<Object> list = new ArrayList<Object>();
                for (Visit v : mine) {
                    Gate g = gates.get(v.gateId);
                    list.add(obj("gatelocation", g.name, "id", v.id, "estatename", estates.get(g.estateId).name,
                            "state", v.state, "phoneNo", v.phone, "visitDate", v.time));
                }
                return obj("visitRecord", list);
            }
            case "memberList": {
                List<Object> list = new ArrayList<Object>();
                for (Member mine : new ArrayList<Member>(members)) {
                    if (!mine.phone.equals(me.phone)) {
                        continue;
                    }
                    List<Object> ml = new ArrayList<Object>();
                    for (Member m : roomMembers(mine.estateId, mine.unitId, mine.roomNo)) {
                        ml.add(obj("recordId", m.recordId, "phoneNo", m.phone, "role", m.role));
                    }
                    Unit u = units.get(mine.unitId);
                    list.add(obj("estateId", mine.estateId, "unitId", mine.unitId, "roomNo", mine.roomNo,
                            "text", estates.get(mine.estateId).name + (u == null ? "" : u.name) + mine.roomNo,
                            "members", ml));
                }
                return obj("memberList", list);
            }
            case "addMember": {
                String e = p.getOrDefault("estateId", ""), u = p.getOrDefault("unitId", ""), room = p.getOrDefault("roomNo", "");
                Member self = member(e, u, room, me.phone);
                if (self == null || !"1".equals(self.role)) {
                    return r(1, "只有管理员可以添加成员");
                }
                String phone = p.getOrDefault("phoneNo", "");
                if (!isPhone(phone)) {
                    return r(1, "手机号格式不正确");
                }
                if (member(e, u, room, phone) != null) {
                    return r(1, "该成员已存在");
                }
                addMember("M" + (nextId++), e, u, room, phone, "0");
                return r(0, "添加成功");
            }
            case "removeMember": {
                Member target = null;
                for (Member m : members) {
                    if (m.recordId.equals(p.get("recordId"))) {
                        target = m;
                    }
                }
                if (target == null) {
                    return r(1, "该成员不存在");
                }
                Member self = member(target.estateId, target.unitId, target.roomNo, me.phone);
                if (self == null || !"1".equals(self.role)) {
                    return r(1, "只有管理员可以删除成员");
                }
                if ("1".equals(target.role)) {
                    return r(1, "不能删除管理员");
                }
                members.remove(target);
                return r(0, "删除成功");
            }
            case "noticeList": {
                List<Notice> list = new ArrayList<Notice>();
                for (Notice n : notices) {
                    if (n.estateId.equals(p.get("estateId"))) {
                        list.add(n);
                    }
                }
                list.sort((a, b) -> Long.compare(b.time, a.time));
                int from = Math.max(1, toInt(p.get("fromItem"), 1));
                int size = Math.max(0, toInt(p.get("itemSize"), 10));
                List<Object> out = new ArrayList<Object>();
                for (int i = from - 1; i < list.size() && i < from - 1 + size; i++) {
                    Notice n = list.get(i);
                    out.add(obj("noticeId", n.id, "noticeTitle", n.title, "noticeContent", n.content, "updateTime", n.time));
                }
                return obj("noticeList", out);
            }
            case "estatePhoneNo": {
                Estate e = estates.get(p.getOrDefault("estateId", ""));
                return obj("contactPhoneNo", e == null ? "" : e.contactPhone, "repairPhoneNo", e == null ? "" : e.repairPhone);
            }
            case "feedback":
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    return r(1, "反馈内容不能为空");
                }
                feedbacks.computeIfAbsent(me.phone, k -> new ArrayList<String>()).add(p.get("content"));
                return r(0, "反馈成功，谢谢您的建议");
            case "checkNewVersion": {
                int newest = toInt(settings.get("newVersionNum"), 1);
                return obj("hasNewVersion", newest > toInt(p.get("currentVersion"), 0), "newVersionNum", newest,
                        "downloadUrl", base + "/download/app.apk");
            }
            case "repairDate": {
                List<Object> days = new ArrayList<Object>();
                for (int i = 0; i < 7; i++) {
                    days.add(format("yyyy-MM-dd", System.currentTimeMillis() + i * 86400000L));
                }
                return obj("repairDate", days);
            }
            case "timeBucket": {
                List<Object> list = new ArrayList<Object>();
                String date = p.getOrDefault("repairDate", "");
                boolean today = date.equals(format("yyyy-MM-dd", System.currentTimeMillis()));
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                for (String b : BUCKETS) {
                    if (!today || Integer.parseInt(b.substring(0, 2)) > hour) {
                        list.add(b);
                    }
                }
                return obj("timeBucket", list);
            }
            case "addRepairOrder": {
                if (p.getOrDefault("serveAddress", "").isEmpty() || p.getOrDefault("repairUser", "").isEmpty()
                        || p.getOrDefault("advanceDate", "").isEmpty() || p.getOrDefault("repairItem", "").isEmpty()) {
                    return r(1, "请填写完整的报修信息");
                }
                Order o = new Order();
                o.id = String.valueOf(nextId++); o.account = me; o.state = "1";
                o.repairType = p.getOrDefault("repairType", "0"); o.repairItem = p.get("repairItem");
                o.content = p.getOrDefault("repairContent", ""); o.repairUser = p.get("repairUser");
                o.userPhone = p.getOrDefault("userPhone", ""); o.address = p.get("serveAddress");
                o.estateId = p.getOrDefault("estateId", ""); o.unitId = p.getOrDefault("unitId", "");
                o.advanceDate = p.get("advanceDate"); o.bucket = p.getOrDefault("advanceTimeBucket", "");
                o.createTime = format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
                o.master = ""; o.skill = ""; o.masterPhone = ""; o.repairTime = "";
                for (String pic : p.getOrDefault("picture", "").split(",")) {
                    if (!pic.trim().isEmpty() && !"null".equals(pic.trim())) {
                        o.pictures.add(pic.trim());
                    }
                }
                orders.add(o);
                return r(0, "报修提交成功");
            }
            case "repairList": {
                List<Object> list = new ArrayList<Object>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.account == me) {
                        boolean dispatched = "2".equals(o.state) || "3".equals(o.state);
                        list.add(obj("orderId", o.id, "repairType", o.repairType, "repairItem", o.repairItem,
                                "orderTime", o.advanceDate + " " + o.bucket, "orderState", o.state,
                                "repairerInfo", dispatched ? o.master + " " + o.masterPhone : ""));
                    }
                }
                return obj("repairList", list);
            }
            case "cancelOrder":
            case "ensureRepair": {
                Order o = order(me, p.get("orderId"));
                boolean cancel = "cancelOrder".equals(name);
                if (o == null) {
                    return r(1, "订单不存在");
                }
                if (!o.state.equals(cancel ? "1" : "2")) {
                    return r(1, cancel ? "该订单已受理，不能取消" : "该订单当前不能确认维修");
                }
                o.state = cancel ? "4" : "3";
                return r(0, cancel ? "订单已取消" : "已确认维修");
            }
            case "orderInfo": {
                Order o = order(me, p.get("orderId"));
                if (o == null) {
                    return obj("orderInfo", obj("picture", new ArrayList<Object>()));
                }
                List<Object> pics = new ArrayList<Object>();
                for (String pic : o.pictures) {
                    pics.add(base + "/upload/" + settings.get("bucketName") + "/" + pic);
                }
                boolean dispatched = "2".equals(o.state) || "3".equals(o.state);
                return obj("orderInfo", obj("repairType", toInt(o.repairType, 0), "repairItem", toInt(o.repairItem, 0),
                        "createTime", o.createTime, "orderState", toInt(o.state, 1), "repairContent", o.content,
                        "repairUser", o.repairUser, "userPhone", o.userPhone, "serveAddress", o.address,
                        "advanceTime", o.advanceDate + " " + o.bucket, "repairMaster", dispatched ? o.master : "",
                        "repairTime", o.repairTime, "masterSkill", dispatched ? o.skill : "",
                        "masterPhone", dispatched ? o.masterPhone : "", "picture", pics));
            }
            case "getTokenForUpload":
                if (settings.get("bucketName") == null) {
                    throw new IllegalStateException("no upload bucket"); // 没有上传空间：HTTP 500
                }
                return obj("credentials", obj("bucketName", settings.get("bucketName"),
                        "accessKeyId", "LOCALKEY" + me.id, "accessKeySecret", "local-secret",
                        "securityToken", "local-token-" + Long.toHexString(RANDOM.nextLong()),
                        "endpoint", base + "/upload"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 状态辅助

    private static Account addAccount(String phone, String password) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.phone = phone;
        a.password = password;
        accounts.add(a);
        return a;
    }

    private static Account account(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static void addMember(String recordId, String estateId, String unitId, String roomNo, String phone, String role) {
        Member m = new Member();
        m.recordId = recordId; m.estateId = estateId; m.unitId = unitId; m.roomNo = roomNo; m.phone = phone; m.role = role;
        members.add(m);
    }

    /** 记下一条访客记录：住户 account、门 gate、状态 state、来访手机号 phone，时间为现在 */
    private static Visit addVisit(Account account, Gate gate, int state, String phone) {
        Visit v = new Visit();
        v.id = "V" + (nextId++); v.account = account; v.gateId = gate.id; v.state = state;
        v.time = System.currentTimeMillis(); v.phone = phone;
        visits.add(v);
        return v;
    }

    private static List<Member> roomMembers(String estateId, String unitId, String roomNo) {
        List<Member> list = new ArrayList<Member>();
        for (Member m : members) {
            if (m.estateId.equals(estateId) && m.unitId.equals(unitId) && m.roomNo.equals(roomNo)) {
                list.add(m);
            }
        }
        return list;
    }

    private static Member member(String estateId, String unitId, String roomNo, String phone) {
        for (Member m : roomMembers(estateId, unitId, roomNo)) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    private static UserEstate userEstate(Account me, String id) {
        for (UserEstate ue : rooms(me)) {
            if (ue.id.equals(id)) {
                return ue;
            }
        }
        return null;
    }

    /**
     * 账号的房屋：自己添加的，加上业主把它的手机号加为成员的房间。后者是已通过审核的小区，
     * 不论账号是在加入后注册的还是早已有的；成员被删除时随之失去。
     */
    private static List<UserEstate> rooms(Account me) {
        List<UserEstate> list = new ArrayList<UserEstate>();
        for (UserEstate ue : userEstates) {
            if (ue.account == me) {
                list.add(ue);
            }
        }
        for (Member m : members) {
            boolean own = false;
            for (UserEstate ue : list) {
                own |= ue.estateId.equals(m.estateId) && ue.unitId.equals(m.unitId) && ue.roomNo.equals(m.roomNo);
            }
            if (m.phone.equals(me.phone) && !own) {
                UserEstate ue = new UserEstate();
                ue.id = m.recordId; ue.account = me; ue.estateId = m.estateId; ue.unitId = m.unitId; ue.roomNo = m.roomNo;
                ue.state = 1;
                list.add(ue);
            }
        }
        return list;
    }

    private static Gate gate(String terminalId) {
        for (Gate g : gates.values()) {
            if (g.terminalId.equals(terminalId)) {
                return g;
            }
        }
        return null;
    }

    private static Order order(Account me, String id) {
        for (Order o : orders) {
            if (o.account == me && o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** 用户已通过审核的小区及其可用的门：小区大门和自己所在楼栋的门 */
    private static Map<Estate, List<Gate>> myGates(Account me) {
        Map<Estate, List<Gate>> map = new LinkedHashMap<Estate, List<Gate>>();
        for (UserEstate ue : rooms(me)) {
            if (ue.state != 1) {
                continue;
            }
            List<Gate> list = map.computeIfAbsent(estates.get(ue.estateId), k -> new ArrayList<Gate>());
            for (Gate g : gates.values()) {
                if (g.estateId.equals(ue.estateId) && (g.unitId.isEmpty() || g.unitId.equals(ue.unitId)) && !list.contains(g)) {
                    list.add(g);
                }
            }
        }
        return map;
    }

    /** 用户的常用门；已通过审核的小区一个门都没选时，默认选它的第一个门 */
    private static Set<String> frequentGates(Account me) {
        Set<String> set = frequentGates.computeIfAbsent(me.id, k -> new LinkedHashSet<String>());
        for (List<Gate> list : myGates(me).values()) {
            boolean chosen = false;
            for (Gate g : list) {
                chosen |= set.contains(g.id);
            }
            if (!chosen && !list.isEmpty()) {
                set.add(list.get(0).id);
            }
        }
        return set;
    }

    private static void newSession(HttpExchange ex, Account a) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) {
            id.append(String.format("%02X", x));
        }
        sessions.put(id.toString(), a);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String part : header.split(";")) {
                part = part.trim();
                if (part.startsWith("JSESSIONID=")) {
                    return part.substring("JSESSIONID=".length());
                }
            }
        }
        return "";
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- JSON

    /** {"result":{"code":..,"message":..,"state":..}} */
    private static Map<String, Object> r(int code, String message) {
        return obj("result", obj("code", code, "message", message, "state", code == 0 ? "success" : "fail"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> result(Map<String, Object> reply) {
        return (Map<String, Object>) reply.get("result");
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String toJson(Object v) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, v);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, o);
            }
            sb.append(']');
        } else {
            String s = v.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }

    private static final String AGREEMENT = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>用户协议</title></head>\n"
            + "<body><h2>邻里用户协议</h2>\n"
            + "<p>欢迎使用本应用。注册即表示您同意本协议。</p>\n"
            + "<p>1. 您应妥善保管账号和密码，因个人原因造成的损失由您自行承担。</p>\n"
            + "<p>2. 您在使用门禁、报修、访客等服务时提供的信息仅用于提供相应服务。</p>\n"
            + "<p>3. 请勿利用本应用从事违法活动或侵害他人权益。</p>\n"
            + "<p>4. 本协议的解释权归物业服务方所有。</p>\n"
            + "</body></html>\n";
}
