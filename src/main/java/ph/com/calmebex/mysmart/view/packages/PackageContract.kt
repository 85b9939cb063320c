/*
 * Empty view contract that types PackageViewModel's presenter; it declares no callbacks.
 */
package ph.com.calmebex.mysmart.view.packages

interface PackageContract {
}
