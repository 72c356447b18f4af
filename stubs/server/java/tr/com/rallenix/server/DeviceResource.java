/*
 * Part of the replacement back end (see BackendServer): /device, the phones a user signed in on
 * with their push tokens, one entry per device id.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DeviceResource extends Resource {
    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject device = request.json();
        String deviceId = device.has("DeviceId") && !device.get("DeviceId").isJsonNull()
                ? device.get("DeviceId").getAsString() : "";
        store.devices(request.user()).add(deviceId, device);
        return device;
    }
}
