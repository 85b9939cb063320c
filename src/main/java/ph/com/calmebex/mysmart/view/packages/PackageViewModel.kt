/*
 * Holds a boolean flag, initially true, and a message text as observables for data binding, with
 * no behaviour of its own.
 */
package ph.com.calmebex.mysmart.view.packages

import android.content.Context
import android.databinding.ObservableField
import ph.com.calmebex.mysmart.view.OtpPresenter

class PackageViewModel(context: Context, contract: PackageContract) : OtpPresenter<PackageContract>(context, contract){
    val flag = ObservableField(true)
    val message: ObservableField<String> = ObservableField()
}
