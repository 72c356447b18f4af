/*
 * Part of the replacement back end (see BackendServer): one path of the app's web service.
 * Subclasses answer the methods they support; the others get 405.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Resource implements HttpHandler {
    Store store;

    /** An answer that is not 200: its status and message. */
    static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    JsonElement get(Request request) throws Failure {
        throw new Failure(405, "Method not allowed");
    }

    JsonElement post(Request request) throws Failure {
        throw new Failure(405, "Method not allowed");
    }

    JsonElement put(Request request) throws Failure {
        throw new Failure(405, "Method not allowed");
    }

    JsonElement delete(Request request) throws Failure {
        throw new Failure(405, "Method not allowed");
    }

    /** The string under the key, or null when there is none. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** The product of backend-data.json whose field has the value, or null. */
    JsonObject product(String key, String value) {
        for (JsonElement product : store.data.getAsJsonArray("Products")) {
            if (value != null && value.equals(text(product.getAsJsonObject(), key))) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            Request request = new Request(exchange, store);
            switch (exchange.getRequestMethod()) {
                case "GET": answer = get(request); break;
                case "POST": answer = post(request); break;
                case "PUT": answer = put(request); break;
                case "DELETE": answer = delete(request); break;
                default: throw new Failure(405, "Method not allowed");
            }
            store.save();
        } catch (Failure f) {
            status = f.status;
            JsonObject message = new JsonObject();
            message.addProperty("Message", f.getMessage());
            answer = message;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject message = new JsonObject();
            message.addProperty("Message", "Bad request: " + e.getMessage());
            answer = message;
        }
        byte[] body = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * One call: its query, form fields, JSON or multipart body, and the user its bearer token
     * names.
     */
    static final class Request {
        private static final Pattern PART_NAME =
                Pattern.compile("(?i)content-disposition:[^\r\n]*;\\s*name=\"([^\"]*)\"");

        final Map<String, String> query;
        final String body;
        /** This server's address as the app reaches it, for the URLs it hands out. */
        final String base;
        private final byte[] bytes;
        private final String contentType;
        private final String authorization;
        private final Store store;

        Request(HttpExchange exchange, Store store) throws IOException {
            this.store = store;
            query = parseForm(exchange.getRequestURI().getRawQuery());
            bytes = exchange.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
            base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        Map<String, String> form() {
            return parseForm(body);
        }

        /** The content of the multipart/form-data part with this name, or null. */
        byte[] part(String name) {
            int at = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (at < 0 || !contentType.toLowerCase().startsWith("multipart/form-data")) {
                return null;
            }
            String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
            // ISO-8859-1 keeps one char per byte, so the binary content comes back unchanged.
            String text = "\r\n" + new String(bytes, StandardCharsets.ISO_8859_1);
            for (String section : text.split(Pattern.quote("\r\n--" + boundary))) {
                int end = section.indexOf("\r\n\r\n");
                Matcher header = PART_NAME.matcher(end < 0 ? "" : section.substring(0, end));
                if (header.find() && header.group(1).equals(name)) {
                    return section.substring(end + 4).getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            return null;
        }

        /** The signed-in user, or 401. */
        JsonObject user() throws Failure {
            String token = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring(7) : null;
            JsonObject user = store.userByToken(token);
            if (user == null) {
                throw new Failure(401, "Authorization has been denied for this request.");
            }
            return user;
        }

        private static Map<String, String> parseForm(String text) {
            Map<String, String> fields = new HashMap<>();
            if (text != null && !text.isEmpty()) {
                for (String pair : text.split("&")) {
                    String[] kv = pair.split("=", 2);
                    fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            return fields;
        }
    }
}
