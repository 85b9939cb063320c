/*
 * Binds notification rows and wires each row's button by its visible label. "View Details" passes
 * the row's notification to one listener, and "View Special Offers" calls the other, which may be
 * null.
 */
package ph.com.calmebex.mysmart.view.inbox

import ph.com.calmebex.mysmart.binding.NotificationBinding
import ph.com.calmebex.smartapi.models.model.Notification
import smart.services.android.widget.R

// 15 is the binding variable id of the item layout
class NotificationAdapter(private val onClickViewDetailsListener: OnViewDetailsListener,
                          private val onClickViewSpecialOffersListener: OnSpecialOffersListener?) :
        com.bindingkit.common.lists.BindingRecyclerAdapter<Notification>(com.bindingkit.common.lists.FixedLayout(R.layout.item_notification, 15)) {

    override fun onRowBound(holder: com.bindingkit.common.lists.BindingViewHolder, position: Int) {
        val w = holder.binding as NotificationBinding

        // A label that matches neither text gets no listener here.
        when {
            w.button.text.equals("View Details") -> w.button.setOnClickListener {
                // Reads holder.adapterPosition at click time, so the row's current item is used
                // even if rows moved after binding.
                onClickViewDetailsListener.onViewDetails(getItem(holder.adapterPosition))
            }

            w.button.text.equals("View Special Offers") -> w.button.setOnClickListener {
                onClickViewSpecialOffersListener?.onViewSpecialOffers()
            }
        }
    }

    interface OnViewDetailsListener {
        fun onViewDetails(notification: Notification)
    }

    interface OnSpecialOffersListener {
        fun onViewSpecialOffers()
    }
}
