/*
 * Static methods turn account, balance, promo, VAS, transfer and usage operations into HTTP
 * requests on URLs built by SmartApiUrls, and deliver the results through ApiCallback. Most calls
 * follow one path: build a URL and, for writes, a JSON body; create the request with newRequest
 * and choose post(), put() or delete() where needed; attach an ApiResponseHandler whose
 * parseResponse picks fields out of the response JSON; wrap it in a TaggedLogger and hand it to
 * RequestQueue.enqueue. Cached reads first consult httpCache, packageCache or planCache. A hit
 * answers at once, without a request. On a miss, the onSuccess override stores the fresh result
 * and reports completion to RequestQueue. Calls that read an msaId from context.getAuthSession()
 * first check for a session and report code -1 without one, except getPostpaidBalance under
 * forceRefresh.
 */
package ph.com.calmebex.smartapi.account;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.calmebex.smartapi.ApiCallback;
import ph.com.calmebex.smartapi.ApiConfig;
import ph.com.calmebex.smartapi.ApiResponseHandler;
import ph.com.calmebex.smartapi.FileCache;
import ph.com.calmebex.smartapi.RequestQueue;
import ph.com.calmebex.smartapi.SmartApiUrls;
import ph.com.calmebex.smartapi.TaggedLogger;
import ph.com.calmebex.smartapi.lookup.AppUtils;
import ph.com.calmebex.smartapi.lookup.JsonBuilder;
import ph.com.calmebex.smartapi.models.hermosa.MessagesResponse;
import ph.com.calmebex.smartapi.models.hermosa.UsageResponse;
import ph.com.calmebex.smartapi.models.model.AccountInfo;
import ph.com.calmebex.smartapi.models.model.AddOn;
import ph.com.calmebex.smartapi.models.model.Address;
import ph.com.calmebex.smartapi.models.model.AppCredentials;
import ph.com.calmebex.smartapi.models.model.Balance;
import ph.com.calmebex.smartapi.models.model.CYOP;
import ph.com.calmebex.smartapi.models.model.CardInfo;
import ph.com.calmebex.smartapi.models.model.ContractInfo;
import ph.com.calmebex.smartapi.models.model.EStatement;
import ph.com.calmebex.smartapi.models.model.Inclusion;
import ph.com.calmebex.smartapi.models.model.ItemInfo;
import ph.com.calmebex.smartapi.models.model.PackageDetail;
import ph.com.calmebex.smartapi.models.model.PasaOffer;
import ph.com.calmebex.smartapi.models.model.PinInfo;
import ph.com.calmebex.smartapi.models.model.PlanInclusions;
import ph.com.calmebex.smartapi.models.model.Promo;
import ph.com.calmebex.smartapi.models.model.PromoDetail;
import ph.com.calmebex.smartapi.models.model.PukInfo;
import ph.com.calmebex.smartapi.models.model.Quota;
import ph.com.calmebex.smartapi.models.model.ResponseInfo;
import ph.com.calmebex.smartapi.models.model.ServiceRequest;
import ph.com.calmebex.smartapi.models.model.TimestampedValue;
import ph.com.calmebex.smartapi.models.model.VAS;
import com.core.task.BackgroundTask;
import com.core.task.TaskRunner;
import com.core.crypto.Crypto;
import com.core.net.LogTagged;
import com.core.net.StubResponse;
import com.core.log.Logger;

/**
 * Holds only static request methods. gson, context, httpCache, packageCache, planCache,
 * cacheEnabled, debugMode, readCache, readCacheVersion, newRequest and getAccountInfo are not
 * declared in this class, so they are inherited from ApiBase or its supertypes. A callback may run
 * before the method returns, on a cache hit or a missing session, or later through the queued
 * request.
 */
public class SmartApiRequests extends ApiBase {
    /**
     * Returns the prepaid balance items for mobileNumber. skipCache bypasses a cached copy for
     * this call but still stores the new result. forceRefresh both bypasses the cache and skips
     * writing it, and it also goes into the URL builder, so the URL can differ.
     */
    public static void getPrepaidBalance(final boolean skipCache, final boolean forceRefresh, final String mobileNumber, final String brand,
                                         final ApiCallback<List<Balance.BalanceItem>> callback) {
        // The URL doubles as the cache key. Every input that changes it (forceRefresh, number,
        // brand, user code, channel) therefore has its own cache entry.
        final String url = SmartApiUrls.ServiceUrls.getPrepaidBalanceUrl(forceRefresh, mobileNumber, brand,
                ApiConfig.getUserCode(),ApiConfig.getChannel());

        // readCache runs even when its result will be ignored. tv is null when no usable entry
        // exists for this URL.
        TimestampedValue tv = readCache(url, new TypeToken<List<Balance.BalanceItem>>() {});

        // Example: with forceRefresh false, skipCache false and a stored entry, the cached list is
        // returned with its stored timestamp and nothing is queued. Setting either flag sends the
        // request instead.
        if (!forceRefresh && !skipCache && tv != null) {
            // The raw ApiCallback cast lets the untyped cached value reach onSuccess. It relies on
            // readCache having decoded the entry with the same TypeToken as the callback's element
            // type.
            Logger.info("balancePrepaid", "returning cached response");
            ((ApiCallback) callback).onSuccess(tv.getValue(), tv.getTimestamp());

        } else {
            // The body is null and none of post(), put() or delete() is called, so this request
            // carries no payload.
            LogTagged request = newRequest(url, null);

            // The handler is built around callback and overrides both parsing and success
            // delivery. The request returned by setListener is the one that gets enqueued.
            LogTagged request2 = request.setListener(new ApiResponseHandler<List<Balance.BalanceItem>>(callback) {
                @Override
                public List<Balance.BalanceItem> parseResponse(JSONObject json) throws Exception {
                    // optJSONArray gives null when PrepaidBalance is missing or is not an array.
                    // Parsing "[]" in that case hands the caller an empty list instead of null.
                    JSONArray jsonArray = json.optJSONArray("PrepaidBalance");
                    return gson.fromJson(jsonArray == null ? "[]" : jsonArray.toString(), new TypeToken<List<Balance.BalanceItem>>() {}.getType());
                }

                @Override
                public void onSuccess(List<Balance.BalanceItem> balanceItemList) {
                    // This override replaces the handler's own onSuccess, so it reports completion
                    // to RequestQueue itself. Every onSuccess override in this class makes this
                    // call before doing anything else.
                    RequestQueue.onRequestCompleted();

                    // One Date serves as both the cache entry time and the callback time, so a
                    // later cache hit reports the same moment as this network answer.
                    Date date = new Date();

                    // The write is skipped when forceRefresh is set or when httpCache is
                    // FileCache.sentinel. The list is serialized with its full generic type so
                    // readCache can rebuild it with the matching TypeToken.
                    if (!forceRefresh && httpCache != FileCache.sentinel)
                        httpCache.put(url, gson.toJson(balanceItemList, new TypeToken<List<Balance.BalanceItem>>() {}.getType()), date);

                    callback.onSuccess(balanceItemList, date);
                }
            });

            // The third TaggedLogger argument is !forceRefresh, the same condition that decides
            // whether the result is written to the cache.
            RequestQueue.enqueue(new TaggedLogger(request2, (ApiCallback) callback, !forceRefresh));
        }
    }

    /**
     * Returns the postpaid balance for mobileNumber. Without forceRefresh, an auth session is
     * required for its msaId. With forceRefresh, no session is needed and the literal "NA" is sent
     * as msaId. Nothing overrides parseResponse, so the response becomes Balance.Postpaid through
     * the handler's default parsing.
     */
    public static void getPostpaidBalance(boolean skipCache, final boolean forceRefresh, final String mobileNumber, int brandType,
                                          final ApiCallback<Balance.Postpaid> callback) {
        // Without a session and without forceRefresh, the callback gets code -1 and a null
        // message, and nothing is read, cached or queued.
        if (!forceRefresh && context.getAuthSession() == null) {
            callback.onError(-1, null);
            return;
        }

        // The ternary keeps getAuthSession() from being dereferenced on the forceRefresh path,
        // which is the only path allowed to run without a session.
        String msaId = forceRefresh ? "NA" : context.getAuthSession().getMsaId();

        // msaId is part of the URL and therefore of the cache key, so balances fetched under
        // different sessions are stored separately.
        final String url = SmartApiUrls.ServiceUrls.getPostpaidBalanceUrl(forceRefresh, mobileNumber, msaId,
                brandType, true, ApiConfig.getChannel());

        // Same cache rules as getPrepaidBalance: a hit is used only when neither skipCache nor
        // forceRefresh is set.
        TimestampedValue tv = readCache(url, new TypeToken<Balance.Postpaid>() {});

        if (!forceRefresh && !skipCache && tv != null) {
            Logger.info("balancePostpaid", "returning cached response");
            ((ApiCallback) callback).onSuccess(tv.getValue(), tv.getTimestamp());

        } else {
            LogTagged request = newRequest(url, null);

            LogTagged request2 = request.setListener(new ApiResponseHandler<Balance.Postpaid>(callback) {
                @Override
                public void onSuccess(Balance.Postpaid postpaid) {
                    RequestQueue.onRequestCompleted();

                    Date date = new Date();

                    // Serialized with Balance.Postpaid.class, which matches the TypeToken that
                    // readCache uses on the next call.
                    if (!forceRefresh && httpCache != FileCache.sentinel)
                        httpCache.put(url, gson.toJson(postpaid, Balance.Postpaid.class), date);

                    callback.onSuccess(postpaid, date);
                }
            });

            RequestQueue.enqueue(new TaggedLogger(request2, (ApiCallback) callback, !forceRefresh));
        }
    }

    /**
     * Returns AccountInfo for msisdn and emailAddress under the same URL-keyed cache rules as the
     * balance calls. There is no auth-session check, and the response is parsed into AccountInfo
     * by the handler's default.
     */
    public static void getPostpaidAccountInfo(boolean skipCache, final boolean forceRefresh, String msisdn, String emailAddress,
                                              int brandType, final ApiCallback<AccountInfo> callback) {
        final String url = SmartApiUrls.ServiceUrls.getPostpaidAccountInfoUrl(forceRefresh, msisdn, emailAddress,
                brandType, true, ApiConfig.getChannel());

        // Cached under the URL, so each combination of msisdn, emailAddress, brandType and channel
        // has its own entry.
        TimestampedValue tv = readCache(url, new TypeToken<AccountInfo>() {});

        if (!forceRefresh && !skipCache && tv != null) {
            Logger.info("balancePostpaidAccountInfo", "returning cached response");
            ((ApiCallback) callback).onSuccess(tv.getValue(), tv.getTimestamp());

        } else {
            LogTagged request = newRequest(url, null);

            LogTagged request2 = request.setListener(new ApiResponseHandler<AccountInfo>(callback) {
                @Override
                public void onSuccess(AccountInfo accountInfo) {
                    RequestQueue.onRequestCompleted();

                    Date date = new Date();

                    if (!forceRefresh && httpCache != FileCache.sentinel)
                        httpCache.put(url, gson.toJson(accountInfo, AccountInfo.class), date);

                    callback.onSuccess(accountInfo, date);
                }
            });

            RequestQueue.enqueue(new TaggedLogger(request2, (ApiCallback) callback, !forceRefresh));
        }
    }

    /**
     * Returns plan inclusions and add-ons for mobileNumber in one PlanInclusions object, cached
     * under the URL with the same skipCache and forceRefresh rules as getPrepaidBalance.
     */
    public static void getAddOnsBalance(boolean skipCache, final boolean forceRefresh, final String mobileNumber, final String brand,
                                        final ApiCallback<PlanInclusions> callback) {
        final String url = SmartApiUrls.ServiceUrls.getAddonsBalanceUrl(forceRefresh, mobileNumber, brand,
                ApiConfig.getUserCode(), ApiConfig.getChannel());

        TimestampedValue tv = readCache(url,new TypeToken<PlanInclusions>() {});

        if (!forceRefresh && !skipCache && tv != null) {
            Logger.info("balanceAddons", "returning cached response");
            ((ApiCallback) callback).onSuccess(tv.getValue(), tv.getTimestamp());

        } else {
            LogTagged request = newRequest(url, null);

            LogTagged request2 = request.setListener(new ApiResponseHandler<PlanInclusions>(callback) {
                @Override
                public PlanInclusions parseResponse(JSONObject json) throws Exception {
                    // The result is assembled by hand because the two lists sit under different
                    // parent objects in the response, each nested one level down.
                    PlanInclusions planInclusions = new PlanInclusions();

                    JSONObject planJson = json.optJSONObject("PlanInclusions");
                    JSONObject addOnJson = json.optJSONObject("AddOns");

                    // Each lookup tolerates a missing parent object, and a missing list ends up
                    // empty rather than null. Example: two entries under
                    // PlanInclusions.InclusionList and no AddOns object give two inclusions and
                    // zero add-ons.
                    JSONArray inclusionArray = planJson != null ? planJson.optJSONArray("InclusionList") : null;
                    JSONArray addOnArray = addOnJson != null ? addOnJson.optJSONArray("AddOnList") : null;

                    List<Inclusion> inclusionList = gson.fromJson(inclusionArray == null ? "[]" : inclusionArray.toString(),
                            new TypeToken<List<Inclusion>>() {}.getType());
                    List<AddOn> addOnList = gson.fromJson(addOnArray == null ? "[]" : addOnArray.toString(),
                            new TypeToken<List<AddOn>>() {}.getType());

                    planInclusions.setInclusions(inclusionList);
                    planInclusions.setAddOns(addOnList);

                    // The expiry is set only when the PlanInclusions object exists. optString
                    // turns a missing ExpiryDate into an empty string.
                    if (planJson != null)
                        planInclusions.setInclExpiry(planJson.optString("ExpiryDate"));

                    // optBoolean reads a missing IsMigrated as false.
                    planInclusions.setMigrated(json.optBoolean("IsMigrated"));

                    return planInclusions;
                }

                @Override
                public void onSuccess(PlanInclusions planInclusions) {
                    RequestQueue.onRequestCompleted();

                    Date date = new Date();

                    // Same write rule as the other URL-cached calls: not under forceRefresh and
                    // not when httpCache is FileCache.sentinel.
                    if (!forceRefresh && httpCache != FileCache.sentinel)
                        httpCache.put(url, gson.toJson(planInclusions, PlanInclusions.class), date);

                    callback.onSuccess(planInclusions, date);
                }
            });

            RequestQueue.enqueue(new TaggedLogger(request2, (ApiCallback) callback, !forceRefresh));
        }
    }

    /**
     * Returns the promo catalogue for mobileNumber. The cache here is packageCache keyed by
     * mobileNumber, not the URL-keyed httpCache. skipCache forces a network fetch, there is no
     * forceRefresh, and every successful fetch is written back.
     */
    public static void getPromos(boolean skipCache, final String mobileNumber, String brand, final ApiCallback<List<Promo>> callback) {
        // Mock response is built but not attached to the request
        new StubResponse.Builder()
                .body("{\n" +
                        "  \"accessToken\": \"N/A\",\n" +
                        "  \"status\": \"200\",\n" +
                        "  \"message\": \"Success\",\n" +
                        "  \"result\": {\n" +
                        "    \"code\": \"0\",\n" +
                        "    \"description\": \"Success\",\n" +
                        "    \"Call\": [\n" +
                        "      {\n" +
                        "        \"PromoId\": \"8uJuRuHi8eaD3T/Kka2E3IUPil8IBakuw7kHjN5FPP0=\",\n" +
                        "        \"PromoType\": \"Call\",\n" +
                        "        \"PromoName\": \"All Net Talk 249\",\n" +
                        "        \"PromoDescription\": \"80 minutes worth of calls to NOVA, Globe and Sun for 30 days\",\n" +
                        "        \"Amount\": \"P249.00\",\n" +
                        "        \"GroupId\": \"366\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"80 minutes worth of calls to NOVA, Globe and Sun for 30 days\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"TALKALL\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"PromoId\": \"FGdiFIecWj4Dxfbu++UnFrR47VOt8nZ96tL354PpGjw=\",\n" +
                        "        \"PromoType\": \"Call\",\n" +
                        "        \"PromoName\": \"IDD Bundle Saver 200\",\n" +
                        "        \"PromoDescription\": \"Call abroad at local rates, plus get FREE 5 minutes of IDD calls for 30 days\",\n" +
                        "        \"Amount\": \"P200.00\",\n" +
                        "        \"GroupId\": \"366\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"Call abroad at local rates, plus get FREE 5 minutes of IDD calls for 30 days\",\n" +
                        "        \"AccessCode\": \"2207\",\n" +
                        "        \"Keyword\": \"IDD\"\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"Text\": [\n" +
                        "      {\n" +
                        "        \"PromoId\": \"WB3bMtrsueModNoodX76/irB16m6t0oUG3Iy581aHXE=\",\n" +
                        "        \"PromoType\": \"Text\",\n" +
                        "        \"PromoName\": \"Unli All Net Text 349\",\n" +
                        "        \"PromoDescription\": \"Unlimited texts to NOVA, Globe and Sun for 30 days\",\n" +
                        "        \"Amount\": \"P349.00\",\n" +
                        "        \"GroupId\": \"366\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"Unlimited texts to NOVA, Globe and Sun for 30 days\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"UTXTALL\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"PromoId\": \"yNNOcEPDGpbaOjTnZN51iFlY3sn00QTPWFXm6kw5DHw=\",\n" +
                        "        \"PromoType\": \"TEXT\",\n" +
                        "        \"PromoName\": \"Unli All Net Text 349\",\n" +
                        "        \"PromoDescription\": \"Unlimited texts to NOVA, Globe and Sun for 30 days\",\n" +
                        "        \"Amount\": \"P349.00\",\n" +
                        "        \"GroupId\": \"366\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"Unlimited texts to NOVA, Globe and Sun for 30 days\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"U TXTALL\"\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"CallText\": [\n" +
                        "      {\n" +
                        "        \"PromoId\": \"+G+T+zRV2DSOrO+gpAyf8UltIhEUmH8WQGAzbV36hsM=\",\n" +
                        "        \"PromoType\": \"CALLTEXT\",\n" +
                        "        \"PromoName\": \"UCT Ultra 599\",\n" +
                        "        \"PromoDescription\": \"Unlimited calls to Nova, Sun, and TNT, unlimited texts to ALL networks, and unlimited calls to 20 PLDT landline numbers for 30 days\",\n" +
                        "        \"Amount\": \"P599.00\",\n" +
                        "        \"GroupId\": \"471\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"Unlimited calls to Nova, Sun, and TNT, unlimited texts to ALL networks, and unlimited calls to 20 PLDT landline numbers for 30 days\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"ULTRA599\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"PromoId\": \"KsjlrfhkoI9OLUkuddZOsnfHkRcdkxGYUUREDrtKO0w=\",\n" +
                        "        \"PromoType\": \"CallText\",\n" +
                        "        \"PromoName\": \"International Flexi Call and Text 30\",\n" +
                        "        \"PromoDescription\": \"6 minutes of IDD calls or 6 international texts to USA, Canada, Hong Kong, China, Guam, South Korea, Malaysia, Hawaii, Macau, Brunei and Singapore for 3 days\",\n" +
                        "        \"Amount\": \"P30.00\",\n" +
                        "        \"GroupId\": \"366\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"6 minutes of IDD calls or 6 international texts to USA, Canada, Hong Kong, China, Guam, South Korea, Malaysia, Hawaii, Macau, Brunei and Singapore for 3 days\",\n" +
                        "        \"AccessCode\": \"2207\",\n" +
                        "        \"Keyword\": \"FCT30\"\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"Data\": [\n" +
                        "      {\n" +
                        "        \"PromoId\": \"mTlsISm6jWldsQ3QVWhFqkVcuaS4H1vsz0LHahDvv7s=\",\n" +
                        "        \"PromoType\": \"DATA\",\n" +
                        "        \"PromoName\": \"Video Time 29 with iWant TV\",\n" +
                        "        \"PromoDescription\": \"500MB data worth of streaming on iWant TV valid for 1 day\",\n" +
                        "        \"Amount\": \"P29.00 \",\n" +
                        "        \"GroupId\": \"685\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"500MB data worth of streaming on iWant TV valid for 1 day\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"IWANTTV29\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"PromoId\": \"G1DK7Pts2YohlMeW2cZGyStg6wQPRkBTxFaTR7OyjqM=\",\n" +
                        "        \"PromoType\": \"DATA\",\n" +
                        "        \"PromoName\": \"Video Time 29 with iflix\",\n" +
                        "        \"PromoDescription\": \"500MB data worth of streaming on iflix valid for 1 day\",\n" +
                        "        \"Amount\": \"P29.00\",\n" +
                        "        \"GroupId\": \"685\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"500MB data worth of streaming on iflix valid for 1 day\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"IFLIX29\"\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"VAS\": [\n" +
                        "      {\n" +
                        "        \"PromoId\": \"HBG0vbGR2hgyrwbs6Ju6cuXFCG7e/Yr4kUC/OJG4tEU=\",\n" +
                        "        \"PromoType\": \"VAS\",\n" +
                        "        \"PromoName\": \"UFC Pay-per-view in HD (P920)\",\n" +
                        "        \"PromoDescription\": \"1 time access to the live main card or fight\",\n" +
                        "        \"Amount\": \"P920.00\",\n" +
                        "        \"GroupId\": \"674\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"1 time access to the live main card or fight\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"PPV920\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"PromoId\": \"wXOwE/LlB7woOjzT52cp2DVQrFK/4NttBk2IXWq/hdw=\",\n" +
                        "        \"PromoType\": \"VAS\",\n" +
                        "        \"PromoName\": \"UFC Pay-per-view in SD (P690)\",\n" +
                        "        \"PromoDescription\": \"1 time access to the live main card or fight\",\n" +
                        "        \"Amount\": \"P690.00\",\n" +
                        "        \"GroupId\": \"674\",\n" +
                        "        \"IsRecurringPromo\": false,\n" +
                        "        \"RecurringPromoId\": \"\",\n" +
                        "        \"Spiel\": \"1 time access to the live main card or fight\",\n" +
                        "        \"AccessCode\": \"9999\",\n" +
                        "        \"Keyword\": \"PPV690\"\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"SpecialOffers\": [\n" +
                        "      {\n" +
                        "        \"ExpID\": \"5454\",\n" +
                        "        \"ProposalID\": \"4545\",\n" +
                        "        \"Short_Description\": \"Experience 2x more data. Upgrade now to GIGA299.\",\n" +
                        "        \"Full_Description\": \"Experience 2x more data when you upgrade to GIGA299 until August 1, 2018. Terms and conditions apply (DTI#1234).\",\n" +
                        "        \"Start_Date\": \"6/19/2018 12:00:00 AM\",\n" +
                        "        \"End_Date\": \"9/1/2018 12:00:00 AM\",\n" +
                        "        \"Action\": \"Avail\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"ExpID\": \"5555\",\n" +
                        "        \"ProposalID\": \"8585\",\n" +
                        "        \"Short_Description\": \"Experience 2x more data. Upgrade now to GIGA299.\",\n" +
                        "        \"Full_Description\": \"Experience 2x more data when you upgrade to GIGA299 until August 1, 2018. Terms and conditions apply (DTI#1234).\",\n" +
                        "        \"Start_Date\": \"6/19/2018 12:00:00 AM\",\n" +
                        "        \"End_Date\": \"9/1/2018 12:00:00 AM\",\n" +
                        "        \"Action\": \"Avail\"\n" +
                        "      }\n" +
                        "    ]\n" +
                        "  }\n" +
                        "}")
                .build();

        // Promos are cached per mobile number, not per URL, so a different brand still hits the
        // same entry.
        final String key = mobileNumber;
        // entry is null when packageCache is absent or holds nothing for this number.
        FileCache.CacheEntry entry = packageCache == null ? null : packageCache.get(key);

        List<Promo> promos = null;
        // A null entry makes entry.getValue() throw, and an unreadable stored value makes Gson
        // throw. Both land in the catch, which logs the message and leaves promos null, and that
        // sends the code down the network path below.
        try {
            promos = gson.fromJson(entry.getValue(), new TypeToken<List<Promo>>() {}.getType());
        } catch (Exception e) {
            Logger.error("promos", e.getMessage());
        }

        // The network is used when the caller asks to skip the cache or when no stored list could
        // be read. brand reaches the URL only, not the cache key.
        if (skipCache || promos == null) {
            final String url = SmartApiUrls.ServiceUrls.getPromosUrl(mobileNumber, brand, ApiConfig.getChannel());

            LogTagged request = newRequest(url, null);

            LogTagged request2 = request.setListener(new ApiResponseHandler<List<Promo>>(callback) {
                @Override
                public List<Promo> parseResponse(JSONObject json) throws Exception {
                    // Each response array maps to a distinct power-of-two status. LinkedHashMap
                    // keeps insertion order, so results come out as SpecialOffers, Call, Text,
                    // CallText, Data, then VAS.
                    Map<String, Integer> promoMap = new LinkedHashMap<String, Integer>() {
                        {
                            put("SpecialOffers", 1);
                            put("Call", 2);
                            put("Text", 4);
                            put("CallText", 8);
                            put("Data", 16);
                            put("VAS", 32);
                        }
                    };

                    List<Promo> result = new LinkedList<>();

                    // Example: a response with two Call items and one Data item yields three
                    // promos. The two Call promos come first with status 2, followed by the Data
                    // promo with status 16. Arrays missing from the response add nothing.
                    for (Map.Entry<String, Integer> entry : promoMap.entrySet()) {
                        JSONArray promoArray = json.optJSONArray(entry.getKey());
                        List<Promo> promoList = gson.fromJson(promoArray == null ? "[]" : promoArray.toString(),
                                new TypeToken<List<Promo>>() {}.getType());

                        // setPromoStatus replaces whatever the parsed item held, so the status
                        // always names the array the promo came from.
                        for (Promo promo : promoList)
                            promo.setPromoStatus(entry.getValue());

                        result.addAll(promoList);
                    }

                    return result;
                }

                @Override
                public void onSuccess(List<Promo> promos) {
                    RequestQueue.onRequestCompleted();

                    Date date = new Date();

                    // The stored list is the parsed, status-tagged one, so a later cache hit
                    // returns the same order and statuses without reparsing the response.
                    if (packageCache != null)
                        packageCache.put(key, gson.toJson(promos, new TypeToken<List<Promo>>() {}.getType()), date);

                    callback.onSuccess(promos, date);
                }
            });

            // No cache flag is passed to TaggedLogger here, unlike the URL-cached calls.
            RequestQueue.enqueue(new TaggedLogger(request2, callback));

        } else {
            // Cache hit: answered before the method returns, with the time the entry was stored.
            callback.onSuccess(promos, entry.getDate());
        }
    }

    /**
     * Avails a promo by POSTing number, brand, promoId and channel as JSON. The anonymous handler
     * overrides nothing, so the response becomes ServiceRequest through the handler's default
     * parsing.
     */
    public static void submitPromoRequest(String mobileNumber, String brand, String promoId, final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getPromosV2AvailUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("brand", brand)
                .put("promoId", promoId)
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Fetches the calling circle for mobileNumber. This method keeps no cache of its own:
     * skipCache only goes into the URL builder and, as !skipCache, to TaggedLogger.
     */
    public static void getCallingCircle(boolean skipCache, String mobileNumber, final ApiCallback<List<PackageDetail>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getCallingCircleUrl(skipCache, mobileNumber, ApiConfig.getUserCode(), ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<PackageDetail>>(callback) {
            @Override
            public List<PackageDetail> parseResponse(JSONObject json) throws Exception {
                // A missing callingCircleList gives an empty list.
                JSONArray callArray = json.optJSONArray("callingCircleList");
                return gson.fromJson(callArray == null ? "[]" : callArray.toString(), new TypeToken<List<PackageDetail>>() {}.getType());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback, !skipCache));
    }

    /**
     * Sends a PUT to the address change URL. The body starts as the Gson JSON of address, and
     * number, brand type, user code and channel are added to it.
     */
    public static void submitPlanChange(String mobileNumber, int brandType, Address address,
                                        final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getAddressChangeUrl();

        JsonBuilder postData = new JsonBuilder(gson.toJson(address))
                .put("mobileNo", mobileNumber)
                .put("brandType", brandType)
                .put("userCode", ApiConfig.getUserCode())
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).put();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Reports whether the number is enrolled in e-statements.
     */
    public static void checkEstatementEnrollment(String mobileNumber, final ApiCallback<Boolean> callback) {
        final String url = SmartApiUrls.ServiceUrls.getEstatementStatusUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<Boolean>(callback) {
            @Override
            public Boolean parseResponse(JSONObject json) throws Exception {
                // IsEnrolled is read as text and then parsed, which accepts both a JSON boolean
                // and a string. true or "TRUE" give true, while a missing field (an empty string)
                // or any other text gives false.
                return Boolean.parseBoolean(json.optString("IsEnrolled"));
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Enrolls the number in e-statements by POSTing contact details. The callback receives
     * IsEmailSent, which is false when absent.
     */
    public static void sendEmailConfirmation(String mobileNumber, String brand, int brandType,
                                             String name, String emailAddress, boolean soaAvailability,
                                             final ApiCallback<Boolean> callback) {
        final String url = SmartApiUrls.ServiceUrls.getEstatementEnrollUrl();

        // soaAvailability is sent as the text "1" when true and as the four-letter text "null"
        // when false, never as a JSON boolean or JSON null.
        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("brand", brand)
                .put("brandType", brandType)
                .put("name", name)
                .put("emailAddress", emailAddress)
                .put("soaAvailability", soaAvailability ? "1" : "null")
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<Boolean>(callback) {
            @Override
            public Boolean parseResponse(JSONObject json) throws Exception {
                return json.optBoolean("IsEmailSent");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Unenrolls by sending a DELETE that carries a JSON body with number, name, email and channel.
     * The callback receives IsEmailSent, which is false when absent.
     */
    public static void sendEmailNotification(String mobileNumber, String name, String emailAddress, final ApiCallback<Boolean> callback) {
        final String url = SmartApiUrls.ServiceUrls.getEstatementUnenrollUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("name", name)
                .put("emailAddress", emailAddress)
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).delete();

        LogTagged request2 = request.setListener(new ApiResponseHandler<Boolean>(callback) {
            @Override
            public Boolean parseResponse(JSONObject json) throws Exception {
                return json.optBoolean("IsEmailSent");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Lists billing statements for an account number. A missing BillingStatements array gives an
     * empty list.
     */
    public static void getEStatements(String accountNo, final ApiCallback<List<EStatement>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getStatementsUrl(accountNo, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<EStatement>>(callback) {
            @Override
            public List<EStatement> parseResponse(JSONObject json) throws Exception {
                JSONArray jsonArray = json.optJSONArray("BillingStatements");
                return gson.fromJson(jsonArray == null ? "[]" : jsonArray.toString(), new TypeToken<List<EStatement>>() {}.getType());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Looks up PUK details for an ICCID and parses them into PukInfo by default. The
     * getErrorMessage override returns the same invalid-ICCID text whatever code and status it is
     * given.
     */
    public static void validateIccid(String mobileNumber, int brandType, String iccid, final ApiCallback<PukInfo> callback) {
        final String url = SmartApiUrls.ServiceUrls.getPukCodeUrl(mobileNumber, brandType, iccid, ApiConfig.getUserCode(),
                ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<PukInfo>(callback) {
            @Override
            public String getErrorMessage(int code, String status) {
                return "Invalid ICCID number. Please try again.";
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Checks a card number and parses the result into CardInfo by default. getErrorMessage
     * likewise returns one fixed invalid-card text for every code and status.
     */
    public static void validateCard(String mobileNumber, String cardNo, final ApiCallback<CardInfo> callback) {
        final String url = SmartApiUrls.ServiceUrls.getCardStatusUrl(mobileNumber, cardNo, ApiConfig.getUserCode(), ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<CardInfo>(callback) {
            @Override
            public String getErrorMessage(int code, String status) {
                return "Invalid card number. Please try again.";
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * PUTs a credit-limit change. The current limit field is filled from plan, and newCreditLimit
     * and reason are sent as given.
     */
    public static void submitPlanUpdate(String mobileNumber, int brandType, String transaction, String newCreditLimit,
                                        String reason, AccountInfo plan, final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getCreditLimitChangeUrl();

        // plan must be non-null: its contract id and contract type fill "plan" and "currentCL".
        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("brandType", brandType)
                .put("plan", plan.getContractId())
                .put("transaction", transaction)
                .put("reason", reason)
                .put("currentCL", plan.getContractType())
                .put("newCL", newCreditLimit)
                .put("userCode", ApiConfig.getUserCode())
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).put();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Fetches activity entries. msaId, number, brand type, prepaid flag and count all go into the
     * URL, and count is not applied locally. Without an auth session, the callback gets -1 and a
     * null message before any request is made.
     */
    public static void getActivity(String mobileNumber, int brandTypeId, boolean isPrepaid, int count, final ApiCallback<List<PromoDetail>> callback) {
        if (context.getAuthSession() == null) {
            callback.onError(-1, null);
            return;
        }

        final String url = SmartApiUrls.ServiceUrls.getActivitiesUrl(context.getAuthSession().getMsaId(), mobileNumber, brandTypeId,
                isPrepaid, count, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<PromoDetail>>(callback) {
            @Override
            public List<PromoDetail> parseResponse(JSONObject json) throws Exception {
                // A missing Activity array gives an empty list.
                JSONArray activityArray = json.optJSONArray("Activity");
                return gson.fromJson(activityArray == null ? "[]" : activityArray.toString(), new TypeToken<List<PromoDetail>>() {}.getType());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Returns VAS bundles under the same URL-keyed cache rules as the balance calls, with
     * skipCache and forceRefresh behaving the same way.
     */
    public static void getVasBundles(boolean skipCache, final boolean forceRefresh, String mobileNumber, final ApiCallback<List<VAS.Bundle>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getVasBundlesUrl(forceRefresh, mobileNumber, ApiConfig.getChannel());

        TimestampedValue tv = readCache(url,new TypeToken<List<VAS.Bundle>>() {});

        if (!forceRefresh && !skipCache && tv  != null) {
            Logger.info("vasBundles", "returning cached response");
            ((ApiCallback) callback).onSuccess(tv.getValue(), tv.getTimestamp());

        } else {
            LogTagged request = newRequest(url, null);

            LogTagged request2 = request.setListener(new ApiResponseHandler<List<VAS.Bundle>>(callback) {
                @Override
                public List<VAS.Bundle> parseResponse(JSONObject json) throws Exception {
                    // IsAllowed, which is false when missing, becomes the selected state of every
                    // bundle returned, soft or hard.
                    boolean isAllowed = json.optBoolean("IsAllowed");
                    List<VAS.Bundle> bundles = new LinkedList<>();

                    // Soft bundles are added only when cacheEnabled is true, and each of them is
                    // marked visible.
                    if (cacheEnabled) {
                        JSONArray softArray = json.optJSONArray("SoftBundles");
                        List<VAS.Bundle> softList = gson.fromJson(softArray == null ? "[]" : softArray.toString(),
                                new TypeToken<List<VAS.Bundle>>() {}.getType());

                        for (VAS.Bundle bundle : softList) {
                            bundle.setSelected(isAllowed);
                            bundle.setVisible(true);
                        }

                        bundles.addAll(softList);
                    }

                    // HardBundle is skipped when absent.
                    JSONObject hardObject = json.optJSONObject("HardBundle");

                    // The hard bundle is also skipped when its Id reads as the text null.
                    // Otherwise it is appended last and marked not visible. Example: two soft
                    // bundles plus a valid hard bundle, with cacheEnabled true, give three
                    // entries, with the hidden one at the end.
                    if (hardObject != null && !hardObject.optString("Id").equals("null")) {
                        VAS.Bundle hardBundle = gson.fromJson(hardObject.toString(), VAS.Bundle.class);
                        hardBundle.setSelected(isAllowed);
                        hardBundle.setVisible(false);

                        bundles.add(hardBundle);
                    }

                    return bundles;
                }

                @Override
                public void onSuccess(List<VAS.Bundle> bundles) {
                    RequestQueue.onRequestCompleted();

                    Date date = new Date();

                    // The stored list keeps the selected and visible flags set above, so a cache
                    // hit returns them unchanged.
                    if (!forceRefresh && httpCache != FileCache.sentinel)
                        httpCache.put(url, gson.toJson(bundles, new TypeToken<List<VAS.Bundle>>() {}.getType()), date);

                    callback.onSuccess(bundles, date);
                }
            });

            RequestQueue.enqueue(new TaggedLogger(request2, callback, !forceRefresh));
        }
    }

    /**
     * POSTs a bundle change carrying vasContent. The callback type is Void, so only success or
     * error matters to the caller.
     */
    public static void subscribeVas(String mobileNumber, String bundleId, String vasContent, final ApiCallback<Void> callback) {
        final String url = SmartApiUrls.ServiceUrls.getVasBundleChangeUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("bundleId", bundleId)
                .put("vasContent", vasContent)
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<Void>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * POSTs a deactivation for bundleId on mobileNumber; only success or error reaches the
     * callback.
     */
    public static void unsubscribeVas(String mobileNumber, String bundleId, final ApiCallback<Void> callback) {
        final String url = SmartApiUrls.ServiceUrls.getVasDeactivateUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("bundleId", bundleId)
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<Void>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Fetches VAS contents for the number.
     */
    public static void getVasBundleList(String mobileNumber, final boolean softBundles, final ApiCallback<List<VAS.VasItem>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getVasContentsUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<VAS.VasItem>>(callback) {
            @Override
            public List<VAS.VasItem> parseResponse(JSONObject json) throws Exception {
                JSONArray softArray = json.optJSONArray("SoftBundleList");
                JSONArray hardArray = json.optJSONArray("HardBundleList");

                // Both arrays are read, but only the one chosen by softBundles is parsed and
                // returned. A missing array becomes an empty list.
                return softBundles ? gson.fromJson(softArray == null ? "[]" : softArray.toString(),
                        new TypeToken<List<VAS.VasItem>>() {}.getType())
                        : gson.fromJson(hardArray == null ? "[]" : hardArray.toString(),
                        new TypeToken<List<VAS.VasItem>>() {}.getType());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Returns IsActivated as text, so a JSON true arrives as "true" and a missing field as an
     * empty string.
     */
    public static void getActivationStatus(String mobileNumber, final ApiCallback<String> callback) {
        final String url = SmartApiUrls.ServiceUrls.getLoadProtectStatusUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<String>(callback) {
            @Override
            public String parseResponse(JSONObject json) throws Exception {
                return json.optString("IsActivated");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * PUTs the integer status as given, with number and channel.
     */
    public static void setLoadProtectStatus(String mobileNumber, int status, final ApiCallback<Void> callback) {
        final String url = SmartApiUrls.ServiceUrls.getLoadProtectChangeUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("status", status)
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).put();

        LogTagged request2 = request.setListener(new ApiResponseHandler<Void>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * PUTs a roaming change, sending transaction RoamOn when isChecked is true and RoamOff
     * otherwise.
     */
    public static void setRoaming(String mobileNumber, int brandType, boolean isChecked,
                                  final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getRoamUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("brandType", brandType)
                .put("transaction", isChecked ? "RoamOn" : "RoamOff")
                .put("userCode", ApiConfig.getUserCode())
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).put();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {
            @Override
            public String getErrorMessage(int code, String status) {
                String msg;

                // Code 18 has its own pending-request message. Every other code gets the generic
                // service-unavailable text.
                switch (code) {
                    case 18:
                        msg = "You have a pending roaming request. Please resolve the previous transaction first.";
                        break;
                    default:
                        msg = "Sorry, service is temporarily unavailable at the moment. Please try again later.";
                        break;
                }

                return msg;
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Returns the RoamStatus field as text, empty when the field is missing.
     */
    public static void getRequestToken(String mobileNumber, final ApiCallback<String> callback) {
        final String url = SmartApiUrls.ServiceUrls.getRoamStatusUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<String>(callback) {
            @Override
            public String parseResponse(JSONObject json) throws Exception {
                return json.optString("RoamStatus");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Lists vouchers for the number. The msaId from the session goes into the URL, so the session
     * is checked first; without one, the callback gets -1 and a null message.
     */
    public static void getVouchers(String mobileNumber, final ApiCallback<List<ItemInfo>> callback) {
        if (context.getAuthSession() == null) {
            callback.onError(-1, null);
            return;
        }

        final String url = SmartApiUrls.ServiceUrls.getVouchersGetUrl(mobileNumber, ApiConfig.getClientId(),
                context.getAuthSession().getMsaId(), ApiConfig.getUserCode(), ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<ItemInfo>>(callback) {
            @Override
            public List<ItemInfo> parseResponse(JSONObject json) throws Exception {
                // A missing Vouchers array gives an empty list.
                JSONArray itemArray = json.optJSONArray("Vouchers");
                return gson.fromJson(itemArray == null ? "[]" : itemArray.toString(), new TypeToken<List<ItemInfo>>() {}.getType());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Avails a voucher and returns its Pin field. The session is checked before the body is built,
     * because msaId is one of the POSTed fields.
     */
    public static void getVoucherPin(String mobileNumber, String fullName, String emailAddress, String voucherCode,
                                     final ApiCallback<String> callback) {
        if (context.getAuthSession() == null) {
            callback.onError(-1, null);
            return;
        }

        final String url = SmartApiUrls.ServiceUrls.getVouchersAvailUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("msaId", context.getAuthSession().getMsaId())
                .put("fullName", fullName)
                .put("emailAddress", emailAddress)
                .put("voucherCode", voucherCode)
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<String>(callback) {
            @Override
            public String parseResponse(JSONObject json) throws Exception {
                return json.optString("Pin");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Uploads the two images as Base64 JPEG text in a PUT body. Both bitmaps must be non-null,
     * since each has compress called on it.
     */
    public static void uploadAdaForm(final String mobileNumber, final Bitmap adaForm, final Bitmap validId, final boolean isAdaEnroll, final ApiCallback<ServiceRequest> callback) {
        // The images are compressed and encoded in doInBackground(); the upload request is built
        // and enqueued only in onPostExecute.
        TaskRunner.execute(new BackgroundTask<String[]>() {
            @Override
            public String[] doInBackground() {
                return compressImages();
            }

            public String[] compressImages() {
                Logger.info("Compress", "Started");

                ByteArrayOutputStream adaFormOut = new ByteArrayOutputStream();
                ByteArrayOutputStream validIdOut = new ByteArrayOutputStream();

                // Both images are compressed at JPEG quality 80 before either is encoded. The
                // resulting byte arrays set the size of the request body.
                adaForm.compress(Bitmap.CompressFormat.JPEG, 80, adaFormOut);
                validId.compress(Bitmap.CompressFormat.JPEG, 80, validIdOut);

                // Base64.DEFAULT inserts line breaks into the output, unlike the NO_WRAP encoding
                // used in getNewBalance, so the uploaded strings contain newlines.
                String encodedAdaForm = Base64.encodeToString(adaFormOut.toByteArray(), Base64.DEFAULT);
                String encodedValidId = Base64.encodeToString(validIdOut.toByteArray(), Base64.DEFAULT);

                // The order is fixed: index 0 is the ADA form and index 1 is the valid ID, and
                // onPostExecute reads them in that order.
                return new String[] { encodedAdaForm, encodedValidId };
            }

            @Override
            public void onPostExecute(String[] result) {
                // Runs only after compression has returned both encoded strings, so the request is
                // never built with a missing image.
                String url = SmartApiUrls.ServiceUrls.getAdaUploadUrl();

                // Activity is ADA_Enroll when isAdaEnroll is true and ADA_Change otherwise.
                JsonBuilder postData = new JsonBuilder()
                        .put("mobileNo", mobileNumber)
                        .put("adaForm", result[0])
                        .put("validId", result[1])
                        .put("Activity", isAdaEnroll ? "ADA_Enroll" : "ADA_Change")
                        .put("userCode", ApiConfig.getUserCode())
                        .put("channel", ApiConfig.getChannel());

                LogTagged request = newRequest(url, postData.toJson()).put();

                LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

                RequestQueue.enqueue(new TaggedLogger(request2, callback));
            }
        });
    }

    /**
     * Fetches ContractInfo from the ADA account info URL using the handler's default parsing.
     */
    public static void getPromoDetails(String mobileNumber, final ApiCallback<ContractInfo> callback) {
        final String url = SmartApiUrls.ServiceUrls.getAdaAccountInfoUrl(mobileNumber, ApiConfig.getUserCode(), ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<ContractInfo>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * PUTs the credit card expiry text exactly as given; no date formatting is applied here.
     */
    public static void submitCcExpiry(String mobileNumber, String creditCardExpiry, final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getAdaCcExpiryChangeUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("ccExpiryDate", creditCardExpiry)
                .put("userCode", ApiConfig.getUserCode())
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).put();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * PUTs to the barring deactivation URL with number, brand type, user code and channel, and
     * returns a ServiceRequest.
     */
    public static void submitBrandRequest(String mobileNumber, int brandType, final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getBarringDeactivationUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNumber)
                .put("brandType", brandType)
                .put("userCode", ApiConfig.getUserCode())
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).put();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Returns the PinKey field as text, empty when missing. getTransactionToken takes a pinKey
     * alongside the PIN code.
     */
    public static void getPinKey(String mobileNumber, final ApiCallback<String> callback) {
        final String url = SmartApiUrls.ServiceUrls.getPinGetUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<String>(callback) {
            @Override
            public String parseResponse(JSONObject json) throws Exception {
                return json.optString("PinKey");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Validates the PIN through the URL and returns TransactionAccessToken.
     */
    public static void getTransactionToken(String mobileNumber, String pinKey, String pinCode,
                                           final ApiCallback<String> callback) {
        final String url = SmartApiUrls.ServiceUrls.getPinValidateUrl(mobileNumber, pinKey, pinCode, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<String>(callback) {
            @Override
            public String parseResponse(JSONObject json) throws Exception {
                return json.optString("TransactionAccessToken");
            }

            @Override
            public void onSuccess(String token) {
                RequestQueue.onRequestCompleted();
                // The token is stored on the auth session before the callback runs, so code
                // reacting to the callback can already read it there. A session must exist at this
                // point.
                context.getAuthSession().setTransactionAccessToken(token);
                callback.onSuccess(token, new Date());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Lists transfer offers; no number is needed.
     */
    public static void getPasaOffers(final ApiCallback<List<PasaOffer>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getTransferOfferListUrl(ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<PasaOffer>>(callback) {
            @Override
            public List<PasaOffer> parseResponse(JSONObject json) throws Exception {
                // optString returns the OfferList array as JSON text, which Gson then parses into
                // offers.
                return gson.fromJson(json.optString("OfferList"), new TypeToken<List<PasaOffer>>() {}.getType());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Same parsing as getPasaOffers, but the URL is built for a target number.
     */
    public static void getPasaOffersByMsisdn(String mobileNumber, final ApiCallback<List<PasaOffer>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getTransferOfferListForTargetUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<PasaOffer>>(callback) {
            @Override
            public List<PasaOffer> parseResponse(JSONObject json) throws Exception {
                return gson.fromJson(json.optString("OfferList"), new TypeToken<List<PasaOffer>>() {}.getType());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * POSTs a load transfer between two numbers, with transferId sent under KeywordId.
     */
    public static void submitPasaTransfer(String sourceMobileNumber, String targetMobileNumber, String transferId, final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getTransferLoadUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("sourceMobileNo", sourceMobileNumber)
                .put("targetMobileNo", targetMobileNumber)
                .put("KeywordId", transferId)
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Same URL and fields as submitPasaTransfer. The only difference is the added transactionType
     * of PasaBuckets.
     */
    public static void submitPasaBuckets(String sourceMobileNumber, String targetMobileNumber, String transferId, final ApiCallback<ServiceRequest> callback) {
        final String url = SmartApiUrls.ServiceUrls.getTransferLoadUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("sourceMobileNo", sourceMobileNumber)
                .put("targetMobileNo", targetMobileNumber)
                .put("KeywordId", transferId)
                .put("transactionType", "PasaBuckets")
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ServiceRequest>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Returns shareable packages. Inclusions and add-ons are merged into one list of Package,
     * which compiles only because Inclusion and AddOn are both assignable to Package.
     */
    public static void getShareablePackages(String mobileNumber, String brand, final ApiCallback<List<ph.com.calmebex.smartapi.models.model.Package>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getShareableAddonsUrl(mobileNumber, brand, ApiConfig.getUserCode(), ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<List<ph.com.calmebex.smartapi.models.model.Package>>(callback) {
            @Override
            public List<ph.com.calmebex.smartapi.models.model.Package> parseResponse(JSONObject json) throws Exception {
                JSONArray addOnsArray = json.optJSONArray("ShareableAddOn");
                JSONObject inclJson = json.optJSONObject("ShareableInclusion");
                JSONArray inclArray = inclJson == null ? null : inclJson.optJSONArray("InclusionList");

                List<ph.com.calmebex.smartapi.models.model.Package> result = new LinkedList<>();
                List<AddOn> addOnList = gson.fromJson(addOnsArray == null ? "[]" : addOnsArray.toString(),
                        new TypeToken<List<AddOn>>() {}.getType());
                List<Inclusion> inclusionList = gson.fromJson(inclArray == null ? "[]" : inclArray.toString(),
                        new TypeToken<List<Inclusion>>() {}.getType());

                // Inclusions go first. Example: two inclusions and one add-on give three entries,
                // with the add-on last. Missing arrays contribute nothing.
                result.addAll(inclusionList);
                result.addAll(addOnList);
                return result;
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * POSTs a share. amount is sent under the key unit, as text.
     */
    public static void sharePromo(String mobileNumber, String recipient, String amount, String promoId, final ApiCallback<Void> callback) {
        final String url = SmartApiUrls.ServiceUrls.getTransferMbUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("sourceMobileNo", mobileNumber)
                .put("targetMobileNo", recipient)
                .put("unit", amount)
                .put("promoId", promoId)
                .put("userCode", ApiConfig.getUserCode())
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<Void>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Fetches app credentials first and only then builds the encrypted request, because the IV
     * comes from those credentials. A failure in that first step is passed straight to callback.
     */
    public static void getNewBalance(final String mobileNumber, final String cardNo, final ApiCallback<String> callback) {
        getAccountInfo(new ApiCallback<AppCredentials>() {
            @Override
            public void onSuccess(AppCredentials creds, Date date) {
                // The session check happens inside the credential callback, after the credentials
                // have arrived, because msaId goes into the outer envelope.
                if (context.getAuthSession() == null) {
                    callback.onError(-1, null);
                    return;
                }

                final String url = SmartApiUrls.NotificationUrls.getAvailCtcUrl();

                JsonBuilder postData = new JsonBuilder()
                        .put("mobileNo", mobileNumber)
                        .put("cardNo", cardNo)
                        .put("channel", ApiConfig.getChannel());

                // The inner payload (number, card, channel) is serialized to bytes and encrypted
                // with AES in CBC mode with PKCS7 padding. The configured key goes through
                // AppUtils.hexToBytes, and the IV is the bytes of creds.getVector(), which AES-CBC
                // requires to be 16 bytes long.
                byte[] input = postData.toBytes();
                byte[] key = AppUtils.hexToBytes(ApiConfig.getEncryptionKey());
                byte[] iv = creds.getVector().getBytes();

                byte[] encrypted = Crypto.encrypt(input, key, iv, Crypto.Mode.AES_CBC_PKCS7Padding);

                Logger.info("CRYPT_out", Base64.encodeToString(encrypted, Base64.NO_WRAP));

                // postData is replaced by an outer envelope that carries msaId and appkey as plain
                // fields and the ciphertext as single-line Base64 under Param.
                postData = new JsonBuilder()
                        .put("msaId", context.getAuthSession().getMsaId())
                        .put("appkey", creds.getAppKey())
                        .put("Param", Base64.encodeToString(encrypted, Base64.NO_WRAP));

                LogTagged request = newRequest(url, postData.toJson()).post();

                LogTagged request2 = request.setListener(new ApiResponseHandler<String>(callback) {
                    @Override
                    public String parseResponse(JSONObject json) throws Exception {
                        // The callback receives NewBalance as text.
                        return json.optString("NewBalance");
                    }
                });

                RequestQueue.enqueue(new TaggedLogger(request2, callback));
            }

            @Override
            public void onError(int code, String message) {
                // Errors from the credential fetch are passed through unchanged.
                callback.onError(code, message);
            }
        });
    }

    /**
     * Formats both dates as year-month-day with hyphens, using the default time zone and locale,
     * and requests notification messages for that range. The result is parsed into
     * MessagesResponse by the handler's default.
     */
    public static void getHermosaUsage(String mobileNumber, Date startDate, Date endDate, final ApiCallback<MessagesResponse> callback) {
        String start = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
        String end = new SimpleDateFormat("yyyy-MM-dd").format(endDate);

        // Mock response is built but not attached to the request
        new StubResponse.Builder()
                .body("{\n  \"accessToken\": \"N/A\",\n  \"status\": \"200\",\n  \"message\": \"Success\",\n  \"result\": {\n    \"code\": \"0\",\n    \"description\": \"Success\",\n    \"total_records\": null,\n    \"page_number\": null,\n    \"total_page\": null,\n    \"record_limit\": null,\n    \"messages\": [\n      {\n        \"type\": \"Avail\",\n        \"header\": \"See exciting offers just for you!\",\n        \"spiel\": null,\n        \"details\": null,\n        \"notification_date\": null,\n        \"Action_value\": null\n      },\n      {\n        \"type\": \"Call\",\n        \"header\": \"Upgrade your plan to 2x higher and get free 2GB data allocation for 3 months.\",\n        \"spiel\": \"Upgrade your plan to 2x higher and get free 2GB data allocation for 3 months. Promo valid until August 15, 2018. Go to nearest store or call *123 to avail. Terms and Conditions apply.\",\n        \"details\": [\n          {\n            \"OnPeakAccountID\": null,\n            \"availment_date\": \"6/19/2018 12:00:00 AM\",\n            \"expiration_date\": \"9/1/2018 12:00:00 AM\",\n            \"unit\": null,\n            \"value\": null,\n            \"expiration\": null,\n            \"display\": null,\n            \"expID\": \"54876\",\n            \"proposalID\": \"3424566\"\n          }\n        ],\n        \"notification_date\": null,\n        \"Action_value\": \"025550123\"\n      },\n      {\n        \"type\": \"Redirect\",\n        \"header\": \"Renew your contract and get 30% off of your postpaid bill for 12 months.\",\n        \"spiel\": \"Renew your contract and get 30% off of your postpaid bill for 12 months.Terms and Conditions apply (DTI#5678).\",\n        \"details\": [\n          {\n            \"OnPeakAccountID\": null,\n            \"availment_date\": \"6/19/2018 12:00:00 AM\",\n            \"expiration_date\": \"9/1/2018 12:00:00 AM\",\n            \"unit\": null,\n            \"value\": null,\n            \"expiration\": null,\n            \"display\": null,\n            \"expID\": \"78954\",\n            \"proposalID\": \"2342342\"\n          }\n        ],\n        \"notification_date\": null,\n        \"Action_value\": \"https://nova.example/corporate\"\n      },\n      {\n        \"type\": \"Display\",\n        \"header\": \"Renew your contract and get 30% off of your postpaid bill for 12 months.\",\n        \"spiel\": \"Renew your contract and get 30% off of your postpaid bill for 12 months.Terms and Conditions apply (DTI#5678).\",\n        \"details\": [\n          {\n            \"OnPeakAccountID\": null,\n            \"availment_date\": \"6/19/2018 12:00:00 AM\",\n            \"expiration_date\": \"9/1/2018 12:00:00 AM\",\n            \"unit\": null,\n            \"value\": null,\n            \"expiration\": null,\n            \"display\": null,\n            \"expID\": \"78955\",\n            \"proposalID\": \"2342343\"\n          }\n        ],\n        \"notification_date\": null,\n        \"Action_value\": \"https://nova.example/corporate\"\n      }\n    ],\n    \"trn\": null,\n    \"srn\": null\n  }\n}")
                .build();

        final String url = SmartApiUrls.NotificationUrls.getNotificationUrl(mobileNumber, start, end, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<MessagesResponse>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Requests usage history for the date range and parses the whole result object into
     * UsageResponse with Gson.
     */
    public static void getHermosaRecords(String mobileNumber, Date startDate, Date endDate, final ApiCallback<UsageResponse> callback) {
        // One formatter serves both dates. It is local, so it is not shared across calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        String start = format.format(startDate);
        String end = format.format(endDate);

        String url = SmartApiUrls.NotificationUrls.getUsageHistoryUrl(mobileNumber, start, end, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<UsageResponse>(callback) {
            @Override
            public UsageResponse parseResponse(JSONObject json) throws Exception {
                return gson.fromJson(json.toString(), UsageResponse.class);
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * usage must be non-null, because a switch on a null String throws NullPointerException. There
     * is no skip or refresh flag, so any cached entry wins.
     */
    public static void getDataUsageHistory(String mobileNumber, String frequency, final String usage,
                                           final ApiCallback<List<Quota>> callback) {
        String url = SmartApiUrls.ServiceUrls.getDataUsageUrl(mobileNumber, frequency, usage, ApiConfig.getChannel());

        // Mock responses are built but not attached to the request
        switch (usage) {
            case "data":
                new StubResponse.Builder()
                        .body("{\"accessToken\":\"N/A\",\"status\":\"200\",\"message\":\"Success\",\"result\":{\"code\":\"0\",\"description\":\"Success\",\"frequency\":\"daily\",\"dateRange\":{\"StartDate\":\"August 23, 2018\",\"EndDate\":\"August 29, 2018\"},\"usageList\":[{\"Value\":\"53.75\",\"Unit\":\"MB\",\"StartDate\":\"20180823\",\"EndDate\":\"20180823\"},{\"Value\":\"25.25\",\"Unit\":\"MB\",\"StartDate\":\"20180824\",\"EndDate\":\"20180824\"},{\"Value\":\"1000.0\",\"Unit\":\"MB\",\"StartDate\":\"20180825\",\"EndDate\":\"20180825\"},{\"Value\":\"500.0\",\"Unit\":\"MB\",\"StartDate\":\"20180826\",\"EndDate\":\"20180826\"},{\"Value\":\"88.0\",\"Unit\":\"MB\",\"StartDate\":\"20180827\",\"EndDate\":\"20180827\"},{\"Value\":\"73.0\",\"Unit\":\"MB\",\"StartDate\":\"20180828\",\"EndDate\":\"20180828\"},{\"Value\":\"300.0\",\"Unit\":\"MB\",\"StartDate\":\"20180829\",\"EndDate\":\"20180829\"}]}}")
                        .build();
                break;
            case "sms":
                new StubResponse.Builder()
                        .body("{\"accessToken\":\"N/A\",\"status\":\"200\",\"message\":\"Success\",\"result\":{\"code\":\"0\",\"description\":\"Success\",\"frequency\":\"daily\",\"dateRange\":{\"StartDate\":\"August 23, 2018\",\"EndDate\":\"August 29, 2018\"},\"usageList\":[{\"Value\":\"23\",\"Unit\":\"texts\",\"StartDate\":\"20180823\",\"EndDate\":\"20180823\"},{\"Value\":\"87\",\"Unit\":\"texts\",\"StartDate\":\"20180824\",\"EndDate\":\"20180824\"},{\"Value\":\"23\",\"Unit\":\"texts\",\"StartDate\":\"20180825\",\"EndDate\":\"20180825\"},{\"Value\":\"634\",\"Unit\":\"texts\",\"StartDate\":\"20180826\",\"EndDate\":\"20180826\"},{\"Value\":\"700\",\"Unit\":\"texts\",\"StartDate\":\"20180827\",\"EndDate\":\"20180827\"},{\"Value\":\"50\",\"Unit\":\"texts\",\"StartDate\":\"20180828\",\"EndDate\":\"20180828\"},{\"Value\":\"150\",\"Unit\":\"texts\",\"StartDate\":\"20180829\",\"EndDate\":\"20180829\"}]}}")
                        .build();
                break;
            default:
                new StubResponse.Builder()
                        .body("{\"accessToken\":\"N/A\",\"status\":\"200\",\"message\":\"Success\",\"result\":{\"code\":\"0\",\"description\":\"Success\",\"frequency\":\"daily\",\"dateRange\":{\"StartDate\":\"August 23, 2018\",\"EndDate\":\"August 29, 2018\"},\"usageList\":[{\"Value\":\"0\",\"Unit\":\"mins\",\"StartDate\":\"20180823\",\"EndDate\":\"20180823\"},{\"Value\":\"0\",\"Unit\":\"mins\",\"StartDate\":\"20180824\",\"EndDate\":\"20180824\"},{\"Value\":\"0\",\"Unit\":\"mins\",\"StartDate\":\"20180825\",\"EndDate\":\"20180825\"},{\"Value\":\"0\",\"Unit\":\"mins\",\"StartDate\":\"20180826\",\"EndDate\":\"20180826\"},{\"Value\":\"0\",\"Unit\":\"mins\",\"StartDate\":\"20180827\",\"EndDate\":\"20180827\"},{\"Value\":\"0\",\"Unit\":\"mins\",\"StartDate\":\"20180828\",\"EndDate\":\"20180828\"},{\"Value\":\"0\",\"Unit\":\"mins\",\"StartDate\":\"20180829\",\"EndDate\":\"20180829\"}]}}")
                        .build();
                break;
        }

        // readCacheVersion is given version 1 along with the URL key. A non-null result is always
        // returned without a request.
        TimestampedValue tv = readCacheVersion(url, 1, new TypeToken<List<Quota>>() {});

        if (tv != null) {
            Logger.info("historyDataUsage", "returning cached response");
            ((ApiCallback) callback).onSuccess(tv.getValue(), tv.getTimestamp());

        } else {
            LogTagged request = newRequest(url, null);

            LogTagged request2 = request.setListener(new ApiResponseHandler<List<Quota>>(callback) {
                @Override
                public List<Quota> parseResponse(JSONObject json) throws Exception {
                    // A missing usageList gives an empty list.
                    JSONArray array = json.optJSONArray("usageList");
                    return gson.fromJson(array == null ? "[]" : array.toString(), new TypeToken<List<Quota>>() {}.getType());
                }

                @Override
                public void onSuccess(List<Quota> quotas) {
                    RequestQueue.onRequestCompleted();

                    Date date = new Date();

                    // The list is stored under the URL whenever httpCache is non-null, with Gson
                    // inferring the type from the list object.
                    if (httpCache != null)
                        httpCache.put(url, gson.toJson(quotas), date);

                    callback.onSuccess(quotas, date);
                }
            });

            RequestQueue.enqueue(new TaggedLogger(request2, callback));
        }
    }

    /**
     * Reports whether the SIM is LTE.
     */
    public static void checkLte(String mobileNumber, final ApiCallback<Boolean> callback) {
        final String url = SmartApiUrls.ServiceUrls.getLteSimStatusUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<Boolean>(callback) {
            @Override
            public Boolean parseResponse(JSONObject json) throws Exception {
                // The explicit false default covers a missing IsLte field.
                return json.optBoolean("IsLte", false);
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Fetches PinInfo from the SIM swap OTP URL using the handler's default parsing.
     */
    public static void getCustomerInfo(String mobileNumber, final ApiCallback<PinInfo> callback) {
        final String url = SmartApiUrls.ServiceUrls.getSimSwapOtpUrl(mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        LogTagged request2 = request.setListener(new ApiResponseHandler<PinInfo>(callback) {});

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Cached in planCache under the full URL with no bypass flag. Once stored, a package list is
     * returned for every later call with the same URL while the entry remains.
     */
    public static void getCyopPackages(String mobileNumber, String brand, String promoType, final ApiCallback<List<CYOP>> callback) {
        final String url = SmartApiUrls.ServiceUrls.getCyopPackageUrl(mobileNumber, brand, promoType, ApiConfig.getChannel());

        FileCache.CacheEntry entry = planCache == null ? null : planCache.get(url);

        // As in getPromos, a missing entry or an unreadable value throws inside the try and leaves
        // plans null, which selects the network path.
        List<CYOP> plans = null;
        try {
            plans = gson.fromJson(entry.getValue(), new TypeToken<List<CYOP>>() {}.getType());
        } catch (Exception e) {
            Logger.error("cyop", e.getMessage());
        }

        if (plans != null)
            callback.onSuccess(plans, entry.getDate());

        else {
            LogTagged request = newRequest(url, null);

            LogTagged request2 = request.setListener(new ApiResponseHandler<List<CYOP>>(callback) {
                @Override
                public List<CYOP> parseResponse(JSONObject json) throws Exception {
                    // There is no "[]" fallback here, so PackageList must be present in the
                    // response.
                    JSONArray array = json.optJSONArray("PackageList");
                    return gson.fromJson(array.toString(), new TypeToken<List<CYOP>>() {}.getType());
                }

                @Override
                public void onSuccess(List<CYOP> cyopList) {
                    RequestQueue.onRequestCompleted();
                    Date date = new Date();

                    // Entries are keyed by the full URL, so each mobileNumber, brand and
                    // promoType combination is cached separately.
                    if (planCache != null)
                        planCache.put(url, gson.toJson(cyopList, new TypeToken<List<CYOP>>() {}.getType()), date);

                    callback.onSuccess(cyopList, date);
                }
            });

            RequestQueue.enqueue(new TaggedLogger(request2, callback));
        }
    }

    /**
     * Avails a package. budget and validity are sent as decimal strings, so 50 becomes "50". The
     * callback receives ReferenceNo.
     */
    public static void requestLoan(String mobileNo, int budget, int validity, final ApiCallback<String> callback) {
        final String url = SmartApiUrls.ServiceUrls.getCyopAvailUrl();

        JsonBuilder postData = new JsonBuilder()
                .put("mobileNo", mobileNo)
                .put("budget", String.valueOf(budget))
                .put("validity", String.valueOf(validity))
                .put("channel", ApiConfig.getChannel());

        LogTagged request = newRequest(url, postData.toJson()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<String>(callback) {
            @Override
            public String parseResponse(JSONObject json) throws Exception {
                return json.optString("ReferenceNo");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Sends a load transfer with PIN. hashKey must be non-null, since isEmpty() is called on it.
     */
    public static void transferLoad(String myMobileNumber, String destMobileNumber, String pinCode, int transactionId, String promoId, String denomination, String transactionType, boolean resendPin, String hashKey, final ApiCallback<ResponseInfo> callback) {
        // Built with org.json directly rather than JsonBuilder. A JSONException from any put is
        // printed, and the request is still sent with the keys added before it.
        JSONObject postData = new JSONObject();
        String url = SmartApiUrls.ServiceUrls.getTransferTrxnUrl();

        try {
            postData.put("sourceMobileNo", myMobileNumber);
            postData.put("targetMobileNo", destMobileNumber);
            postData.put("pinCode", pinCode);
            // trxnId is sent as text, so 30001 becomes "30001".
            postData.put("trxnId", "" + transactionId);
            postData.put("promoId", promoId);
            postData.put("denomination", denomination);
            postData.put("transactionType", transactionType);
            // resendPin goes out as a JSON boolean.
            postData.put("resendPin", resendPin);
            postData.put("channel", ApiConfig.getChannel());
            // hashKey is sent only when non-empty; an empty string leaves the key out entirely.
            if (!hashKey.isEmpty())
                postData.put("hashKey", hashKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogTagged request = newRequest(url, postData.toString()).post();

        // Success is stamped with a fresh time, and nothing is cached.
        LogTagged request2 = request.setListener(new ApiResponseHandler<ResponseInfo>(callback) {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                RequestQueue.onRequestCompleted();
                callback.onSuccess(responseInfo, new Date());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Same endpoint as transferLoad with trxnId and transactionType fixed, so callers pass only
     * the numbers, PIN, promo, resend flag and hashKey. hashKey must be non-null.
     */
    public static void transferPasaLoad(String myMobileNumber, String destMobileNumber, String pinCode, String promoId, boolean resendPin, String hashKey, final ApiCallback<ResponseInfo> callback) {
        JSONObject postData = new JSONObject();
        String url = SmartApiUrls.ServiceUrls.getTransferTrxnUrl();

        try {
            postData.put("sourceMobileNo", myMobileNumber);
            postData.put("targetMobileNo", destMobileNumber);
            postData.put("pinCode", pinCode);
            // trxnId is sent as the JSON number 30001, whereas transferLoad sends its id as text.
            postData.put("trxnId", 30001);
            postData.put("promoId", promoId);
            // promoId is sent as both promoId and denomination.
            postData.put("denomination", promoId);
            postData.put("resendPin", resendPin);
            postData.put("transactionType", "PasaBuckets");
            postData.put("channel", ApiConfig.getChannel());
            // As in transferLoad, hashKey is added only when non-empty.
            if (!hashKey.isEmpty())
                postData.put("hashKey", hashKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // As in transferLoad, a JSONException is printed and the body sent holds whatever was
        // added before it.
        LogTagged request = newRequest(url, postData.toString()).post();

        LogTagged request2 = request.setListener(new ApiResponseHandler<ResponseInfo>(callback) {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                RequestQueue.onRequestCompleted();
                callback.onSuccess(responseInfo, new Date());
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback));
    }

    /**
     * Returns IsRetailer, false when missing. skipCache goes into the URL builder and, as
     * !skipCache, to TaggedLogger.
     */
    public static void checkRetailer(boolean skipCache, String mobileNumber, final ApiCallback<Boolean> callback) {
        // The mock body is built only in debugMode; otherwise null is passed to setStubResponse().
        StubResponse mock = debugMode ? new StubResponse.Builder()
                .body("{\"status\":200,\"result\":{\"code\":\"0\",\"description\":\"Success\",\"BrandTypeId\":50001,\"BrandType\":\"Nova Postpaid\",\"IsRetailer\":true}}")
                .build() : null;

        final String url = SmartApiUrls.ServiceUrls.getBrandTypeUrl(skipCache, mobileNumber, ApiConfig.getChannel());

        LogTagged request = newRequest(url, null);

        // The stub built above, or null outside debugMode, is set on the request before the
        // listener is attached.
        LogTagged request2 = request.setStubResponse(mock).setListener(new ApiResponseHandler<Boolean>(callback) {
            @Override
            public Boolean parseResponse(JSONObject json) throws Exception {
                return json.optBoolean("IsRetailer");
            }
        });

        RequestQueue.enqueue(new TaggedLogger(request2, callback, !skipCache));
    }
}
