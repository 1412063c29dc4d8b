/*
 * Part of the stand-in for the app's back end (see BackendServer): the club tab: the member's clubs
 * (account/myclub) and their web pages (club/), membership cards (account/mymembershiptype), the
 * club's services and pictures (account/service, account/serviceinfo, clubpic/), training records
 * in a store (store/trainrecord) and leave on a card (account/leaved). A card ("cards" of a member)
 * carries typeid (which card kind: its surplus counts times, days or money), category, surplus and
 * leaveddate (leave days left); a leave is kept in "leaves", takes its days off leaveddate and
 * moves the card's end date back by as many days.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class ClubApi {
    private static final String PAGES = "http://api.service.example/club/";
    private static final String PICS = "http://api.fitness.example/clubpic/";
    /** 按天计剩余的卡种（全时卡、非高峰卡），其余卡的 surplus 是剩余次数或金额 */
    private static final String[] DAY_CARDS = {"F67FF901-8C0D-443B-A530-9EAF00AB8A25", "F9242CBF-80A1-4477-9A0F-9EAF00AC5658"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("account/myclub", this::myclub);
        server.on("account/mymembershiptype", this::membershiptypes);
        server.on("store/trainrecord", this::trainrecord);
        server.on("account/service", this::service);
        server.on("account/serviceinfo", this::serviceinfo);
        server.on("account/leaved", this::leaved);
        server.on("club/", this::page);
        server.on("clubpic/", this::picture);
    }

    /** 会员所在的俱乐部，每个一次（按会籍卡的先后），带活动数与网页地址。 */
    private Object myclub(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonObject card : cards(member, null)) {
            String clubid = State.str(card, "clubid");
            if (seen.contains(clubid)) {
                continue;
            }
            seen.add(clubid);
            JsonObject club = state.find("clubs", "clubid", clubid);
            JsonObject c = new JsonObject();
            for (String key : new String[] {"clubid", "clubname", "clublogo", "advisorname", "advisorphone"}) {
                c.addProperty(key, State.str(club, key));
            }
            c.addProperty("clubtype", State.str(club, "type"));
            c.addProperty("clubmemberid", State.str(card, "clubmember"));
            c.addProperty("membershiptypenum", String.valueOf(cards(member, clubid).size()));
            c.addProperty("activitynum", String.valueOf(activities(clubid, null).size()));
            c.addProperty("myactivitynum", String.valueOf(activities(clubid, State.str(member, "userid")).size()));
            c.addProperty("activityurl", PAGES + "activity/" + clubid);
            c.addProperty("myactivityurl", PAGES + "myactivity/" + clubid);
            list.add(c);
        }
        JsonObject res = BackendServer.ok("");
        res.add("clublist", list);
        return res;
    }

    /** 会员在一个俱乐部的会籍卡，按 page、num 分页。 */
    private Object membershiptypes(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject card : req.page(cards(member, req.param("clubid")), 10)) {
            JsonObject t = new JsonObject();
            t.addProperty("typeid", State.str(card, "typeid"));
            t.addProperty("category", State.str(card, "category"));
            t.addProperty("type", State.str(card, "cardtype"));
            t.addProperty("name", State.str(card, "cardname"));
            t.addProperty("starttime", State.str(card, "startdate"));
            t.addProperty("expiretime", State.str(card, "enddate"));
            t.addProperty("activate", LocalDate.now().isBefore(date(State.str(card, "startdate"))) ? "0" : "1");
            t.addProperty("surplus", surplus(card));
            JsonArray stores = new JsonArray();
            for (JsonObject store : stores(State.str(card, "clubid"))) {
                JsonObject s = new JsonObject();
                s.addProperty("storename", State.str(store, "storename"));
                s.addProperty("address", State.str(store, "address"));
                stores.add(s);
            }
            t.add("visiblestores", stores);
            list.add(t);
        }
        JsonObject res = BackendServer.ok("");
        res.add("membershiptypelist", list);
        return res;
    }

    /** 会员在一个俱乐部各门店的训练记录，新的在前，按 page、num 分页；时长由进出店时间算出。 */
    private Object trainrecord(Request req) {
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("trainrecords")) {
            JsonObject r = e.getAsJsonObject();
            if (State.str(r, "userid").equals(req.param("userid")) && State.str(r, "clubid").equals(req.param("clubid"))) {
                records.add(r);
            }
        }
        records.sort((a, b) -> State.str(b, "startdate").compareTo(State.str(a, "startdate")));
        JsonArray list = new JsonArray();
        for (JsonObject r : req.page(records, 10)) {
            Duration d = Duration.between(LocalDateTime.parse(State.str(r, "startdate"), TIME),
                    LocalDateTime.parse(State.str(r, "enddate"), TIME));
            JsonObject t = new JsonObject();
            t.addProperty("venuename", State.str(state.find("stores", "storeid", State.str(r, "storeid")), "storename"));
            t.addProperty("startdate", State.str(r, "startdate"));
            t.addProperty("enddate", State.str(r, "enddate"));
            t.addProperty("time", String.format("%02d:%02d:%02d", d.toHours(), d.toMinutes() % 60, d.getSeconds() % 60));
            t.addProperty("calorie", State.str(r, "calorie"));
            list.add(t);
        }
        JsonObject res = BackendServer.ok("");
        res.add("trainlist", list);
        return res;
    }

    /** 会员在一个俱乐部的服务（会籍卡），带俱乐部的图片与电话。 */
    private Object service(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        JsonObject club = state.find("clubs", "clubid", req.param("clubid"));
        if (member == null || club == null) {
            return BackendServer.error("没有找到该俱乐部的服务");
        }
        JsonArray urls = new JsonArray();
        for (String pic : pictures(club)) {
            JsonObject u = new JsonObject();
            u.addProperty("picurl", pic);
            urls.add(u);
        }
        JsonArray details = new JsonArray();
        for (JsonObject card : cards(member, State.str(club, "clubid"))) {
            JsonObject d = new JsonObject();
            d.addProperty("typeid", State.str(card, "typeid"));
            d.addProperty("type", State.str(card, "cardname"));
            d.addProperty("scope", scope(card));
            d.addProperty("starttime", State.str(card, "startdate") + " 00:00");
            d.addProperty("endtime", State.str(card, "enddate") + " 23:59");
            details.add(d);
        }
        JsonObject res = BackendServer.ok("");
        res.add("urllist", urls);
        res.addProperty("phone", State.str(club, "advisorphone"));
        res.add("detailslist", details);
        return res;
    }

    private Object serviceinfo(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        JsonObject club = state.find("clubs", "clubid", req.param("clubid"));
        JsonObject card = null;
        for (JsonObject c : member == null ? new ArrayList<JsonObject>() : cards(member, req.param("clubid"))) {
            if (card == null && State.str(c, "typeid").equals(req.param("typeid"))) {
                card = c;
            }
        }
        if (card == null || club == null) {
            return BackendServer.error("没有找到该服务");
        }
        JsonObject res = BackendServer.ok("");
        res.addProperty("name", State.str(card, "cardname"));
        res.addProperty("type", State.str(card, "cardtype"));
        res.addProperty("scope", scope(card));
        res.addProperty("starttime", State.str(card, "startdate"));
        res.addProperty("endtime", State.str(card, "enddate"));
        res.addProperty("phone", State.str(club, "advisorphone"));
        JsonArray pics = new JsonArray();
        for (String pic : pictures(club)) {
            JsonObject p = new JsonObject();
            p.addProperty("url", pic);
            pics.add(p);
        }
        res.add("piclist", pics);
        return res;
    }

    /** 会籍请假：从 startdate（不早于今天）起 days 天，不超过卡上剩余的可请假天数。 */
    private Object leaved(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        JsonObject card = null;
        for (JsonObject c : member == null ? new ArrayList<JsonObject>() : cards(member, req.param("clubid"))) {
            if (State.str(c, "membershipbuyid").equals(req.param("membershipbuyid"))) {
                card = c;
            }
        }
        if (card == null) {
            return BackendServer.error("没有找到该会籍卡");
        }
        LocalDate start = date(req.param("startdate"));
        if (start == null || start.isBefore(LocalDate.now())) {
            return BackendServer.error("请假开始日期不能早于今天");
        }
        int days = req.number("days", 0);
        int left = (int) State.num(card, "leaveddate");
        if (days < 1 || days > left) {
            return BackendServer.error("请假天数不能超过" + left + "天");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("leaveid", state.newId("l"));
        leave.addProperty("userid", req.param("userid"));
        leave.addProperty("membershipbuyid", req.param("membershipbuyid"));
        leave.addProperty("clubid", req.param("clubid"));
        leave.addProperty("startdate", start.toString());
        leave.addProperty("days", days);
        state.list("leaves").add(leave);
        card.addProperty("leaveddate", String.valueOf(left - days));
        card.addProperty("enddate", date(State.str(card, "enddate")).plusDays(days).toString());
        return BackendServer.ok("请假成功");
    }

    /**
     * 俱乐部的网页：activity/{clubid} 是俱乐部的活动，myactivity/{clubid} 是 userid（会员号）报名的。
     * 页面脚本经 android 接口把分享内容交给应用（startFunction），电话由 callPhone 交给应用拨打。
     */
    private Object page(Request req) {
        String[] parts = req.path().split("/");
        JsonObject club = parts.length == 3 ? state.find("clubs", "clubid", parts[2]) : null;
        if (club == null || !(parts[1].equals("activity") || parts[1].equals("myactivity"))) {
            return null;
        }
        String userid = null;
        if (parts[1].equals("myactivity")) {
            JsonObject member = memberOf(req.param("userid"));
            userid = member == null ? "" : State.str(member, "userid");
        }
        String title = State.str(club, "clubname") + (userid == null ? " 最新活动" : " 我的活动");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3><ul>");
        for (JsonObject a : activities(State.str(club, "clubid"), userid)) {
            html.append("<li>").append(State.str(a, "date")).append(' ').append(State.str(a, "title")).append("</li>");
        }
        JsonObject share = new JsonObject();
        share.addProperty("shareurl", PAGES + parts[1] + "/" + parts[2]);
        share.addProperty("pictureurl", pictures(club).isEmpty() ? "" : pictures(club).get(0));
        share.addProperty("title", title);
        share.addProperty("content", "一起来" + State.str(club, "clubname") + "运动吧");
        JsonObject phone = new JsonObject();
        phone.addProperty("phone", State.str(club, "advisorphone"));
        html.append("</ul><a href=\"#\" onclick='android.callPhone(JSON.stringify(").append(phone)
                .append("));return false;'>联系会籍顾问</a><script>window.android && android.startFunction(JSON.stringify(")
                .append(share).append("));</script></body></html>");
        return new BackendServer.Raw("text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** 俱乐部图片 clubpic/{名字}.png：一张按名字着色的纯色图。 */
    private Object picture(Request req) throws IOException {
        String name = req.path().substring("clubpic/".length()).replace(".png", "");
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 640, 360);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new BackendServer.Raw("image/png", out.toByteArray());
    }

    /** 会员的会籍卡，clubid 为 null 时为全部。 */
    private static List<JsonObject> cards(JsonObject member, String clubid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (member.has("cards")) {
            for (JsonElement e : member.getAsJsonArray("cards")) {
                if (clubid == null || State.str(e.getAsJsonObject(), "clubid").equals(clubid)) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** 俱乐部的活动；userid 不为 null 时只取该会员报名的。 */
    private List<JsonObject> activities(String clubid, String userid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (State.str(a, "clubid").equals(clubid)
                    && (userid == null || a.has("members") && a.getAsJsonArray("members").contains(new JsonPrimitive(userid)))) {
                list.add(a);
            }
        }
        return list;
    }

    private List<JsonObject> stores(String clubid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.list("stores")) {
            if (State.str(e.getAsJsonObject(), "clubid").equals(clubid)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** 适用范围：卡所在俱乐部的各门店。 */
    private String scope(JsonObject card) {
        StringBuilder names = new StringBuilder();
        for (JsonObject store : stores(State.str(card, "clubid"))) {
            names.append(names.length() == 0 ? "" : "、").append(State.str(store, "storename"));
        }
        return names.toString();
    }

    private static List<String> pictures(JsonObject club) {
        List<String> list = new ArrayList<String>();
        if (club.has("pictures")) {
            for (JsonElement e : club.getAsJsonArray("pictures")) {
                list.add(PICS + e.getAsString() + ".png");
            }
        }
        return list;
    }

    /** 剩余：按天计的卡为到期前的天数（过期为 0），其余为卡上记的次数或金额。 */
    private static String surplus(JsonObject card) {
        for (String id : DAY_CARDS) {
            if (id.equals(State.str(card, "typeid"))) {
                long days = ChronoUnit.DAYS.between(LocalDate.now(), date(State.str(card, "enddate"))) + 1;
                return String.valueOf(Math.max(0, days));
            }
        }
        return State.str(card, "surplus");
    }

    private JsonObject memberOf(String clubmember) {
        for (JsonElement e : state.list("members")) {
            for (JsonObject card : cards(e.getAsJsonObject(), null)) {
                if (State.str(card, "clubmember").equals(clubmember)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
