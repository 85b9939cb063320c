package ph.com.calmebex.mysmart.etc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ph.com.calmebex.mysmart.App;
import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.account.SmartApiRequests;
import ph.com.calmebex.smartapi.models.hermosa.MessagesResponse;
import ph.com.calmebex.smartapi.models.model.Notification;
import ph.com.calmebex.smartapi.models.model.PromoDetail;
import ph.com.calmebex.smartapi.models.model.Subscription;

/**
 * Singleton class for fetching, caching and delivering feed data.
 */
public class FeedFetcher {

    /**
     * Created lazily by getInstance. The fetch flags are static but are only assigned in the
     * constructor, so they are null until the first getInstance call.
     */
    private static FeedFetcher instance;

    private List<PromoDetail> activities;
    private List<Notification> notifications;
    private Notification currentUser;
    private int feedGeneration;

    private ArrayList<FeedFetchListener> listeners = new ArrayList<>();

    private static AtomicBoolean activitiesFetching;
    private static AtomicBoolean notificationsFetching;

    public static final String TAG = FeedFetcher.class.getSimpleName();
    private static final Object lock = new Object();

    private FeedFetcher() {
        activitiesFetching = new AtomicBoolean();
        notificationsFetching = new AtomicBoolean();
    }

    public static FeedFetcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FeedFetcher();
                }
            }
        }
        return instance;
    }

    public Notification getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(Notification currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Resets all on logout.
     */
    public static void resetOnLogout() {
        // Guarded because the static flags do not exist before the instance is created. Cached
        // lists and the current user go too, so the next user never sees them.
        if (instance != null) {
            com.core.log.Logger.i(TAG, "user logged out, resetting...");
            instance.removeAllFetchListeners();
            instance.activities = null;
            instance.notifications = null;
            instance.currentUser = null;
            instance.feedGeneration++;
            activitiesFetching.set(false);
            notificationsFetching.set(false);
        }
    }

    /**
     * The listener interface for receiving fetch events.
     * Classes implementing this interface can use it in the FeedFetcher::addOnFetchListener method to
     * listen for fetch events.
     *
     * @see FeedFetcher#addOnFetchListener
     */
    public interface FeedFetchListener {

        /**
         * Handler method invoked with activities list retrieved.
         *
         * @param where      the fetch type, 0 for activities
         * @param activities the list of activities
         */
        void onActivitiesFetched(int where, List<PromoDetail> activities);

        /**
         * Handler method invoked with error fetching feed data.
         *
         * @param where     the fetch type, 0: activities, 1: notifications
         * @param errorCode the error code
         * @param message   the message
         */
        void onFetchError(int where, int errorCode, String message);

        /**
         * Handler method invoked with notifications data retrieved.
         *
         * @param where         the fetch type, 1 for notifications
         * @param notifications the list of notifications
         */
        void onNotificationsFetched(int where, List<Notification> notifications);
    }

    /**
     * Call this method to kick off the fetching of feed data.
     *
     * @param fetchType 0: activities, 1: notifications
     * @param refresh   true, if feed should not be read from cache
     */
    public void fetch(int fetchType, boolean refresh) {
        // Any fetchType other than 0 is logged as notifications, but only 0 and 1 do anything.
        com.core.log.Logger.d(TAG, (refresh ? "re" : "") + "fetch " + (fetchType == 0 ? "activities" : "notifications"));
        final Subscription subscription = App.getSubscription();
        // Without a subscription, nothing runs and no listener is called.
        if (subscription != null) {
            switch (fetchType) {
                case 0: // promo / activities
                    // The flag drops a second request of the same type while one is in flight. It
                    // is cleared only in notifyFetchSuccess, notifyFetchError or the null-messages
                    // branch.
                    if (!activitiesFetching.get()) {
                        activitiesFetching.set(true);
                        // Served from cache synchronously, before fetch returns.
                        if (!refresh && activities != null) { // just notify success
                            notifyFetchSuccess(0);
                        } else { // call the API
                            final int generation = feedGeneration;
                            SmartApiRequests.getActivity(subscription.getDisplayName(), subscription.getStatusCode(), true, 15, new ApiCallback<List<PromoDetail>>() {
                                @Override
                                public void onSuccess(List<PromoDetail> data, Date serverTime) {
                                    if (generation != feedGeneration) {
                                        return;
                                    }
                                    activities = data;
                                    notifyFetchSuccess(0);
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    notifyFetchError(0, errorCode, message);
                                }
                            });
                        }
                    } else {
                        com.core.log.Logger.i(TAG, "activities, as fast as I can...");
                    }
                    break;

                case 1: // notifications
                    if (!notificationsFetching.get()) {
                        notificationsFetching.set(true);
                        if (!refresh && notifications != null) { // just notify success
                            notifyFetchSuccess(1);
                        } else { // call the API
                            Calendar calendar = Calendar.getInstance();
                            final Date endDate = calendar.getTime();
                            // Request window is the 30 days ending now.
                            calendar.add(Calendar.DAY_OF_YEAR, -30); // go back 30 days
                            final Date startDate = calendar.getTime();

                            final int generation = feedGeneration;
                            SmartApiRequests.getHermosaUsage(subscription.getDisplayName(), startDate, endDate, new ApiCallback<MessagesResponse>() {
                                @Override
                                public void onSuccess(MessagesResponse data, Date serverTime) {
                                    if (generation != feedGeneration) {
                                        return;
                                    }
                                    // A null message list is stored as the cache, so the next
                                    // non-refresh fetch calls the API again. No listener is told
                                    // in that case.
                                    notifications = data.getMessages();
                                    if (notifications != null) {
                                        notifyFetchSuccess(1);
                                    } else {
                                        notificationsFetching.set(false);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    notifyFetchError(1, errorCode, message);
                                }
                            });
                        }
                    } else {
                        com.core.log.Logger.i(TAG, "notifications, as fast as I can...");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Any type other than 0 is treated as notifications.
     */
    private void notifyFetchSuccess(int fetchType) {
        if (fetchType == 0) { // activities
            activitiesFetching.set(false);
            // Listeners must not add or remove themselves inside a callback. ArrayList iteration
            // is fail-fast and throws ConcurrentModificationException.
            for (FeedFetchListener listener : listeners) {
                listener.onActivitiesFetched(fetchType, activities);
            }
        } else { // notifications
            notificationsFetching.set(false);
            for (FeedFetchListener listener : listeners) {
                listener.onNotificationsFetched(fetchType, notifications);
            }
        }
    }

    private void notifyFetchError(int fetchType, int errorCode, String message) {
        if (fetchType == 0) {
            activitiesFetching.set(false);
        } else {
            notificationsFetching.set(false);
        }
        for (FeedFetchListener listener : listeners) {
            listener.onFetchError(fetchType, errorCode, message);
        }
    }

    /**
     * Adds the specified fetch listener to receive activities and notifications data.
     *
     * @param listener the listener
     */
    public void addOnFetchListener(FeedFetchListener listener) {
        // Null is ignored. Duplicates are kept, and a listener added twice is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
        com.core.log.Logger.d(TAG, "addOnFetchListener: size=" + listeners.size());
    }

    /**
     * Removes the specified fetch listener so it no longer receives activities and notifications data
     * from the feed fetcher.
     *
     * @param listener the listener to remove
     * @return true, if listener was removed; false, if it doesn't exist in the list or wasn't able to be removed
     */
    public boolean removeOnFetchListener(FeedFetchListener listener) {
        // Removes a single occurrence only.
        boolean removed = listener != null && listeners.remove(listener);
        com.core.log.Logger.i(TAG, "removeOnFetchListener: " + removed + ", size=" + listeners.size());
        return removed;
    }

    /**
     * Removes all fetch listeners.
     */
    public void removeAllFetchListeners() {
        listeners.clear();
        com.core.log.Logger.i(TAG, "removeAllFetchListeners: size=" + listeners.size());
    }
}
