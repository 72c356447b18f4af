/*
 * Part of the replacement back end (see BackendServer): the workouts' media files, which can't be
 * had here. Every clip under /videos/ is a small placeholder video of two and a half seconds,
 * every clip under /static/videos/ (the breaks' clip, which the app repeats for a break's
 * seconds) one of a second, every sound under /audios/ or /static/audios/ (spoken cues,
 * music) a short placeholder sound, and every picture under /images/ (the badges) a plain circle.
 */
package tr.com.rallenix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class PlaceholderMediaResource implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.contains("/audios/") ? "sound.wav" : path.startsWith("/images/") ? "badge.png"
                : path.startsWith("/static/") ? "still.mp4" : "clip.mp4";
        byte[] body;
        try (InputStream in = PlaceholderMediaResource.class.getResourceAsStream("/placeholders/" + file)) {
            body = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", file.endsWith(".wav") ? "audio/wav"
                : file.endsWith(".png") ? "image/png" : "video/mp4");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
