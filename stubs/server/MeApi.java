/*
 * Part of the stand-in for the app's back end (see BackendServer): the me tab. The member's profile
 * (account/detailinfo) and its change (account/update); feedback, kept in "feedbacks"; the
 * consumption records (account/expend), gathered from the member's courses whose time has passed
 * ("orders": 2 private, 3 group, expendid the order), store visits ("trainrecords": 4) and purchases
 * ("consumes"), newest first; the fitness figures (account/record) and the proficiency per course
 * (account/level) computed from the same records; and the training machines' records of
 * stats.fitness.example, kept per club member number in "cardios" and "strengths".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeApi {
    private static final String[] PROFILE = {"username", "sex", "birthday", "stature", "weight"};
    /** 熟练度：每 SESSIONS_PER_LEVEL 节升一级 */
    private static final int SESSIONS_PER_LEVEL = 5;
    private static final String[] NICKS = {"新手", "入门", "进阶", "熟练", "精通", "大师"};

    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("account/detailinfo", this::detailinfo);
        server.on("account/update", this::update);
        server.on("account/feedback", this::feedback);
        server.on("account/expend", this::expend);
        server.on("account/record", this::record);
        server.on("account/level", this::level);
        server.on("api/v1/afit/cardios/", req -> machine(req, "cardios"));
        server.on("api/v1/afit/strengths/", req -> machine(req, "strengths"));
    }

    private Object detailinfo(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        return member == null ? BackendServer.error("用户不存在") : profile(member, "");
    }

    /** 改一项资料：参数里给出的资料项。 */
    private Object update(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        boolean changed = false;
        for (String key : PROFILE) {
            String value = req.param(key).trim();
            if (!value.isEmpty()) {
                member.addProperty(key, value);
                changed = true;
            }
        }
        return changed ? profile(member, "修改成功") : BackendServer.error("请填写要修改的资料");
    }

    private Object feedback(Request req) {
        if (state.find("members", "userid", req.param("userid")) == null) {
            return BackendServer.error("用户不存在");
        }
        if (req.param("commentcon").trim().isEmpty()) {
            return BackendServer.error("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userid", req.param("userid"));
        f.addProperty("commentcon", req.param("commentcon"));
        f.addProperty("time", now());
        state.list("feedbacks").add(f);
        return BackendServer.ok("感谢您的反馈");
    }

    /** 第 page 页（从 1 起），每页 num 条；total 为总条数。 */
    private Object expend(Request req) {
        List<JsonObject> all = consumes(req.param("userid"));
        JsonArray list = new JsonArray();
        for (JsonObject c : req.page(all, 10)) {
            list.add(c);
        }
        JsonObject res = BackendServer.ok("");
        res.add("consumelist", list);
        res.addProperty("total", all.size());
        return res;
    }

    /**
     * expendtimes：本周（周一起）训练的天数；consumptionall：上过的课的节数占会员平均的百分比；
     * consumptionweek：本周训练天数占会员平均的百分比；coursename：上得最多的课。
     */
    private Object record(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        double courses = 0, weekDays = 0, myCourses = 0, myWeekDays = 0;
        int withCourses = 0, withWeek = 0;
        String monday = weekStart();
        for (JsonElement e : state.list("members")) {
            String userid = State.str(e.getAsJsonObject(), "userid");
            int c = 0;
            Set<String> days = new HashSet<String>();
            for (JsonObject r : consumes(userid)) {
                int type = (int) State.num(r, "consumetype");
                c += type == 2 || type == 3 ? 1 : 0;
                if (type >= 2 && type <= 4 && State.str(r, "time").compareTo(monday) >= 0) {
                    days.add(State.str(r, "time").substring(0, 10));
                }
            }
            courses += c;
            weekDays += days.size();
            withCourses += c > 0 ? 1 : 0;
            withWeek += days.isEmpty() ? 0 : 1;
            if (userid.equals(req.param("userid"))) {
                myCourses = c;
                myWeekDays = days.size();
            }
        }
        Map<String, Integer> perCourse = perCourse(req.param("userid"));
        String favourite = "";
        for (Map.Entry<String, Integer> e : perCourse.entrySet()) {
            favourite = favourite.isEmpty() || e.getValue() > perCourse.get(favourite) ? e.getKey() : favourite;
        }
        JsonObject res = BackendServer.ok("");
        res.addProperty("consumptionall", withCourses == 0 ? 0 : myCourses * 100 / (courses / withCourses));
        res.addProperty("consumptionweek", withWeek == 0 ? 0 : myWeekDays * 100 / (weekDays / withWeek));
        res.addProperty("expendtimes", (int) myWeekDays);
        res.addProperty("coursename", favourite);
        return res;
    }

    /** 每门上过的课一项：LV 为节数 / 5 + 1，gradeplan 为到下一级的进度。 */
    private Object level(Request req) {
        if (state.find("members", "userid", req.param("userid")) == null) {
            return BackendServer.error("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : perCourse(req.param("userid")).entrySet()) {
            int grade = e.getValue() / SESSIONS_PER_LEVEL + 1;
            JsonObject g = new JsonObject();
            g.addProperty("items", e.getKey());
            g.addProperty("gradenick", NICKS[Math.min(grade, NICKS.length) - 1]);
            g.addProperty("cgrade", grade);
            g.addProperty("gradeplan", e.getValue() % SESSIONS_PER_LEVEL / (double) SESSIONS_PER_LEVEL);
            list.add(g);
        }
        JsonObject res = BackendServer.ok("");
        res.add("gradelist", list);
        return res;
    }

    /** .../<会员号>/<条数>：该会员号最新的若干条训练记录。 */
    private Object machine(Request req, String section) {
        String[] parts = req.path().split("/");
        if (parts.length != 6) {
            return null;
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : state.list(section)) {
            if (State.str(e.getAsJsonObject(), "clubmember").equals(parts[4])) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> State.str(b, "workoutTime").compareTo(State.str(a, "workoutTime")));
        JsonArray list = new JsonArray();
        for (JsonObject r : mine.subList(0, Math.min(mine.size(), Math.max(0, number(parts[5], 0))))) {
            list.add(r);
        }
        JsonObject res = BackendServer.ok("");
        res.add(section, list);
        return res;
    }

    /** 会员的消费记录（ConsumeMode），新的在前。 */
    private List<JsonObject> consumes(String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : takenCourses(userid)) {
            JsonObject course = state.find("courses", "courseid", State.str(o, "courseid"));
            list.add(consume("私教课".equals(State.str(course, "coursetype")) ? 2 : 3, State.str(o, "starttime"),
                        State.str(course, "coursename") + " " + storeName(State.str(o, "storeid")),
                    State.str(course, "clubid"), State.str(o, "storeid"), State.str(o, "orderid")));
        }
        for (JsonElement e : state.list("trainrecords")) {
            JsonObject t = e.getAsJsonObject();
            if (State.str(t, "userid").equals(userid)) {
                list.add(consume(4, State.str(t, "startdate"), storeName(State.str(t, "storeid")),
                        State.str(t, "clubid"), State.str(t, "storeid"), ""));
            }
        }
        for (JsonElement e : state.list("consumes")) {
            JsonObject c = e.getAsJsonObject();
            if (State.str(c, "userid").equals(userid)) {
                list.add(consume((int) State.num(c, "consumetype"), State.str(c, "time"), State.str(c, "con"),
                        State.str(c, "clubid"), State.str(c, "storeid"), State.str(c, "expendid")));
            }
        }
        list.sort((a, b) -> State.str(b, "time").compareTo(State.str(a, "time")));
        return list;
    }

    private static JsonObject consume(int type, String time, String con, String clubid, String storeid, String expendid) {
        JsonObject c = new JsonObject();
        c.addProperty("consumetype", type);
        c.addProperty("time", time);
        c.addProperty("con", con);
        c.addProperty("clubid", clubid);
        c.addProperty("storeid", storeid);
        c.addProperty("expendid", expendid);
        return c;
    }

    /** 会员已上过（结束时间已过）的课的订单。 */
    private List<JsonObject> takenCourses(String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (State.str(o, "userid").equals(userid) && State.str(o, "endtime").compareTo(now()) < 0
                    && state.find("courses", "courseid", State.str(o, "courseid")) != null) {
                list.add(o);
            }
        }
        return list;
    }

    /** 上过的每门课的节数。 */
    private Map<String, Integer> perCourse(String userid) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (JsonObject o : takenCourses(userid)) {
            String name = State.str(state.find("courses", "courseid", State.str(o, "courseid")), "coursename");
            counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
        }
        return counts;
    }

    /** UserDataInfo：会员资料、积分和等级进度（密码不回传）。 */
    private static JsonObject profile(JsonObject member, String msg) {
        JsonObject res = BackendServer.ok(msg);
        for (String key : new String[] {"userid", "phone", "username", "sex", "birthday", "headurl"}) {
            res.addProperty(key, State.str(member, key));
        }
        res.addProperty("stature", (int) State.num(member, "stature"));
        res.addProperty("weight", (int) State.num(member, "weight"));
        res.addProperty("integral", (int) State.num(member, "integral"));
        res.addProperty("gradeplan", State.num(member, "gradeplan"));
        return res;
    }

    private String storeName(String storeid) {
        return State.str(state.find("stores", "storeid", storeid), "storename");
    }

    private static int number(String s, int otherwise) {
        return s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /** 本周一 00:00:00。 */
    private static String weekStart() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00";
    }
}
