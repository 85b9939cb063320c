package ph.com.calmebex.mysmart.view.perks

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.binding.PerksBinding
import ph.com.calmebex.mysmart.view.BaseFragment
import smart.services.android.widget.R

/**
 *
 * Fragment that displays the perks layout.
 */
class PerksFragment: BaseFragment() {

  private lateinit var binding: PerksBinding

  override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // attachToRoot is false because the fragment manager adds the returned root to the container
    // itself.
    binding = DataBindingUtil.inflate<PerksBinding>(inflater, R.layout.fragment_perks, container, false)
    return binding.root
  }

  companion object {

    /**
     * Exposes the class simple name, "PerksFragment", for use as this fragment's tag.
     */
    val tag: String get() = TAG

    private val TAG = PerksFragment::class.java.simpleName
  }
}
