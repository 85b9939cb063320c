/*
 * Builds the tool rows from the arr_my_tools string array: each entry is split on commas, and the
 * pieces are wrapped in an ItemInfo, keeping resource order.
 */
package ph.com.calmebex.mysmart.view.mytools

import android.content.Context
import ph.com.calmebex.mysmart.etc.ItemInfo
import ph.com.calmebex.mysmart.view.OtpPresenter
import smart.services.android.widget.R

class MyToolsViewModel(context: Context, contract: ToolsAdapter.OnToolSelectedListener): OtpPresenter<Any>(context, Any()) {
    val adapter = ToolsAdapter(contract, context.resources.getStringArray(R.array.arr_my_tools).map { ItemInfo(it.split(",").toTypedArray()) })
}
