/*
 * Holds a list of daily plan cards in a Serializable object, so the list can travel in a fragment
 * Bundle or be rebuilt from JSON with Gson. withoutSeparators builds such a holder with the
 * SEPARATOR cards filtered out. loadCards reads card JSON saved in shared preferences and returns
 * it only when the saved date matches today's.
 */
package tr.com.rallenix.app.fragments.dailyplan.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.fragments.dailyplan.actions.CardType;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.utils.DateUtils;

public class DailyPlanCardCache implements Serializable
{
    private List<DailyPlanItem> cards;

    public final List<DailyPlanItem> getCards()
    {
        return cards;
    }

    public final void setCards(List<DailyPlanItem> _cards)
    {
        this.cards = _cards;
    }

    /**
     * A new cache of the given cards without the separators, as the detail screen pages through
     * them.
     */
    public static DailyPlanCardCache withoutSeparators(List<DailyPlanItem> cards)
    {
        // Keeps the input order; an empty input gives a cache with an empty list, and a null input
        // throws a NullPointerException in the loop.
        List<DailyPlanItem> withoutSeparators = new ArrayList<>();
        for (DailyPlanItem card : cards)
        {
            if (card.getPlanType() != CardType.SEPARATOR)
            {
                withoutSeparators.add(card);
            }
        }
        DailyPlanCardCache cache = new DailyPlanCardCache();
        cache.setCards(withoutSeparators);
        return cache;
    }

    public static List<DailyPlanItem> loadCards(Context context)
    {
        List<DailyPlanItem> result = null;

        if (context != null)
        {
            try
            {
                SharedPreferences prefs = context.getSharedPreferences(
                        "tr.rallenix.app", Context.MODE_PRIVATE);

                // With no saved "cardsDate" the default is today, so the date check passes and the
                // result depends only on whether "cards" is stored.
                String dateTime = prefs.getString(
                        "cardsDate", DateUtils.todayIsoDate());

                String json = prefs.getString("cards", null);

                // The case-insensitive compare against today's date means cards saved on an
                // earlier day give a null result instead of being shown.
                if (dateTime.compareToIgnoreCase(DateUtils.todayIsoDate()) == 0)
                {
                    if (json != null)
                    {
                        // Gson fills the cards field directly, so setCards is not involved in
                        // loading.
                        DailyPlanCardCache cache = new Gson().fromJson(json, DailyPlanCardCache.class);
                        result = cache.cards;
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure here, such as malformed JSON, is only printed, and the method
                // returns null.
                e.printStackTrace();
            }
        }

        // Null covers a missing context, no saved cards, a different date or a failure, so callers
        // must handle it.
        return result;
    }
}
