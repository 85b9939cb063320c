/*
 * Lets the usage presenter reach the fragment manager its pager adapter needs.
 */
package ph.com.calmebex.mysmart.view.hermosa.usage;

import android.support.v4.app.FragmentManager;

public interface UsageView {

    FragmentManager getSupportFragmentManager();
}
