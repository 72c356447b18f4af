package com.optimizely.Network;

import android.util.Pair;

import com.optimizely.Optimizely;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Utility class for downloading urls as API responses, with proper cleanup, error handling, and connection timeouts.
 *
 * To use this class, first initialize with the connection timeout & response body parser.
 *
 * Then call {@link #download(Call.Factory, String)} to download the URL.
 * This class validates URL status codes, and closes any open response body no matter what.
 *
 * @param <T> The type of object that the response body parser will return.
 */
public final class Downloader<T> {
    /**
     * A parser for objects in a Network Response.
     * @param <T> The type of object that this parser returns.
     */
    public interface ResponseBodyParser<T> {
        /**
         * Parses a response into a type T.
         * @param responseBody The response body that this parser reads.
         * @return An object of type T.
         * @throws IOException If anything went wrong parsing the body.
         */
        T parse(ResponseBody responseBody) throws IOException;
    }

    /**
     * A parser that parses the {@link ResponseBody} as a String.
     */
    public static final ResponseBodyParser<String> STRING_PARSER = new ResponseBodyParser<String>() {
        @Override
        public String parse(ResponseBody body) throws IOException {
            // Reads the whole body into memory. A response body can be consumed only once.
            return body.string();
        }
    };

    /**
     * A parser that parses the {@link ResponseBody} only as bytes.
     */
    public static final ResponseBodyParser<byte[]> BYTES_PARSER = new ResponseBodyParser<byte[]>() {
        @Override
        public byte[] parse(ResponseBody body) throws IOException {
            // Loads the entire body into one array, so very large responses are held fully in
            // memory.
            return body.bytes();
        }
    };

    /**
     * The connection timeout in milliseconds applied by {@link #downloadWithClient(OkHttpClient, String)}.
     */
    private final int timeoutMillis;
    private final Optimizely logger;
    private final ResponseBodyParser<T> bodyParser;

    /**
     * Initialize the downloader with a custom connection timeout, and a type parser.
     * @param optimizely The instance used for logging.
     * @param timeoutMillis The custom connection timeout in milliseconds.
     * @param bodyParser The parser for the body of the HTTP response.
     */
    public Downloader(Optimizely optimizely, int timeoutMillis, ResponseBodyParser<T> bodyParser) {
        this.logger = optimizely;
        this.timeoutMillis = timeoutMillis;
        this.bodyParser = bodyParser;
    }

    /**
     * Execute the downloader with a custom connection timeout and the parser.
     * If the HTTP request failed or if anything went wrong, the returned pair's 0th index will be null,
     * and the 1st index will contain an error code equal to one of the following:
     *
     * 1. -1 indicating success
     * 2. 3737 if the request succeeded but the response had no body
     * 3. 3586 if an {@link IOException} occurs
     * 4. 3585 if a {@link SecurityException} occurs (for a missing INTERNET permission)
     * 5. 3587 if the network request returned an unsuccessful code
     *
     * @param client The client whose settings are copied, with the connection timeout applied.
     * @param url The given download url.
     * @return A {@link Pair} with the parsed body in the 0th field and -1 in the 1st field, if the HTTP request was successful.
     * A {@link Pair} with a null 0th field & an error code in the 1st field on any errors.
     */
    public Pair<T, Integer> downloadWithClient(OkHttpClient client, String url) {
        // Builds a separate client from a copy of the settings, so the caller's client keeps its
        // own timeout and retry behaviour. With retries off, a failed connection surfaces at once
        // as an IOException and maps to 3586.
        OkHttpClient newClient = client.newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();

        return download(newClient, url);
    }

    /**
     * Execute the download with the given factory and the parser.
     * If the HTTP request failed or if anything went wrong, the returned pair's 0th index will be null,
     * and the 1st index will contain an error code equal to one of the following:
     *
     * 1. -1 indicating success
     * 2. 3737 if the request succeeded but the response had no body
     * 3. 3586 if an {@link IOException} occurs
     * 4. 3585 if a {@link SecurityException} occurs (for a missing INTERNET permission)
     * 5. 3587 if the network request returned an unsuccessful code
     *
     * @param factory The given {@link Call.Factory}.
     * @param url The given download url.
     * @return A {@link Pair} with the parsed body in the 0th field and -1 in the 1st field, if the HTTP request was successful.
     *         A {@link Pair} with a null 0th field & an error code in the 1st field on any errors.
     */
    public Pair<T, Integer> download(Call.Factory factory, String url) {
        // Declared outside the try so the finally block can close it on every exit path.
        ResponseBody body = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            logger.logInfo("OptimizelyNetworkUtil", "Executing request %s", request.url().toString());
            Call call = factory.newCall(request);
            // Blocks the calling thread until the response headers arrive. A connect timeout is
            // thrown here as an IOException.
            Response response = call.execute();

            body = response.body();

            // Only 2xx codes count as success. Any other code returns 3587 without reading the
            // body, and the finally block still closes it.
            if (response.isSuccessful()) {
                if (body != null) {
                    // The parser must finish reading before the finally block closes the body. An
                    // IOException thrown while parsing also returns 3586.
                    return new Pair<>(this.bodyParser.parse(body), -1);
                } else {
                    // Successful response without a body
                    return new Pair<>(null, 3737);
                }
            } else {
                // Unsuccessful HTTP response
                return new Pair<>(null, 3587);
            }
        } catch (IOException e) {
            logger.logMessage(
                    true,
                    "OptimizelyNetworkUtil",
                    "Unable to download file : %1$s",
                    e.getMessage());
            return new Pair<>(null, 3586);
        } catch (SecurityException e) {
            logger.logMessage(
                    true,
                    "OptimizelyNetworkUtil",
                    "Cannot download file, possibly INTERNET permission not available. Got " +
                    "exception: %1$s",
                    e.getLocalizedMessage());
            return new Pair<>(null, 3585);
        } finally {
            // Runs after the return value is computed, including on parse failures and
            // unsuccessful codes. This releases the connection without leaking it.
            if (body != null) {
                body.close();
            }
        }
    }
}
