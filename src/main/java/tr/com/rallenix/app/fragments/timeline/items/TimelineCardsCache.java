/*
 * Reads the timeline days cached as JSON in shared preferences; the class also serves as the Gson
 * container, its single cards field matching the stored object's shape.
 */
package tr.com.rallenix.app.fragments.timeline.items;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import tr.com.rallenix.app.model.TimelineDay;

public class TimelineCardsCache {

    private List<TimelineDay> cards;

    public void setCards(List<TimelineDay> cards) {
        this.cards = cards;
    }

    public static List<TimelineDay> loadCards(Context context) {
        List<TimelineDay> cards = null;

        // Returns null when the context is null or no entry is stored; any exception while reading
        // or parsing is printed and also yields null.
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences(
                        "tr.rallenix.app", Context.MODE_PRIVATE);
                // Reads the "cardsTimeline" entry from the "tr.rallenix.app" preferences file.
                String loginJson = prefs.getString("cardsTimeline", null);

                if (loginJson != null) {
                    Gson gson = new Gson();
                    TimelineCardsCache userContainer = gson.fromJson(loginJson, TimelineCardsCache.class);
                    cards = userContainer.cards;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cards = null;
        }

        return cards;
    }
}
