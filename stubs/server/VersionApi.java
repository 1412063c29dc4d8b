/*
 * Part of the stand-in for the app's back end (see BackendServer): the version check and the apk it
 * serves. The state's "versions" section lists the releases the server holds, each with its apk
 * file name, size and a force flag; the apk bytes are generated (no real package is built).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

public class VersionApi {
    private State state;

    void attach(BackendServer server) {
        state = server.state();
        server.on("version", this::version);
        server.on("apk/", this::apk);
    }

    /**
     * update：app 送来的版本已是最新为 0；有更新的版本为 1，其中任一个标了 force 为 2（强制）。
     * updateurl 为最新版本的安装包地址。
     */
    private Object version(Request req) {
        String current = req.param("version");
        JsonObject newest = null;
        boolean force = false;
        for (JsonElement e : state.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (compare(State.str(v, "version"), current) > 0) {
                force |= v.has("force") && v.get("force").getAsBoolean();
                if (newest == null || compare(State.str(v, "version"), State.str(newest, "version")) > 0) {
                    newest = v;
                }
            }
        }
        JsonObject res = BackendServer.ok(newest == null ? "已是最新版本" : "发现新版本");
        res.addProperty("update", newest == null ? 0 : force ? 2 : 1);
        res.addProperty("updateurl", newest == null ? "" : "http://" + req.host() + "/apk/" + State.str(newest, "apk"));
        return res;
    }

    /** apk/<文件名>：按所登记的大小生成内容，带 Content-Length 以便 app 显示进度。 */
    private Object apk(Request req) {
        JsonObject v = state.find("versions", "apk", req.path().substring("apk/".length()));
        if (v == null) {
            return null;
        }
        byte[] bytes = new byte[(int) State.num(v, "size")];
        new Random(State.str(v, "version").hashCode()).nextBytes(bytes);
        System.arraycopy(new byte[] {'P', 'K', 3, 4}, 0, bytes, 0, Math.min(4, bytes.length));
        return new BackendServer.Raw("application/vnd.android.package-archive", bytes);
    }

    /** 按点分的各段数字比较，"1.10" 新于 "1.9"；缺的段当 0。 */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
