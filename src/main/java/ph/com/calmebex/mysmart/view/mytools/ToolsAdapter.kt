/*
 * Binds a fixed list of ItemInfo rows, set once at construction, to the item_settings layout and
 * reports each tapped row's code to an OnToolSelectedListener.
 */
package ph.com.calmebex.mysmart.view.mytools

import android.view.ViewGroup
import com.bindingkit.common.lists.BindingRecyclerAdapter
import com.bindingkit.common.lists.BindingViewHolder
import com.bindingkit.common.lists.FixedLayout
import ph.com.calmebex.mysmart.binding.ItemSettingsBinding
import ph.com.calmebex.mysmart.etc.ItemInfo
import smart.services.android.widget.R

class ToolsAdapter(val callback: OnToolSelectedListener, items: List<ItemInfo>): BindingRecyclerAdapter<ItemInfo>(FixedLayout(R.layout.item_settings, 14)) {
    init {
        setItems(items)
    }

    /**
     * The margin is set to 0 for rows without "!" because row views are reused, and a recycled row
     * would otherwise keep an earlier top margin.
     */
    override fun onRowBound(holder: BindingViewHolder, position: Int) {
        val bind = holder.binding as ItemSettingsBinding
        // Items whose name contains "!" get a top margin
        val padding = if(getItem(holder.adapterPosition).name.contains("!")) holder.itemView.resources.getDimension(R.dimen.mp_standard).toInt() else 0
        (bind.root.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, padding, 0, 0)
        // The position is read at click time, so a row that has moved reports the code of the item
        // it now shows.
        holder.binding.root.setOnClickListener { callback.onToolSelected(getItem(holder.adapterPosition).code) }
    }

    interface OnToolSelectedListener {
        fun onToolSelected(code: Int)
    }
}
