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
        String id = request.user().get("Id").getAsString();
        JsonObject device = request.json();
        JsonObject all = store.part("Devices");
        if (!all.has(id)) {
            all.add(id, new JsonObject());
        }
        String deviceId = device.has("DeviceId") && !device.get("DeviceId").isJsonNull()
                ? device.get("DeviceId").getAsString() : "";
        all.getAsJsonObject(id).add(deviceId, device);
        return device;
    }
}
