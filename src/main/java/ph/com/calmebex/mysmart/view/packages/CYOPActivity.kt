/*
 * Runs a three-step flow on a data-bound layout, with a CyopPresenter attached as the binding's
 * view model and this activity serving as its CyopView. showStep redraws the flow for a step. It
 * sizes and colours the three round indicator buttons so the current one is large and black, steps
 * already passed are green and later ones grey. It also toggles the pages and summary sections and
 * sets whether buttonPlanA and buttonPlanB are enabled, based on the presenter's budget and
 * validity. The lateinit binding must be assigned before any CyopView callback runs.
 */
package ph.com.calmebex.mysmart.view.packages

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import ph.com.calmebex.mysmart.binding.ActivityCyopBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import smart.services.android.widget.R

class CYOPActivity : BaseActivity(), CyopView {
    companion object {
        private val TAG = CYOPActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityCyopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_cyop)
        // The activity is passed as both constructor arguments. showStep later reads budget and
        // validity back through binding.viewModel.
        binding.viewModel = CyopPresenter(this, this)
        var title = getString(R.string.title_cyop)
        initToolbarWithTitle(binding, title)

        // The !! throws if no support action bar has been set by this point.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // This must follow the binding assignment because showStep reads the lateinit binding.
        showStep(1)

    }

    override fun showStep(step: Int) {
        val dpDefaultSize = 36f
        val dpSmallSize = 28f

        // For example, at density 2.0, 36dp becomes 72px and 28dp becomes 56px. toInt truncates
        // any fraction.
        val defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpDefaultSize, resources.displayMetrics).toInt() // Convert dp to pixels
        val smallSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSmallSize, resources.displayMetrics).toInt()

        // New params are built on every call, and the current step's indicator gets the large
        // size.
        val layoutLarge = LinearLayout.LayoutParams(defaultSize, defaultSize)
        val layoutSmall = LinearLayout.LayoutParams(smallSize, smallSize)

        // Any value other than 1 or 2, including 0 or a negative number, falls to the final-step
        // layout.
        when (step) {
            1 -> {
                binding.buttonOne.layoutParams = layoutLarge
                binding.buttonTwo.layoutParams = layoutSmall
                binding.buttonThree.layoutParams = layoutSmall

                binding.buttonOne.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_black))
                binding.buttonTwo.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_grey))
                binding.buttonThree.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_grey))

                binding.summaryLayout.visibility = View.GONE

                binding.budgetValidityPage.visibility = View.VISIBLE
                binding.allocationPage.visibility = View.GONE

                binding.buttonPlanA.visibility = View.GONE
                binding.buttonPlanB.visibility = View.VISIBLE

                binding.infoText.text = getString(R.string.lbl_set_your_budget)

                // buttonPlanB is enabled when no presenter is attached or the budget is nonzero,
                // so a budget of 0L disables it.
                binding.buttonPlanB.isEnabled = (binding.viewModel == null || binding.viewModel?.budget != 0L)

            }

            2 -> {
                binding.buttonOne.layoutParams = layoutSmall
                binding.buttonTwo.layoutParams = layoutLarge
                binding.buttonThree.layoutParams = layoutSmall

                binding.buttonOne.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_cyop_round_green))
                binding.buttonTwo.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_black))
                binding.buttonThree.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_grey))

                binding.budgetValidityPage.visibility = View.VISIBLE
                binding.allocationPage.visibility = View.GONE

                binding.summaryLayout.visibility = View.VISIBLE
                // Step 1 never touches validityLayout, so returning to step 1 leaves it as the
                // previous step set it.
                binding.validityLayout.visibility = View.GONE

                binding.buttonPlanA.visibility = View.VISIBLE
                binding.buttonPlanB.visibility = View.VISIBLE

                binding.infoText.text = getString(R.string.lbl_set_service_validity)
                binding.buttonPlanA.isEnabled = true
                // This is the same rule as step 1, applied to validity instead of budget.
                binding.buttonPlanB.isEnabled = (binding.viewModel == null || binding.viewModel?.validity != 0L)
            }

            else -> {
                binding.buttonOne.layoutParams = layoutSmall
                binding.buttonTwo.layoutParams = layoutSmall
                binding.buttonThree.layoutParams = layoutLarge

                binding.buttonOne.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_cyop_round_green))
                binding.buttonTwo.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_cyop_round_green))
                binding.buttonThree.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_black))

                binding.summaryLayout.visibility = View.VISIBLE
                binding.validityLayout.visibility = View.VISIBLE
                binding.budgetValidityPage.visibility = View.GONE
                binding.allocationPage.visibility = View.VISIBLE

                // buttonPlanA's visibility is not set in this branch, so it keeps whatever the
                // previous step left.
                binding.buttonPlanB.visibility = View.GONE
                binding.buttonPlanA.isEnabled = true
            }
        }
    }

    // Enables the navigation buttons allowed at the given step
    override fun refreshAdapter(step: Int) {
        // This method only ever sets buttons to enabled and never disables them. Step values
        // outside 1 to 3 change nothing, unlike showStep, where they fall to the final layout.
        when (step) {
            1 -> {
                binding.buttonPlanB.isEnabled = true
            }

            2 -> {
                binding.buttonPlanA.isEnabled = true
                binding.buttonPlanB.isEnabled = true
            }

            3 -> {
                binding.buttonPlanA.isEnabled = true
            }
        }
    }

    override fun navigateBack() {
        // finish closes this activity rather than moving to an earlier step.
        finish()
    }

    /**
     * Returns the support fragment manager, which users of the CyopView interface need to host
     * fragments.
     */
    override fun provideFragmentManager(): FragmentManager = supportFragmentManager

}
