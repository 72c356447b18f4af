/*
 * Tests the premium screen with PaidStore as the store. While unpaid, both the store's purchase
 * and the carrier's purchase fail and the user stays free. Once paid, a monthly purchase makes the
 * user premium. A token minted for the monthly product is then posted by hand under the annual
 * product, and the back end has to refuse it.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import tr.com.rallenix.app.model.BearerStore;

/**
 * The premium screen: the store's prices, the store's and the carrier's purchases, and the back
 * end's check of the store's receipt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest extends LoggedInTest {

    @After
    public void unpaid() {
        // paid is static, so it outlives the test instance; without this reset, a later test would
        // get its purchases for free.
        PaidStore.paid = false;
    }

    @Test
    public void theStoreAndTheCarrierEndUnpaid() throws Exception {
        host.steps("tap:Menu", "tap:Settings", "tap:Upgrade to premium");
        assertEquals("19.99 TRY", host.text("monthlyPrice"));
        assertEquals("149.99 TRY", host.text("annuallyPrice"));
        host.step("tap:cardViewYearly");
        assertEquals("Purchase failed", host.text("titleTextView"));
        host.steps("tap:OK", "tap:cardViewTCell");
        // The carrier's dialog message has to contain -2.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("-2"));
        host.step("tap:OK");
        assertFalse(user().get("IsPremium").getAsBoolean());
    }

    @Test
    public void aPaidPurchaseIsValidatedAndOnlyForItsProduct() throws Exception {
        // Set before the purchase, so that getBuyIntent turns code 6 into 0 and returns signed
        // purchase data.
        PaidStore.paid = true;
        host.steps("tap:Menu", "tap:Settings", "tap:Upgrade to premium", "tap:cardViewMonthly");
        assertTrue(user().get("IsPremium").getAsBoolean());
        // The premium tutorial over today's plan.
        assertNotNull(((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("tutorial"));
        assertEquals("Today", host.text("activityMainToolbarTitle"));

        // A receipt of the monthly subscription does not pay for the annual one.
        Bundle bought = new PaidStore().getBuyIntent(3, "tr.com.rallenix.app",
                "tr.com.rallenix.app.fitwellpremium.monthly", "subs", "");
        // paid is still true, so the new PaidStore signs a receipt whose productId is the monthly
        // product; the token joins that receipt to its signature.
        JsonObject instrument = new JsonObject();
        instrument.addProperty("Type", "GooglePlayToken");
        // The annual product does not match the productId in the receipt, so the test expects
        // status 400.
        instrument.addProperty("SubscriptionId", "tr.com.rallenix.app.fitwellpremium.annual");
        instrument.addProperty("Tokenvalue", new JSONObject(bought.getString("INAPP_PURCHASE_DATA")).getString("purchaseToken"));
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:8089/TransactionInstrument").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // The request goes out as the logged-in user and skips the app's purchase flow.
        post.setRequestProperty("Authorization", "Bearer " + BearerStore.getBearerId());
        post.setRequestProperty("Content-Type", "application/json");
        // Closing the stream finishes the body before getResponseCode sends the request and reads
        // its status.
        try (OutputStream out = post.getOutputStream()) {
            out.write(instrument.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(400, post.getResponseCode());
    }
}
