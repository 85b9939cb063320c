/*
 * Dialog button listener that opens a redirect URL string resource through App.openUrlResource;
 * the presenter attaches it to the update-now button.
 */
package ph.com.calmebex.mysmart.view.accountlist

import android.content.DialogInterface
import ph.com.calmebex.mysmart.App
import smart.services.android.widget.R

object RedirectClickListener : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    App.openUrlResource(if ("release".equals("release", false))
      R.string.url_redirect_prod
    else
      R.string.url_redirect_stg
    )
  }
}
