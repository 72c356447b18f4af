/* Stand-in for the Optimizely SDK's EditorSocket (not served here): the Optimizely editor can't be
   reached, so it never connects and sends nothing. */
package com.optimizely.Network;

import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.data.SocketConfig;

import java.io.IOException;
import java.util.Map;

public final class EditorSocket {
    public static String socketBase;

    public EditorSocket(String apiToken, SocketConfig config, Optimizely optimizely) {
    }

    public void registerHandler(String event, Object handler) {
    }

    public void connect() {
    }

    public void sendMessage(Map<String, Object> message) {
    }

    public void sendObject(JsonObject message) {
    }

    public void beginBatch() {
    }

    public void endBatch() throws IOException {
    }

    public void close() {
    }
}
