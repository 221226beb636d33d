/* Stand-in for the app's own backend: server discovery (DES3-encoded addresses), the update check (each
   version's apk is a placeholder file served under /upload/apk/, made at start), the startup screen and the
   agreement pages that Settings opens (plain pages that show their title). Tables: app_versions, startup. */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

class SystemApi {
    static final String DES3_KEY = "elbefen.qdd.des3.key.24b";
    static final String DES3_IV = "qdd.iv.8";

    static void register(final Backend b) throws Exception {
        b.route("GET", "/qdd_connection.php", req -> discovery(b));
        b.route("GET", "/{package}", req -> updateCheck(b, req));
        b.route("GET", "/api/app/v1/startup", req -> startup(b));
        b.route("GET", "/plugin_1", req -> page("seller_agreement".equals(req.param("view")) ? "用户协议" : null));
        b.route("GET", "/plugin_1/index/privacy", req -> page("用户协议与隐私政策"));
        for (JSONObject r : b.store.where("app_versions", r -> true)) {
            FileApi.placeholder(b, r.optString("apk"), r.optString("package") + " " + r.optString("version"));
        }
    }

    /** A new version row; its apk is /upload/apk/<last package segment>-<version>.apk, a placeholder file. */
    static JSONObject addVersion(Backend b, String pkg, long vnumber, String version, String updateLog) throws Exception {
        String apk = "/upload/apk/" + pkg.substring(pkg.lastIndexOf('.') + 1) + "-" + version + ".apk";
        FileApi.placeholder(b, apk, pkg + " " + version);
        return b.store.insert("app_versions", new JSONObject().put("package", pkg).put("vnumber", vnumber)
                .put("version", version).put("update_log", updateLog).put("apk", apk));
    }

    /** {"errorcode":"0","data":DES3({"android":"{\"url\":origin,\"fileurl\":origin/upload}"})}, as Activity_Loading reads it. */
    static JSONObject discovery(Backend b) throws Exception {
        String android = new JSONObject().put("url", b.origin()).put("fileurl", b.origin() + "/upload").toString();
        String data = des3(new JSONObject().put("android", android).toString());
        return new JSONObject().put("errorcode", "0").put("message", "ok").put("data", data);
    }

    /** ?check=1&md5&vnumber&version: the newest version of the package when it is above vnumber. */
    static JSONObject updateCheck(Backend b, Request req) throws Exception {
        String pkg = req.var("package");
        if (!pkg.matches("[A-Za-z]\\w*(\\.[A-Za-z]\\w*)+")) {
            throw new Backend.HttpError(404, "页面不存在");
        }
        long current = req.longParam("vnumber", 0);
        List<JSONObject> rows = b.store.where("app_versions", r -> Store.eq(r, "package", pkg));
        JSONObject latest = null;
        for (JSONObject r : rows) {
            if (latest == null || r.optLong("vnumber") > latest.optLong("vnumber")) {
                latest = r;
            }
        }
        if (latest == null || latest.optLong("vnumber") <= current) {
            return new JSONObject().put("ret", "no").put("message", "已是最新版本");
        }
        return new JSONObject().put("ret", "ok").put("version", latest.optString("version"))
                .put("vnumber", latest.optLong("vnumber")).put("downloadurl", b.url(latest.optString("apk")))
                .put("update_log", latest.optString("update_log"));
    }

    /** The startup entry showing now (begin_at <= now < end_at, seconds; the highest id wins), or {}. */
    static JSONObject startup(Backend b) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject shown = null;
        for (JSONObject r : b.store.where("startup", r -> r.optLong("begin_at") <= now && now < r.optLong("end_at"))) {
            if (shown == null || r.optLong("id") > shown.optLong("id")) {
                shown = r;
            }
        }
        JSONObject data = new JSONObject();
        if (shown != null) {
            data.put("id", shown.optLong("id")).put("type", shown.optString("type"))
                    .put("title", shown.optString("title")).put("url", b.url(shown.optString("url")));
        }
        return Backend.ok(data);
    }

    /** A plain HTML page whose text is its title; 404 without one. */
    static Backend.Raw page(String title) {
        if (title == null) {
            throw new Backend.HttpError(404, "页面不存在");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
        return new Backend.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** DESede/CBC/PKCS5Padding of the UTF-8 text, standard Base64 on one line. */
    static String des3(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(
                        new DESedeKeySpec(DES3_KEY.getBytes(StandardCharsets.US_ASCII))),
                new IvParameterSpec(DES3_IV.getBytes(StandardCharsets.US_ASCII)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
