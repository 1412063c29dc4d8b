/*
 * Part of the stand-in for the app's back end (see BackendServer): body measurement data and their
 * contrasts. State "bodytests" holds the members' measurements of both devices ("tsinghua" and
 * "InBody"); each item with a normal range (min, max) is placed in it here (percent, rsstatus), the
 * tsinghua parts get their share of the weight (…ratio), and a contrast is the two measurements asked
 * for, in the order the app sends their ids. share/ answers what a shared result shows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BodyApi {
    private static final String[] PARTS = {"fat", "sclerotin", "protein", "moisture"};
    private static final String[] LISTS = {"basisdata", "bodyfat", "fatcontent", "moisturecontent", "proteincontent",
            "humanbodycontent", "catadata", "percentdata", "goaldata", "fatdata", "muscledata"};

    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("account/measureList", this::measureList);
        server.on("account/getIngredientTestData", req -> detail(req, req.param("id"), "tsinghua"));
        server.on("syntestdata/getTestData", req -> detail(req, req.param("bodyid"), "InBody"));
        server.on("account/contrast", req -> contrast(req, "tsinghua", "datas"));
        server.on("syntestdata/contrast", req -> contrast(req, "InBody", "inbodys"));
        server.on("share/", this::share);
    }

    /** 会员的体测记录，新的在前，每页 num 条。 */
    private Object measureList(Request req) {
        List<JsonObject> all = tests(req.param("userid"), null);
        JsonArray page = new JsonArray();
        for (JsonObject t : req.page(all, 15)) {
            JsonObject m = new JsonObject();
            m.addProperty("bodyid", State.str(t, "bodyid"));
            m.addProperty("bodytype", State.str(t, "bodytype"));
            m.addProperty("bodytime", State.str(t, "bodytime"));
            m.addProperty("score", State.str(t, isInBody(t) ? "score" : "grade"));
            m.addProperty("devicesource", State.str(t, "devicesource"));
            page.add(m);
        }
        JsonObject res = BackendServer.ok("");
        res.addProperty("total", String.valueOf(all.size()));
        res.add("measurelist", page);
        return res;
    }

    /** 一条体测的详情；没有编号时为最近的一条。 */
    private Object detail(Request req, String bodyid, String source) {
        List<JsonObject> all = tests(req.param("userid"), source);
        if (all.isEmpty()) {
            JsonObject none = BackendServer.error("暂无人体成分检测数据");
            none.addProperty("status", 100);
            return none;
        }
        JsonObject t = bodyid.isEmpty() ? all.get(0) : find(all, bodyid);
        if (t == null) {
            return BackendServer.error("没有这条体测记录");
        }
        JsonObject res = report(t);
        res.addProperty("status", 0);
        res.addProperty("msg", "");
        return res;
    }

    /** 两条同一来源的体测，按 ids 的顺序（左、右）。 */
    private Object contrast(Request req, String source, String key) {
        List<JsonObject> all = tests(req.param("userid"), source);
        String[] ids = req.param("ids").split(",");
        JsonArray pair = new JsonArray();
        for (String id : ids) {
            JsonObject t = find(all, id.trim());
            if (t == null) {
                return BackendServer.error("体测记录不存在或数据来源不相同");
            }
            pair.add(report(t));
        }
        if (pair.size() != 2) {
            return BackendServer.error("请选择两条体测记录进行对比");
        }
        JsonObject res = BackendServer.ok("");
        res.add(key, pair);
        return res;
    }

    /** 分享：type 2 一条体测（bodyid），7 两条体测的对比（bodyid 为 ids），别的为一条运动记录（dataid）。 */
    private Object share(Request req) {
        String type = req.param("type");
        String id = type.equals("2") || type.equals("7") ? req.param("bodyid") : req.param("dataid");
        if (id.isEmpty()) {
            return BackendServer.error("没有可分享的内容");
        }
        List<JsonObject> all = tests(req.param("userid"), null);
        StringBuilder content = new StringBuilder();
        for (String one : type.equals("2") || type.equals("7") ? id.split(",") : new String[0]) {
            JsonObject t = find(all, one);
            if (t == null) {
                return BackendServer.error("没有这条体测记录");
            }
            content.append(content.length() == 0 ? "" : " → ").append(State.str(t, "bodytime").split(" ")[0])
                    .append(" ").append(State.str(t, isInBody(t) ? "score" : "grade")).append("分 ")
                    .append(State.str(t, "bodytype"));
        }
        JsonObject club = state.find("clubs", "clubid", req.param("clubid"));
        JsonObject res = BackendServer.ok("");
        res.addProperty("title", type.equals("2") ? "我的人体成分检测" : type.equals("7") ? "我的人体成分对比" : "我的运动记录");
        res.addProperty("content", content.length() > 0 ? content.toString() : "来看看我的运动成绩");
        res.addProperty("shareurl", "http://api.service.example/share/" + type + "/" + id.replace(',', '-')
                + "?userid=" + req.param("userid"));
        res.addProperty("pictureurl", State.str(club, "clublogo"));
        return res;
    }

    /** 体测的报告：原样的值，加上各成分占体重的比例与各项在正常范围里的位置。 */
    private static JsonObject report(JsonObject t) {
        JsonObject r = new JsonObject();
        for (String key : t.keySet()) {
            if (!key.equals("userid") && !contains(LISTS, key)) {
                r.add(key, t.get(key));
            }
        }
        r.addProperty("date", State.str(t, "bodytime"));
        r.addProperty("testdate", State.str(t, "bodytime").split(" ")[0]);
        if (!isInBody(t)) {
            double weight = State.num(t, "weight");
            for (String part : PARTS) {
                String por = State.str(t, part + "por");
                r.addProperty(part + "ratio", por.isEmpty() || weight == 0 ? "" : String.valueOf(round(State.num(t, part + "por") / weight, 3)));
                r.addProperty(part + "por_units", "kg");
                r.addProperty(part + "ratio_units", "%");
            }
            r.addProperty("basicmetabolism_units", "kcal");
            r.addProperty("grade_units", "分");
        }
        for (String list : LISTS) {
            if (t.has(list)) {
                JsonArray items = new JsonArray();
                for (JsonElement e : t.getAsJsonArray(list)) {
                    items.add(placed(e.getAsJsonObject()));
                }
                r.add(list, items);
            }
        }
        return r;
    }

    /**
     * 有正常范围 [min, max] 的一项：rsstatus 为 偏低 / 正常 / 超标；percent 为它在标尺上的位置（0..1），
     * 标尺从 min 往下、max 往上各延一个范围宽，正常范围占中间的三分之一。
     */
    private static JsonObject placed(JsonObject item) {
        JsonObject o = item.deepCopy();
        if (!item.has("min") || !item.has("max")) {
            return o;
        }
        o.remove("min");
        o.remove("max");
        double v = State.num(item, "nvalue"), min = State.num(item, "min"), max = State.num(item, "max");
        o.addProperty("rsstatus", v < min ? "偏低" : v > max ? "超标" : "正常");
        double low = min - (max - min), high = max + (max - min);
        o.addProperty("percent", round(Math.max(0, Math.min(1, (v - low) / (high - low))), 2));
        return o;
    }

    /** 会员的体测（source 为 null 时两种都要），新的在前。 */
    private List<JsonObject> tests(String userid, String source) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("bodytests")) {
            JsonObject t = e.getAsJsonObject();
            if (State.str(t, "userid").equals(userid) && (source == null || State.str(t, "devicesource").equals(source))) {
                found.add(t);
            }
        }
        found.sort((a, b) -> State.str(b, "bodytime").compareTo(State.str(a, "bodytime")));
        return found;
    }

    private static JsonObject find(List<JsonObject> tests, String bodyid) {
        for (JsonObject t : tests) {
            if (State.str(t, "bodyid").equals(bodyid)) {
                return t;
            }
        }
        return null;
    }

    private static boolean isInBody(JsonObject t) {
        return State.str(t, "devicesource").equals("InBody");
    }

    private static boolean contains(String[] keys, String key) {
        for (String k : keys) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }
}
