/*
 * Runs the base activity's creation steps and adds no layout or behaviour of its own.
 */
package ph.com.calmebex.mysmart.view.mytools.replacement

import android.os.Bundle
import ph.com.calmebex.mysmart.view.BaseActivity

class SimReplacementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
