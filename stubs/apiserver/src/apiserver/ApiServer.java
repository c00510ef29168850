// Stand-in for the app's API server (https://www.service.example/api/... and
// https://www.service.example:9004/version/checkHandlecar), which can't be had.
// A small working replacement on com.sun.net.httpserver: it serves every path util/HttpUtil calls,
// answers in the JSON shapes the entity beans read, and keeps its state in memory while it runs,
// seeded from stubs/apiserver/seed.json (or the file named by -Dapiserver.seed=...).
// Run: mvn -q test-compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.classpathScope=test -Dexec.args=8080
// Tests: ApiServer s = ApiServer.start(0); ... s.port() ... s.stop();
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's calls on the loopback address, with all data held in memory and loaded from a
 * JSON seed whose relative minute and day offsets become clock times at start, so seeded work
 * stays current. Non-GET requests arrive as multipart, URL-encoded form or a JSON object's "data"
 * member, are parsed into one JsonObject, and are routed under the instance lock, so one request
 * at a time changes the lists. Every non-GET path except the version check and login needs a token
 * from login in the auth header, and each such call first records overdue working steps as
 * notices. Finishing or skipping a step turns the next step that is not skipped from pending to
 * waiting and notifies each staff member with that skill in its team. Paths without a handler get
 * 404, and exceptions get 500 with a failure body.
 */
public class ApiServer {

    /** The message ShiGongXiangQingActivity compares to send the user back to login. */
    static final String INVALID_LOGIN = "无效登录信息";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();

    // ---- state ----
    private Store store;
    private Version version;
    private List<Proc> processes;
    private List<Team> teams;
    private List<Staff> staff;
    private List<Order> orders;
    private List<Notice> notices;
    private List<Leave> leaves;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Pic> pics = new ArrayList<>();
    private int nextPicId = 1;
    private int nextFaid = 1;

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, System.getProperty("apiserver.seed", "stubs/apiserver/seed.json"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in listening on http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private ApiServer(int port, String seedPath) throws IOException {
        load(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---------------------------------------------------------------- model (seed.json shapes)

    static class Seed {
        Store store;
        Version version;
        List<Proc> processes;
        List<Team> teams;
        List<Staff> staff;
        List<Order> orders;
        List<Notice> notices;
        List<Leave> leaves;
    }

    static class Store {
        String uniqueid, siname, otstarttime, otendtime;
        int watermark;
    }

    static class Version {
        String app_name, version_name, force_update;
        int version_code;
    }

    static class Proc {
        int pmid, pmsort, pmtype, pmtogetherwork;
        String pmname, pmaliasname, pmcolor, pmhour;
    }

    static class Team {
        int teamid;
        String teamname;
    }

    static class Staff {
        int staffid, stafftechnician, teamid, phoneright;
        String uniqueid, logintel, pwd, staffname, isfirstlogin;
        List<Integer> skills;
        boolean onduty;
        transient String signOnDate;        // yyyyMMdd of the last sign-on
        transient long lastDispatchCheck;   // last checknewnotice
    }

    static class Item {
        String itemname;
        float cnt;
    }

    static class Order {
        int orderid, oinjured, expectInHours;
        String dmsno, membercarplate, membercartype, membercarcolor, membercarvin, oiremark, sastaffname;
        List<Item> banjinlist, penqilist;
        List<Step> steps;
        transient String oiexpecttakecardate;
    }

    /**
     * state: pending (earlier steps open), waiting (dispatched), working, paused, finished, skipped,
     * interrupted (by the shop; workingbreak 0 lets an unheld one be skipped).
     */
    static class Step {
        int opid, pmid, teamid, staffid, startedMinAgo, workedMin, finishedMinAgo, dispatchedMinAgo, workingbreak;
        float totalhours;
        String state, pausereason;
        transient Order order;
        transient long startAt, since, workedMs, finishAt, dispatchAt;
        transient boolean delayRead, overdueNotified;
    }

    static class Notice {
        int staffid, opid, pushedMinAgo, readflag;
        String content;
        transient long pushAt;
    }

    static class Leave {
        int faid, staffid, fastatus, appliedDaysAgo, auditedDaysAgo, fromDay, toDay;
        String fromTime, toTime, fareason, auditor, facancelreason;
        transient String fadate, minfaddate, maxfaddate, faauditdate, funday;
    }

    static class Pic {
        int picid, fkid, type;
        String contentType;
        byte[] bytes;
    }

    static class Part {
        String name, filename, contentType;
        byte[] bytes;
    }

    private void load(String json) {
        Seed seed = gson.fromJson(json, Seed.class);
        long now = now();
        store = seed.store;
        version = seed.version;
        processes = seed.processes;
        teams = seed.teams;
        staff = seed.staff;
        orders = seed.orders;
        notices = seed.notices != null ? seed.notices : new ArrayList<>();
        leaves = seed.leaves != null ? seed.leaves : new ArrayList<>();
        for (Staff s : staff) {
            s.signOnDate = s.onduty ? fmt(now, "yyyyMMdd") : null;
        }
        for (Order o : orders) {
            o.oiexpecttakecardate = fmt(now + o.expectInHours * 3600000L, "yyyyMMddHHmm") + "00";
            for (Step st : o.steps) {
                st.order = o;
                st.startAt = st.state.equals("pending") || st.state.equals("waiting") || st.staffid == 0 ? 0 : now - st.startedMinAgo * 60000L;
                st.workedMs = st.workedMin * 60000L;
                st.since = now;
                st.finishAt = now - st.finishedMinAgo * 60000L;
                st.dispatchAt = now - st.dispatchedMinAgo * 60000L;
            }
        }
        for (Notice n : notices) {
            n.pushAt = now - n.pushedMinAgo * 60000L;
        }
        for (Leave l : leaves) {
            l.fadate = fmt(now - l.appliedDaysAgo * 86400000L, "yyyyMMddHHmmss");
            l.minfaddate = fmt(now + l.fromDay * 86400000L, "yyyyMMdd") + l.fromTime;
            l.maxfaddate = fmt(now + l.toDay * 86400000L, "yyyyMMdd") + l.toTime;
            l.faauditdate = l.fastatus == 0 ? null : fmt(now - l.auditedDaysAgo * 86400000L, "yyyyMMddHHmmss");
            l.funday = leaveDays(parse(l.minfaddate, "yyyyMMddHHmm"), parse(l.maxfaddate, "yyyyMMddHHmm"));
            nextFaid = Math.max(nextFaid, l.faid + 1);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                handleGet(ex, path);
                return;
            }
            byte[] body = readAll(ex);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject d = new JsonObject();
            List<Part> files = new ArrayList<>();
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) {
                    parseMultipart(body, m.group(1), d, files);
                }
            } else if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), d);
            } else if (body.length > 0) {
                JsonElement root = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (root.isJsonObject() && root.getAsJsonObject().get("data") != null
                        && root.getAsJsonObject().get("data").isJsonObject()) {
                    d = root.getAsJsonObject().getAsJsonObject("data");
                }
            }
            Object resp;
            synchronized (this) {
                resp = route(ex, path, d, files);
            }
            if (resp == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleGet(HttpExchange ex, String path) throws IOException {
        // The update download sends repeated lines of text rather than an APK archive, so the
        // Android package installer cannot open what it receives.
        if (path.equals("/download/app.apk")) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 64; i++) {
                sb.append("update package of the API server stand-in ").append(version.version_name)
                        .append(": not a signed APK\n");
            }
            send(ex, 200, "application/vnd.android.package-archive", sb.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/pics/")) {
            synchronized (this) {
                for (Pic p : pics) {
                    if (path.equals("/pics/" + p.picid)) {
                        send(ex, 200, p.contentType, p.bytes);
                        return;
                    }
                }
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Object route(HttpExchange ex, String path, JsonObject d, List<Part> files) {
        if (path.equals("/version/checkHandlecar")) {
            return checkVersion(ex, d);
        }
        if (path.equals("/api/login/login")) {
            return login(d);
        }
        String token = token(ex);
        Staff me = token == null || !tokens.containsKey(token) ? null : staffById(tokens.get(token));
        if (me == null) {
            return fail(INVALID_LOGIN);
        }
        scanOverdue();
        switch (path) {
            case "/api/login/logoff":
                tokens.remove(token);
                return ok("注销成功");
            case "/api/app/workinglist":
                return workingList(me, num(d, "currpage", 0));
            case "/api/app/waitworklist":
                return waitList(me, num(d, "currpage", 0), str(d, "searchstr"), num(d, "pmid", 0));
            case "/api/orderkanban/openorcloseprocess":
                return skip(me, num(d, "oiid", 0), num(d, "optflg", 0), num(d, "pmid", 0));
            case "/api/leavemanagement/officesign":
                return officeSign(me, num(d, "flag", -1));
            case "/api/appleavemanagement/getofficestatus":
                return with(ok(""), "data", me.onduty ? 0 : 1);
            case "/api/app/getworkflag":
                return with(ok(""), "data", fmt(now(), "yyyyMMdd").equals(me.signOnDate) ? 1 : 0);
            case "/api/app/handletwork":
                return handleWork(me, num(d, "operateflag", -1), num(d, "opid", 0), str(d, "pausereason"));
            case "/api/appleavemanagement/appleavelist":
                return leaveList(me, num(d, "type", 1));
            case "/api/appleavemanagement/appleavedetail":
                return leaveDetail(me, num(d, "faid", 0));
            case "/api/leavemanagement/submitapplyfunday":
                return submitLeave(me, d);
            case "/api/appleavemanagement/appcancelapplication":
                return cancelLeave(me, num(d, "faid", 0));
            case "/api/app/workdetail":
                return workDetail(ex, me, num(d, "opid", 0), num(d, "fromnotificationflag", 0));
            case "/api/pic/upload":
                return upload(ex, num(d, "fkId", 0), num(d, "type", 0), files);
            case "/api/pic/delete":
                return deletePic(num(d, "picid", 0));
            case "/api/appleavemanagement/checknewnotice":
                return checkNotice(me);
            case "/api/app/workinglist_delay":
                return delayList(me);
            case "/api/app/notificationlist":
                return noticeList(me, num(d, "page", 1), num(d, "rows", 20));
            case "/api/app/readprocessdelay":
                return readDelay(me, num(d, "opdid", 0));
            case "/api/leavemanagement/getstoreworktime": {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("otstarttime", store.otstarttime);
                t.put("otendtime", store.otendtime);
                return with(ok(""), "data", t);
            }
            case "/api/app/processlistbystaffid":
                return skills(me);
            case "/api/appreport/kpi":
                return kpi(me, num(d, "dateflag", 0), str(d, "startdt"), str(d, "enddt"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- calls

    private Object checkVersion(HttpExchange ex, JsonObject d) {
        int code = num(d, "versioncode", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("app_name", version.app_name);
        m.put("version_code", String.valueOf(version.version_code));
        m.put("force_update", version.force_update);
        m.put("update_url", base(ex) + "/download/app.apk");
        m.put("updateflg", code < version.version_code ? 1 : 0);
        return m;
    }

    private Object login(JsonObject d) {
        String uniqueid = str(d, "uniqueid");
        String tel = str(d, "logintel");
        String pwd = str(d, "pwd");
        if (uniqueid == null || !uniqueid.equals(store.uniqueid)) {
            return fail("门店编号不存在");
        }
        Staff s = null;
        for (Staff x : staff) {
            if (x.uniqueid.equals(uniqueid) && x.logintel.equals(tel)) {
                s = x;
            }
        }
        if (s == null) {
            return fail("账号不存在");
        }
        if (!s.pwd.equals(pwd)) {
            return fail("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s.staffid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("staffid", s.staffid);
        m.put("staffname", s.staffname);
        m.put("storeuniqueid", s.uniqueid);
        m.put("stafftechnician", s.stafftechnician);
        m.put("isfirstlogin", s.isfirstlogin);
        return with(ok("登录成功"), "data", m);
    }

    private Object officeSign(Staff me, int flag) {
        if (flag != 0 && flag != 1) {
            return fail("参数错误");
        }
        boolean on = flag == 0;
        if (on == me.onduty) {
            return ok(on ? "已上班" : "已下班");
        }
        for (Step st : allSteps()) {
            if (st.staffid == me.staffid && st.state.equals("working")) {
                if (on) {
                    st.since = now();
                } else {
                    st.workedMs = worked(st);
                }
            }
        }
        me.onduty = on;
        if (on) {
            me.signOnDate = fmt(now(), "yyyyMMdd");
        }
        return ok(on ? "上班成功" : "下班成功");
    }

    private Object workingList(Staff me, int currpage) {
        List<Step> mine = new ArrayList<>();
        for (Step st : allSteps()) {
            if (held(st, me)) {
                mine.add(st);
            }
        }
        mine.sort(Comparator.comparing((Step st) -> !st.state.equals("working"))
                .thenComparing(st -> -st.order.oinjured).thenComparingLong(st -> st.startAt));
        List<Object> working = new ArrayList<>();
        List<Object> pausing = new ArrayList<>();
        for (Step st : page(mine, currpage * PAGE, PAGE)) {
            (st.state.equals("working") ? working : pausing).add(stepJson(st, me, null));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("workingcnt", mine.size());
        data.put("waitingcnt", waitSteps(me).size());
        data.put("workinglist", working);
        data.put("pausinglist", pausing);
        Map<String, Object> r = with(ok(""), "data", data);
        r.put("currpage", currpage);
        r.put("totalpages", pages(mine.size()));
        return r;
    }

    private Object waitList(Staff me, int currpage, String search, int pmid) {
        List<Step> all = waitSteps(me);
        List<Step> shown = new ArrayList<>();
        for (Step st : all) {
            Order o = st.order;
            if (pmid > 0 && st.pmid != pmid) {
                continue;
            }
            if (search != null && !search.trim().isEmpty()) {
                String q = search.trim().toLowerCase();
                if (!(o.membercarplate + " " + o.dmsno + " " + o.membercartype).toLowerCase().contains(q)) {
                    continue;
                }
            }
            shown.add(st);
        }
        List<Object> list = new ArrayList<>();
        for (Step st : page(shown, currpage * PAGE, PAGE)) {
            list.add(stepJson(st, me, null));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("workingcnt", countMine(me));
        data.put("waitingcnt", all.size());
        data.put("waitinglist", list);
        Map<String, Object> r = with(ok(""), "data", data);
        r.put("currpage", currpage);
        r.put("totalpages", pages(shown.size()));
        return r;
    }

    private Object handleWork(Staff me, int flag, int opid, String reason) {
        Step st = stepById(opid);
        if (st == null) {
            return fail("工序不存在");
        }
        boolean mine = st.staffid == me.staffid;
        switch (flag) {
            case 0:
                if (!st.state.equals("waiting") || !teamOk(st, me)) {
                    return fail("该工序当前不可开始");
                }
                if (!me.onduty) {
                    return fail("请先上班");
                }
                int sf = startFlag(st, me);
                if (sf != 1 && sf != 2) {
                    return fail(me.skills.contains(st.pmid) ? "您有正在施工的工序，该工序不能同时施工" : "您没有该工序的技能");
                }
                st.state = "working";
                st.staffid = me.staffid;
                st.startAt = now();
                st.since = now();
                st.workedMs = 0;
                st.pausereason = null;
                return ok("开始施工");
            case 1:
                if (!mine || !st.state.equals("working")) {
                    return fail("该工序不在施工中");
                }
                st.workedMs = worked(st);
                st.state = "paused";
                st.pausereason = reason == null ? "" : reason;
                return ok("已暂停");
            case 2:
                if (!mine || !st.state.equals("paused")) {
                    return fail("该工序未暂停");
                }
                if (!me.onduty) {
                    return fail("请先上班");
                }
                st.state = "working";
                st.since = now();
                st.pausereason = null;
                return ok("已恢复施工");
            case 3:
                if (!mine || !(st.state.equals("working") || st.state.equals("paused"))) {
                    return fail("该工序不在施工中");
                }
                st.workedMs = worked(st);
                st.state = "finished";
                st.finishAt = now();
                dispatchNext(st);
                return ok("施工完成");
            default:
                return fail("操作类型错误");
        }
    }

    private Object skip(Staff me, int oiid, int optflg, int pmid) {
        if (optflg != 2) {
            return fail("不支持的操作");
        }
        for (Order o : orders) {
            if (o.orderid != oiid) {
                continue;
            }
            for (Step st : o.steps) {
                if (st.pmid == pmid && (st.state.equals("waiting") || skippableBreak(st)) && teamOk(st, me)) {
                    st.state = "skipped";
                    st.finishAt = now();
                    dispatchNext(st);
                    return ok("已跳过");
                }
            }
        }
        return fail("该工序当前不可跳过");
    }

    private Object workDetail(HttpExchange ex, Staff me, int opid, int fromNotification) {
        Step st = stepById(opid);
        if (st == null) {
            return fail("工单不存在");
        }
        if (fromNotification == 1) {
            for (Notice n : notices) {
                if (n.staffid == me.staffid && n.opid == opid) {
                    n.readflag = 1;
                }
            }
        }
        return with(ok(""), "data", stepJson(st, me, base(ex)));
    }

    private Object upload(HttpExchange ex, int fkid, int type, List<Part> files) {
        if (stepById(fkid) == null) {
            return fail("工单不存在");
        }
        if (files.isEmpty()) {
            return fail("没有上传文件");
        }
        List<Object> list = new ArrayList<>();
        for (Part f : files) {
            Pic p = new Pic();
            p.picid = nextPicId++;
            p.fkid = fkid;
            p.type = type;
            p.contentType = f.contentType != null ? f.contentType : "image/jpeg";
            p.bytes = f.bytes;
            pics.add(p);
            list.add(picJson(p, base(ex)));
        }
        return with(ok("上传成功"), "datalist", list);
    }

    private Object deletePic(int picid) {
        for (Pic p : pics) {
            if (p.picid == picid) {
                pics.remove(p);
                return ok("删除成功");
            }
        }
        return fail("图片不存在");
    }

    private Object checkNotice(Staff me) {
        int newDispatch = 0;
        for (Step st : waitSteps(me)) {
            if (st.state.equals("waiting") && st.dispatchAt > me.lastDispatchCheck) {
                newDispatch = 1;
            }
        }
        me.lastDispatchCheck = now();
        int unread = 0;
        for (Notice n : notices) {
            if (n.staffid == me.staffid && n.readflag == 0) {
                unread++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newdispatchflag", newDispatch);
        data.put("newnotificationflag", unread > 0 ? 3 : 0);
        return with(ok(""), "data", data);
    }

    private Object delayList(Staff me) {
        List<Object> list = new ArrayList<>();
        for (Step st : allSteps()) {
            if (st.staffid == me.staffid && st.state.equals("working") && left(st) <= 0 && !st.delayRead) {
                list.add(stepJson(st, me, null));
            }
        }
        return with(ok(""), "datalist", list);
    }

    private Object readDelay(Staff me, int opid) {
        Step st = stepById(opid);
        if (st == null || st.staffid != me.staffid) {
            return fail("工序不存在");
        }
        st.delayRead = true;
        return ok("");
    }

    private Object noticeList(Staff me, int page, int rows) {
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) {
            if (n.staffid == me.staffid) {
                mine.add(n);
            }
        }
        mine.sort(Comparator.comparingLong((Notice n) -> n.pushAt).reversed());
        List<Object> list = new ArrayList<>();
        for (Notice n : page(mine, (Math.max(page, 1) - 1) * rows, rows)) {
            Step st = stepById(n.opid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("opid", n.opid);
            m.put("pushdtm", fmt(n.pushAt, "yyyy-MM-dd HH:mm:ss"));
            m.put("content", n.content);
            m.put("readflag", n.readflag);
            m.put("workflag", st != null && (st.state.equals("working") || st.state.equals("paused")) ? 2 : 1);
            list.add(m);
        }
        Map<String, Object> r = with(ok(""), "datalist", list);
        r.put("total", mine.size());
        return r;
    }

    private Object leaveList(Staff me, int type) {
        String nowMin = fmt(now(), "yyyyMMddHHmm");
        List<Leave> mine = new ArrayList<>();
        for (Leave l : leaves) {
            boolean open = l.fastatus == 0 || (l.fastatus == 9 && l.maxfaddate.compareTo(nowMin) >= 0);
            if (l.staffid == me.staffid && open == (type == 1)) {
                mine.add(l);
            }
        }
        mine.sort(Comparator.comparing((Leave l) -> l.fadate).reversed());
        List<Object> list = new ArrayList<>();
        for (Leave l : mine) {
            list.add(leaveJson(l));
        }
        return with(ok(""), "datalist", list);
    }

    private Object leaveDetail(Staff me, int faid) {
        Leave l = leaveById(me, faid);
        return l == null ? fail("假单不存在") : with(ok(""), "data", leaveJson(l));
    }

    private Object submitLeave(Staff me, JsonObject d) {
        String reason = str(d, "reason");
        if (reason == null || reason.trim().isEmpty()) {
            return fail("请填写请假事由");
        }
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        JsonElement dates = d.get("applydates");
        if (dates != null && dates.isJsonArray()) {
            for (JsonElement e : (JsonArray) dates) {
                long t = e.isJsonNull() ? -1 : parse(e.getAsString(), "yyyyMMddHHmm");
                if (t < 0) {
                    return fail("请假日期格式错误");
                }
                min = Math.min(min, t);
                max = Math.max(max, t);
            }
        }
        if (min == Long.MAX_VALUE) {
            return fail("请选择请假日期");
        }
        for (Leave l : leaves) {
            if (l.staffid == me.staffid && (l.fastatus == 0 || l.fastatus == 9)
                    && parse(l.minfaddate, "yyyyMMddHHmm") <= max && parse(l.maxfaddate, "yyyyMMddHHmm") >= min) {
                return fail("该时间段已有请假申请");
            }
        }
        String days = leaveDays(min, max);
        if (days.equals("0")) {
            return fail("所选时间不在营业时间内");
        }
        Leave l = new Leave();
        l.faid = nextFaid++;
        l.staffid = me.staffid;
        l.fastatus = 0;
        l.fareason = reason;
        l.fadate = fmt(now(), "yyyyMMddHHmmss");
        l.minfaddate = fmt(min, "yyyyMMddHHmm");
        l.maxfaddate = fmt(max, "yyyyMMddHHmm");
        l.funday = days;
        leaves.add(l);
        return ok("提交成功");
    }

    private Object cancelLeave(Staff me, int faid) {
        Leave l = leaveById(me, faid);
        if (l == null) {
            return fail("假单不存在");
        }
        if (l.fastatus != 0) {
            return fail("该申请不能撤销");
        }
        l.fastatus = 2;
        return ok("撤销成功");
    }

    private Object skills(Staff me) {
        List<Proc> mine = new ArrayList<>();
        for (Proc p : processes) {
            if (me.skills.contains(p.pmid)) {
                mine.add(p);
            }
        }
        mine.sort(Comparator.comparingInt(p -> p.pmsort));
        List<Object> list = new ArrayList<>();
        for (Proc p : mine) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pmid", p.pmid);
            m.put("pmstoreid", 1);
            m.put("pmname", p.pmname);
            m.put("pmsort", p.pmsort);
            m.put("pmcolor", p.pmcolor);
            m.put("pmhour", p.pmhour);
            m.put("pmstatus", 1);
            m.put("pmaliasname", p.pmaliasname);
            m.put("pmdelflg", 0);
            m.put("pmtype", p.pmtype);
            m.put("pmtogetherwork", p.pmtogetherwork);
            list.add(m);
        }
        return with(ok(""), "datalist", list);
    }

    /** The finished work of this staff in the period: startdt/enddt are yyyyMMdd, either may be empty. */
    private Object kpi(Staff me, int dateflag, String startdt, String enddt) {
        long from = empty(startdt) ? Long.MIN_VALUE : parse(startdt, "yyyyMMdd");
        long to = empty(enddt) ? now() : parse(enddt, "yyyyMMdd") + 86400000L - 1;
        if ((!empty(startdt) && from < 0) || (!empty(enddt) && to < 0)) {
            return fail("日期格式错误");
        }
        long first = now();
        Set<Integer> ordersDone = new HashSet<>();
        Set<String> panels = new HashSet<>();
        double banjin = 0, penqi = 0, plan = 0, real = 0;
        int ontime = 0, overtime = 0;
        for (Step st : allSteps()) {
            if (st.staffid != me.staffid || !st.state.equals("finished")) {
                continue;
            }
            first = Math.min(first, st.finishAt);
            if (st.finishAt < from || st.finishAt > to) {
                continue;
            }
            ordersDone.add(st.order.orderid);
            int pmtype = proc(st.pmid).pmtype;
            if (panels.add(st.order.orderid + ":" + pmtype)) {
                if (pmtype == 0) {
                    banjin += sum(st.order.banjinlist);
                } else {
                    penqi += sum(st.order.penqilist);
                }
            }
            plan += st.totalhours;
            real += st.workedMs / 3600000.0;
            if (st.workedMs <= Math.round(st.totalhours * 3600) * 1000L) {
                ontime++;
            } else {
                overtime++;
            }
        }
        long dayFrom = dayStart(from == Long.MIN_VALUE ? first : from);
        long dayTo = dayStart(Math.min(to, now()));
        int days = dayTo < dayFrom ? 0 : (int) Math.round((dayTo - dayFrom) / 86400000.0) + 1;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ordercnt", ordersDone.size());
        data.put("banjincnt", dec(banjin));
        data.put("penqicnt", dec(penqi));
        data.put("totalPlaneCnt", dec(banjin + penqi));
        data.put("officehour", dec(days * openMinutes() / 60.0));
        data.put("planWorkhour", dec(plan));
        data.put("realWorkhour", dec(real));
        data.put("ontimecnt", ontime);
        data.put("overtimecnt", overtime);
        data.put("dateflag", dateflag);
        return with(ok(""), "data", data);
    }

    // ---------------------------------------------------------------- work-order logic

    private static final int PAGE = 20;

    private List<Step> allSteps() {
        List<Step> l = new ArrayList<>();
        for (Order o : orders) {
            l.addAll(o.steps);
        }
        return l;
    }

    private Step stepById(int opid) {
        for (Step st : allSteps()) {
            if (st.opid == opid) {
                return st;
            }
        }
        return null;
    }

    private Staff staffById(int id) {
        for (Staff s : staff) {
            if (s.staffid == id) {
                return s;
            }
        }
        return null;
    }

    private Proc proc(int pmid) {
        for (Proc p : processes) {
            if (p.pmid == pmid) {
                return p;
            }
        }
        throw new IllegalStateException("no process " + pmid);
    }

    private String teamName(int teamid) {
        for (Team t : teams) {
            if (t.teamid == teamid) {
                return t.teamname;
            }
        }
        return null;
    }

    /** The previous step of the order that was not skipped. */
    private static Step pred(Step st) {
        List<Step> steps = st.order.steps;
        for (int i = steps.indexOf(st) - 1; i >= 0; i--) {
            if (!steps.get(i).state.equals("skipped")) {
                return steps.get(i);
            }
        }
        return null;
    }

    private static Step next(Step st) {
        List<Step> steps = st.order.steps;
        for (int i = steps.indexOf(st) + 1; i < steps.size(); i++) {
            if (!steps.get(i).state.equals("skipped")) {
                return steps.get(i);
            }
        }
        return null;
    }

    private static boolean running(Step st) {
        return st != null && (st.state.equals("working") || st.state.equals("paused"));
    }

    /** The steps in a staff member's in-progress list. */
    private static boolean held(Step st, Staff me) {
        return st.staffid == me.staffid && (running(st) || st.state.equals("interrupted"));
    }

    /** An interrupted step that nobody holds and whose break allows it waits and can be skipped. */
    private static boolean skippableBreak(Step st) {
        return st.state.equals("interrupted") && st.workingbreak == 0 && st.staffid == 0;
    }

    private static boolean teamOk(Step st, Staff me) {
        return st.teamid == 0 || st.teamid == me.teamid;
    }

    /** Worked milliseconds: the clock runs while the step is working and its staff is on duty. */
    private long worked(Step st) {
        long w = st.workedMs;
        if (st.state.equals("working")) {
            Staff s = staffById(st.staffid);
            if (s != null && s.onduty) {
                w += now() - st.since;
            }
        }
        return w;
    }

    private int left(Step st) {
        return (int) (Math.round(st.totalhours * 3600) - worked(st) / 1000);
    }

    private int countMine(Staff me) {
        int n = 0;
        for (Step st : allSteps()) {
            if (held(st, me)) {
                n++;
            }
        }
        return n;
    }

    /** Dispatched steps of the staff's team (or open to all), skippable interrupted ones, and the steps right after a running one. */
    private List<Step> waitSteps(Staff me) {
        List<Step> l = new ArrayList<>();
        for (Step st : allSteps()) {
            if (!teamOk(st, me)) {
                continue;
            }
            if (st.state.equals("waiting") || skippableBreak(st) || (st.state.equals("pending") && running(pred(st)))) {
                l.add(st);
            }
        }
        l.sort(Comparator.comparing((Step st) -> st.state.equals("pending"))
                .thenComparing(st -> -st.order.oinjured).thenComparingLong(st -> st.dispatchAt));
        return l;
    }

    /** 0 not yet (previous step running), 1 can start, 2 can start alongside own work, 3 cannot start (skip only). */
    private int startFlag(Step st, Staff me) {
        if (!st.state.equals("waiting")) {
            return 0;
        }
        if (!me.skills.contains(st.pmid)) {
            return 3;
        }
        for (Step x : allSteps()) {
            if (x.staffid == me.staffid && x.state.equals("working")) {
                return proc(st.pmid).pmtogetherwork == 1 ? 2 : 3;
            }
        }
        return 1;
    }

    private void dispatchNext(Step st) {
        Step n = next(st);
        if (n == null || !n.state.equals("pending")) {
            return;
        }
        n.state = "waiting";
        n.dispatchAt = now();
        for (Staff s : staff) {
            if (teamOk(n, s) && s.skills.contains(n.pmid)) {
                addNotice(s.staffid, n.opid, "新派工：" + n.order.membercarplate + " " + proc(n.pmid).pmname);
            }
        }
    }

    /** A working step that runs out of time gets one overdue notification for its staff. */
    private void scanOverdue() {
        for (Step st : allSteps()) {
            if (st.state.equals("working") && !st.overdueNotified && left(st) <= 0) {
                st.overdueNotified = true;
                addNotice(st.staffid, st.opid, "工序超时：" + st.order.membercarplate + " " + proc(st.pmid).pmname);
            }
        }
    }

    private void addNotice(int staffid, int opid, String content) {
        Notice n = new Notice();
        n.staffid = staffid;
        n.opid = opid;
        n.content = content;
        n.pushAt = now();
        notices.add(n);
    }

    private static int status(Step st) {
        switch (st.state) {
            case "working":
                return 1;
            case "finished":
                return 2;
            case "skipped":
                return 3;
            case "interrupted":
                return 4;
            case "paused":
                return 5;
            default:
                return 0;
        }
    }

    private static String statusStr(Step st) {
        switch (st.state) {
            case "pending":
                return "等待中";
            case "waiting":
                return "待施工";
            case "working":
                return "施工中";
            case "paused":
                return "暂停中";
            case "interrupted":
                return "已中断";
            case "finished":
                return "已完成";
            default:
                return "已跳过";
        }
    }

    /** One step as the list items and the detail read it; base is non-null for the detail. */
    private Map<String, Object> stepJson(Step st, Staff me, String base) {
        Order o = st.order;
        Proc p = proc(st.pmid);
        Step pre = pred(st);
        Step nx = next(st);
        long total = Math.round(st.totalhours * 3600);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("opid", st.opid);
        m.put("orderid", o.orderid);
        m.put("opprocessid", st.pmid);
        m.put("pmname", p.pmname);
        m.put("pmaliasname", p.pmaliasname);
        m.put("pmcolor", p.pmcolor);
        m.put("pmtype", p.pmtype);
        m.put("totalhours", st.totalhours);
        m.put("teamid", st.teamid);
        m.put("teamname", teamName(st.teamid));
        m.put("opprocessstatus", status(st));
        m.put("statusstr", statusStr(st));
        m.put("startflag", startFlag(st, me));
        m.put("leftseconds", left(st));
        m.put("processpercent", total == 0 ? 0 : Math.round(Math.min(1.0, worked(st) / 1000.0 / total) * 10000) / 10000.0);
        int preLeft = running(pre) ? left(pre) : 0;
        m.put("needwaitingseconds", Math.max(preLeft, 0));
        m.put("preprocessdelayseconds", Math.max(-preLeft, 0));
        Staff preStaff = pre == null ? null : staffById(pre.staffid);
        m.put("preprocessworkingflag", pre != null && pre.state.equals("working") && preStaff != null && preStaff.onduty ? 1 : 0);
        m.put("preprocessname", pre == null ? null : proc(pre.pmid).pmname);
        m.put("preprocessstaffname", preStaff == null ? null : preStaff.staffname);
        Staff nextStaff = nx == null ? null : staffById(nx.staffid);
        m.put("nextprocessname", nx == null ? null : proc(nx.pmid).pmname);
        m.put("nextprocessstaffname", nextStaff == null ? null : nextStaff.staffname);
        m.put("workingbreak", st.workingbreak);
        m.put("pausereason", st.pausereason);
        m.put("opdstartworkdate", st.startAt == 0 ? null : fmt(st.startAt, "yyyyMMddHHmmss"));
        m.put("shangBanStatus", me.onduty ? 0 : 1);
        m.put("membercarplate", o.membercarplate);
        m.put("membercartype", o.membercartype);
        m.put("membercarcolor", o.membercarcolor);
        m.put("dmsno", o.dmsno);
        m.put("oinjured", o.oinjured);
        m.put("oiexpecttakecardate", o.oiexpecttakecardate);
        m.put("sastaffname", o.sastaffname);
        m.put("bjsumnum", dec(sum(o.banjinlist)));
        m.put("pqsumnum", dec(sum(o.penqilist)));
        if (base != null) {
            m.put("oidmsno", o.dmsno);
            m.put("membercarvin", o.membercarvin);
            m.put("oiremark", o.oiremark);
            m.put("banjinlist", o.banjinlist);
            m.put("penqilist", o.penqilist);
            m.put("siname", store.siname);
            m.put("watermark", store.watermark);
            m.put("phoneright", me.phoneright);
            List<Object> picList = new ArrayList<>();
            for (Pic pic : pics) {
                if (pic.fkid == st.opid) {
                    picList.add(picJson(pic, base));
                }
            }
            m.put("picList", picList);
        }
        return m;
    }

    private static Map<String, Object> picJson(Pic p, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("picid", p.picid);
        m.put("fkid", p.fkid);
        m.put("url", base + "/pics/" + p.picid);
        m.put("type", p.type);
        return m;
    }

    // ---------------------------------------------------------------- leave logic

    private Leave leaveById(Staff me, int faid) {
        for (Leave l : leaves) {
            if (l.faid == faid && l.staffid == me.staffid) {
                return l;
            }
        }
        return null;
    }

    private static String leaveStatusName(int fastatus) {
        switch (fastatus) {
            case 0:
                return "申请中";
            case 1:
                return "已驳回";
            case 9:
                return "已批准";
            default:
                return "已撤销";
        }
    }

    private static Map<String, Object> leaveJson(Leave l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("faid", l.faid);
        m.put("fadate", l.fadate);
        m.put("fareason", l.fareason);
        m.put("fastatus", l.fastatus);
        m.put("fastatusname", leaveStatusName(l.fastatus));
        m.put("minfaddate", l.minfaddate);
        m.put("maxfaddate", l.maxfaddate);
        m.put("funday", l.funday);
        m.put("auditor", l.auditor);
        m.put("faauditdate", l.faauditdate);
        m.put("facancelreason", l.facancelreason);
        return m;
    }

    private int openMinutes() {
        return hhmm(store.otendtime) - hhmm(store.otstarttime);
    }

    private static int hhmm(String s) {
        return Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(2, 4));
    }

    /** Days of leave: the time inside the store's opening hours, in opening-hour days, to one decimal. */
    private String leaveDays(long from, long to) {
        int open = hhmm(store.otstarttime);
        int daily = openMinutes();
        double minutes = 0;
        for (long day = dayStart(from); day <= to; day = nextDay(day)) {
            long a = Math.max(from, day + open * 60000L);
            long b = Math.min(to, day + (open + daily) * 60000L);
            if (b > a) {
                minutes += (b - a) / 60000.0;
            }
        }
        double days = Math.round(minutes / daily * 10) / 10.0;
        return days == Math.rint(days) ? String.valueOf((long) days) : String.valueOf(days);
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    /** Parses exactly this pattern; -1 if it doesn't match. */
    private static long parse(String s, String pattern) {
        if (s == null || s.length() != pattern.length()) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(s).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long nextDay(long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static double sum(List<Item> items) {
        double s = 0;
        if (items != null) {
            for (Item i : items) {
                s += i.cnt;
            }
        }
        return s;
    }

    /** A number as the app prints it: 3 not 3.0, 2.5 as 2.5 (two decimals at most). */
    private static BigDecimal dec(double x) {
        double r = Math.round(x * 100) / 100.0;
        return r == Math.rint(r) ? BigDecimal.valueOf((long) r) : BigDecimal.valueOf(r).stripTrailingZeros();
    }

    private static <T> List<T> page(List<T> l, int from, int size) {
        if (from < 0 || from >= l.size() || size <= 0) {
            return new ArrayList<>();
        }
        return l.subList(from, Math.min(l.size(), from + size));
    }

    private static int pages(int n) {
        return Math.max(1, (n + PAGE - 1) / PAGE);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static String str(JsonObject d, String k) {
        JsonElement e = d.get(k);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject d, String k, int def) {
        String s = str(d, k);
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The accesstoken from the auth header, which holds {"accesstoken":"..."}. */
    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("auth");
        if (h == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(h);
            return e.isJsonObject() ? str(e.getAsJsonObject(), "accesstoken") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Where this server is reached from, for the URLs it hands out (pictures, update package). */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + port());
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String body, JsonObject d) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            d.addProperty(k.trim(), v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, JsonObject d, List<Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) {
                break;
            }
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            Matcher ctm = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            if (filename != null) {
                Part p = new Part();
                p.name = name;
                p.filename = filename;
                p.contentType = ctm.find() ? ctm.group(1) : null;
                p.bytes = content;
                files.add(p);
            } else if (name != null) {
                d.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
