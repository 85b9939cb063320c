/*
 * Shows numeric options as selectable rounded tiles, with the highlighting and labels chosen by
 * the mode given to submitItems. The callback supplies the chosen budget or validity that marks
 * the active row and the context for resources. It also receives the tapped value through
 * setAmount. A tap makes only that row active, reports its value and redraws the whole list.
 */
package ph.com.calmebex.mysmart.view.packages

import android.content.Context
import com.bindingkit.common.lists.BindingRecyclerAdapter
import com.bindingkit.common.lists.BindingViewHolder
import com.bindingkit.common.lists.FixedLayout
import ph.com.calmebex.mysmart.binding.ItemCyopBinding
import ph.com.calmebex.mysmart.etc.ValueFlag
import smart.services.android.widget.R

class CyopAdapter(private val callback: Callback) : BindingRecyclerAdapter<ValueFlag>(FixedLayout(R.layout.item_cyop, 8)){
    /**
     * Set by submitItems and read at bind time: 1 labels values as budget amounts, 2 as validity
     * days, and any other value as allocation.
     */
    private var mode = 0
    fun submitItems(ids: List<Long>, mode: Int) {
        this.mode = mode
        // Each id becomes a ValueFlag that is active when it equals the callback's budget (mode 1)
        // or its validity (any other mode); for example, ids [50, 100] with budget 100 mark only
        // the second.
        setItems(ids.map { ValueFlag(it, it == if (mode == 1) callback.budget else callback.validity) })
    }

    override fun onRowBound(holder: BindingViewHolder, pos: Int) {
        val binding = holder.binding as ItemCyopBinding
        if(getItem(holder.adapterPosition).isActive){
            binding.llBg.setBackgroundDrawable(callback.context.resources.getDrawable(R.drawable.bg_cyop_green_rounded))
            binding.tvValue.setTextColor(callback.context.resources.getColor(R.color.faintWhite))
        } else {
            binding.llBg.setBackgroundDrawable(callback.context.resources.getDrawable(R.drawable.bg_white_rounded))
            binding.tvValue.setTextColor(callback.context.resources.getColor(R.color.black_text))
        }
        // Labels follow the mode stored at the last submitItems, not the presenter's current step.
        if (mode == 1) {
            binding.tvValue.text = callback.context.getString(R.string.lbl_budget_amount, getItem(holder.adapterPosition).value)
        } else if (mode == 2) {
            // Exactly 1 takes the singular day label; every other value takes the plural.
            if(getItem(holder.adapterPosition).value == 1L){
                binding.tvValue.text = callback.context.getString(R.string.lbl_validity_day, getItem(holder.adapterPosition).value)
            } else {
                binding.tvValue.text = callback.context.getString(R.string.lbl_validity_days, getItem(holder.adapterPosition).value)
            }
        } else {
            binding.tvValue.text = callback.context.getString(R.string.lbl_allocation, getItem(holder.adapterPosition).value)
        }
        holder.binding.root.setOnClickListener{
            // Only the tapped item stays selected
            items.forEachIndexed { i, valueFlag ->
                valueFlag.setActive(i == pos)
            }

            callback.setAmount(getItem(holder.adapterPosition).value)
            // Redraws every row so the old highlight is cleared as well as the new one drawn.
            notifyDataSetChanged()
        }
    }

    interface Callback {
        val budget: Long
        val validity: Long
        fun getContext(): Context

        fun setAmount(amount: Long)
    }
}

/**
 * The callback's context: presenters hand it on through the getContext() they inherit.
 */
private val CyopAdapter.Callback.context: Context
    get() = getContext()
