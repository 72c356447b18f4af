package tr.com.rallenix.app;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * The timeline: the user's logs by day, a week a page, refreshed by pulling it down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest extends LoggedInTest {
    /** A glass of water logged on the morning that many days ago. */
    private void waterLog(int daysAgo, int glasses) {
        JsonObject log = new JsonObject();
        log.addProperty("Id", "water-" + daysAgo);
        log.addProperty("Amount", glasses);
        log.addProperty("LogDate", LocalDate.now().minusDays(daysAgo) + "T10:00:00");
        logs("WaterLog").add(log);
    }

    @Test
    public void timelineListsLogsByDayPullsToRefreshAndPages() throws Exception {
        for (int day = 1; day <= 9; day++) {
            waterLog(day, day);
        }
        host.step("tap:Timeline");
        assertTrue(host.find("1 glasses") != null);
        assertTrue(host.find("9 glasses") == null);

        waterLog(0, 12);
        host.step("pull:swipeRefresh");
        assertTrue(host.find("12 glasses") != null);

        for (int i = 0; i < 6 && host.find("9 glasses") == null; i++) {
            host.step("swipe:recyclerView");
        }
        assertTrue(host.find("9 glasses") != null);
    }
}
