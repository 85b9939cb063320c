/*
 * Maps views inflated from data-bound layouts to their generated binding classes through two
 * lookups that a caller chains. getLayoutId turns a view's layout tag string, such as
 * "layout/activity_main_0", into an R.layout id. The single-view getDataBinder turns that id into
 * a binding by calling the matching class's static bind with the view and component. Both switch
 * tables cover the same 108 layouts, so a layout added to one needs an entry in the other. Neither
 * method calls the other; the caller passes the id from the first into the second. Unmatched input
 * ends in a sentinel instead of an exception: 0 from the tag lookup, and null from the binder
 * lookups and from convertBrIdToString.
 */
package android.databinding;

import android.view.View;

import ph.com.calmebex.mysmart.binding.AccountLockoutBinding;
import ph.com.calmebex.mysmart.binding.ActivityAccountsListBinding;
import ph.com.calmebex.mysmart.binding.ActivityAdaEnrollBinding;
import ph.com.calmebex.mysmart.binding.ActivityAdaInfoBinding;
import ph.com.calmebex.mysmart.binding.ActivityBillingAddressBinding;
import ph.com.calmebex.mysmart.binding.ChangePasswordBinding;
import ph.com.calmebex.mysmart.binding.ChangeVasBinding;
import ph.com.calmebex.mysmart.binding.ConsentBinding2;
import ph.com.calmebex.mysmart.binding.ContactUsBinding;
import ph.com.calmebex.mysmart.binding.CtcStatusBinding;
import ph.com.calmebex.mysmart.binding.ActivityCyopBinding;
import ph.com.calmebex.mysmart.binding.ActivityDataManagerBinding;
import ph.com.calmebex.mysmart.binding.ActivityEmptyMainBinding;
import ph.com.calmebex.mysmart.binding.ActivityEpinsBinding;
import ph.com.calmebex.mysmart.binding.ActivityEstatementListBinding;
import ph.com.calmebex.mysmart.binding.ActivityGiftPromoCatalogBinding;
import ph.com.calmebex.mysmart.binding.ActivityGiftPromoRecipientBinding;
import ph.com.calmebex.mysmart.binding.ActivityHelpTicketBinding;
import ph.com.calmebex.mysmart.binding.HermosaAvailCtcBinding;
import ph.com.calmebex.mysmart.binding.ActivityHermosaUsageBinding;
import ph.com.calmebex.mysmart.binding.IncreaseCreditLimitBinding;
import ph.com.calmebex.mysmart.binding.InjectedOverviewBinding;
import ph.com.calmebex.mysmart.binding.ActivityLoginBinding;
import ph.com.calmebex.mysmart.binding.ActivityLoginSplashBinding;
import ph.com.calmebex.mysmart.binding.ActivityMainBinding;
import ph.com.calmebex.mysmart.binding.PasaLoadBinding;
import ph.com.calmebex.mysmart.binding.PasaMbBinding;
import ph.com.calmebex.mysmart.binding.PostpaidBalanceDetailBinding;
import ph.com.calmebex.mysmart.binding.PostpaidPlanDetailBinding;
import ph.com.calmebex.mysmart.binding.RegisterForgotPwBinding;
import ph.com.calmebex.mysmart.binding.RetrievePukBinding;
import ph.com.calmebex.mysmart.binding.RewardTxnHistoryBinding;
import ph.com.calmebex.mysmart.binding.RewardsPayBillsBinding;
import ph.com.calmebex.mysmart.binding.SimActivationBinding;
import ph.com.calmebex.mysmart.binding.SimCheckBinding;
import ph.com.calmebex.mysmart.binding.SmartProfileBinding;
import ph.com.calmebex.mysmart.binding.SplashBinding;
import ph.com.calmebex.mysmart.binding.StoreDetailBinding;
import ph.com.calmebex.mysmart.binding.StoresBinding;
import ph.com.calmebex.mysmart.binding.ActivityToggleLoadprotectBinding;
import ph.com.calmebex.mysmart.binding.ActivityToggleRoamingBinding;
import ph.com.calmebex.mysmart.binding.ActivityVipBinding;
import ph.com.calmebex.mysmart.binding.ActivityWebBinding;
import ph.com.calmebex.mysmart.binding.ActivityWelcomeBinding;
import ph.com.calmebex.mysmart.binding.CarouselFragmentWelcomeBinding;
import ph.com.calmebex.mysmart.binding.CarouselFragmentWelcomeZeroBinding;
import ph.com.calmebex.mysmart.binding.DialogAuthBinding;
import ph.com.calmebex.mysmart.binding.DialogCcExpiryBinding;
import ph.com.calmebex.mysmart.binding.DialogNboBinding;
import ph.com.calmebex.mysmart.binding.DialogOtpBinding;
import ph.com.calmebex.mysmart.binding.DialogRewardsTransferBinding;
import ph.com.calmebex.mysmart.binding.DialogViewEtNormalBinding;
import ph.com.calmebex.mysmart.binding.DialogViewEtPasswordBinding;
import ph.com.calmebex.mysmart.binding.DialogVipBinding;
import ph.com.calmebex.mysmart.binding.DrawerHeaderBinding;
import ph.com.calmebex.mysmart.binding.FragmentConsentSettingsBinding;
import ph.com.calmebex.mysmart.binding.FragmentConsentStatementBinding;
import ph.com.calmebex.mysmart.binding.DataUsagePagerBinding;
import ph.com.calmebex.mysmart.binding.FragmentEmailVerifBinding;
import ph.com.calmebex.mysmart.binding.EnrollMinBinding;
import ph.com.calmebex.mysmart.binding.ForgotPasswordBinding;
import ph.com.calmebex.mysmart.binding.HermosaUsagePagerBinding;
import ph.com.calmebex.mysmart.binding.InboxFragmentBinding;
import ph.com.calmebex.mysmart.binding.InboxTabBinding;
import ph.com.calmebex.mysmart.binding.MyToolsBinding;
import ph.com.calmebex.mysmart.binding.NotificationTabBinding;
import ph.com.calmebex.mysmart.binding.OverviewBinding;
import ph.com.calmebex.mysmart.binding.PerksBinding;
import ph.com.calmebex.mysmart.binding.FragmentPromosBinding;
import ph.com.calmebex.mysmart.binding.FragmentRegisterBinding;
import ph.com.calmebex.mysmart.binding.RewardsFragmentBinding;
import ph.com.calmebex.mysmart.binding.SettingsFragmentBinding;
import ph.com.calmebex.mysmart.binding.UsageStatisticsFragmentBinding;
import ph.com.calmebex.mysmart.binding.UsageStatisticsPagerBinding;
import ph.com.calmebex.mysmart.binding.VerificationBinding;
import ph.com.calmebex.mysmart.binding.IncludeRegFooterBinding;
import ph.com.calmebex.mysmart.binding.InflateAddonBinding;
import ph.com.calmebex.mysmart.binding.InflateEtOtpBinding;
import ph.com.calmebex.mysmart.binding.ItemAccountsListBinding;
import ph.com.calmebex.mysmart.binding.ItemAccountsListSwipelayerBinding;
import ph.com.calmebex.mysmart.binding.ItemBlankBinding;
import ph.com.calmebex.mysmart.binding.ItemCyopBinding;
import ph.com.calmebex.mysmart.binding.ConsentBinding;
import ph.com.calmebex.mysmart.binding.EpinsBinding;
import ph.com.calmebex.mysmart.binding.EStatementBinding;
import ph.com.calmebex.mysmart.binding.FilterBinding;
import ph.com.calmebex.mysmart.binding.GiftablePromoBinding;
import ph.com.calmebex.mysmart.binding.InboxBinding;
import ph.com.calmebex.mysmart.binding.InclusionBinding;
import ph.com.calmebex.mysmart.binding.NotificationBinding;
import ph.com.calmebex.mysmart.binding.OverviewAcctBinding;
import ph.com.calmebex.mysmart.binding.OverviewAddonsContentBinding;
import ph.com.calmebex.mysmart.binding.OverviewAddonsHeaderBinding;
import ph.com.calmebex.mysmart.binding.OverviewAddonsPrepaidBinding;
import ph.com.calmebex.mysmart.binding.OverviewBalancePostpaidBinding;
import ph.com.calmebex.mysmart.binding.OverviewBalancePrepaidBinding;
import ph.com.calmebex.mysmart.binding.OverviewFetchDateBinding;
import ph.com.calmebex.mysmart.binding.OverviewInclusionItemBinding;
import ph.com.calmebex.mysmart.binding.OverviewInclusionListBinding;
import ph.com.calmebex.mysmart.binding.OverviewVasItemBinding;
import ph.com.calmebex.mysmart.binding.OverviewRewardsBinding;
import ph.com.calmebex.mysmart.binding.PromoItemBinding;
import ph.com.calmebex.mysmart.binding.RewardItemBinding;
import ph.com.calmebex.mysmart.binding.RewardTxnHistoryItemBinding;
import ph.com.calmebex.mysmart.binding.ItemSettingsBinding;
import ph.com.calmebex.mysmart.binding.ItemShortcutBinding;
import ph.com.calmebex.mysmart.binding.ItemStoreBinding;
import ph.com.calmebex.mysmart.binding.ItemVasBinding;

import smart.services.android.widget.R;

/**
 * Enables loading DataBinders
 */
public class DataBinderMapper {
  /**
   * Being a static final int initialised with a constant, this value is inlined into any class
   * that reads it at compile time. Changing it takes effect there only after those classes are
   * recompiled.
   */
  public final static int TARGET_MIN_SDK = 15;

  /**
   * The class holds no per-instance state; every method works only from its arguments. Any
   * instance therefore gives the same results, and one can be shared.
   */
  public DataBinderMapper() {
  }

  /**
   * Returns the binding for a view inflated from one of the layouts listed below. The layout id
   * picks the generated binding class, and that class's bind attaches to the existing view with
   * the given component. Any layout id not listed falls through and yields null, so the caller
   * gets no binding rather than an exception.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Java requires every case label here to be a compile-time constant, so the R.layout values
    // must be constants. If two layouts ever shared an id, this would stop compiling with a
    // duplicate case label instead of silently binding the wrong class.
    switch(layoutId) {
      // Here the activity_ prefix is absent from the class name, while the next case keeps it in
      // ActivityAccountsListBinding. The two styles alternate through the table, as with
      // activity_change_password and ChangePasswordBinding a few cases down.
      case R.layout.activity_account_lockout:
        return AccountLockoutBinding.bind(view, component);
      // The screen layout gets ActivityAccountsListBinding, while item_accounts_list and
      // item_accounts_list_swipelayer further down each bind their own Item class. The three
      // account-list layouts never share a binder.
      case R.layout.activity_accounts_list:
        return ActivityAccountsListBinding.bind(view, component);
      case R.layout.activity_ada_enroll:
        return ActivityAdaEnrollBinding.bind(view, component);
      case R.layout.activity_ada_info:
        return ActivityAdaInfoBinding.bind(view, component);
      case R.layout.activity_billing_address:
        return ActivityBillingAddressBinding.bind(view, component);
      case R.layout.activity_change_password:
        return ChangePasswordBinding.bind(view, component);
      case R.layout.activity_change_vas:
        return ChangeVasBinding.bind(view, component);
      // Binding class names do not always follow the layout name. Here activity_consent binds
      // through ConsentBinding2, while item_dp_consent further down binds through ConsentBinding.
      // Check each pairing against the layout when editing, because swapping them would hand a
      // view to a binder built for a different layout.
      case R.layout.activity_consent:
        return ConsentBinding2.bind(view, component);
      case R.layout.activity_contact_us:
        return ContactUsBinding.bind(view, component);
      case R.layout.activity_ctcstatus:
        return CtcStatusBinding.bind(view, component);
      case R.layout.activity_cyop:
        return ActivityCyopBinding.bind(view, component);
      case R.layout.activity_data_manager:
        return ActivityDataManagerBinding.bind(view, component);
      case R.layout.activity_empty_main:
        return ActivityEmptyMainBinding.bind(view, component);
      // activity_epins binds ActivityEpinsBinding, while item_epins further down binds the shorter
      // EpinsBinding. The tag "layout/activity_epins_0" reaches this case because getLayoutId
      // returns R.layout.activity_epins for it.
      case R.layout.activity_epins:
        return ActivityEpinsBinding.bind(view, component);
      case R.layout.activity_estatement_list:
        return ActivityEstatementListBinding.bind(view, component);
      case R.layout.activity_gift_promo_catalog:
        return ActivityGiftPromoCatalogBinding.bind(view, component);
      case R.layout.activity_gift_promo_recipient:
        return ActivityGiftPromoRecipientBinding.bind(view, component);
      case R.layout.activity_help_ticket:
        return ActivityHelpTicketBinding.bind(view, component);
      case R.layout.activity_hermosa_avail_ctc:
        return HermosaAvailCtcBinding.bind(view, component);
      case R.layout.activity_hermosa_usage:
        return ActivityHermosaUsageBinding.bind(view, component);
      // The case label uses the layout's resource name exactly as it is spelled, increse, while
      // the class is IncreaseCreditLimitBinding. The tag string for this layout in getLayoutId
      // carries the same increse spelling, so the label here and the tag there must change
      // together if the layout is renamed.
      case R.layout.activity_increse_credit_limit:
        return IncreaseCreditLimitBinding.bind(view, component);
      case R.layout.activity_injected_overview:
        return InjectedOverviewBinding.bind(view, component);
      case R.layout.activity_login:
        return ActivityLoginBinding.bind(view, component);
      case R.layout.activity_login_splash:
        return ActivityLoginSplashBinding.bind(view, component);
      // Worked trace: a view tagged "layout/activity_main_0" gets R.layout.activity_main from
      // getLayoutId, and passing that id here returns ActivityMainBinding.bind(view, component). A
      // similarly named layout such as activity_empty_main has a different id and selects its own
      // case, since an int case matches only the exact value.
      case R.layout.activity_main:
        return ActivityMainBinding.bind(view, component);
      case R.layout.activity_pasa_load:
        return PasaLoadBinding.bind(view, component);
      case R.layout.activity_pasa_mb:
        return PasaMbBinding.bind(view, component);
      case R.layout.activity_postpaid_balance_detail:
        return PostpaidBalanceDetailBinding.bind(view, component);
      case R.layout.activity_postpaid_plan_detail:
        return PostpaidPlanDetailBinding.bind(view, component);
      case R.layout.activity_register_forgot_pw:
        return RegisterForgotPwBinding.bind(view, component);
      case R.layout.activity_retrieve_puk:
        return RetrievePukBinding.bind(view, component);
      // activity_reward_txn_history binds RewardTxnHistoryBinding, while item_reward_txn_history
      // further down binds RewardTxnHistoryItemBinding. The trailing Item in the second name, not
      // the layout prefix, is what tells the two classes apart.
      case R.layout.activity_reward_txn_history:
        return RewardTxnHistoryBinding.bind(view, component);
      case R.layout.activity_rewards_pay_bills:
        return RewardsPayBillsBinding.bind(view, component);
      case R.layout.activity_sim_activation:
        return SimActivationBinding.bind(view, component);
      case R.layout.activity_sim_check:
        return SimCheckBinding.bind(view, component);
      case R.layout.activity_smart_profile:
        return SmartProfileBinding.bind(view, component);
      case R.layout.activity_splash:
        return SplashBinding.bind(view, component);
      case R.layout.activity_store_detail:
        return StoreDetailBinding.bind(view, component);
      case R.layout.activity_stores:
        return StoresBinding.bind(view, component);
      // activity_toggle_loadprotect and activity_toggle_roaming keep the Activity prefix in their
      // class names. activity_stores and activity_store_detail just above drop it and bind
      // StoresBinding and StoreDetailBinding.
      case R.layout.activity_toggle_loadprotect:
        return ActivityToggleLoadprotectBinding.bind(view, component);
      case R.layout.activity_toggle_roaming:
        return ActivityToggleRoamingBinding.bind(view, component);
      case R.layout.activity_vip:
        return ActivityVipBinding.bind(view, component);
      case R.layout.activity_web:
        return ActivityWebBinding.bind(view, component);
      case R.layout.activity_welcome:
        return ActivityWelcomeBinding.bind(view, component);
      case R.layout.carousel_fragment_welcome:
        return CarouselFragmentWelcomeBinding.bind(view, component);
      // carousel_fragment_welcome_zero is a separate layout with its own id and binding class.
      // Matching is on the whole int, so views from it never reach the welcome case above, and the
      // reverse. The two tags in getLayoutId likewise differ before the _0 suffix.
      case R.layout.carousel_fragment_welcome_zero:
        return CarouselFragmentWelcomeZeroBinding.bind(view, component);
      // Unlike the activity and fragment groups, each of the eight dialog_ layouts keeps the
      // Dialog prefix in its class name, from DialogAuthBinding through DialogVipBinding. Their
      // classes can therefore be read straight off the layout name.
      case R.layout.dialog_auth:
        return DialogAuthBinding.bind(view, component);
      case R.layout.dialog_cc_expiry:
        return DialogCcExpiryBinding.bind(view, component);
      case R.layout.dialog_nbo:
        return DialogNboBinding.bind(view, component);
      case R.layout.dialog_otp:
        return DialogOtpBinding.bind(view, component);
      case R.layout.dialog_rewards_transfer:
        return DialogRewardsTransferBinding.bind(view, component);
      case R.layout.dialog_view_et_normal:
        return DialogViewEtNormalBinding.bind(view, component);
      case R.layout.dialog_view_et_password:
        return DialogViewEtPasswordBinding.bind(view, component);
      case R.layout.dialog_vip:
        return DialogVipBinding.bind(view, component);
      case R.layout.drawer_header:
        return DrawerHeaderBinding.bind(view, component);
      case R.layout.fragment_consent_settings:
        return FragmentConsentSettingsBinding.bind(view, component);
      case R.layout.fragment_consent_statement:
        return FragmentConsentStatementBinding.bind(view, component);
      // The fragment_ part is absent from DataUsagePagerBinding here and from
      // UsageStatisticsPagerBinding below, yet UsageStatisticsFragmentBinding moves Fragment to
      // the end. Three naming styles sit among the fragment layouts.
      case R.layout.fragment_data_usage_pager:
        return DataUsagePagerBinding.bind(view, component);
      case R.layout.fragment_email_verif:
        return FragmentEmailVerifBinding.bind(view, component);
      case R.layout.fragment_enroll_min:
        return EnrollMinBinding.bind(view, component);
      case R.layout.fragment_forgot_password:
        return ForgotPasswordBinding.bind(view, component);
      case R.layout.fragment_hermosa_usage_pager:
        return HermosaUsagePagerBinding.bind(view, component);
      // fragment_inbox binds InboxFragmentBinding, and item_inbox further down binds the shorter
      // InboxBinding, so the shorter class name belongs to the item layout, not the fragment.
      // fragment_inbox_tab is a third layout with InboxTabBinding.
      case R.layout.fragment_inbox:
        return InboxFragmentBinding.bind(view, component);
      case R.layout.fragment_inbox_tab:
        return InboxTabBinding.bind(view, component);
      case R.layout.fragment_my_tools:
        return MyToolsBinding.bind(view, component);
      case R.layout.fragment_notification_tab:
        return NotificationTabBinding.bind(view, component);
      // fragment_overview binds plain OverviewBinding. activity_injected_overview binds
      // InjectedOverviewBinding, and each item_overview_ layout maps to an Overview-prefixed class
      // of its own, so look each one up by its layout id rather than by prefix.
      case R.layout.fragment_overview:
        return OverviewBinding.bind(view, component);
      case R.layout.fragment_perks:
        return PerksBinding.bind(view, component);
      case R.layout.fragment_promos:
        return FragmentPromosBinding.bind(view, component);
      case R.layout.fragment_register:
        return FragmentRegisterBinding.bind(view, component);
      // fragment_rewards binds RewardsFragmentBinding and item_reward binds RewardItemBinding. One
      // layout name is plural and the other singular, and the tag strings in getLayoutId repeat
      // each form exactly.
      case R.layout.fragment_rewards:
        return RewardsFragmentBinding.bind(view, component);
      case R.layout.fragment_settings:
        return SettingsFragmentBinding.bind(view, component);
      case R.layout.fragment_usage_statistics:
        return UsageStatisticsFragmentBinding.bind(view, component);
      case R.layout.fragment_usage_statistics_pager:
        return UsageStatisticsPagerBinding.bind(view, component);
      case R.layout.fragment_verification:
        return VerificationBinding.bind(view, component);
      // include_reg_footer has a binding class of its own here. A view inflated directly from it
      // can therefore be bound through this case, apart from any layout that includes it.
      case R.layout.include_reg_footer:
        return IncludeRegFooterBinding.bind(view, component);
      // inflate_addon and inflate_et_otp keep their prefix as InflateAddonBinding and
      // InflateEtOtpBinding, so, like the dialog_ group, their classes follow the layout names
      // directly.
      case R.layout.inflate_addon:
        return InflateAddonBinding.bind(view, component);
      case R.layout.inflate_et_otp:
        return InflateEtOtpBinding.bind(view, component);
      // The item_ layouts split into two styles. Some keep the Item prefix, as here and in
      // ItemBlankBinding, ItemCyopBinding, ItemSettingsBinding, ItemShortcutBinding,
      // ItemStoreBinding and ItemVasBinding. The rest drop it, as in FilterBinding, or move it to
      // the end, as in PromoItemBinding.
      case R.layout.item_accounts_list:
        return ItemAccountsListBinding.bind(view, component);
      case R.layout.item_accounts_list_swipelayer:
        return ItemAccountsListSwipelayerBinding.bind(view, component);
      case R.layout.item_blank:
        return ItemBlankBinding.bind(view, component);
      case R.layout.item_cyop:
        return ItemCyopBinding.bind(view, component);
      case R.layout.item_dp_consent:
        return ConsentBinding.bind(view, component);
      case R.layout.item_epins:
        return EpinsBinding.bind(view, component);
      // EStatementBinding has a capital S, while activity_estatement_list binds
      // ActivityEstatementListBinding with a lower-case s. The two class names differ in letter
      // case as well as in prefix.
      case R.layout.item_estatement:
        return EStatementBinding.bind(view, component);
      case R.layout.item_filter:
        return FilterBinding.bind(view, component);
      case R.layout.item_giftable_promo:
        return GiftablePromoBinding.bind(view, component);
      case R.layout.item_inbox:
        return InboxBinding.bind(view, component);
      // item_inclusion binds InclusionBinding, while item_overview_incl_item binds
      // OverviewInclusionItemBinding and item_overview_incl_list binds
      // OverviewInclusionListBinding. These three classes are distinct, and each one fits only its
      // own layout.
      case R.layout.item_inclusion:
        return InclusionBinding.bind(view, component);
      case R.layout.item_notification:
        return NotificationBinding.bind(view, component);
      case R.layout.item_overview_acct:
        return OverviewAcctBinding.bind(view, component);
      case R.layout.item_overview_addons_content:
        return OverviewAddonsContentBinding.bind(view, component);
      case R.layout.item_overview_addons_header:
        return OverviewAddonsHeaderBinding.bind(view, component);
      case R.layout.item_overview_addons_prepaid:
        return OverviewAddonsPrepaidBinding.bind(view, component);
      case R.layout.item_overview_balance_postpaid:
        return OverviewBalancePostpaidBinding.bind(view, component);
      case R.layout.item_overview_balance_prepaid:
        return OverviewBalancePrepaidBinding.bind(view, component);
      case R.layout.item_overview_fetch_date:
        return OverviewFetchDateBinding.bind(view, component);
      case R.layout.item_overview_incl_item:
        return OverviewInclusionItemBinding.bind(view, component);
      case R.layout.item_overview_incl_list:
        return OverviewInclusionListBinding.bind(view, component);
      // item_overview_incl_vas binds OverviewVasItemBinding, a different class from ItemVasBinding
      // for item_vas at the end of the table, although both layout names end in vas.
      case R.layout.item_overview_incl_vas:
        return OverviewVasItemBinding.bind(view, component);
      case R.layout.item_overview_rewards:
        return OverviewRewardsBinding.bind(view, component);
      // The three promo layouts use three naming styles: item_promo binds PromoItemBinding,
      // fragment_promos binds FragmentPromosBinding, and item_giftable_promo binds
      // GiftablePromoBinding.
      case R.layout.item_promo:
        return PromoItemBinding.bind(view, component);
      case R.layout.item_reward:
        return RewardItemBinding.bind(view, component);
      case R.layout.item_reward_txn_history:
        return RewardTxnHistoryItemBinding.bind(view, component);
      case R.layout.item_settings:
        return ItemSettingsBinding.bind(view, component);
      case R.layout.item_shortcut:
        return ItemShortcutBinding.bind(view, component);
      case R.layout.item_store:
        return ItemStoreBinding.bind(view, component);
      case R.layout.item_vas:
        // Last case of the table. A new layout needs a case here and a "_0" tag entry in
        // getLayoutId. With only the tag entry, the id that getLayoutId returns still reaches this
        // method and gets null.
        return ItemVasBinding.bind(view, component);
    }
    // This is reached only when no case above matched. Every listed case returns directly, so none
    // of them falls through to here.
    return null;
  }

  /**
   * This always returns null, for every layout id. No layout in this class is bound from an array
   * of root views, so a caller passing several views gets no binding from here.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // All three arguments are ignored, so a null component, a null or empty array, or any layoutId
    // still gives null rather than an exception.
    return null;
  }

  /**
   * Maps a view's layout tag string to its layout id. Tags take the form "layout/<layout name>_0".
   * For example, "layout/item_vas_0" gives R.layout.item_vas. A tag with any other suffix, such as
   * "layout/item_vas_1", matches no case and gives 0.
   */
  public int getLayoutId(String tag) {
    // A Java switch on a null String throws NullPointerException. This check turns a view with no
    // tag into the same 0 result as an unknown tag.
    if (tag == null) {
      // A 0 from here, passed on to getDataBinder, matches none of its cases, so that call yields
      // null. Chaining the two lookups on a view with no tag therefore ends in null and throws
      // nothing.
      return 0;
    }
    // A String switch matches by exact, case-sensitive equality, so the order of these cases has
    // no effect. Every layout bound in the id switch above should also have its "_0" tag here. A
    // layout missing from this table resolves to 0 even though a binder exists for it.
    switch(tag) {
      // Entries here are not sorted, unlike the id table, so search for a tag by its full string.
      // Worked trace: "layout/activity_epins_0" returns R.layout.activity_epins, which
      // getDataBinder binds with ActivityEpinsBinding.
      case "layout/activity_epins_0":
        return R.layout.activity_epins;
      case "layout/item_inbox_0":
        return R.layout.item_inbox;
      case "layout/item_giftable_promo_0":
        return R.layout.item_giftable_promo;
      case "layout/item_estatement_0":
        return R.layout.item_estatement;
      case "layout/fragment_perks_0":
        return R.layout.fragment_perks;
      case "layout/fragment_forgot_password_0":
        return R.layout.fragment_forgot_password;
      case "layout/item_overview_incl_item_0":
        return R.layout.item_overview_incl_item;
      case "layout/dialog_nbo_0":
        return R.layout.dialog_nbo;
      case "layout/dialog_otp_0":
        return R.layout.dialog_otp;
      case "layout/dialog_vip_0":
        return R.layout.dialog_vip;
      case "layout/item_overview_incl_list_0":
        return R.layout.item_overview_incl_list;
      case "layout/fragment_usage_statistics_pager_0":
        return R.layout.fragment_usage_statistics_pager;
      case "layout/fragment_consent_statement_0":
        return R.layout.fragment_consent_statement;
      case "layout/item_cyop_0":
        return R.layout.item_cyop;
      case "layout/activity_change_password_0":
        return R.layout.activity_change_password;
      case "layout/activity_billing_address_0":
        return R.layout.activity_billing_address;
      case "layout/activity_estatement_list_0":
        return R.layout.activity_estatement_list;
      case "layout/include_reg_footer_0":
        return R.layout.include_reg_footer;
      case "layout/activity_vip_0":
        return R.layout.activity_vip;
      case "layout/activity_web_0":
        return R.layout.activity_web;
      case "layout/item_store_0":
        return R.layout.item_store;
      case "layout/fragment_my_tools_0":
        return R.layout.fragment_my_tools;
      case "layout/fragment_email_verif_0":
        return R.layout.fragment_email_verif;
      case "layout/activity_postpaid_balance_detail_0":
        return R.layout.activity_postpaid_balance_detail;
      case "layout/inflate_et_otp_0":
        return R.layout.inflate_et_otp;
      case "layout/activity_toggle_roaming_0":
        return R.layout.activity_toggle_roaming;
      case "layout/item_notification_0":
        return R.layout.item_notification;
      case "layout/item_epins_0":
        return R.layout.item_epins;
      case "layout/activity_injected_overview_0":
        return R.layout.activity_injected_overview;
      case "layout/item_filter_0":
        return R.layout.item_filter;
      // Worked trace: "layout/item_dp_consent_0" returns R.layout.item_dp_consent, and
      // getDataBinder binds that id through ConsentBinding. ConsentBinding2 belongs instead to the
      // id returned for "layout/activity_consent_0".
      case "layout/item_dp_consent_0":
        return R.layout.item_dp_consent;
      case "layout/activity_hermosa_usage_0":
        return R.layout.activity_hermosa_usage;
      case "layout/dialog_cc_expiry_0":
        return R.layout.dialog_cc_expiry;
      case "layout/activity_sim_activation_0":
        return R.layout.activity_sim_activation;
      case "layout/activity_toggle_loadprotect_0":
        return R.layout.activity_toggle_loadprotect;
      case "layout/item_overview_balance_prepaid_0":
        return R.layout.item_overview_balance_prepaid;
      case "layout/activity_gift_promo_recipient_0":
        return R.layout.activity_gift_promo_recipient;
      case "layout/item_overview_incl_vas_0":
        return R.layout.item_overview_incl_vas;
      // "layout/fragment_usage_statistics_0" and "layout/fragment_usage_statistics_pager_0" are
      // separate entries. Matching is on the whole string, so one name being the start of the
      // other causes no overlap, and each returns its own id.
      case "layout/fragment_usage_statistics_0":
        return R.layout.fragment_usage_statistics;
      case "layout/activity_empty_main_0":
        return R.layout.activity_empty_main;
      case "layout/item_accounts_list_0":
        return R.layout.item_accounts_list;
      case "layout/item_settings_0":
        return R.layout.item_settings;
      case "layout/activity_login_splash_0":
        return R.layout.activity_login_splash;
      case "layout/activity_account_lockout_0":
        return R.layout.activity_account_lockout;
      case "layout/fragment_register_0":
        return R.layout.fragment_register;
      case "layout/item_reward_0":
        return R.layout.item_reward;
      case "layout/activity_accounts_list_0":
        return R.layout.activity_accounts_list;
      case "layout/fragment_enroll_min_0":
        return R.layout.fragment_enroll_min;
      case "layout/activity_smart_profile_0":
        return R.layout.activity_smart_profile;
      case "layout/fragment_overview_0":
        return R.layout.fragment_overview;
      case "layout/activity_change_vas_0":
        return R.layout.activity_change_vas;
      case "layout/item_overview_fetch_date_0":
        return R.layout.item_overview_fetch_date;
      case "layout/drawer_header_0":
        return R.layout.drawer_header;
      case "layout/item_reward_txn_history_0":
        return R.layout.item_reward_txn_history;
      case "layout/activity_ctcstatus_0":
        return R.layout.activity_ctcstatus;
      // A tag without the layout/ prefix, such as "activity_login_0", matches nothing and gives 0.
      // So does "layout/activity_login_1"; only the full "layout/activity_login_0" returns
      // R.layout.activity_login.
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/activity_hermosa_avail_ctc_0":
        return R.layout.activity_hermosa_avail_ctc;
      case "layout/dialog_view_et_normal_0":
        return R.layout.dialog_view_et_normal;
      case "layout/fragment_rewards_0":
        return R.layout.fragment_rewards;
      case "layout/activity_sim_check_0":
        return R.layout.activity_sim_check;
      case "layout/carousel_fragment_welcome_0":
        return R.layout.carousel_fragment_welcome;
      case "layout/activity_pasa_mb_0":
        return R.layout.activity_pasa_mb;
      case "layout/activity_retrieve_puk_0":
        return R.layout.activity_retrieve_puk;
      case "layout/item_promo_0":
        return R.layout.item_promo;
      case "layout/carousel_fragment_welcome_zero_0":
        return R.layout.carousel_fragment_welcome_zero;
      case "layout/dialog_auth_0":
        return R.layout.dialog_auth;
      case "layout/activity_ada_enroll_0":
        return R.layout.activity_ada_enroll;
      // The tag keeps the increse spelling of the layout resource name character for character. A
      // tag written as "layout/activity_increase_credit_limit_0" would match no entry and give 0.
      case "layout/activity_increse_credit_limit_0":
        return R.layout.activity_increse_credit_limit;
      case "layout/activity_cyop_0":
        return R.layout.activity_cyop;
      case "layout/item_blank_0":
        return R.layout.item_blank;
      case "layout/inflate_addon_0":
        return R.layout.inflate_addon;
      case "layout/activity_pasa_load_0":
        return R.layout.activity_pasa_load;
      case "layout/fragment_data_usage_pager_0":
        return R.layout.fragment_data_usage_pager;
      case "layout/activity_ada_info_0":
        return R.layout.activity_ada_info;
      case "layout/activity_main_0":
        return R.layout.activity_main;
      case "layout/item_accounts_list_swipelayer_0":
        return R.layout.item_accounts_list_swipelayer;
      case "layout/activity_rewards_pay_bills_0":
        return R.layout.activity_rewards_pay_bills;
      case "layout/item_overview_addons_header_0":
        return R.layout.item_overview_addons_header;
      case "layout/item_overview_acct_0":
        return R.layout.item_overview_acct;
      case "layout/dialog_rewards_transfer_0":
        return R.layout.dialog_rewards_transfer;
      case "layout/activity_contact_us_0":
        return R.layout.activity_contact_us;
      // "layout/fragment_inbox_0" returns R.layout.fragment_inbox, which getDataBinder binds with
      // InboxFragmentBinding. The "layout/item_inbox_0" entry, far earlier here, leads instead to
      // InboxBinding.
      case "layout/fragment_inbox_0":
        return R.layout.fragment_inbox;
      case "layout/fragment_promos_0":
        return R.layout.fragment_promos;
      case "layout/item_shortcut_0":
        return R.layout.item_shortcut;
      case "layout/activity_postpaid_plan_detail_0":
        return R.layout.activity_postpaid_plan_detail;
      case "layout/activity_stores_0":
        return R.layout.activity_stores;
      case "layout/activity_consent_0":
        return R.layout.activity_consent;
      case "layout/activity_welcome_0":
        return R.layout.activity_welcome;
      case "layout/activity_store_detail_0":
        return R.layout.activity_store_detail;
      case "layout/fragment_hermosa_usage_pager_0":
        return R.layout.fragment_hermosa_usage_pager;
      case "layout/dialog_view_et_password_0":
        return R.layout.dialog_view_et_password;
      case "layout/activity_help_ticket_0":
        return R.layout.activity_help_ticket;
      case "layout/activity_gift_promo_catalog_0":
        return R.layout.activity_gift_promo_catalog;
      case "layout/fragment_settings_0":
        return R.layout.fragment_settings;
      case "layout/fragment_consent_settings_0":
        return R.layout.fragment_consent_settings;
      case "layout/fragment_verification_0":
        return R.layout.fragment_verification;
      case "layout/item_vas_0":
        return R.layout.item_vas;
      case "layout/fragment_notification_tab_0":
        return R.layout.fragment_notification_tab;
      case "layout/activity_reward_txn_history_0":
        return R.layout.activity_reward_txn_history;
      case "layout/item_overview_balance_postpaid_0":
        return R.layout.item_overview_balance_postpaid;
      case "layout/item_overview_addons_prepaid_0":
        return R.layout.item_overview_addons_prepaid;
      // "layout/activity_splash_0" returns R.layout.activity_splash, which getDataBinder binds
      // with SplashBinding. "layout/activity_login_splash_0" is a separate entry leading to
      // ActivityLoginSplashBinding.
      case "layout/activity_splash_0":
        return R.layout.activity_splash;
      case "layout/fragment_inbox_tab_0":
        return R.layout.fragment_inbox_tab;
      case "layout/item_overview_rewards_0":
        return R.layout.item_overview_rewards;
      case "layout/activity_data_manager_0":
        return R.layout.activity_data_manager;
      case "layout/item_inclusion_0":
        return R.layout.item_inclusion;
      case "layout/activity_register_forgot_pw_0":
        return R.layout.activity_register_forgot_pw;
      case "layout/item_overview_addons_content_0":
        // Last tag entry. Each value returned is the R.layout constant itself, so callers can
        // compare it directly with R.layout ids or pass it to getDataBinder without any
        // conversion.
        return R.layout.item_overview_addons_content;
    }
    // 0 is the shared "no match" result for null and unrecognised tags. Callers must treat it as
    // the absence of a layout, not as an id to bind.
    return 0;
  }

  /**
   * No binding variable names are kept here (the bindings set their variables by number), so
   * every id gives null.
   */
  public String convertBrIdToString(int id) {
    // The id argument is never read, so any value, including 0 or a negative id, gives null.
    // Callers that put the result into text must handle null.
    return null;
  }
}
