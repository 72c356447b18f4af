package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The watch: its messages reach the phone's listener service, which acts on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest extends LoggedInTest {
    @Test
    public void theWatchsAddWaterLogsAGlass() throws Exception {
        host.step("wear:/wearable_add_water_data");
        assertEquals(1, logs("WaterLog").size());
    }
}
