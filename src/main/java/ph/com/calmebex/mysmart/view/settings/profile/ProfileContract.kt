/*
 * Empty type that SmartProfileActivity implements for ProfileViewModel.
 */
package ph.com.calmebex.mysmart.view.settings.profile

interface ProfileContract
