/*
 * Part of the stand-in for the app's back end (see BackendServer): the account endpoints. A club
 * registers a member's phone (state "members", activated false); the member activates it with a
 * text-message code (printed in the server's log in place of the message), confirms the profile
 * and sets a password, then logs in; a forgotten password is reset with a new code.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

public class AccountApi {
    /** 验证码有效期：10 分钟 */
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final String[] PROFILE = {"username", "sex", "birthday", "stature", "weight"};

    private final Random random = new Random();
    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("account/vcode", this::vcode);
        server.on("account/register", this::verify);
        server.on("account/binding", this::binding);
        server.on("account/updateinfo", this::updateinfo);
        server.on("account/login", this::login);
        server.on("account/recovery", this::recovery);
        server.on("account/membershiptype", this::membershiptype);
        server.on("photo/", this::photo);
    }

    /** 给会所登记过的手机号发验证码：新码替换该号旧码，打印在日志里。 */
    private Object vcode(Request req) {
        String phone = req.param("phone");
        if (state.find("members", "phone", phone) == null) {
            return BackendServer.error("该手机号未在会所登记");
        }
        for (Iterator<JsonElement> it = state.list("vcodes").iterator(); it.hasNext(); ) {
            if (State.str(it.next().getAsJsonObject(), "phone").equals(phone)) {
                it.remove();
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("vcodeid", state.newId("v"));
        v.addProperty("phone", phone);
        v.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        v.addProperty("time", System.currentTimeMillis());
        state.list("vcodes").add(v);
        System.out.println("[server] 验证码 " + phone + ": " + State.str(v, "code"));
        JsonObject res = BackendServer.ok("验证码已发送");
        res.addProperty("vcodeid", State.str(v, "vcodeid"));
        return res;
    }

    /** 激活第一步：核对验证码，给 tempid；资料齐全时 type 1（只设密码），否则 type 0 带回已有资料。 */
    private Object verify(Request req) {
        JsonObject member = state.find("members", "phone", req.param("phone"));
        if (member == null) {
            return BackendServer.error("该手机号未在会所登记");
        }
        if (isActivated(member)) {
            return BackendServer.error("该手机号已激活，请直接登录");
        }
        String wrong = checkCode(req);
        if (wrong != null) {
            return BackendServer.error(wrong);
        }
        member.addProperty("tempid", state.newId("t"));
        JsonObject res = BackendServer.ok("验证成功");
        res.addProperty("tempid", State.str(member, "tempid"));
        res.addProperty("type", hasProfile(member) ? 1 : 0);
        for (String key : PROFILE) {
            res.addProperty(key, State.str(member, key));
        }
        return res;
    }

    /** 激活第二步：保存基本资料，答会员的会籍卡。 */
    private Object binding(Request req) {
        JsonObject member = state.find("members", "tempid", req.param("tempid"));
        if (member == null) {
            return BackendServer.error("请重新验证手机号");
        }
        for (String key : PROFILE) {
            if (req.param(key).trim().isEmpty()) {
                return BackendServer.error("请填写完整的基本信息");
            }
        }
        int stature, weight;
        try {
            stature = Integer.parseInt(req.param("stature").trim());
            weight = Integer.parseInt(req.param("weight").trim());
        } catch (NumberFormatException e) {
            return BackendServer.error("身高或体重不正确");
        }
        member.addProperty("username", req.param("username").trim());
        member.addProperty("sex", req.param("sex"));
        member.addProperty("birthday", req.param("birthday"));
        member.addProperty("stature", stature);
        member.addProperty("weight", weight);
        if (req.file("headfile") != null) {
            member.addProperty("headurl", keepPhoto(state, req, State.str(member, "userid"), req.file("headfile")));
        }
        JsonObject res = BackendServer.ok("资料已保存");
        res.add("clublist", clublist(state, member));
        return res;
    }

    /** 激活第三步：设定密码，账号激活。 */
    private Object updateinfo(Request req) {
        JsonObject member = state.find("members", "tempid", req.param("tempid"));
        if (member == null || !State.str(member, "phone").equals(req.param("phone"))) {
            return BackendServer.error("请重新验证手机号");
        }
        if (!hasProfile(member)) {
            return BackendServer.error("请先完善基本信息");
        }
        if (req.param("password").length() < 8) {
            return BackendServer.error("密码不能少于8位");
        }
        member.addProperty("password", req.param("password"));
        member.addProperty("activated", true);
        member.remove("tempid");
        return userInfo(member, "激活成功");
    }

    private Object login(Request req) {
        JsonObject member = state.find("members", "phone", req.param("phone"));
        if (member != null && !isActivated(member)) {
            return BackendServer.error("该账号尚未激活，请先激活");
        }
        if (member == null || !State.str(member, "password").equals(req.param("password"))) {
            return BackendServer.error("手机号或密码错误");
        }
        member.addProperty("reqtoken", state.newId("r"));
        return userInfo(member, "登录成功");
    }

    /** 找回密码：核对验证码，换新密码。 */
    private Object recovery(Request req) {
        JsonObject member = state.find("members", "phone", req.param("phone"));
        if (member == null) {
            return BackendServer.error("该手机号未在会所登记");
        }
        if (!isActivated(member)) {
            return BackendServer.error("该账号尚未激活，请先激活");
        }
        String wrong = checkCode(req);
        if (wrong != null) {
            return BackendServer.error(wrong);
        }
        if (req.param("password").length() < 8) {
            return BackendServer.error("密码不能少于8位");
        }
        member.addProperty("password", req.param("password"));
        return BackendServer.ok("密码已重置，请重新登录");
    }

    private Object membershiptype(Request req) {
        JsonObject member = state.find("members", "userid", req.param("userid"));
        if (member == null) {
            return BackendServer.error("用户不存在");
        }
        JsonObject res = BackendServer.ok("");
        res.add("clublist", clublist(state, member));
        return res;
    }

    /** 存下上传的头像（state "photos"，内容为 base64），答它的地址 photo/<名字>.jpg；别的区域也可用。 */
    static String keepPhoto(State state, Request req, String name, byte[] bytes) {
        JsonObject p = state.find("photos", "name", name + ".jpg");
        if (p == null) {
            p = new JsonObject();
            p.addProperty("name", name + ".jpg");
            state.list("photos").add(p);
        }
        p.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        return "http://" + req.host() + "/photo/" + name + ".jpg";
    }

    private Object photo(Request req) {
        JsonObject p = state.find("photos", "name", req.path().substring("photo/".length()));
        return p == null ? null : new BackendServer.Raw("image/jpeg", Base64.getDecoder().decode(State.str(p, "data")));
    }

    /** 核对 vcodeid、手机号与验证码，对了就用掉；错时给出原因。 */
    private String checkCode(Request req) {
        JsonObject v = state.find("vcodes", "vcodeid", req.param("vcodeid"));
        if (v == null || !State.str(v, "phone").equals(req.param("phone"))) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - (long) State.num(v, "time") > CODE_LIFE) {
            return "验证码已过期，请重新获取";
        }
        if (!State.str(v, "code").equals(req.param("vcode"))) {
            return "验证码错误";
        }
        state.list("vcodes").remove(v);
        return null;
    }

    private static boolean isActivated(JsonObject member) {
        return member.has("activated") && member.get("activated").getAsBoolean();
    }

    private static boolean hasProfile(JsonObject member) {
        for (String key : PROFILE) {
            if (State.str(member, key).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** UserDataInfo：会员资料与会籍卡（密码不回传）。 */
    private JsonObject userInfo(JsonObject member, String msg) {
        JsonObject res = BackendServer.ok(msg);
        for (String key : new String[] {"userid", "reqtoken", "phone", "username", "sex", "birthday", "headurl"}) {
            res.addProperty(key, State.str(member, key));
        }
        res.addProperty("age", String.valueOf(age(State.str(member, "birthday"))));
        res.addProperty("stature", (int) State.num(member, "stature"));
        res.addProperty("weight", (int) State.num(member, "weight"));
        res.addProperty("integral", (int) State.num(member, "integral"));
        res.addProperty("gradeplan", State.num(member, "gradeplan"));
        res.add("clublist", clublist(state, member));
        return res;
    }

    /** 周岁，生日为 "yyyy-MM-dd"。 */
    private static int age(String birthday) {
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        int monthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return monthDay < Integer.parseInt(birthday.substring(5, 7) + birthday.substring(8, 10)) ? years - 1 : years;
    }

    /** 会员的会籍卡，每张带上会所与门店（clubMode，每个字符串都给值）；别的区域也可用。 */
    static JsonArray clublist(State state, JsonObject member) {
        JsonArray list = new JsonArray();
        JsonArray cards = member.has("cards") ? member.getAsJsonArray("cards") : new JsonArray();
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            JsonObject club = state.find("clubs", "clubid", State.str(card, "clubid"));
            JsonObject store = state.find("stores", "storeid", State.str(card, "storeid"));
            JsonObject c = new JsonObject();
            c.addProperty("clubid", State.str(card, "clubid"));
            c.addProperty("clubname", State.str(club, "clubname"));
            c.addProperty("storeid", State.str(card, "storeid"));
            c.addProperty("storename", State.str(store, "storename"));
            c.addProperty("type", State.str(club, "type"));
            for (String key : new String[] {"clubmember", "cardtype", "cardname", "cardnum", "startdate",
                    "enddate", "membershipbuyid", "leaveddate"}) {
                c.addProperty(key, State.str(card, key));
            }
            list.add(c);
        }
        return list;
    }
}
