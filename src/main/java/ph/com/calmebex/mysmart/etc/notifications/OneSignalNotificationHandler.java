/*
 * Handles OneSignal notification-open events. When the payload carries additional data, it passes
 * the payload to the shared routeNotification logic. Otherwise it rebuilds a Notification from the
 * raw JSON, stores it with FeedFetcher and opens the inbox item of MainActivity.
 */
package ph.com.calmebex.mysmart.etc.notifications;

import android.content.Context;
import android.content.Intent;

import com.core.log.Logger;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.mysmart.etc.FeedFetcher;
import ph.com.calmebex.mysmart.view.overview.MainActivity;
import ph.com.calmebex.smartapi.models.model.Notification;

import smart.services.android.widget.R;

public class OneSignalNotificationHandler extends NotificationHandler
        implements OneSignal.NotificationOpenedHandler {

    public OneSignalNotificationHandler(Context context) {
        super(context);
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult openedResult) {
        // Without this field the notification is read from its raw JSON payload
        if (openedResult.notification.payload.additionalData == null) {
            try {
                // The title comes from "title", the text from "alert" and the timestamp from
                // "google.sent_time" in milliseconds; a missing sent_time gives 0, which is the
                // epoch.
                JSONObject object = new JSONObject(openedResult.notification.payload.rawPayload);

                String title = object.optString("title");
                String message = object.optString("alert");
                Date receivedDate = new Date(object.optLong("google.sent_time"));

                Notification notification = new Notification();
                notification.setHeader(title);
                notification.setSpiel(message);
                notification.setNotificationDate(receivedDate);
                // The rebuilt notification is handed to FeedFetcher before MainActivity is
                // started.
                FeedFetcher.getInstance().setCurrentUser(notification);

                // NEW_TASK is set here directly because this path does not go through
                // launchIntent.
                context.startActivity(new Intent(context, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("X-screen", R.id.nav_inbox));
            } catch (JSONException e) {
                Logger.error("BaseNotifHandler", e.getMessage());
            }
        } else {
            // routeNotification reads the top-level title and body and the nested additionalData
            // object from this JSON form of the payload.
            routeNotification(openedResult.notification.payload.toJSONObject());
        }
    }
}
