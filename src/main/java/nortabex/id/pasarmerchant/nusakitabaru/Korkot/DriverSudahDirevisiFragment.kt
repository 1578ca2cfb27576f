/*
 * Shows a paged list of drivers in the "revisi" status, fetched from the server, and opens a
 * detail screen when a row is tapped. init reads credentials and region codes from the fragment
 * arguments, wires swipe-to-refresh and the next/previous buttons, then loads the first page.
 * Every load goes through tampilSemuaDriver, which requests one page by index and limit, appends
 * the parsed rows to numberList and rebuilds the adapter. The buttons and the refresh each clear
 * numberList and adjust page, limit and ui_page before calling it after a 500 ms delay, so those
 * fields form the shared paging state.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.RetrofitClient

import com.example.nusakitabaru.Adapter.AdapterDriverSudahDirevisi
import com.example.nusakitabaru.Model.ModelCalonDriver
import com.facebook.shimmer.ShimmerFrameLayout

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Acts as its own refresh listener and its own row-click listener, so no separate listener objects
 * are created.
 */
class DriverSudahDirevisiFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, AdapterDriverSudahDirevisi.OnItemClickListener {

    /**
     * Holds this fragment so the Retrofit callback, where this refers to the Callback object, can
     * register the fragment as the adapter's click listener.
     */
    lateinit var driverSudahDirevisiKorcamFragment: DriverSudahDirevisiFragment
    private lateinit var tampilan: View
    lateinit var password: String
    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: ProgressBar
    lateinit var rl_footer: RelativeLayout
    lateinit var x_api_key: String
    lateinit var ustyp: String
    lateinit var username: String
    lateinit var kodeKel: String
    lateinit var kodeKec: String
    lateinit var kodeKab: String
    lateinit var code_parameter: String
    lateinit var user_id: String
    lateinit var group_id: String
    lateinit var status: String
    lateinit var search: String
    lateinit var tv_jmlh_data: TextView
    lateinit var tv_page: TextView
    lateinit var tv_jmlh_page: TextView
    lateinit var btnNext: RelativeLayout;
    lateinit var btnPrevious: RelativeLayout
    lateinit var adapter: AdapterDriverSudahDirevisi
    lateinit var rl_no_connection: RelativeLayout
    lateinit var rl_belum_ada_pesanan: RelativeLayout

    lateinit var shimmerFrameLayout: ShimmerFrameLayout

    /**
     * Rows of the page currently shown; the same list is handed to each new adapter, so adapter
     * positions index straight into it.
     */
    val numberList = mutableListOf<ModelCalonDriver>()
    /**
     * Zero-based page index sent to the server, while ui_page is the one-based number shown in
     * tv_page.
     */
    var page = 0
    var no = 1
    var start = 0
    /**
     * Starts at 20 and is replaced by the server's perPage after a page-0 load; later pages keep
     * whatever value it holds.
     */
    var limit = 20
    var total = 0
    var totalPage = 0
    /**
     * Exact ratio of total records to limit, compared with bagi to round the page count up.
     */
    var bagi_koma = 0.0
    var bagi = 0
    var ui_page = 1
    var isLoading = false
    /**
     * Guards against inflating and initialising a second time when onCreateView runs again for the
     * same instance.
     */
    private var isLoaded = false



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        if (!isLoaded) {//se não foi carregado
            tampilan = inflater.inflate(R.layout.fragment_calon_driver, container, false)
            init(tampilan)// criando a view pg1
            // seta a flag isLoaded com true informando que a pg1 já foi carregada uma vez
            isLoaded = true
        }
        // On later calls this returns the view kept from the first pass, with its listeners and
        // list state intact.
        return tampilan
    }

    private fun init(tampilan: View) {
        driverSudahDirevisiKorcamFragment = this

        /**
         * Recyclerview
         */
        recyclerView = tampilan.findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        shimmerFrameLayout = tampilan.findViewById(R.id.shimmer)

        btnNext = tampilan.findViewById(R.id.rl_next)
        btnPrevious = tampilan.findViewById(R.id.rl_previous)
        refreshLayout = tampilan.findViewById(R.id.refreshLayout)
        tv_jmlh_data = tampilan.findViewById(R.id.tv_jmlh_data)
        tv_page = tampilan.findViewById(R.id.tv_page)
        tv_jmlh_page = tampilan.findViewById(R.id.tv_jmlh_page)
        rl_footer = tampilan.findViewById(R.id.rl_footer)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setColorSchemeResources(R.color.color_ui_red)

        // arguments!! throws if the fragment was created without a bundle; a missing key becomes
        // the literal text "null", because toString on a null String? returns "null".
        x_api_key = (arguments!!.getString("x_api_key") as String?).toString()
        ustyp = (arguments!!.getString("ustyp") as String?).toString()
        username = (arguments!!.getString("username") as String?).toString()
        password = (arguments!!.getString("password") as String?).toString()
        kodeKel = (arguments!!.getString("kodeKel") as String?).toString()
        kodeKec = (arguments!!.getString("kodeKec") as String?).toString()
        kodeKab = (arguments!!.getString("kodeKab") as String?).toString()
        user_id = (arguments!!.getString("user_id") as String?).toString()
        group_id = (arguments!!.getString("group_id") as String?).toString()
        // Fixed status filter sent with every request; search stays empty, so no text filtering is
        // applied.
        status = "revisi"
        search = ""


        // The first page is requested as soon as the view is built, before either button can be
        // tapped.
        tampilSemuaDriver()

        btnNext.setOnClickListener {
            // ui_page changes at once, while page changes only inside the delayed runnable, so the
            // two stay one apart until it runs.
            ui_page ++

            btnNext.setBackgroundResource(R.drawable.btn_disable)
            // Disabled until the response handler enables it again, so repeated taps cannot queue
            // several page changes.
            btnNext.setEnabled(false)

            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE

            // Handler() uses the looper of the calling thread, which here is the main thread, so
            // the runnable can touch views after the 500 ms delay.
            Handler().postDelayed({
                page++
                limit = 20
                // Clearing first makes the new page replace the rows instead of being appended to
                // them.
                numberList.clear()
                tampilSemuaDriver()
                println(no)

            }, 500)
        }

        btnPrevious.setOnClickListener {
            ui_page --

            btnPrevious.setBackgroundResource(R.drawable.btn_disable)
            btnPrevious.setEnabled(false)

            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE

            Handler().postDelayed({
                // Going back from ui_page 2 sets page to 0, which makes the response handler read
                // perPage into limit again.
                page--
                limit = 20
                numberList.clear()
                tampilSemuaDriver()
                no -= limit*2
                println(no)
                println(limit)
                println(no)
            }, 500)
        }

    }

    /**
     * Shows the shimmer and the current page number, then asks the server for page page with limit
     * rows in status; the callback fills numberList, updates the totals, the footer and the button
     * states, and swaps in a new adapter.
     */
    fun tampilSemuaDriver() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        tv_page.text = ui_page.toString()

        // The spinner is hidden right away because the shimmer stands in for it during the
        // request.
        refreshLayout.isRefreshing = false
        isLoading = true
        start = page * limit
        println("start => $start")

        // The request goes out on OkHttp's worker thread; Retrofit delivers onResponse and
        // onFailure on the Android main thread, so the callbacks can update views directly.
        RetrofitClient.getInstance().getListDriver(x_api_key, limit, page, status, search)
                .enqueue(object : Callback<ResponseBody> {

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        println("Gagal")
                        // Nothing is shown once the fragment has left its activity.
                        val host = activity ?: return
                        showListFailure(host, shimmerFrameLayout, btnNext, btnPrevious, ui_page, t)
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        println("berhasil")
                        // Nothing is shown once the fragment has left its activity.
                        if (activity == null) return
                        // A non-2xx HTTP status is routed into onFailure with an IOException
                        // naming the code, for example "HTTP 500".
                        if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                        val responses = response.body()?.string()
                        val json = JSONObject(responses)

                        println("$responses")
                        // The outcome is taken from the "meta" code in the body as a string, not
                        // from the HTTP status.
                        val code = json.getJSONObject("meta").getString("code")

                        if(code=="200"){
                            val data = json.getJSONObject("data")
                            val array = data.getJSONArray("listdrivers")
                            println("ada data ${array.length()}")

                            // Each row is read field by field; getString throws JSONException if a
                            // key is missing, which stops the parse.
                            for (i in 0 until array.length()) {
                                val data = array.getJSONObject(i)

                                val id = data.getString("id")
                                val driverid = data.getString("driverid")
                                val phone_num = data.getString("phone_num")
                                val email = data.getString("email")
                                val driver_name = data.getString("driver_name")
                                val address = data.getString("address")
                                val type = data.getString("type")
                                val nik = data.getString("nik")
                                val amount = data.getString("amount")
                                val kodeKel = data.getString("kodeKel")
                                val kodekec = data.getString("kodekec")
                                val driver_sttus = data.getString("driver_sttus")
                                val ispaid = data.getString("ispaid")
                                val verifyby = data.getString("verifyby")
                                val verifydate = data.getString("verifydate")
                                val createdate = data.getString("createdate")
                                val modifieddate = data.getString("modifieddate")
                                val kodeKec = data.getString("kodeKec")
                                val kodeKab = data.getString("kodeKab")

                                // The constructor takes nik before address, so the argument order
                                // differs from the order in which the fields are read.
                                numberList.add(
                                    ModelCalonDriver(
                                        id,
                                        driverid,
                                        phone_num,
                                        email,
                                        driver_name,
                                        nik,
                                        address,
                                        type,
                                        amount,
                                        kodeKel,
                                        kodekec,
                                        driver_sttus,
                                        ispaid,
                                        verifyby,
                                        verifydate,
                                        createdate,
                                        modifieddate,
                                        kodeKec,
                                        kodeKab
                                    )
                                )
                            }

                            val pagination = data.getJSONObject("pagination")
                            println(pagination)

                            // Only a page-0 response sets limit from perPage; other pages keep the
                            // current limit and refresh only the totals.
                            if (page==0){
                                val current = pagination.getString("current")
                                val perPage = pagination.getString("perPage")
                                val totalRecord = pagination.getString("totalRecord")
                                val pages = pagination.getString("pages")

                                limit = perPage.toInt()
                                total = totalRecord.toInt()
                                totalPage = pages.toInt()

                                val total_coma = totalRecord.toDouble()
                                val limit_coma = limit.toDouble()
                                // With totalRecord 45 and limit 20, bagi_koma is 2.25 while the
                                // integer division below gives bagi 2.
                                bagi_koma = total_coma/limit_coma

                                bagi = totalRecord.toInt()/limit
                            }else{
                                val current = pagination.getString("current")
                                val perPage = pagination.getString("perPage")
                                val totalRecord = pagination.getString("totalRecord")
                                val pages = pagination.getString("pages")
                                val next = pagination.getString("previous")

                                total = totalRecord.toInt()
                                totalPage = pages.toInt()

                                val total_coma = totalRecord.toDouble()
                                val limit_coma = limit.toDouble()
                                bagi_koma = total_coma/limit_coma

                                bagi = totalRecord.toInt()/limit
                            }

                            tv_jmlh_data.text = "Total data : "+total


                            // A fractional ratio means a partly filled last page, so bagi is
                            // rounded up: 2.25 > 2 makes bagi 3, which the button logic below
                            // treats as the last page. The page label always shows the server's
                            // pages value.
                            if (bagi_koma>bagi){
                                bagi++
                                tv_jmlh_page.text = totalPage.toString()
                            }else{
                                tv_jmlh_page.text = totalPage.toString()
                            }

                            // The paging footer appears only when there are more records than fit
                            // on one page, for example 45 against 20.
                            if (total>limit){
                                rl_footer.visibility = View.VISIBLE
                            }else{
                                rl_footer.visibility = View.GONE
                            }


                        }else if(code=="400"){
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            rl_footer.visibility = View.GONE
                            Toast.makeText(activity, "Belum ada data", Toast.LENGTH_LONG).show()
                        }else{
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            rl_footer.visibility = View.GONE
                        }

                        // This runs for every meta code, so the adapter is rebuilt even when no
                        // rows were added; activity was checked to be non-null at the top of
                        // onResponse.
                        adapter = AdapterDriverSudahDirevisi(activity!!, numberList)
                        recyclerView.adapter = adapter
                        adapter.setOnItemClickListener(driverSudahDirevisiKorcamFragment)
                        shimmerFrameLayout.stopShimmer()
                        shimmerFrameLayout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE

                        //untuk button berubah warna pada saat previous dan selanjut nya
                        btnNext.setBackgroundResource(R.drawable.btn_next_previous)
                        // Both buttons are first restored to their active look, then the page
                        // position decides which one is switched off again.
                        btnPrevious.setBackgroundResource(R.drawable.btn_next_previous)

                        btnNext.setEnabled(true)
                        btnPrevious.setEnabled(true)

                        // On ui_page 1 Previous is disabled; when ui_page equals bagi (3 in the
                        // 45-record example) Next is disabled.
                        if (ui_page==1){
                            btnPrevious.setEnabled(false)
                            btnPrevious.setBackgroundResource(R.drawable.btn_disable)
                        }else if (ui_page==bagi){
                            btnNext.setEnabled(false)
                            btnNext.setBackgroundResource(R.drawable.btn_disable)
                        }
                    }
                })

    }

    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * Resets all paging state to the first page before reloading; limit goes back to 20 and is
     * then replaced by perPage, because page is 0 again.
     */
    override fun onRefresh() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        Handler().postDelayed({
            numberList.clear()
            page = 0
            limit = 20
            no = 1
            ui_page = 1
            tv_page.text ="1"
            tampilSemuaDriver()
        }, 500)
    }

    /**
     * position is an index into numberList, the same list the current adapter displays.
     */
    override fun onItemClick(position: Int) {
        val intent = Intent(activity, DetailDriverActivity::class.java)
        val clickedItem = numberList[position]

        intent.putExtra("driverid", clickedItem.driverid)
        intent.putExtra("driver_name", clickedItem.driver_name)
        intent.putExtra("phone_num", clickedItem.phone_num)
        intent.putExtra("nik", clickedItem.nik)
        // The status is passed as the fixed value "revisi" rather than the row's driver_sttus.
        intent.putExtra("driver_sttus", "revisi")
        intent.putExtra("address", clickedItem.address)
        intent.putExtra("x_api_key",x_api_key)
        intent.putExtra("ustyp",ustyp)

        startActivity(intent)
        // Applies a slide-in-from-right transition to the newly started detail screen.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

    }
}
