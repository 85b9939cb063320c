/*
 * Turns a string-array resource of comma-separated records into settings rows and binds each row
 * to one shared item layout. loadItems picks the mode from the array: the full settings array is
 * filtered by login state and gets a status label on its first row, while any other array is
 * filtered by the subscription's status code. onRowBound reads the simpleMode flag set there, the
 * row position and the item code to choose which sub-layouts show and which handler forwards taps
 * or switch changes to OnSettingClickListener. loadItems runs once from init and can run again
 * with update set to refresh a live list.
 */
package ph.com.calmebex.mysmart.view.settings

import android.content.Context
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.bindingkit.common.lists.BindingRecyclerAdapter
import com.bindingkit.common.lists.BindingViewHolder
import com.bindingkit.common.lists.FixedLayout
import java.util.LinkedList
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.Preferences
import ph.com.calmebex.mysmart.binding.ItemSettingsBinding
import ph.com.calmebex.mysmart.etc.ItemInfo
import smart.services.android.widget.R

/**
 * Adapter for populating list in settings screen
 * depending on log-in state.
 */

class SettingsAdapter(private val context: Context,
                      private val callback: SettingsAdapter.OnSettingClickListener,
                      res: Int) : BindingRecyclerAdapter<ItemInfo>(FixedLayout(R.layout.item_settings, 14)) {
    /**
     * Written only by loadItems and read by onRowBound on each bind.
     */
    private var simpleMode: Boolean = false

    /**
     * update is false because the adapter is still being constructed, so there is nothing to
     * redraw yet.
     */
    init {
        loadItems(res, false)
    }

    /**
     * The position must be inside the current list, and the cast assumes only ItemInfo rows were
     * set.
     */
    private fun itemAtPosition(position: Int): ItemInfo {
        return getItem(position) as ItemInfo
    }

    /**
     * onToolSelected gets an item code, or 0 for a tap on the profile image; onToggle gets the
     * switch, its row's code and the new checked state.
     */
    interface OnSettingClickListener {
        fun onToolSelected(id: Int)

        fun onToggle(buttonView: CompoundButton, i: Int, isChecked: Boolean)
    }

    fun loadItems(res: Int, update: Boolean) {
        val items: MutableList<ItemInfo> = LinkedList()
        // Each array entry is one record whose comma-separated fields build an ItemInfo.
        val ary = context.getResources().getStringArray(res)
        // The full list (arr_settings) depends on login state and status; any other array is
        // "simple mode", where rows are filtered by subscription status code instead. onRowBound() reads
        // simpleMode, so it must be set on every reload.
        if (res == R.array.arr_settings) {
            simpleMode = false
            for (i in ary.indices) {
                val item = ItemInfo(parseList(ary[i]))
                if (i == 0) {
                    val status = App.getSubscriptionStatus()
                    // Row 0 is the profile row; its label becomes the status label and note joined
                    // by one space, with nulls as empty, e.g. label "Active" and a null note give
                    // "Active ".
                    item.setLabel((status.label ?: "") + " " + (status.note ?: ""))
                }
                // When logged in, the code 2 row is dropped, so every later row moves up one
                // index. The position 1/2 branches in onRowBound() depend on this shift.
                if (Preferences.isLoggedIn() && item.getCode() == 2) {
                    continue
                }
                items.add(item)
            }
        } else {
            simpleMode = true
            for (i in ary.indices) {
                items.add(ItemInfo(parseList(ary[i])))
            }

            // remove items that do not apply to the subscription's status code
            val st = App.getSubscription()!!.statusCode

            // Each remove is a no-op when the row is absent. Codes 6, 8, 9 and 11 stay only for
            // the status codes tested; the group below drops 5 and, except at 50004, also 2, 3 and
            // 4. Example: st = 50004 drops 6, 8, 9, 5 and 11 and keeps 2, 3 and 4; st = 50001
            // drops 6 and 8 and keeps 9 and 11.
            if (st != 50000) {
                items.remove(ItemInfo.fromCode(6))
            }

            if (st != 50005) {
                items.remove(ItemInfo.fromCode(8))
            }

            if ((st != 50001) && (st != 50014)) {
                items.remove(ItemInfo.fromCode(9))
            }

            if ((st == 50014) || (st == 50028) || (st == 50003) || (st == 50004)) {
                items.remove(ItemInfo.fromCode(5))
                if (st != 50004) {
                    items.remove(ItemInfo.fromCode(2))
                    items.remove(ItemInfo.fromCode(3))
                    items.remove(ItemInfo.fromCode(4))
                }
            }

            if (st != 50001) {
                items.remove(ItemInfo.fromCode(11))
            }
        }
        // setItems replaces the whole list; a redraw is requested only when update is true.
        setItems(items)
        if (update) {
            notifyDataSetChanged()
        }
    }

    private fun parseList(item: String): Array<String> {
        // Trailing empty fields are dropped but inner ones are kept: "a,,b,," gives [a, , b].
        return item.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    override fun onRowBound(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ItemSettingsBinding
        // The margin is set on every bind, even to 0, because row views are reused and would
        // otherwise keep an earlier row's margin. A name containing "!" gets the standard spacing
        // above it.
        var topmargin = 0
        if (itemAtPosition(position).getName().contains("!")) {
            topmargin = context.getResources().getDimension(R.dimen.mp_standard).toInt()
        }

        val layoutParams = binding!!.getRoot().getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, topmargin, 0, 0)
        if (!simpleMode) {

            // Position 0 shows the profile layout. Positions 1 and 2 swap roles with login state,
            // and whichever one does not hold the switch is bound as a normal row.
            when (position) {
                0                                 -> {
                    binding!!.rlNormal!!.setVisibility(View.GONE)
                    binding!!.rlProfile!!.setVisibility(View.VISIBLE)
                }
                1                                 -> if (Preferences.isLoggedIn()) {
                    binding!!.swSwitch!!.setVisibility(View.VISIBLE)
                    binding!!.ivCaret!!.setVisibility(View.GONE)
                } else {
                    binding!!.rlNormal!!.setVisibility(View.VISIBLE)
                    binding!!.rlProfile!!.setVisibility(View.GONE)
                }
                2                                 -> if (Preferences.isLoggedIn()) {
                    binding!!.rlNormal!!.setVisibility(View.VISIBLE)
                    binding!!.rlProfile!!.setVisibility(View.GONE)
                } else {
                    binding!!.swSwitch!!.setVisibility(View.VISIBLE)
                    binding!!.ivCaret!!.setVisibility(View.GONE)
                }
                else                              -> {
                    binding!!.rlNormal!!.setVisibility(View.VISIBLE)
                    binding!!.rlProfile!!.setVisibility(View.GONE)
                }
            }
            // Handlers follow the item code, not the position. The profile row reports 0 for its
            // image and 1 for the rest of the row.
            when (itemAtPosition(position).getCode()) {
                1                                 -> {
                    binding!!.ivProfile!!.setOnClickListener(
                            View.OnClickListener { callback.onToolSelected(0) })
                    binding!!.getRoot().setOnClickListener(
                            View.OnClickListener { callback.onToolSelected(1) })
                }
                3 /*Fingerprint*/                 -> {
                    // The switch is usable only with fingerprint hardware and while not logged in;
                    // otherwise it is unchecked and its listener is removed.
                    val flag = FingerprintManagerCompat.from(context).isHardwareDetected() && !Preferences.isLoggedIn()
                    binding!!.swSwitch!!.setEnabled(flag)
                    if (flag) {
                        binding!!.swSwitch!!.setChecked(App.isFeatureEnabled())
                        // Attached after setChecked, so this bind's own setChecked does not reach
                        // the new listener. The code is looked up from the holder's adapter
                        // position at toggle time, not from the position bound here.
                        binding!!.swSwitch!!.setOnCheckedChangeListener(
                                CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> callback.onToggle(buttonView, itemAtPosition(holder.getAdapterPosition()).getCode(), isChecked) })
                    } else {
                        binding!!.swSwitch!!.setChecked(false)
                        binding!!.swSwitch!!.setOnCheckedChangeListener(null)
                    }
                    // Row taps are cleared, so only the switch acts on this row.
                    binding!!.getRoot().setOnClickListener(null)
                }
                else                              ->

                    binding!!.getRoot().setOnClickListener(
                            View.OnClickListener { callback.onToolSelected(itemAtPosition(holder.getAdapterPosition()).getCode()) })
            }
        } else {

            // In simple mode every row only reports its code on tap, and no visibility changes are
            // made.
            binding!!.getRoot().setOnClickListener(
                    View.OnClickListener { callback.onToolSelected(itemAtPosition(holder.getAdapterPosition()).getCode()) })
        }
    }
}
