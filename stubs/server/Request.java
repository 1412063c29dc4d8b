/*
 * Part of the stand-in for the app's back end (see BackendServer): one request as the endpoints see
 * it, the host and path of the absolute URL the proxy form sends, and the query string, a
 * form-urlencoded body and a multipart/form-data body merged into one map of parameters.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    private final String host;
    private final String path;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Request(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        if (uri.getHost() != null) {
            host = uri.getPort() > 0 && uri.getPort() != 80 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
        } else {
            String header = ex.getRequestHeaders().getFirst("Host");
            host = header == null ? "" : header.endsWith(":80") ? header.substring(0, header.length() - 3) : header;
        }
        String p = uri.getPath() == null ? "" : uri.getPath();
        path = p.startsWith("/") ? p.substring(1) : p;
        parseForm(uri.getRawQuery());

        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** 带端口时为 "host:port"。 */
    public String host() {
        return host;
    }

    /** 不带开头的 "/"，例如 "account/login"。 */
    public String path() {
        return path;
    }

    /** 没有这个参数时为 ""。 */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** 整数参数；没有或不是整数时为 otherwise。 */
    public int number(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** 第 page 页（从 1 起）的行，每页 num 行；没有这两个参数时为第 1 页、每页 perPage 行。 */
    public <T> List<T> page(List<T> all, int perPage) {
        int page = Math.max(1, number("page", 1));
        int num = Math.max(1, number("num", perPage));
        int from = Math.min(all.size(), (page - 1) * num);
        return all.subList(from, Math.min(all.size(), from + num));
    }

    /** multipart 里上传的文件，没有时为 null。 */
    public byte[] file(String name) {
        return files.get(name);
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    /** 各段以 "--boundary" 分开，段头与内容以空行分开；带 filename 的段是文件。 */
    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 一字节对一字符，切开后再还原成原来的字节
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String mark = "--" + boundary;
        int at = all.indexOf(mark);
        while (at >= 0) {
            int start = at + mark.length();
            int next = all.indexOf("\r\n" + mark, start);
            if (next < 0 || all.startsWith("--", start)) {
                return;
            }
            String part = all.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = headerValue(head, "name");
                if (headerValue(head, "filename") != null) {
                    files.put(name, content);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }

    private static String headerValue(String head, String key) {
        String lower = head.toLowerCase();
        int i = lower.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
