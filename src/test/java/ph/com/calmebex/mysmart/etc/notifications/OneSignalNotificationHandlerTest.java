package ph.com.calmebex.mysmart.etc.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.onesignal.NotificationOpenedReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.mysmart.AppTest;
import ph.com.calmebex.mysmart.view.acctservices.puk.RetrievePUKActivity;
import ph.com.calmebex.smartapi.models.model.Subscription;
import smart.services.android.widget.R;

/**
 * S20: a tapped push notification, delivered as the host delivers it: the broadcast the notification
 * holds, to the receiver the OneSignal library declares, with the message's bundle in its extras.
 */
public class OneSignalNotificationHandlerTest extends AppTest {

    /** The tap opens the screen the message names, with its data, and no other screen. */
    @Test
    public void tapOpensOnlyTheScreenTheMessageNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject data = new JSONObject()
                .put("uri", "mysmartph://accountservices/puk")
                .put("subscription", "{\"Subscription\":\"9180000002\",\"BrandType\":\"Postpaid\",\"BrandTypeId\":50001}")
                .put("iccid", "8963010000000001");
        JSONObject message = new JSONObject()
                .put("custom", new JSONObject().put("i", "9b1f2c3d-0000-4000-8000-000000000001").put("a", data).toString())
                .put("title", "Your SIM")
                .put("alert", "Tap to see its PUK");
        app.sendBroadcast(new Intent(app, NotificationOpenedReceiver.class)
                .putExtra("androidNotificationId", 1)
                .putExtra("onesignalData", message.toString()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent puk = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(RetrievePUKActivity.class.getName(), puk.getComponent().getClassName());
        assertEquals("9180000002", ((Subscription) puk.getParcelableExtra("xsubs")).getDisplayName());
        RetrievePUKActivity screen = open(puk);
        settle();
        assertEquals("8963010000000001", ((EditText) screen.findViewById(R.id.pukInput)).getText().toString());
    }
}
