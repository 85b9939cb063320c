/*
 * Calls the rewards endpoints for points, expiry, paying, redeeming, catalogue and history. Points
 * and expiry keep a URL-keyed cache: readCache gives back a TimestampedValue, and on a fresh fetch
 * the overridden onSuccess writes the JSON and the time into httpCache before calling back with
 * that same time. The catalogue call first runs a background task that loads extra items from a
 * stream, then in onPostExecute requests the API list and puts those items in front. The raw
 * ApiCallback casts on cache hits are why unchecked warnings are suppressed.
 */
package ph.com.calmebex.smartapi.account;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.core.log.Logger;
import com.core.net.LogTagged;
import com.core.task.TaskRunner;
import com.core.task.BackgroundTask;
import com.google.gson.reflect.TypeToken;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.RequestQueue;
import ph.com.calmebex.smartapi.SmartApiUrls;
import ph.com.calmebex.smartapi.TaggedLogger;
import ph.com.calmebex.smartapi.lookup.AppUtils;
import ph.com.calmebex.smartapi.lookup.JsonBuilder;
import ph.com.calmebex.smartapi.models.model.TimestampedValue;
import ph.com.calmebex.smartapi.models.model.RewardModels.Cashback;
import ph.com.calmebex.smartapi.models.model.RewardModels.PointsActivity;
import ph.com.calmebex.smartapi.models.model.RewardModels.Product;
import ph.com.calmebex.smartapi.models.model.RewardModels.RewardBalance;
import ph.com.calmebex.smartapi.models.model.RewardModels.Vouchers;

@SuppressWarnings("unchecked")
public class RewardsApi extends ApiBase {

    /**
     * The cache is keyed by the URL built from mobileNumber and injected, so each combination
     * keeps its own entry.
     */
    public static void getRewardsPoints(final boolean force, boolean injected, String mobileNumber, ApiCallback<Cashback> callback) {
        String url = SmartApiUrls.RewardsUrls.getPointsUrl(mobileNumber, injected);
        // The cache is read even when force is set; force only decides whether a hit is used.
        TimestampedValue cachedValue = readCache(url, new TypeToken<Cashback>() {});

        // A hit answers at once with the stored timestamp, without touching RequestQueue.
        if (!force && cachedValue != null) {
            Logger.debug("rewardsPoints", "returning cached response");
            ((ApiCallback) callback).onSuccess(cachedValue.getValue(), cachedValue.getTimestamp());

        } else {
            LogTagged request = newRequest(url, null)
                    .setListener(new ApiResponseHandler<Cashback>(callback) {
                        @Override
                        public Cashback parseResponse(JSONObject json) throws Exception {
                            // Only the first element of the Points array is kept. If the array is
                            // missing or empty, Gson gets a null string and returns null, so
                            // onSuccess can receive null.
                            JSONArray points = json.optJSONArray("Points");
                            JSONObject cashback = points == null ? null : points.optJSONObject(0);
                            return gson.fromJson(cashback == null ? null : cashback.toString(), Cashback.class);
                        }

                        @Override
                        public void onSuccess(Cashback cashback) {
                            // This override calls RequestQueue.onRequestCompleted itself before
                            // caching and calling back.
                            RequestQueue.onRequestCompleted();
                            Date timestamp = new Date();
                            // The cache entry and the callback share one timestamp, so a later
                            // cache hit reports when the data was fetched, not when it was read.
                            httpCache.put(url, gson.toJson(cashback, Cashback.class), timestamp);
                            callback.onSuccess(cashback, timestamp);
                        }
                    });
            // Points passes !injected as the third TaggedLogger argument, while expiry below uses
            // the two-argument form.
            RequestQueue.enqueue(new TaggedLogger(request, callback, !injected));
        }
    }

    /**
     * Posts a PIN payment; channel goes as the number 3 here, while redeemReward sends the string
     * "3". Error text comes from AppUtils.errorMessage with the code and message.
     */
    public static void payWithPin(String mobileNo, String merchantId, String amount, String password, String billNo, ApiCallback<Void> callback) {
        String json = new JsonBuilder()
                .put("mobileNo", mobileNo)
                .put("merchantIdentifier", merchantId)
                .put("amount", amount)
                .put("pin", password)
                .put("channel", 3)
                .put("reference", billNo)
                .toJson();

        LogTagged request = newRequest(SmartApiUrls.RewardsUrls.getPayBillsUrl(), json).post()
                .setListener(new ApiResponseHandler<Void>(callback) {

                    @Override
                    public String getErrorMessage(int code, String message) {
                        return AppUtils.errorMessage(code, message);
                    }
                });

        RequestQueue.enqueue(new TaggedLogger(request, callback));
    }

    public static void getRewardsExpiry(boolean force, String mobileNumber, ApiCallback<RewardBalance> callback) {
        String url = SmartApiUrls.RewardsUrls.getLatestExpiryUrl(mobileNumber);
        TimestampedValue cachedValue = readCache(url, new TypeToken<RewardBalance>() {});

        if (!force && cachedValue != null) {
            Logger.debug("rewardsExpiry", "returning cached response");
            ((ApiCallback) callback).onSuccess(cachedValue.getValue(), cachedValue.getTimestamp());

        } else {
            LogTagged request = newRequest(url, null)
                    .setListener(new ApiResponseHandler<RewardBalance>(callback) {
                        @Override
                        public RewardBalance parseResponse(JSONObject json) throws Exception {
                            JSONArray balances = json.optJSONArray("Data");
                            JSONObject balance = balances == null ? null : balances.optJSONObject(0);
                            // A missing or empty Data array gives Gson an empty string, for which
                            // it returns null.
                            return gson.fromJson(balance == null ? "" : balance.toString(), RewardBalance.class);
                        }

                        @Override
                        public void onSuccess(RewardBalance rewardBalance) {
                            RequestQueue.onRequestCompleted();
                            Date timestamp = new Date();
                            httpCache.put(url, gson.toJson(rewardBalance, RewardBalance.class), timestamp);
                            callback.onSuccess(rewardBalance, timestamp);
                        }
                    });
            RequestQueue.enqueue(new TaggedLogger(request, callback));
        }
    }

    /**
     * The stream-loading task must finish before the request is built, because parseResponse reads
     * the injectedItems it produced. The stream is closed on every path, and a null result from
     * the task just means the API list is returned alone.
     */
    public static void getRedeemableItems(final String mobileNumber, final String planType,
                                          final InputStream extraStream, ApiCallback<List<Product>> callback) {
        TaskRunner.execute(new BackgroundTask<List<Product>>() {

            // Reads extra reward items from the stream, keeping those valid for the plan type and today's date
            @Override
            public List<Product> doInBackground() {
                // Only these four exact plan types load extra items; planType must be non-null,
                // since equals is called on it.
                boolean isKnownPlanType = planType.equals("Prepaid") || planType.equals("Postpaid") || planType.equals("BroPrepaid") || planType.equals("BroPostpaid");
                if (isKnownPlanType && extraStream != null) {
                    try {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        // Reads 1024-byte chunks until read returns -1; buffer.toString decodes
                        // with the platform default charset.
                        int read = extraStream.read(bytes, 0, bytes.length);
                        while (read != -1) {
                            buffer.write(bytes, 0, read);
                            read = extraStream.read(bytes, 0, bytes.length);
                        }
                        JSONArray json = new JSONArray(buffer.toString());
                        extraStream.close();
                        List<Product> injectedItems = gson.fromJson(json.toString(), new TypeToken<List<Product>>(){}.getType());
                        // Dates have no zone and are parsed in the default time zone. A start or
                        // end date that fails to parse throws, and the catch drops the whole extra
                        // list, not just that item.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date currentDate = new Date();

                        int i = 0;
                        // i only advances when an item is kept; remove shifts the next item into
                        // slot i. For [A rejected, B kept]: A is removed at 0, B moves to 0 and is
                        // kept, i becomes 1, size is 1, and the loop ends.
                        while (i + 1 <= injectedItems.size()) {
                            Product product = injectedItems.get(i);
                            Date startDate = sdf.parse(product.getStartDate());
                            Date endDate = sdf.parse(product.getEndDate());
                            // productValues is split on commas with no trimming, so "Prepaid,
                            // Postpaid" matches Prepaid but not Postpaid because of the leading
                            // space.
                            boolean matchedPlanType = Arrays.asList(product.getProductValues().split(",")).contains(planType);
                            // Both ends are inclusive: an item whose start equals the current
                            // instant is kept.
                            boolean validDates = !currentDate.before(startDate) && !currentDate.after(endDate);

                            if (matchedPlanType && validDates) {
                                i++;
                            } else {
                                injectedItems.remove(i);
                            }
                        }
                        return injectedItems;
                    } catch (Exception e) {
                        Logger.error("rewardsRedeemableItems", "Error parsing additional reward items: " + e.getMessage());
                        // Any failure reading, parsing or filtering yields null, so onPostExecute
                        // carries on with the API items only.
                        return null;
                    } finally {
                        closeQuietly(extraStream);
                    }
                }
                // Unknown plan type or null stream: the stream is still closed and no extra items
                // are added.
                closeQuietly(extraStream);
                return null;
            }

            @Override
            public void onPostExecute(List<Product> injectedItems) {
                // Only page 1 with up to 1000 items is requested; items beyond that are not
                // fetched.
                int pageSize = 1000;
                int pageNumber = 1;

                LogTagged request = newRequest(SmartApiUrls.RewardsUrls.getRedeemableItemsUrl(mobileNumber, pageSize, pageNumber), null)
                        .setListener(new ApiResponseHandler<List<Product>>(callback) {
                            @Override
                            public List<Product> parseResponse(JSONObject json) throws Exception {
                                JSONArray items = json.optJSONArray("Catalogues");
                                // A missing Catalogues array becomes an empty list, so extra items
                                // can still be returned.
                                List<Product> redeemableItems = gson.fromJson(items == null ? "[]" : items.toString(),
                                        new TypeToken<List<Product>>(){}.getType());

                                if (injectedItems != null) {
                                    Logger.info("rewardsRedeemableItems", "adding " + injectedItems.size() + " injected items to API result");
                                    // Inserted at index 0, the extra items come before all API
                                    // items, keeping their filtered order.
                                    redeemableItems.addAll(0, injectedItems);
                                }
                                return redeemableItems;
                            }
                        });
                RequestQueue.enqueue(new TaggedLogger(request, callback));
            }
        });
	}

    /**
     * Posts a redemption of itemCount units of itemCode from mobileNumber to transferTo.
     */
    public static void redeemReward(String mobileNumber, String transferTo, String itemCode, int itemCount, ApiCallback<Vouchers> callback) {
        String json = new JsonBuilder()
                .put("sourceMobileNo", mobileNumber)
                .put("productCode", itemCode)
                .put("quantity", itemCount)
                .put("channel", "3")
                .put("targetMobileNo", transferTo)
                .toJson();
        LogTagged request = newRequest(SmartApiUrls.RewardsUrls.getRedeemItemUrl(), json).post()
                .setListener(new ApiResponseHandler<Vouchers>(callback) {
                    @Override
                    public Vouchers parseResponse(JSONObject json) throws Exception {
                        JSONObject data = json.optJSONObject("Redemption");
                        // A missing Redemption object makes Gson return null, which onSuccess
                        // below turns into an error.
                        return gson.fromJson(data == null ? null : data.toString(), Vouchers.class);
                    }

                    @Override
                    public void onSuccess(Vouchers vouchers) {
                        RequestQueue.onRequestCompleted();
                        if (vouchers != null) {
                            callback.onSuccess(vouchers, new Date());
                        } else {
                            // A null result is reported through onError with code 0 and the text
                            // AppUtils.errorMessage gives for the fixed code 900406.
                            callback.onError(0, getErrorMessage(900406, null));
                        }
                    }

                    @Override
                    public String getErrorMessage(int code, String response) {
                        return AppUtils.errorMessage(code, response);
                    }
                });

        RequestQueue.enqueue(new TaggedLogger(request, callback));
    }

    public static void getRewardsHistory(String mobileNumber, Date fromDate, Date toDate, ApiCallback<List<PointsActivity>> callback) {
        // Only the calendar day is sent, formatted in the default time zone, so the time of day in
        // fromDate and toDate is ignored.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String from = isoDateFormat.format(fromDate);
        String to = isoDateFormat.format(toDate);

        LogTagged request = newRequest(SmartApiUrls.RewardsUrls.getRewardsHistoryUrl(mobileNumber, from, to), null)
                .setListener(new ApiResponseHandler<List<PointsActivity>>(callback) {
                    @Override
                    public List<PointsActivity> parseResponse(JSONObject json) throws Exception {
                        JSONArray items = json.optJSONArray("data");
                        // A missing data array yields an empty list rather than null.
                        return gson.fromJson(items == null ? "[]" : items.toString(), new TypeToken<List<PointsActivity>>(){}.getType());
                    }
                });
        RequestQueue.enqueue(new TaggedLogger(request, callback));
    }

    /**
     * Null is ignored and a close failure is logged, not thrown, so it can run after the stream
     * was already closed in the try block.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception e) {
            Logger.error("rewardsRedeemableItems", "Error closing stream: " + e.getMessage());
        }
    }

}
