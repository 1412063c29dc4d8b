/*
 * Part of the stand-in for the app's back end (see BackendServer): course booking: coaches, their plans and courses, the member's orders, bookings and ratings.
 * Private courses ("私教课") are booked an hour at a time inside the coach's working hours (coaches[].hours) from the
 * member's lesson packages (coachbuys); group courses ("团操课") run weekly (courses[].weekdays, ISO 1 = Monday) and a
 * session, "<courseid>@yyyy-MM-dd", takes maxOrderNum members. Orders keep both kinds of booking and their ratings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CourseApi {
    private static final long HOUR = 3600000L;
    private static final String PRIVATE = "私教课";
    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("coach/coachCourseList", this::courseList);
        server.on("coach/memberStoreList", this::storeList);
        server.on("coach/getBuyCourseTypeList", this::buyTypes);
        server.on("coach/plan", this::plan);
        server.on("coach/savaCoachCourseOrder", this::orderPrivate);
        server.on("coach/savaGroupCourseOrder", this::orderGroup);
        server.on("coach/orderCourseRecordList", this::records);
        server.on("coach/orderCourseDetail", this::recordDetail);
        server.on("coach/coachInfo", this::coachInfo);
        server.on("account/coachclass", this::coachList);
        server.on("course/info", this::courseInfo);
        server.on("appraise/course", this::appraise);
    }

    /** type 0: the private courses of the member's clubs; type 1: the group sessions of a day (of the next 7 days without date). */
    private Object courseList(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        boolean group = "1".equals(req.param("type"));
        Date day = parse(req.param("date"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject course : courses(member)) {
            if (group == PRIVATE.equals(State.str(course, "coursetype")) || !matches(course, "coachid", req.param("coachid"))
                    || !matches(course, "storeid", req.param("storeid"))) {
                continue;
            }
            if (!group) {
                list.add(courseMode(course, null, member));
                continue;
            }
            for (int i = 0; i < (day == null ? 7 : 1); i++) {
                Date[] session = session(course, addDays(day == null ? startOfDay(new Date()) : day, i));
                if (session != null) {
                    list.add(courseMode(course, session, member));
                }
            }
        }
        list.sort(Comparator.comparing(o -> State.str(o, "starttime")));
        JsonObject res = BackendServer.ok("");
        res.add("courselist", page(list, req));
        return res;
    }

    private JsonObject courseMode(JsonObject course, Date[] session, JsonObject member) {
        String courseid = State.str(course, "courseid");
        JsonObject c = new JsonObject();
        c.addProperty("courseId", courseid);
        c.addProperty("courseName", State.str(course, "coursename"));
        c.addProperty("courseType", State.str(course, "coursetype"));
        c.addProperty("coursePic", "");
        c.addProperty("description", State.str(course, "description"));
        c.addProperty("coachId", State.str(course, "coachid"));
        c.addProperty("coachName", State.str(coach(course), "coachName"));
        c.addProperty("storeId", State.str(course, "storeid"));
        c.addProperty("storeName", State.str(state.find("stores", "storeid", State.str(course, "storeid")), "storename"));
        c.addProperty("priceId", State.str(course, "priceId"));
        c.addProperty("maxOrderNum", (int) State.num(course, "maxOrderNum"));
        c.addProperty("grade", Math.round(grade("courseid", courseid)[0]));
        c.addProperty("commentnum", (int) grade("courseid", courseid)[1]);
        c.addProperty("coachCourseNum", orders("coachid", State.str(course, "coachid"), null).size());
        if (session == null) {
            // 会员在这门私教课上的课时包：余下的课时，先用哪种
            int surplus = 0;
            int buyType = -1;
            for (JsonObject p : packages(member, courseid)) {
                surplus += (int) State.num(p, "surplusNum");
                buyType = buyType < 0 && State.num(p, "surplusNum") > 0 ? (int) State.num(p, "buyType") : buyType;
            }
            c.addProperty("coachBuy", courseid);
            c.addProperty("expendCourseType", Math.max(0, buyType));
            c.addProperty("surplusNum", surplus);
            c.addProperty("groupCourseId", "");
            c.addProperty("starttime", "");
            c.addProperty("endtime", "");
        } else {
            String id = courseid + "@" + format("yyyy-MM-dd", session[0]);
            c.addProperty("coachBuy", "");
            c.addProperty("expendCourseType", 0);
            c.addProperty("surplusNum", (int) State.num(course, "maxOrderNum") - orders("groupCourseId", id, null).size());
            c.addProperty("groupCourseId", id);
            c.addProperty("starttime", format("yyyy-MM-dd HH:mm", session[0]));
            c.addProperty("endtime", format("yyyy-MM-dd HH:mm", session[1]));
        }
        return c;
    }

    /** 会员俱乐部的门店；当前门店是会员选过的门店，没有时为第一张会籍卡的门店。 */
    private Object storeList(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        Set<String> clubs = clubs(member);
        JsonArray datas = new JsonArray();
        for (JsonElement e : state.list("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (clubs.contains(State.str(s, "clubid"))) {
                JsonObject d = new JsonObject();
                d.addProperty("id", State.str(s, "storeid"));
                d.addProperty("storeName", State.str(s, "storename"));
                datas.add(d);
            }
        }
        String storeid = State.str(member, "storeid");
        if (storeid.isEmpty() && member.has("cards") && member.getAsJsonArray("cards").size() > 0) {
            storeid = State.str(member.getAsJsonArray("cards").get(0).getAsJsonObject(), "storeid");
        }
        JsonObject res = BackendServer.ok("");
        res.addProperty("storeid", storeid);
        res.addProperty("storeName", State.str(state.find("stores", "storeid", storeid), "storename"));
        res.add("datas", datas);
        return res;
    }

    /** 会员在一门私教课上还有课时的课时包（coachBuy 为课程或其中一个课时包）。 */
    private Object buyTypes(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        JsonObject own = state.find("coachbuys", "id", req.param("coachBuy"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : packages(member, own == null ? req.param("coachBuy") : State.str(own, "courseid"))) {
            if (State.num(p, "surplusNum") > 0) {
                JsonObject d = new JsonObject();
                d.addProperty("id", State.str(p, "id"));
                d.addProperty("buyType", (int) State.num(p, "buyType"));
                d.addProperty("surplusNum", (int) State.num(p, "surplusNum"));
                d.addProperty("isChecked", false);
                list.add(d);
            }
        }
        JsonObject res = BackendServer.ok("");
        res.add("datas", page(list, req));
        return res;
    }

    /** 教练在 startdate 到 enddate 之间还能约的时段：工作时间减去已约的私教课和他的团操课，从下一个整点起，至少一小时。 */
    private Object plan(Request req) {
        JsonObject coach = state.find("coaches", "coachid", req.param("coachid"));
        if (coach == null) {
            return BackendServer.error("教练不存在");
        }
        Date from = parse(req.param("startdate"));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(Math.max(from == null ? 0 : from.getTime(), System.currentTimeMillis()) + HOUR - 1);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        from = next.getTime();
        Date to = parse(req.param("enddate"));
        to = to == null ? addDays(from, 30) : to;
        JsonArray list = new JsonArray();
        for (Date day = startOfDay(from); day.before(to); day = addDays(day, 1)) {
            for (long[] free : free(coach, day)) {
                long start = Math.max(free[0], from.getTime());
                long end = Math.min(free[1], to.getTime());
                if (end - start >= HOUR) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("coursename", "可约时间");
                    slot.addProperty("starttime", format("yyyy-MM-dd HH:mm", new Date(start)));
                    slot.addProperty("endtime", format("yyyy-MM-dd HH:mm", new Date(end)));
                    list.add(slot);
                }
            }
        }
        JsonObject res = BackendServer.ok("");
        res.add("courselist", list);
        return res;
    }

    /** 用一个课时包约一节一小时的私教课。 */
    private Object orderPrivate(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        JsonObject course = state.find("courses", "courseid", req.param("course"));
        if (member == null || course == null || !PRIVATE.equals(State.str(course, "coursetype"))) {
            return BackendServer.error("课程不存在");
        }
        Date time = parse(req.param("classTime"));
        if (time == null || req.param("classTime").length() < 16) {
            return BackendServer.error("请选择预约时间");
        }
        if (time.getTime() < System.currentTimeMillis()) {
            return BackendServer.error("预约时间已过，请重新选择时间");
        }
        JsonObject pack = state.find("coachbuys", "id", req.param("coachBuy"));
        if (pack == null || !State.str(pack, "userid").equals(State.str(member, "userid"))) {
            pack = null;
            for (JsonObject p : packages(member, State.str(course, "courseid"))) {
                if (pack == null && State.num(p, "surplusNum") > 0 && State.str(p, "buyType").equals(req.param("buyType"))) {
                    pack = p;
                }
            }
        }
        if (pack == null || State.num(pack, "surplusNum") < 1) {
            return BackendServer.error("您的私教课时不足，请先购买");
        }
        JsonObject coach = coach(course);
        long start = time.getTime();
        boolean inHours = false;
        for (long[] h : hours(coach, startOfDay(time))) {
            inHours |= h[0] <= start && start + HOUR <= h[1];
        }
        if (!inHours) {
            return BackendServer.error("不在教练的可约时间内，请重新选择时间");
        }
        for (long[] b : busy(coach, startOfDay(time))) {
            if (b[0] < start + HOUR && start < b[1]) {
                return BackendServer.error("该时段已被预约，请重新选择时间");
            }
        }
        pack.addProperty("surplusNum", (int) State.num(pack, "surplusNum") - 1);
        JsonObject order = order(member, course, time, new Date(start + HOUR));
        order.addProperty("buyType", (int) State.num(pack, "buyType"));
        order.addProperty("coachbuy", State.str(pack, "id"));
        return BackendServer.ok("预约成功");
    }

    /** 约一节团操课：未开始、未约满、没约过。 */
    private Object orderGroup(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        String id = req.param("groupCourseId");
        JsonObject course = state.find("courses", "courseid", id.contains("@") ? id.substring(0, id.indexOf('@')) : id);
        Date[] session = course == null ? null : session(course, parse(id.substring(id.indexOf('@') + 1)));
        if (member == null || session == null || PRIVATE.equals(State.str(course, "coursetype"))) {
            return BackendServer.error("课程不存在");
        }
        if (session[0].getTime() <= System.currentTimeMillis()) {
            return BackendServer.error("课程已开始，不能预约");
        }
        if (!orders("groupCourseId", id, State.str(member, "userid")).isEmpty()) {
            return BackendServer.error("您已预约过该课程");
        }
        if (orders("groupCourseId", id, null).size() >= State.num(course, "maxOrderNum")) {
            return BackendServer.error("该课程已约满");
        }
        order(member, course, session[0], session[1]).addProperty("groupCourseId", id);
        return BackendServer.ok("预约成功");
    }

    /** 会员的预约记录，新的在前。 */
    private Object records(Request req) {
        List<JsonObject> mine = orders("userid", req.param("userid"), null);
        mine.sort(Comparator.comparing((JsonObject o) -> State.str(o, "starttime")).reversed());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : mine) {
            JsonObject course = state.find("courses", "courseid", State.str(o, "courseid"));
            JsonObject d = new JsonObject();
            d.addProperty("id", State.str(o, "orderid"));
            d.addProperty("courseName", State.str(course, "coursename"));
            d.addProperty("coachName", State.str(coach(course), "coachName"));
            d.addProperty("storeName", State.str(state.find("stores", "storeid", State.str(o, "storeid")), "storename"));
            d.addProperty("courseType", PRIVATE.equals(State.str(course, "coursetype")) ? 0 : 1);
            d.addProperty("starttime", State.str(o, "starttime"));
            d.addProperty("endtime", State.str(o, "endtime"));
            list.add(d);
        }
        JsonObject res = BackendServer.ok("");
        res.add("datas", page(list, req));
        return res;
    }

    private Object recordDetail(Request req) {
        JsonObject order = state.find("orders", "orderid", req.param("id"));
        if (order == null || !State.str(order, "userid").equals(req.param("userid"))) {
            return BackendServer.error("预约记录不存在");
        }
        JsonObject course = state.find("courses", "courseid", State.str(order, "courseid"));
        JsonObject member = state.find("members", "userid", req.param("userid"));
        Date[] session = {parse(State.str(order, "starttime")), parse(State.str(order, "endtime"))};
        JsonObject d = courseMode(course, PRIVATE.equals(State.str(course, "coursetype")) ? null : session, member);
        d.addProperty("starttime", State.str(order, "starttime"));
        d.addProperty("expendCourseType", (int) State.num(order, "buyType"));
        long now = System.currentTimeMillis();
        d.addProperty("classStatus", now < session[0].getTime() ? "待上课" : now < session[1].getTime() ? "上课中" : "已完成");
        JsonObject res = BackendServer.ok("");
        res.add("data", d);
        return res;
    }

    /** 教练资料，评分与评价数来自会员对他的课的评价，发布的课程为他的团操课。 */
    private Object coachInfo(Request req) {
        JsonObject coach = state.find("coaches", "coachid", req.param("coachid"));
        if (coach == null) {
            return BackendServer.error("教练不存在");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[] {"coachName", "headurl", "mobile", "sex", "coachLevel", "resume", "forte", "honor"}) {
            d.addProperty(key, State.str(coach, key));
        }
        d.addProperty("clubname", State.str(state.find("clubs", "clubid", State.str(coach, "clubid")), "clubname"));
        d.addProperty("age", (int) State.num(coach, "age"));
        double[] grade = grade("coachid", State.str(coach, "coachid"));
        d.addProperty("grade", String.valueOf(Math.round(grade[0] * 10) / 10.0));
        d.addProperty("commentNum", (int) grade[1]);
        int published = 0;
        for (JsonElement e : state.list("courses")) {
            published += matches(e.getAsJsonObject(), "coachid", State.str(coach, "coachid"))
                    && !PRIVATE.equals(State.str(e.getAsJsonObject(), "coursetype")) ? 1 : 0;
        }
        d.addProperty("publishedNum", published);
        JsonObject res = BackendServer.ok("");
        res.add("data", d);
        return res;
    }

    /** 俱乐部的私教课程，一门一位教练（旧接口的小写字段）。 */
    private Object coachList(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject course : courses(member)) {
            if (PRIVATE.equals(State.str(course, "coursetype")) && matches(course, "clubid", req.param("clubid"))) {
                JsonObject coach = coach(course);
                double[] grade = grade("coachid", State.str(coach, "coachid"));
                JsonObject c = new JsonObject();
                c.addProperty("courseid", State.str(course, "courseid"));
                c.addProperty("coursename", State.str(course, "coursename"));
                c.addProperty("clubid", State.str(course, "clubid"));
                c.addProperty("clubname", State.str(state.find("clubs", "clubid", State.str(course, "clubid")), "clubname"));
                c.addProperty("coachid", State.str(coach, "coachid"));
                c.addProperty("coachname", State.str(coach, "coachName"));
                c.addProperty("coachphone", State.str(coach, "mobile"));
                c.addProperty("picurl", State.str(coach, "headurl"));
                c.addProperty("introduce", State.str(course, "description"));
                c.addProperty("age", (int) State.num(coach, "age"));
                c.addProperty("grade", Math.round(grade[0]));
                c.addProperty("commentnum", (int) grade[1]);
                list.add(c);
            }
        }
        JsonObject res = BackendServer.ok("");
        res.addProperty("isable", 1);
        res.add("courselist", page(list, req));
        return res;
    }

    /** 评价页的课程：courseid 为会员的一条预约（消费记录的 expendid），或一门课（取会员最近的一次预约）。 */
    private Object courseInfo(Request req) {
        JsonObject order = ownOrder(req);
        if (order == null) {
            return BackendServer.error("没有找到您预约的这节课");
        }
        JsonObject course = state.find("courses", "courseid", State.str(order, "courseid"));
        JsonObject res = BackendServer.ok("");
        res.addProperty("coursename", State.str(course, "coursename"));
        res.addProperty("starttime", State.str(order, "starttime"));
        res.addProperty("endtime", State.str(order, "endtime"));
        res.addProperty("storename", State.str(state.find("stores", "storeid", State.str(order, "storeid")), "storename"));
        res.addProperty("coachname", State.str(coach(course), "coachName"));
        return res;
    }

    private Object appraise(Request req) {
        JsonObject order = ownOrder(req);
        if (order == null) {
            return BackendServer.error("没有找到您预约的这节课");
        }
        int score = req.param("coachscore").matches("\\d") ? Integer.parseInt(req.param("coachscore")) : 0;
        if (score < 1 || score > 5) {
            return BackendServer.error("请为课程打分");
        }
        if (order.has("score")) {
            return BackendServer.error("您已评价过这节课");
        }
        order.addProperty("score", score);
        order.addProperty("comment", req.param("commentcon"));
        return BackendServer.ok("评价成功");
    }

    private JsonObject ownOrder(Request req) {
        String userid = req.param("userid");
        JsonObject order = state.find("orders", "orderid", req.param("courseid"));
        if (order != null && State.str(order, "userid").equals(userid)) {
            return order;
        }
        JsonObject latest = null;
        for (JsonObject o : orders("courseid", req.param("courseid"), userid)) {
            latest = latest == null || State.str(o, "starttime").compareTo(State.str(latest, "starttime")) > 0 ? o : latest;
        }
        return latest;
    }

    private JsonObject order(JsonObject member, JsonObject course, Date start, Date end) {
        JsonObject o = new JsonObject();
        o.addProperty("orderid", state.newId("o"));
        o.addProperty("userid", State.str(member, "userid"));
        o.addProperty("courseid", State.str(course, "courseid"));
        o.addProperty("coachid", State.str(course, "coachid"));
        o.addProperty("storeid", State.str(course, "storeid"));
        o.addProperty("starttime", format("yyyy-MM-dd HH:mm:ss", start));
        o.addProperty("endtime", format("yyyy-MM-dd HH:mm:ss", end));
        state.list("orders").add(o);
        return o;
    }

    /** 订单中 key 为 value（userid 不空时也是该会员）的。 */
    private List<JsonObject> orders(String key, String value, String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (State.str(o, key).equals(value) && (userid == null || State.str(o, "userid").equals(userid))) {
                list.add(o);
            }
        }
        return list;
    }

    /** 评价的平均分与条数。 */
    private double[] grade(String key, String value) {
        double sum = 0;
        int n = 0;
        for (JsonObject o : orders(key, value, null)) {
            if (o.has("score")) {
                sum += State.num(o, "score");
                n++;
            }
        }
        return new double[] {n == 0 ? 0 : sum / n, n};
    }

    private List<JsonObject> packages(JsonObject member, String courseid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("coachbuys")) {
            JsonObject p = e.getAsJsonObject();
            if (State.str(p, "userid").equals(State.str(member, "userid")) && State.str(p, "courseid").equals(courseid)) {
                list.add(p);
            }
        }
        return list;
    }

    /** 会员的俱乐部里的课程。 */
    private List<JsonObject> courses(JsonObject member) {
        Set<String> clubs = clubs(member);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("courses")) {
            if (clubs.contains(State.str(e.getAsJsonObject(), "clubid"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static Set<String> clubs(JsonObject member) {
        Set<String> clubs = new HashSet<String>();
        if (member.has("cards")) {
            for (JsonElement e : member.getAsJsonArray("cards")) {
                clubs.add(State.str(e.getAsJsonObject(), "clubid"));
            }
        }
        return clubs;
    }

    private JsonObject coach(JsonObject course) {
        return state.find("coaches", "coachid", State.str(course, "coachid"));
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted.isEmpty() || State.str(o, key).equals(wanted);
    }

    /** 团操课在这一天的一节 [开始, 结束]，这天不上时为 null。 */
    private static Date[] session(JsonObject course, Date day) {
        if (day == null || !course.has("weekdays")) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        for (JsonElement e : course.getAsJsonArray("weekdays")) {
            if (e.getAsInt() == weekday) {
                return new Date[] {at(day, State.str(course, "start")), at(day, State.str(course, "end"))};
            }
        }
        return null;
    }

    /** 教练这一天的工作时间，"HH:mm-HH:mm" 各一段。 */
    private static List<long[]> hours(JsonObject coach, Date day) {
        List<long[]> list = new ArrayList<long[]>();
        if (coach != null && coach.has("hours")) {
            for (JsonElement e : coach.getAsJsonArray("hours")) {
                String[] span = e.getAsString().split("-");
                list.add(new long[] {at(day, span[0]).getTime(), at(day, span[1]).getTime()});
            }
        }
        return list;
    }

    /** 教练这一天已占用的时间：约了的私教课与他上的团操课。 */
    private List<long[]> busy(JsonObject coach, Date day) {
        List<long[]> list = new ArrayList<long[]>();
        String coachid = State.str(coach, "coachid");
        for (JsonObject o : orders("coachid", coachid, null)) {
            if (!o.has("groupCourseId")) {
                list.add(new long[] {parse(State.str(o, "starttime")).getTime(), parse(State.str(o, "endtime")).getTime()});
            }
        }
        for (JsonElement e : state.list("courses")) {
            Date[] s = matches(e.getAsJsonObject(), "coachid", coachid) ? session(e.getAsJsonObject(), day) : null;
            if (s != null) {
                list.add(new long[] {s[0].getTime(), s[1].getTime()});
            }
        }
        return list;
    }

    /** 工作时间减去占用的时间。 */
    private List<long[]> free(JsonObject coach, Date day) {
        List<long[]> free = hours(coach, day);
        for (long[] b : busy(coach, day)) {
            List<long[]> left = new ArrayList<long[]>();
            for (long[] f : free) {
                if (b[1] <= f[0] || b[0] >= f[1]) {
                    left.add(f);
                    continue;
                }
                if (b[0] > f[0]) {
                    left.add(new long[] {f[0], b[0]});
                }
                if (b[1] < f[1]) {
                    left.add(new long[] {b[1], f[1]});
                }
            }
            free = left;
        }
        return free;
    }

    private static JsonArray page(List<JsonObject> list, Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject o : req.page(list, 10)) {
            out.add(o);
        }
        return out;
    }

    /** "yyyy-MM-dd HH:mm[:ss]" 或 "yyyy-MM-dd"，不是日期时为 null。 */
    private static Date parse(String text) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return null;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date startOfDay(Date date) {
        return parse(format("yyyy-MM-dd", date));
    }

    private static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** 这一天的 "HH:mm" 时刻。 */
    private static Date at(Date day, String time) {
        return parse(format("yyyy-MM-dd", day) + " " + time);
    }
}
