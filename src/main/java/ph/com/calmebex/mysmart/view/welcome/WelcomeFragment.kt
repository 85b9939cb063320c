/*
 * Builds one tour page from its position. newInstance stores the position in the arguments bundle,
 * and onCreateView reads it back. The first page gets its own layout, and a PageContent is bound
 * whose image and text are looked up by that position.
 */
package ph.com.calmebex.mysmart.view.welcome

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.view.BaseFragment
import smart.services.android.widget.R

class WelcomeFragment : BaseFragment() {
    companion object {
        val argumentKey: String
            get() = positionKey
        private val positionKey = "X-position"
        /**
         * The position is kept in the arguments bundle, so it is still there when the framework
         * recreates the fragment.
         */
        fun newInstance(position: Int) = WelcomeFragment().apply {
            val arguments = Bundle()
            arguments.putInt(argumentKey, position)
            this.arguments = arguments
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getInt returns 0 when the key is absent, so a fragment made without newInstance shows
        // the first page.
        val position = arguments.getInt(argumentKey)
        val layoutResId = if (position == 0) R.layout.carousel_fragment_welcome_zero else R.layout.carousel_fragment_welcome

        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater!!, layoutResId, container, false)
        // 14 is the generated binding id of the page content variable
        binding.setVariable(14, PageContent(context, position))

        return binding.root
    }

    class PageContent internal constructor(context: Context, position: Int) {
        /**
         * The drawable name is built from the position, so position 3 looks up "src_welcome_3_fg".
         * getIdentifier returns 0 when no drawable has that name.
         */
        val imageRes: Int =
                context.resources.getIdentifier("src_welcome_${position}_fg", "drawable", context.packageName)

        /**
         * The position indexes arr_welcome directly, so the array needs an entry for every page or
         * this line throws.
         */
        val text: String = context.resources.getStringArray(R.array.arr_welcome)[position]!!
    }
}
