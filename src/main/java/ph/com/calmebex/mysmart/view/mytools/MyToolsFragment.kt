/*
 * Shows the tools list and turns a tapped row's numeric code into navigation. The fragment passes
 * itself to MyToolsViewModel as the listener, so the ToolsAdapter's row clicks come back to
 * onToolSelected here.
 */
package ph.com.calmebex.mysmart.view.mytools

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.MyToolsBinding
import ph.com.calmebex.mysmart.view.BaseFragment
import ph.com.calmebex.mysmart.view.mytools.activation.SimActivationActivity
import ph.com.calmebex.mysmart.view.mytools.check.SimCheckActivity
import ph.com.calmebex.mysmart.view.mytools.replacement.SimReplacementActivity
import smart.services.android.widget.R

class MyToolsFragment: BaseFragment(), ToolsAdapter.OnToolSelectedListener {
    companion object {
        fun getTag() = "MyToolsFragment"
    }

    private lateinit var binding: MyToolsBinding

    /**
     * Inflates with attachToParent false because the fragment manager adds the returned root view
     * to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_tools, container, false)
        binding.viewModel = MyToolsViewModel(context, this)
        return binding.root
    }

    /**
     * Codes 0, 1 and 2 each open their own SIM activity, code 4 opens the network checker URL
     * through App, and any other code is ignored.
     */
    override fun onToolSelected(code: Int) {
        when (code) {
            0 -> startActivity(Intent(activity, SimCheckActivity::class.java))
            1 -> startActivity(Intent(activity, SimReplacementActivity::class.java))
            2 -> startActivity(Intent(activity, SimActivationActivity::class.java))
            4 -> App.openUrlResource(R.string.url_network_checker)
        }
    }
}
