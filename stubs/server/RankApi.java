/*
 * Part of the stand-in for the app's back end (see BackendServer): the rankings, computed from the
 * members' exercise records (section "exercise"): a club's members ordered by their steps, calories
 * or days of exercise this month (rank/ranktype, rank/ranking), and by calories over last week, this
 * week or today (account/ranking). A day counts once: the largest value of its sources (phone,
 * bracelet ...), which record the same walk.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RankApi {
    /** 排名类型：类型号与名称；RankingAdapter 按类型号显示步数（0）、千卡（5）或天数（6）。 */
    private static final String[][] TYPES = {{"0", "步数排名"}, {"5", "卡路里排名"}, {"6", "运动天数排名"}};

    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("rank/ranktype", this::ranktype);
        server.on("rank/ranking", this::ranking);
        server.on("account/ranking", this::accountRanking);
    }

    /** 一个会员在一段时间里的合计。 */
    private static class Total {
        final JsonObject member;
        final String store;
        double step, calorie, times;
        int days;

        Total(JsonObject member, String store) {
            this.member = member;
            this.store = store;
        }

        double value(String type) {
            return type.equals("0") ? step : type.equals("6") ? days : calorie;
        }
    }

    /** 会员所在每个俱乐部、每种排名里，自己本月的名次。 */
    private Object ranktype(Request req) {
        JsonObject me = state.find("members", "userid", req.param("userid"));
        if (me == null) {
            return BackendServer.error("用户不存在");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        JsonArray list = new JsonArray();
        for (JsonElement e : AccountApi.clublist(state, me)) {
            JsonObject club = e.getAsJsonObject();
            for (String[] type : TYPES) {
                List<Total> order = order(clubs(State.str(club, "clubid")), type[0], month + "-01", month + "-31");
                Total mine = find(order, me);
                JsonObject r = new JsonObject();
                r.addProperty("myname", State.str(me, "username"));
                r.addProperty("myheadurl", State.str(me, "headurl"));
                r.addProperty("mysex", State.str(me, "sex"));
                r.addProperty("mystep", number(mine.step));
                r.addProperty("mycalorie", number(mine.calorie));
                r.addProperty("traintime", number(mine.times));
                r.addProperty("time", month);
                r.addProperty("ranknum", String.valueOf(place(order, mine, type[0])));
                r.addProperty("clubid", State.str(club, "clubid"));
                r.addProperty("ranktype", type[0]);
                r.addProperty("ranktypename", State.str(club, "clubname") + " " + type[1]);
                r.addProperty("remark", "");
                r.addProperty("storename", State.str(club, "storename"));
                list.add(r);
            }
        }
        JsonObject res = BackendServer.ok("");
        res.add("ranklist", list);
        return res;
    }

    /** 一个俱乐部一种排名的本月名次表，分页。 */
    private Object ranking(Request req) {
        if (state.find("members", "userid", req.param("userid")) == null) {
            return BackendServer.error("用户不存在");
        }
        String type = req.param("rankingtype");
        if (!type.matches("[056]")) {
            return BackendServer.error("排名类型不正确");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        List<Total> order = order(clubs(req.param("clubid")), type, month + "-01", month + "-31");
        JsonArray list = new JsonArray();
        for (Total t : req.page(order, 10)) {
            JsonObject r = person(t.member, "storename", t.store);
            r.addProperty("ranking", String.valueOf(place(order, t, type)));
            r.addProperty("calorie", number(t.calorie));
            r.addProperty("runnumber", number(t.step));
            r.addProperty("time", String.valueOf(t.days));
            list.add(r);
        }
        JsonObject res = BackendServer.ok("");
        res.add("rankinglist", list);
        return res;
    }

    /** 热量消耗排名：rankingtype 0 上周、1 本周、2 今日；clubid 为空时是会员所有俱乐部的会员。 */
    private Object accountRanking(Request req) {
        JsonObject me = state.find("members", "userid", req.param("userid"));
        if (me == null) {
            return BackendServer.error("用户不存在");
        }
        String type = req.param("rankingtype");
        if (!type.matches("[012]")) {
            return BackendServer.error("排名类型不正确");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String to = day.format(c.getTime());
        if (!type.equals("2")) {
            // 一周从星期一算起
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            if (type.equals("0")) {
                c.add(Calendar.DAY_OF_MONTH, -1);
                to = day.format(c.getTime());
                c.add(Calendar.DAY_OF_MONTH, -6);
            }
        }
        JsonArray myClubs = AccountApi.clublist(state, me);
        Set<String> clubs = new HashSet<String>();
        for (JsonElement e : myClubs) {
            clubs.add(State.str(e.getAsJsonObject(), "clubid"));
        }
        List<Total> order = order(req.param("clubid").isEmpty() ? clubs : clubs(req.param("clubid")), "5",
                day.format(c.getTime()), to);
        JsonArray list = new JsonArray();
        for (Total t : req.page(order, 10)) {
            JsonObject r = person(t.member, "store", t.store);
            r.addProperty("calorie", number(t.calorie));
            list.add(r);
        }
        Total mine = find(order, me);
        JsonObject res = BackendServer.ok("");
        res.add("rankinglist", list);
        res.add("clublist", myClubs);
        res.addProperty("myranking", place(order, mine, "5"));
        res.addProperty("mycalorie", number(mine.calorie));
        return res;
    }

    private static Set<String> clubs(String clubid) {
        return Collections.singleton(clubid);
    }

    /**
     * Members holding a card of one of these clubs (with the store of that card), their exercise
     * records from..to (yyyy-MM-dd) added up, ordered by the type's value, the largest first; equal
     * values keep the members' order.
     */
    private List<Total> order(Set<String> clubs, final String type, String from, String to) {
        Map<String, Total> totals = new LinkedHashMap<String, Total>();
        for (JsonElement e : state.list("members")) {
            JsonObject m = e.getAsJsonObject();
            for (JsonElement card : m.has("cards") ? m.getAsJsonArray("cards") : new JsonArray()) {
                String clubid = State.str(card.getAsJsonObject(), "clubid");
                if (clubs.contains(clubid) && !totals.containsKey(State.str(m, "userid"))) {
                    JsonObject store = state.find("stores", "storeid", State.str(card.getAsJsonObject(), "storeid"));
                    totals.put(State.str(m, "userid"), new Total(m, State.str(store, "storename")));
                }
            }
        }
        Map<String, double[]> days = new HashMap<String, double[]>();
        for (JsonElement e : state.list("exercise")) {
            JsonObject r = e.getAsJsonObject();
            String date = State.str(r, "date");
            if (totals.containsKey(State.str(r, "userid")) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                String key = State.str(r, "userid") + " " + date;
                double[] d = days.containsKey(key) ? days.get(key) : new double[3];
                d[0] = Math.max(d[0], State.num(r, "step"));
                d[1] = Math.max(d[1], State.num(r, "calorie"));
                d[2] = Math.max(d[2], State.num(r, "totaltimes"));
                days.put(key, d);
            }
        }
        for (Map.Entry<String, double[]> d : days.entrySet()) {
            Total t = totals.get(d.getKey().substring(0, d.getKey().indexOf(' ')));
            t.step += d.getValue()[0];
            t.calorie += d.getValue()[1];
            t.times += d.getValue()[2];
            if (d.getValue()[0] > 0 || d.getValue()[1] > 0) {
                t.days++;
            }
        }
        List<Total> order = new ArrayList<Total>(totals.values());
        Collections.sort(order, new Comparator<Total>() {
            @Override
            public int compare(Total a, Total b) {
                return Double.compare(b.value(type), a.value(type));
            }
        });
        return order;
    }

    /** The place of a member in the order: 1 + those with more, so that equal values share a place; 0 when not in it. */
    private static int place(List<Total> order, Total t, String type) {
        if (!order.contains(t)) {
            return 0;
        }
        int place = 1;
        for (Total other : order) {
            place += other.value(type) > t.value(type) ? 1 : 0;
        }
        return place;
    }

    /** The member's total in the order, or one of zero when they aren't in it. */
    private static Total find(List<Total> order, JsonObject member) {
        for (Total t : order) {
            if (t.member == member) {
                return t;
            }
        }
        return new Total(member, "");
    }

    private static JsonObject person(JsonObject member, String storeKey, String store) {
        JsonObject r = new JsonObject();
        r.addProperty("username", State.str(member, "username"));
        r.addProperty("sex", State.str(member, "sex"));
        if (!State.str(member, "headurl").isEmpty()) {
            // 没有头像时不给：列表按 headurl 加载图片，空串加载不了
            r.addProperty("headurl", State.str(member, "headurl"));
        }
        r.addProperty(storeKey, store);
        return r;
    }

    /** 整数不带小数，其余保留一位。 */
    private static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 10) / 10.0);
    }
}
