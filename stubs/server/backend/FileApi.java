/* Stand-in for the app's own backend: the upload address handed out by discovery (origin + /upload) and the
   stored files served back. The app posts a multipart body (part "file", plus "mobile_file_post_name") without
   a token and reads data.path. Files live in a directory (system property backend.files, else a new temp dir):
   /upload/<dir>/<name> is <files>/<dir>/<name>, so a test may also put files there (pictures, an apk); a Range
   header gets that part (206), as a resumed download asks. Each picture path that the seed names is a plain
   placeholder written there at start: one solid square, its colour from the path. */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

class FileApi {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern PICTURE = Pattern.compile("/upload/[^/.][^/]*/[^/.][^/]*\\.(png|jpg|jpeg|gif)");
    private static final Pattern FIELD = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

    static void register(final Backend b) throws Exception {
        String dir = System.getProperty("backend.files", "");
        b.files = dir.isEmpty() ? Files.createTempDirectory("backend-files").toFile() : new File(dir);
        b.files.mkdirs();
        for (String table : b.store.names()) {
            pictures(b, b.store.table(table));
        }
        b.route("POST", "/upload", req -> upload(b, req));
        b.route("GET", "/upload/{dir}/{name}", req -> serve(b, req));
    }

    /** Keeps the multipart part "file" as /upload/<yyyyMMdd>/<random>.<ext>; data.path is its URL. */
    static JSONObject upload(Backend b, Request req) throws Exception {
        Matcher m = BOUNDARY.matcher(req.contentType);
        if (!m.find()) {
            return Backend.fail("请选择要上传的文件");
        }
        byte[] data = req.raw;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher field = FIELD.matcher(head);
            if (field.find() && field.group(1).equals("file") && field.group(2) != null) {
                byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                System.arraycopy(data, headEnd + 4, content, 0, content.length);
                return Backend.ok(new JSONObject().put("path", b.url(save(b, field.group(2), content)))
                        .put("name", field.group(2)).put("size", content.length), "上传成功");
            }
            at = next;
        }
        return Backend.fail("请选择要上传的文件");
    }

    /** The stored file; a "Range: bytes=N-" (or N-M) header answers that part with 206 and Content-Range, as a
        resumed download asks (416 when N is past the end). */
    static Object serve(Backend b, Request req) throws Exception {
        String dir = req.var("dir");
        String name = req.var("name");
        File file = new File(new File(b.files, dir), name);
        if (dir.startsWith(".") || name.startsWith(".") || !file.isFile()) {
            throw new Backend.HttpError(404, "文件不存在");
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        Matcher range = RANGE.matcher(req.header("Range").trim());
        if (!range.matches()) {
            Backend.Raw whole = new Backend.Raw(bytes, type(name));
            whole.headers.put("Accept-Ranges", "bytes");
            return whole;
        }
        long from = Long.parseLong(range.group(1));
        long to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
        if (from >= bytes.length || to < from) {
            Backend.Raw none = new Backend.Raw(new byte[0], type(name));
            none.status = 416;
            none.headers.put("Content-Range", "bytes */" + bytes.length);
            return none;
        }
        Backend.Raw part = new Backend.Raw(Arrays.copyOfRange(bytes, (int) from, (int) to + 1), type(name));
        part.status = 206;
        part.headers.put("Accept-Ranges", "bytes");
        part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        return part;
    }

    /** Writes a placeholder of about 4 KB at the stored path ("/upload/<dir>/<name>") unless a file is there. */
    static void placeholder(Backend b, String path, String label) throws Exception {
        if (!path.startsWith("/upload/")) {
            return;
        }
        File file = new File(b.files, path.substring("/upload/".length()));
        if (file.isFile()) {
            return;
        }
        file.getParentFile().mkdirs();
        StringBuilder text = new StringBuilder("placeholder " + label + "\n");
        for (int i = 0; text.length() < 4096; i++) {
            text.append(String.format("%04d 0123456789abcdefghijklmnopqrstuvwxyz\n", i));
        }
        Files.write(file.toPath(), text.substring(0, 4096).getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the placeholder picture of each "/upload/<dir>/<name>.png|jpg|jpeg|gif" in the rows, unless a file is there. */
    static void pictures(Backend b, Object value) throws Exception {
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                pictures(b, ((JSONArray) value).opt(i));
            }
        } else if (value instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) value).keys();
            while (keys.hasNext()) {
                pictures(b, ((JSONObject) value).opt(keys.next()));
            }
        } else if (value instanceof String && PICTURE.matcher((String) value).matches()) {
            String path = (String) value;
            File file = new File(b.files, path.substring("/upload/".length()));
            if (file.isFile()) {
                return;
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int colour = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.5f, 0.85f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, colour);
                }
            }
            file.getParentFile().mkdirs();
            String ext = path.substring(path.lastIndexOf('.') + 1);
            ImageIO.write(image, ext.equals("jpeg") ? "jpg" : ext, file);
        }
    }

    private static String save(Backend b, String original, byte[] content) throws Exception {
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String dir = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String name = UUID.randomUUID().toString().replace("-", "") + (ext.matches("[a-z0-9]{1,5}") ? "." + ext : "");
        File folder = new File(b.files, dir);
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), content);
        return "/upload/" + dir + "/" + name;
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
