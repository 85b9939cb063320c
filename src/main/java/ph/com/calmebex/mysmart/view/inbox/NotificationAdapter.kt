package ph.com.calmebex.mysmart.view.inbox

import ph.com.calmebex.mysmart.databinding.ItemNotificationBinding
import ph.com.calmebex.smartapi.models.model.Notification
import smart.services.android.widget.R

// 15 is the binding variable id of the item layout
class NotificationAdapter(private val onClickViewDetailsListener: OnViewDetailsListener,
                          private val onClickViewSpecialOffersListener: OnSpecialOffersListener) :
        com.d.a.d.b<Notification>(com.d.a.d.g(R.layout.item_notification, 15)) {

    /**
     * The click handler is chosen by the action button's exact text. Any other label gets no
     * listener set here.
     */
    override fun b(holder: com.d.a.d.c, position: Int) {
        val w = holder.a as ItemNotificationBinding

        when {
            w.action.text.equals("View Details") -> w.action.setOnClickListener {
                // The position is read at click time, so the item is looked up from the current
                // list.
                onClickViewDetailsListener.onViewDetails(getItem(holder.adapterPosition))
            }

            w.action.text.equals("View Special Offers") -> w.action.setOnClickListener {
                onClickViewSpecialOffersListener.onViewSpecialOffers()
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
