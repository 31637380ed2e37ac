/*
 * Part of the stand-in app server (see AppServer): the one picture upload path
 * (appnew_user/uploadimg) that asking a question, publishing a topic, a house's photos and the
 * avatar share. A picture comes as the file part "Filedata" of a multipart form, or as Base64 text
 * "filedata" (the avatar). The server keeps it in appserver/upload.json's "pictures" under its
 * address (named by the MD5 of its bytes), answers that name and the address, and serves it there.
 */
package appserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(AppServer server) {
        server.route("appnew_user/uploadimg", p -> {
            byte[] picture = p.containsKey("Filedata") ? p.get("Filedata").getBytes(StandardCharsets.ISO_8859_1)
                    : Base64.getMimeDecoder().decode(AppServer.required(p, "filedata"));
            if (picture.length == 0) {
                throw new AppServer.Failure(AppServer.BAD_PARAMS, "图片为空");
            }
            String md5 = md5(picture);
            String url = System.getProperty("app.server.url") + "upload/" + md5 + ".jpg";
            JSONObject pictures = server.part("upload").getJSONObject("pictures");
            synchronized (pictures) {
                pictures.put(url, Base64.getEncoder().encodeToString(picture));
            }
            JSONObject answer = new JSONObject();
            answer.put("md5", md5);
            answer.put("picurl", url);
            answer.put("furl", url);
            return answer;
        });
    }

    /** Answers a kept picture's address (under "upload/") with its bytes; 404 for one not kept. */
    static void serve(AppServer server, HttpExchange exchange) throws IOException {
        JSONObject pictures = server.part("upload").getJSONObject("pictures");
        String kept;
        synchronized (pictures) {
            kept = pictures.getString(System.getProperty("app.server.url") + exchange.getRequestURI().getPath().substring(1));
        }
        byte[] picture = kept == null ? new byte[0] : Base64.getDecoder().decode(kept);
        exchange.sendResponseHeaders(kept == null ? 404 : 200, kept == null ? -1 : picture.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(picture);
        }
    }

    /**
     * Puts the parts of a multipart/form-data body into {@code into}: text parts as UTF-8, file
     * parts as their bytes (one ISO-8859-1 char per byte).
     */
    static void parseMultipart(String type, byte[] body, Map<String, String> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String name = headers.substring(nameStart + 6, headers.indexOf('"', nameStart + 6));
            String value = part.substring(headersEnd + 4, part.length() - 2);
            into.put(name, headers.contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
