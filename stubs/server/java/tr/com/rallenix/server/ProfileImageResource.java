/*
 * Part of the replacement back end (see BackendServer): /profileImage, the photo the app uploads
 * as the multipart part "image". The store keeps it under /media/ and the URL becomes the user's
 * ProfileImage.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class ProfileImageResource extends Resource {
    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        byte[] image = request.part("image");
        if (image == null || image.length == 0) {
            throw new Failure(400, "The request holds no image.");
        }
        String url;
        try {
            url = request.base + "/media/" + store.addProfileImage(user, image);
        } catch (IOException e) {
            throw new Failure(500, "The image could not be stored.");
        }
        user.addProperty("ProfileImage", url);
        JsonObject answer = new JsonObject();
        answer.addProperty("Url", url);
        return answer;
    }
}
