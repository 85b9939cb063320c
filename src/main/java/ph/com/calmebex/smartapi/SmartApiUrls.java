/*
 * Static builders for the HTTP endpoint URLs of the API, grouped into nested classes by area:
 * authentication and account, enriched number lookup, app metadata, data privacy, notifications,
 * proposals, rewards and services. Each builder only returns a string and sends nothing. Most
 * paths hang off the API base with a leading slash, getEnrichedMinUrl uses the enriched base, and
 * AppUrls uses the account base with no slash between.
 */
package ph.com.calmebex.smartapi;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Every builder joins a base URL from ApiConfig, a fixed path and its arguments. Only
 * getForgotPasswordUrl and getPrepaidBalanceUrl percent-encode. Java string concatenation turns a null argument or a
 * missing base URL into the text "null".
 */
public class SmartApiUrls {

	/**
	 * Login, token and account endpoints, all on the API base. Parameter spelling varies between
	 * builders (msaId and msaid, mobileNo and mobileno), and nothing normalises it. Keep each
	 * spelling as written when editing.
	 */
	public static class AuthUrls {
		public static String getAuthorizeUrl() {
			return ApiConfig.getApiBaseUrl() + "/authorize";
		}

		/**
		 * Example: mobile "m" and msaId "id" give <api
		 * base>/authorize/first_step?mobileNo=m&msaId=id.
		 */
		public static String getFirstAuthorizeStepUrl(String mobile, String
				msaId) {
			return ApiConfig.getApiBaseUrl() + "/authorize/first_step?mobileNo=" + mobile + "&msaId=" + msaId;
		}

		public static String getFinalAuthorizeStepUrl() {
			return ApiConfig.getApiBaseUrl() + "/authorize/final_step";
		}

		public static String getAccessTokenUrl() {
			return ApiConfig.getApiBaseUrl() + "/oauth/access_token";
		}

		public static String getRenewTokenUrl() {
			return ApiConfig.getApiBaseUrl() + "/oauth/renew_token";
		}

		/**
		 * Uses lowercase msaid, unlike the msaId of the authorize first step.
		 */
		public static String getLogoutUrl(String msaId) {
			return ApiConfig.getApiBaseUrl() + "/logout?msaid=" + msaId;
		}

		public static String getProfileUrl(String msaId) {
			return ApiConfig.getApiBaseUrl() + "/account/profile?msaid=" + msaId;
		}

		public static String getRegisterFirstStepUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/register/first_step";
		}

		public static String getRegisterV2FirstStepUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/register/v2/first_step";
		}

		public static String getMobileInjectUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/register/mobile_inject";
		}

		public static String getUpdateProfileUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/profile/update";
		}

		public static String getProfilePhotoUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/profile/photo";
		}

		public static String getMobilesUrl(String msaId) {
			return ApiConfig.getApiBaseUrl() + "/account/mobiles?msaid=" + msaId;
		}

		public static String getSetPrimaryMobileUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/mobiles/setprimary";
		}

		/**
		 * Both values travel in the query string. Example: msaId "a" and mobileNo "b" give
		 * .../account/mobiles/remove?msaid=a&mobileno=b.
		 */
		public static String getRemoveMobileUrl(String msaId, String mobileNo) {
			return ApiConfig.getApiBaseUrl() + "/account/mobiles/remove?msaid=" + msaId + "&mobileno=" + mobileNo;
		}

		public static String getUpdateNicknameUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/mobiles/nickname/update";
		}

		/**
		 * The path keeps a capital E in Enroll, and the query mixes mobileNo with lowercase msaid.
		 */
		public static String getEnrollMobileUrl(String mobile, String msaId) {
			return ApiConfig.getApiBaseUrl() + "/account/mobiles/Enroll/first_step?mobileNo=" + mobile + "&msaid=" + msaId;
		}

		public static String getUpdatePasswordUrl() {
			return ApiConfig.getApiBaseUrl() + "/account/password/update";
		}

		// a ten-digit value is sent as preferred type 2, anything else as type 1
		public static String getForgotPasswordUrl(String value) {
			return ApiConfig.getApiBaseUrl() + "/account/password/forgot?prefferedTypeId=" + ((value.matches("\\d{10}")) ? 2 : 1) + "&value=" + Uri.encode(value);
		}

		/**
		 * The path segment Account is capitalised here, unlike the lowercase account of the other
		 * builders.
		 */
		public static String getSubscriptionDetailsUrl(String mobile) {
			return ApiConfig.getApiBaseUrl() + "/Account/SubscriptionDetailsViaMIN?mobileNo=" + mobile;
		}
	}

	/**
	 * Only getEnrichedMinUrl uses the enriched base. getEncKeyUrl, though grouped here, is built
	 * on the API base.
	 */
	public static class EnrichedMinUrls {
		public static String getEnrichedMinUrl(String channel) {
			return ApiConfig.getEnrichedBaseUrl() + "/GetEnrichedMin?channel=" + channel;
		}

		public static String getEncKeyUrl() {
			return ApiConfig.getApiBaseUrl() + "/enc/key";
		}
	}

	/**
	 * Paths here have no leading slash and are appended straight to the account base. A base
	 * ending in "/v1/" gives ".../v1/accountDevices", while "/v1" without the trailing slash would
	 * give ".../v1accountDevices".
	 */
	public static class AppUrls {

		public static String getAccountDevicesUrl() {
			return ApiConfig.getAccountBaseUrl() + "accountDevices";
		}

		public static String getLatestAppVersionUrl() {
			// The platform query value is fixed to ANDROID.
			return ApiConfig.getAccountBaseUrl() + "appVersions/latest?platform=ANDROID";
		}

		public static String getActiveMessagesUrl() {
			return ApiConfig.getAccountBaseUrl() + "customMessages/active";
		}
	}

	/**
	 * Each builder inserts "injected/" after data_privacy/ when injected is true. The two query
	 * builders read the channel from ApiConfig instead of taking it as an argument.
	 */
	public static class DataPrivacyUrls {

		/**
		 * mobileNo is added only when mobile is non-empty, and TextUtils.isEmpty treats null and
		 * "" alike. Example: injected true, channel C and mobile null give
		 * /mysmart/data_privacy/injected/consent/tnc?channel=C.
		 */
		public static String getTncUrl(boolean injected, String mobile) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/data_privacy/" + (injected ? "injected/" : "") + "consent/tnc?channel=" + ApiConfig.getChannel() + (TextUtils.isEmpty(mobile) ? "" : "&mobileNo=" + mobile);
		}

		public static String getInquireConsentUrl(boolean injected, String mobile) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/data_privacy/" + (injected ? "injected/" : "") + "consent/inquire" + "?channel=" + ApiConfig.getChannel() + (TextUtils.isEmpty(mobile) ? "" : "&mobileNo=" + mobile);
		}

		/**
		 * No query string at all, only the injected switch in the path.
		 */
		public static String getUpdateConsentUrl(boolean injected) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/data_privacy/" + (injected ? "injected/" : "") + "consent/update";
		}
	}

	/**
	 * Dates and channel are passed through as given, and none of these builders formats or checks
	 * them.
	 */
	public static class NotificationUrls {

		public static String getUsageHistoryUrl(String mobileNumber, String startDate, String endDate, String channel) {
			// The type parameter is always all, whatever the arguments.
			return ApiConfig.getApiBaseUrl() + "/mysmart/history/usage?mobileNo=" + mobileNumber + "&startDate=" + startDate + "&endDate=" + endDate + "&channel=" + channel + "&type=all";
		}

		public static String getNotificationUrl(String mobileNo, String startDate, String endDate, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/notification?mobileNo=" + mobileNo + "&startDate=" + startDate + "&endDate=" + endDate + "&channel=" + channel;
		}

		public static String getAvailCtcUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/avail/ctc";
		}
	}

	public static class ProposalUrls {

		public static String getAcceptFeedbackUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/proposal/accept_feedback";
		}

		/**
		 * reject true gives .../mysmart/proposal/reject, and false gives
		 * .../mysmart/proposal/register.
		 */
		public static String getProposalUrl(boolean reject) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/proposal/" + (reject ? "reject" : "register");
		}
	}

	public static class RewardsUrls {

		/**
		 * injected adds "/injected" between rewards and points. Example: true with "m" gives
		 * /rewards/injected/points?mobileNo=m.
		 */
		public static String getPointsUrl(String mobileNo, boolean injected) {
			return ApiConfig.getApiBaseUrl() + "/rewards" + (injected ? "/injected" : "") + "/points?mobileNo=" + mobileNo;
		}

		public static String getPayBillsUrl() {
			return ApiConfig.getApiBaseUrl() + "/rewards/points/paybills";
		}

		/**
		 * pageSize and page are ints printed as decimal digits. Example: 20 and 1 give
		 * &pageSize=20&page=1.
		 */
		public static String getRedeemableItemsUrl(String mobileNo, int pageSize, int page) {
			return ApiConfig.getApiBaseUrl() + "/rewards/redeemableItems?mobileNo=" + mobileNo + "&pageSize=" + pageSize + "&page=" + page;
		}

		public static String getRedeemItemUrl() {
			return ApiConfig.getApiBaseUrl() + "/rewards/redeemItem";
		}

		public static String getLatestExpiryUrl(String mobileNo) {
			return ApiConfig.getApiBaseUrl() + "/rewards/LatestRewardExpiry?mobileNo=" + mobileNo;
		}

		public static String getRewardsHistoryUrl(String mobileNo, String startDate, String endDate) {
			// Only the number and the date range vary. The activity type 0, page size 1000 and
			// first page are fixed in the query.
			return ApiConfig.getApiBaseUrl() + "/rewards/TransactionHistory?mobileNo=" + mobileNo + "&actvityType=0&fromDate=" + startDate + "&endDate=" + endDate + "&pagesize=1000&pagepage=1";
		}
	}

	/**
	 * Methods taking injected add an "/injected" segment right after the resource name.
	 * getPrepaidBalanceUrl(true, ...) gives "/mysmart/balance/injected/prepaid?..." and false
	 * gives "/mysmart/balance/prepaid?...". The email argument is sent as emailAddress.
	 */
	public static class ServiceUrls {

		/**
		 * mobileNo and userCode are percent-encoded, but brand and channel are not. Example:
		 * userCode "a b" is sent as "a%20b".
		 */
		public static String getPrepaidBalanceUrl(boolean injected, String mobileNo, String brand, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/balance" + (injected ? "/injected" : "") + "/prepaid?mobileNo=" + Uri.encode(mobileNo) + "&brand=" + brand + "&userCode=" + Uri.encode(userCode) + "&channel=" + channel;
		}

		/**
		 * includeLmo is sent as balancePage and printed as true or false, and brandTypeId is sent
		 * as brandType.
		 */
		public static String getPostpaidBalanceUrl(boolean injected, String mobileNo, String msaId, int brandTypeId, boolean includeLmo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/balance" + (injected ? "/injected" : "") + "/postpaid?mobileNo=" + mobileNo + "&msaId=" + msaId + "&brandType=" + brandTypeId + "&balancePage=" + includeLmo + "&channel=" + channel;
		}

		/**
		 * includePlan is sent as planPage=true or false. The segment goes after postpaid, so
		 * injected true gives /mysmart/postpaid/injected/AccountInfo.
		 */
		public static String getPostpaidAccountInfoUrl(boolean injected, String mobileNo, String email, int brandTypeId, boolean includePlan, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/postpaid" + (injected ? "/injected" : "") + "/AccountInfo?mobileNo=" + mobileNo + "&brandType=" + brandTypeId + "&emailAddress=" + email + "&planPage=" + includePlan + "&channel=" + channel;
		}

		public static String getAddonsBalanceUrl(boolean injected, String mobileNo, String brand, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/balance" + (injected ? "/injected" : "") + "/addons?mobileNo=" + mobileNo + "&brand=" + brand + "&userCode=" + userCode + "&channel=" + channel;
		}

		/**
		 * allPromos=true and topPromos=na are fixed, and this builder has no injected variant.
		 */
		public static String getPromosUrl(String mobileNo, String brand, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/promos?mobileNo=" + mobileNo + "&brand=" + brand + "&allPromos=true&topPromos=na&channel=" + channel;
		}

		public static String getPromosV2AvailUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/promos/v2/avail";
		}

		/**
		 * injected true gives /mysmart/promos/injected/calling_circle.
		 */
		public static String getCallingCircleUrl(boolean injected, String mobileNo, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/promos" + (injected ? "/injected" : "") + "/calling_circle?mobileNo=" + mobileNo + "&userCode=" + userCode + "&channel=" + channel;
		}

		public static String getAddressChangeUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/billing/address/change";
		}

		public static String getEstatementStatusUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/billing/estatement/status?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		public static String getEstatementEnrollUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/billing/estatement/enroll";
		}

		public static String getEstatementUnenrollUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/billing/estatement/unenroll";
		}

		public static String getStatementsUrl(String accountNo, String channel) {
			// billCount is fixed at 12.
			return ApiConfig.getApiBaseUrl() + "/mysmart/billing/statements?accountNo=" + accountNo + "&billCount=12&channel=" + channel;
		}

		public static String getPukCodeUrl(String mobileNo, int brandTypeId, String iccid, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/PukCode?mobileNo=" + mobileNo + "&brandType=" + brandTypeId + "&iccId=" + iccid + "&userCode=" + userCode + "&channel=" + channel;
		}

		public static String getCardStatusUrl(String mobileNo, String cardNo, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/cardstatus?mobileNo=" + mobileNo + "&cardNo=" + cardNo + "&userCode=" + userCode + "&channel=" + channel;
		}

		public static String getCreditLimitChangeUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/credit_limit/change";
		}

		/**
		 * For prepaid accounts accountNo is ignored and NA is sent, and brandTypeId goes out as
		 * accountType. Example: isPrepaid true with count 5 gives
		 * ...&accountNo=NA&accountType=<id>&group=Activity&count=5&channel=....
		 */
		public static String getActivitiesUrl(String msaId, String accountNo, int brandTypeId, boolean isPrepaid, int count, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/Activities?msaId=" + msaId + "&accountNo=" + (isPrepaid ? "NA" : accountNo) + "&accountType=" + brandTypeId + "&group=Activity&count=" + count + "&channel=" + channel;
		}

		public static String getVasBundlesUrl(boolean injected, String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/vas" + (injected ? "/injected" : "") + "/bundles?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		public static String getVasBundleChangeUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/vas/bundles/change";
		}

		public static String getVasDeactivateUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/vas/bundles/deactivate";
		}

		public static String getVasContentsUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/vas/contents?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		public static String getLoadProtectStatusUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/loadprotect/status?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		public static String getLoadProtectChangeUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/loadprotect/change";
		}

		public static String getRoamUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/roam";
		}

		public static String getRoamStatusUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/roam/status?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		public static String getVouchersGetUrl(String mobileNo, String clientCode, String msaId, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/vouchers/get?mobileNo=" + mobileNo + "&clientCode=" + clientCode + "&msaId=" + msaId + "&userCode=" + userCode + "&channel=" + channel;
		}

		public static String getVouchersAvailUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/vouchers/avail";
		}

		public static String getAdaUploadUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/ada/upload";
		}

		public static String getAdaAccountInfoUrl(String mobileNo, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/ada/AccountInfo?mobileNo=" + mobileNo + "&userCode=" + userCode + "&channel=" + channel;
		}

		public static String getAdaCcExpiryChangeUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/ada/change/ccexpiry";
		}

		public static String getBarringDeactivationUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/BarringDeactivation";
		}

		public static String getPinGetUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/pin/get?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		/**
		 * Parameter names are lowercase here: pinkey and pincode.
		 */
		public static String getPinValidateUrl(String mobileNo, String pinKey, String pinCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/pin/validate?mobileNo=" + mobileNo + "&pinkey=" + pinKey + "&pincode=" + pinCode + "&channel=" + channel;
		}

		public static String getTransferOfferListUrl(String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/transfer/offerlist?channel=" + channel;
		}

		/**
		 * Same path as getTransferOfferListUrl, but channel comes first, followed by the target
		 * number and a fixed transactionType.
		 */
		public static String getTransferOfferListForTargetUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/transfer/offerlist?channel=" + channel + "&targetMobileNo=" + mobileNo + "&transactionType=PasaBuckets";
		}

		public static String getTransferLoadUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/transfer/load";
		}

		public static String getShareableAddonsUrl(String mobileNo, String brand, String userCode, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/transfer/shareableAddons?mobileNo=" + mobileNo + "&brand=" + brand + "&userCode=" + userCode + "&channel=" + channel;
		}

		public static String getTransferMbUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/transfer/v2/mb";
		}

		/**
		 * usageType is placed after channel in the query.
		 */
		public static String getDataUsageUrl(String mobileNo, String frequency, String usageType, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/history/v2/data_usage?&mobileNo=" + mobileNo + "&frequency=" + frequency + "&channel=" + channel + "&usageType=" + usageType;
		}

		public static String getLteSimStatusUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/sim/status/lte?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		public static String getSimSwapOtpUrl(String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/sim/swap/otp?mobileNo=" + mobileNo + "&channel=" + channel;
		}

		public static String getCyopPackageUrl(String mobileNo, String brand, String promoType, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/cyop/package?mobileNo=" + mobileNo + "&brand=" + brand + "&promoType=" + promoType + "&channel=" + channel;
		}

		public static String getCyopAvailUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/cyop/package/avail";
		}

		public static String getTransferTrxnUrl() {
			return ApiConfig.getApiBaseUrl() + "/mysmart/transfer/trxn";
		}

		/**
		 * Here the "?" is part of the switched piece. true gives
		 * /mysmart/brand_type/injected?mobileNo=..., and false gives
		 * /mysmart/brand_type?mobileNo=....
		 */
		public static String getBrandTypeUrl(boolean injected, String mobileNo, String channel) {
			return ApiConfig.getApiBaseUrl() + "/mysmart/brand_type" + (injected ? "/injected?" : "?") + "mobileNo=" + mobileNo + "&channel=" + channel;
		}

	}
}
