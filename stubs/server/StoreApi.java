/*
 * Part of the stand-in for the app's back end (see BackendServer): the bracelet's data lists in the store: walks, heart rate, sleep and the top list.
 * They list what exerciseRecord/upload kept for the member (sections "exercise", "sleep" and "heart", dated yyyy-MM-dd):
 * newest first, a page of num rows. A day's walk counts once: the largest value of its sources, which record the same walk.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreApi {
    /** 首页心率图的柱数 */
    private static final int TOP_HEARTS = 10;
    private static final String[] WALK = {"step", "totaltimes", "calorie", "distance"};

    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("store/walklist", this::walklist);
        server.on("store/heartlist", this::heartlist);
        server.on("store/sleeplist", this::sleeplist);
        server.on("store/indexlist", this::indexlist);
    }

    /** 步行历史：每天一行，今天的日期写作"今天"。 */
    private Object walklist(Request req) {
        if (state.find("members", "userid", req.param("userid")) == null) {
            return BackendServer.error("用户不存在");
        }
        Map<String, double[]> days = new LinkedHashMap<String, double[]>();
        for (JsonObject r : records("exercise", req.param("userid"))) {
            String date = State.str(r, "date");
            double[] d = days.containsKey(date) ? days.get(date) : new double[WALK.length];
            for (int i = 0; i < WALK.length; i++) {
                d[i] = Math.max(d[i], State.num(r, WALK[i]));
            }
            days.put(date, d);
        }
        List<String> dates = new ArrayList<String>(days.keySet());
        Collections.sort(dates, Collections.reverseOrder());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray list = new JsonArray();
        for (String date : req.page(dates, 10)) {
            JsonObject w = new JsonObject();
            w.addProperty("date", date.equals(today) ? "今天" : date);
            double[] d = days.get(date);
            w.addProperty("step", text(d[0]));
            w.addProperty("time", text(d[1]));
            w.addProperty("calorie", text(d[2]));
            w.addProperty("distance", text(d[3]));
            list.add(w);
        }
        JsonObject res = BackendServer.ok("成功");
        res.add("walklist", list);
        return res;
    }

    private Object heartlist(Request req) {
        if (state.find("members", "userid", req.param("userid")) == null) {
            return BackendServer.error("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : req.page(newest("heart", req.param("userid"), "statdate"), 10)) {
            list.add(heart(r));
        }
        JsonObject res = BackendServer.ok("成功");
        res.add("heartlist", list);
        return res;
    }

    private Object sleeplist(Request req) {
        if (state.find("members", "userid", req.param("userid")) == null) {
            return BackendServer.error("用户不存在");
        }
        List<JsonObject> nights = newest("sleep", req.param("userid"), "date");
        JsonArray list = new JsonArray();
        for (JsonObject r : req.page(nights, 10)) {
            list.add(sleep(r));
        }
        JsonObject res = BackendServer.ok("成功");
        res.addProperty("total", nights.size());
        res.add("sleeplist", list);
        return res;
    }

    /** 首页：最近一晚的睡眠和最近的心率（按时间先后），没有的不给。 */
    private Object indexlist(Request req) {
        if (state.find("members", "userid", req.param("userid")) == null) {
            return BackendServer.error("用户不存在");
        }
        JsonObject res = BackendServer.ok("成功");
        List<JsonObject> nights = newest("sleep", req.param("userid"), "date");
        if (!nights.isEmpty()) {
            res.add("lastsleep", sleep(nights.get(0)));
        }
        List<JsonObject> hearts = newest("heart", req.param("userid"), "statdate");
        if (!hearts.isEmpty()) {
            JsonArray list = new JsonArray();
            for (int i = Math.min(TOP_HEARTS, hearts.size()) - 1; i >= 0; i--) {
                list.add(heart(hearts.get(i)));
            }
            res.add("heartlist", list);
        }
        return res;
    }

    private List<JsonObject> records(String section, String userid) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : state.list(section)) {
            if (State.str(e.getAsJsonObject(), "userid").equals(userid)) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** The member's records, the latest (by this key, a date or date-time) first. */
    private List<JsonObject> newest(String section, String userid, final String key) {
        List<JsonObject> mine = records(section, userid);
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return State.str(b, key).compareTo(State.str(a, key));
            }
        });
        return mine;
    }

    private static JsonObject heart(JsonObject r) {
        JsonObject h = new JsonObject();
        h.addProperty("date", State.str(r, "date"));
        h.addProperty("statdate", State.str(r, "statdate"));
        h.addProperty("heartrate", (int) State.num(r, "heartrate"));
        return h;
    }

    private static JsonObject sleep(JsonObject r) {
        JsonObject s = new JsonObject();
        s.addProperty("date", State.str(r, "date"));
        s.addProperty("gosleeptime", State.str(r, "gosleeptime"));
        s.addProperty("getuptime", State.str(r, "getuptime"));
        for (String minutes : new String[] {"sleeptime", "deepsleeptime", "shallowsleeptime"}) {
            s.addProperty(minutes, (int) State.num(r, minutes));
        }
        return s;
    }

    private static String text(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
