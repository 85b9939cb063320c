/*
 * Shows a subscriber's eStatements and opens a chosen one. An EStatementPresenter serves as the
 * view model and refresh listener, and calls back here to toggle the spinner, download a statement
 * or report unenrollment. downloadStatement fetches the statement URL and keeps the response only
 * if it is a PDF. It saves the file to app storage and opens it through a content URI, falling
 * back to an online viewer or the browser when that fails.
 */
package ph.com.calmebex.mysmart.view.acctservices.estatement

import android.content.ActivityNotFoundException
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import ph.com.calmebex.mysmart.App
import ph.com.calmebex.mysmart.binding.ActivityEstatementListBinding
import ph.com.calmebex.mysmart.view.BaseActivity
import ph.com.calmebex.mysmart.view.activity.WebActivity
import ph.com.calmebex.smartapi.helpers.applySchedulers
import ph.com.calmebex.smartapi.models.model.EStatement
import smart.services.android.widget.R

class EStatementListActivity : BaseActivity(), EStatementListView {

    companion object {

        @JvmField
        var extraKey = "xests"

        private var tag = "EstatementList"
    }

    private lateinit var binding: ActivityEstatementListBinding
    override var statement: EStatement? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statement = intent.getParcelableExtra(extraKey)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_estatement_list)
        initToolbar(binding, getString(R.string.title_estatements))
        binding.viewModel = EStatementPresenter(this, this)
        binding.refreshLayout.setOnRefreshListener(binding.viewModel)
        // The list is loaded automatically only when no statement came in the intent.
        if (statement == null) {
            binding.refreshLayout.post {
                binding.viewModel?.onRefresh()
            }
        }
    }

    override fun downloadStatement(position: Int, eStatement: EStatement) {
        showProgress(null, getString(R.string.lbl_generic_wait))
        applySchedulers(Observable.fromCallable<Response>(
                EStatementRequest(eStatement)).map { response ->
            if (response.header("Content-Type") != "application/pdf") {
                response.close()
                throw IllegalStateException("Not a PDF")
            }
            val folder = File(filesDir, "esoa")
            if (!folder.exists()) folder.mkdirs()
            // Every download writes to the same esoa/esoa.pdf under the app's files directory,
            // replacing the previous file. Only the file name is passed on, to build the content
            // URI.
            val pdfFile = File(folder, "esoa.pdf")
            pdfFile.writeBytes(response.body()!!.bytes())
            pdfFile.name
        }).subscribeBy(onError = { e ->
            hideProgress()
            when (e) {
                is IOException -> {
                    com.core.log.Logger.e(tag, e.message)
                    startActivity(Intent(this@EStatementListActivity, WebActivity::class.java)
                            .putExtra("url", "https://docs.google.com/viewer?url=" + Uri.encode(eStatement.url))
                            .putExtra("title", "eStatements"))
                }
                is IllegalStateException -> {
                    // Not a PDF: let the browser open the statement URL
                    startActivity(Intent(Intent.ACTION_VIEW)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setDataAndType(Uri.parse(eStatement.url), "text/html"))
                }
                else -> {
                    App.showMessage(e.message)
                }
            }
        }, onNext = { fileName ->
            hideProgress()
            try {
                startActivity(Intent(Intent.ACTION_VIEW)
                        .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .setDataAndType(Uri.parse("content://smart.services.android.widget.esoa/$fileName"),
                                "application/pdf"))
            } catch (e: ActivityNotFoundException) {
                // No PDF viewer installed: fall back to the online document viewer
                com.core.log.Logger.e(tag, e.message)
                startActivity(Intent(this@EStatementListActivity, WebActivity::class.java)
                        .putExtra("url", "https://docs.google.com/viewer?url=" + Uri.encode(eStatement.url))
                        .putExtra("title", "eStatements"))
            }
        })
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.refreshLayout.isRefreshing = refreshing
    }

    override fun onUnenrolled() {
        App.showMessage(R.string.toast_msg_unenroll_ests_success)
        finish()
    }

    /**
     * Performs a blocking GET of the statement URL with a new OkHttpClient on each call. execute
     * throws IOException when the request cannot complete, and that reaches the IOException branch
     * above.
     */
    private class EStatementRequest(private val statement: EStatement) : Callable<Response> {

        @Throws(IOException::class)
        override fun call(): Response {
            val okHttp = OkHttpClient()
            val request = Request.Builder().url(statement.url).get().build()
            return okHttp.newCall(request).execute()
        }
    }
}
