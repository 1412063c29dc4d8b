/*
 * Part of the stand-in for the app's back end (see BackendServer): the main screen and home tab. The
 * member's counters, experience and the stores of the member's clubs (account/club), the code that
 * lets the member into a club's store (account/matrix, kept in "entrycodes"), the time of the last
 * body measurement (account/getLastTestDate, from "bodytests") and the upload of exercise, sleep
 * and heart data (exerciseRecord/upload, kept in "exercise", "sleep" and "heart", one record per
 * user, source and day or measuring time).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomeApi {
    /** 经验：每 STEPS_PER_EXP 步 1 点，每次到店训练（"trainrecords"）10 点，每节完成的课 20 点；每 100 点升一级 */
    private static final int STEPS_PER_EXP = 10;
    private static final String[] TITLES = {"健身新手", "健身达人", "健身精英", "健身大师"};
    private static final int[] TITLE_GRADES = {1, 5, 20, 40};

    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("account/club", this::club);
        server.on("account/matrix", this::matrix);
        server.on("account/getLastTestDate", this::lastTestDate);
        server.on("exerciseRecord/upload", this::upload);
    }

    /** 首页：称号、等级、经验及到下一级的进度，签到次数、完成课程数、课时、未完成的课程数。 */
    private Object club(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        // 手机与手环记的是同一天的同一段路：每天算步数最多的那个来源
        Map<String, Long> days = new HashMap<String, Long>();
        for (JsonElement e : state.list("exercise")) {
            JsonObject r = e.getAsJsonObject();
            if (State.str(r, "userid").equals(req.param("userid"))) {
                Long day = days.get(State.str(r, "date"));
                days.put(State.str(r, "date"), Math.max(day == null ? 0 : day, (long) State.num(r, "step")));
            }
        }
        long steps = 0;
        for (long day : days.values()) {
            steps += day;
        }
        int signing = 0;
        for (JsonElement e : state.list("trainrecords")) {
            signing += State.str(e.getAsJsonObject(), "userid").equals(req.param("userid")) ? 1 : 0;
        }
        // 课程预约（"orders"）：已结束的算完成，课时按起止时间计；结束了还没评价的是未完成的课
        int accomplish = 0, pcoursenum = 0;
        long minutes = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            try {
                Date start = format.parse(State.str(o, "starttime")), end = format.parse(State.str(o, "endtime"));
                if (State.str(o, "userid").equals(req.param("userid")) && end.before(new Date())) {
                    accomplish++;
                    pcoursenum += o.has("score") ? 0 : 1;
                    minutes += (end.getTime() - start.getTime()) / 60000;
                }
            } catch (ParseException notScheduled) {
                // 没有起止时间的预约还没有上课
            }
        }
        int experience = (int) (steps / STEPS_PER_EXP) + signing * 10 + accomplish * 20;
        int grade = experience / 100 + 1;
        String title = TITLES[0];
        for (int i = 0; i < TITLES.length; i++) {
            if (grade >= TITLE_GRADES[i]) {
                title = TITLES[i];
            }
        }
        JsonObject res = BackendServer.ok("");
        res.addProperty("mytitle", title);
        res.addProperty("mygrade", grade);
        res.addProperty("experience", experience);
        res.addProperty("difference", experience % 100 / 100.0);
        res.addProperty("signing", signing);
        res.addProperty("accomplish", accomplish);
        res.addProperty("period", minutes / 60);
        res.addProperty("pcoursenum", pcoursenum);
        // 会员各俱乐部的门店：会员到该店训练的次数，该店的团课数
        JsonArray stores = new JsonArray();
        for (JsonElement card : member.has("cards") ? member.getAsJsonArray("cards") : new JsonArray()) {
            for (JsonElement e : state.list("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (State.str(store, "clubid").equals(State.str(card.getAsJsonObject(), "clubid"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("storename", State.str(store, "storename"));
                    item.addProperty("loginnum", String.valueOf(count("trainrecords", "userid", req.param("userid"), store)));
                    item.addProperty("iclassnum", String.valueOf(count("courses", "coursetype", "团操课", store)));
                    stores.add(item);
                }
            }
        }
        res.add("storelist", stores);
        return res;
    }

    /** 分区里 key 为 value、在该门店的记录数。 */
    private int count(String section, String key, String value, JsonObject store) {
        int n = 0;
        for (JsonElement e : state.list(section)) {
            JsonObject o = e.getAsJsonObject();
            n += State.str(o, key).equals(value) && State.str(o, "storeid").equals(State.str(store, "storeid")) ? 1 : 0;
        }
        return n;
    }

    /** 进店二维码：会员在该俱乐部有会籍卡时发一个新的入店码（记下会员、俱乐部、门店和时间）。 */
    private Object matrix(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        JsonObject card = null;
        if (member != null && member.has("cards")) {
            for (JsonElement e : member.getAsJsonArray("cards")) {
                if (State.str(e.getAsJsonObject(), "clubid").equals(req.param("clubid"))) {
                    card = e.getAsJsonObject();
                }
            }
        }
        if (card == null) {
            return BackendServer.error("您不是该俱乐部的会员");
        }
        JsonObject code = new JsonObject();
        code.addProperty("tdcodeid", state.newId("td") + "-" + State.str(card, "clubmember"));
        code.addProperty("userid", req.param("userid"));
        code.addProperty("clubid", req.param("clubid"));
        code.addProperty("storeid", State.str(card, "storeid"));
        code.addProperty("time", System.currentTimeMillis());
        state.list("entrycodes").add(code);
        JsonObject res = BackendServer.ok("");
        res.addProperty("tdcodeid", State.str(code, "tdcodeid"));
        return res;
    }

    /** 最近一次体测的时间（"bodytests" 里该会员最晚的 bodytime）；没有体测时 status 1。 */
    private Object lastTestDate(Request req) {
        String last = "";
        for (JsonElement e : state.list("bodytests")) {
            JsonObject m = e.getAsJsonObject();
            if (State.str(m, "userid").equals(req.param("userid")) && State.str(m, "bodytime").compareTo(last) > 0) {
                last = State.str(m, "bodytime");
            }
        }
        if (last.isEmpty()) {
            return BackendServer.error("暂无体测数据");
        }
        JsonObject res = BackendServer.ok("");
        res.addProperty("time", last);
        return res;
    }

    /**
     * content：运动记录的 JSON 数组（startdate 或 statdate 定日期），同一会员、来源、日期的记录以新的为准；
     * sleeplist、heartlist：手环的睡眠与心率记录，同一会员、来源、statdate 的以新的为准。
     */
    private Object upload(Request req) {
        String userid = req.param("userid");
        if (state.find("members", "userid", userid) == null) {
            return BackendServer.error("用户不存在");
        }
        JsonArray content, sleep, heart;
        try {
            content = array(req.param("content"));
            sleep = array(req.param("sleeplist"));
            heart = array(req.param("heartlist"));
        } catch (RuntimeException e) {
            return BackendServer.error("数据格式不正确");
        }
        for (JsonElement e : content) {
            JsonObject item = e.getAsJsonObject();
            String date = State.str(item, item.has("startdate") ? "startdate" : "statdate");
            JsonObject r = keep("exercise", userid, req.param("source"), "date", day(date));
            r.addProperty("step", (long) State.num(item, "step"));
            r.addProperty("distance", State.num(item, "distance"));
            r.addProperty("calorie", State.num(item, "calorie"));
            r.addProperty("totaltimes", State.num(item, "totaltimes"));
        }
        keepEach("sleep", userid, req.param("source"), sleep);
        keepEach("heart", userid, req.param("source"), heart);
        return BackendServer.ok("上传成功");
    }

    private void keepEach(String section, String userid, String source, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject r = keep(section, userid, source, "statdate", State.str(item, "statdate"));
            for (String key : item.keySet()) {
                r.add(key, item.get(key));
            }
            r.addProperty("date", day(State.str(item, "statdate")));
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" 的日期部分；K3 手环写的 "2024-5-3" 补成 "2024-05-03" */
    private static String day(String date) {
        String[] ymd = date.split(" ")[0].split("-");
        try {
            return String.format("%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        } catch (RuntimeException e) {
            return date;
        }
    }

    /** 空的或缺的参数为空数组。 */
    private static JsonArray array(String json) {
        return json.trim().isEmpty() || json.equals("null") ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    /** 分区里该会员、来源、key 的值为 value 的那条记录，换成一条新的。 */
    private JsonObject keep(String section, String userid, String source, String key, String value) {
        for (Iterator<JsonElement> it = state.list(section).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (State.str(o, "userid").equals(userid) && State.str(o, "source").equals(source) && State.str(o, key).equals(value)) {
                it.remove();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", userid);
        r.addProperty("source", source);
        r.addProperty(key, value);
        state.list(section).add(r);
        return r;
    }
}
