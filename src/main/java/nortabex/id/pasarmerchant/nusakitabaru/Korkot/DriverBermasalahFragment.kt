/*
 * Shows a paged list of drivers fetched from the API for the status value "masalah", with Next and
 * Previous buttons and pull-to-refresh. The fragment inflates its view once, reads its request
 * parameters from the arguments, and fetches the first page. Next, Previous and a refresh each
 * clear numberList, change the page counters, then call tampilSemuaDriver after a 500 ms delay.
 * Each response appends rows to numberList, rebuilds the adapter over it and re-enables the
 * buttons. A tapped row opens DetailDriverActivity with that driver's fields.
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

import com.example.nusakitabaru.Adapter.AdapterDriverBermasalah
import com.example.nusakitabaru.Interface.InterfaceAPI
import com.example.nusakitabaru.Model.ModelCalonDriver
import com.facebook.shimmer.ShimmerFrameLayout

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Listens for its own swipe-to-refresh and for row taps from the adapter, so one instance owns the
 * list, the paging state and both callbacks.
 */
class DriverBermasalahFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    AdapterDriverBermasalah.OnItemClickListener {

    /**
     * Cached root view: it is inflated on the first onCreateView and returned unchanged by later
     * calls.
     */
    private var tampilan: View? = null
    lateinit var progressBar: ProgressBar
    lateinit var user_id: String
    lateinit var kodeKel: String
    lateinit var kodeKec: String
    lateinit var kodeKab: String
    lateinit var username: String
    lateinit var password: String
    lateinit var status: String
    lateinit var x_api_key: String
    lateinit var ustyp: String
    private var isLoaded = false
    lateinit var group_id: String
    lateinit var driverBermasalahKorcamFragment: DriverBermasalahFragment
    lateinit var rl_no_connection: RelativeLayout
    lateinit var rl_belum_ada_pesanan: RelativeLayout
    lateinit var recyclerView: RecyclerView
    var isLoading = false
    lateinit var layoutManager : LinearLayoutManager
    lateinit var search: String
    lateinit var rl_footer: RelativeLayout
    lateinit var tv_jmlh_page: TextView
    lateinit var tv_page : TextView
    /**
     * Rows per request; Next, Previous and a refresh reset it to 20, and a page 0 response
     * replaces it with the server's perPage.
     */
    var limit = 20
    var page = 0
    /**
     * Fractional and truncated page counts from totalRecord divided by limit; bagi is rounded up
     * after each response and used to spot the last page.
     */
    var bagi_koma = 0.0
    var bagi = 0
    lateinit var tv_jmlh_data: TextView
    var start = 0
    var total = 0
    var totalPage = 0
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var btnNext: RelativeLayout
    lateinit var btnPrevious: RelativeLayout
    /**
     * Page number shown to the user, one-based, while page is the zero-based index sent to the
     * API; both buttons move them together.
     */
    var ui_page = 1
    lateinit var code_parameter: String
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var adapter : AdapterDriverBermasalah
    var no = 1


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Guards the inflate, so init, and with it the first fetch, runs only once per fragment
        // instance even when the view is requested again.
        if (!isLoaded) {
            tampilan = inflater.inflate(R.layout.fragment_calon_driver, container, false)
            init(tampilan!!)
            isLoaded = true
        }

        return tampilan
    }


    private fun init(tampilan: View) {
        driverBermasalahKorcamFragment = this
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

        // A missing arguments bundle throws here, while a missing key becomes the text "null",
        // because toString on a null String? returns "null".
        x_api_key = (arguments!!.getString("x_api_key") as String?).toString()
        ustyp = (arguments!!.getString("ustyp") as String?).toString()
        username = (arguments!!.getString("username") as String?).toString()
        password = (arguments!!.getString("password") as String?).toString()
        kodeKel = (arguments!!.getString("kodeKel") as String?).toString()
        kodeKec = (arguments!!.getString("kodeKec") as String?).toString()
        kodeKab = (arguments!!.getString("kodeKab") as String?).toString()
        user_id = (arguments!!.getString("user_id") as String?).toString()
        group_id = (arguments!!.getString("group_id") as String?).toString()
        // Fixed values sent with every request: this list always asks for the "masalah" status
        // with an empty search.
        status = "masalah"
        search = ""

        tampilSemuaDriver()

        // The button is disabled at once so repeated taps cannot queue extra pages; it is enabled
        // again only when the response arrives.
        btnNext.setOnClickListener {
            ui_page++
            btnNext.setBackgroundResource(R.drawable.btn_disable)
            btnNext.isEnabled = false
            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            // The handler is created on the main thread in the click listener, so the delayed
            // fetch and the list clearing run on the main thread too.
            Handler().postDelayed(Runnable {
                page++
                limit = 20
                numberList.clear()
                tampilSemuaDriver()
                println(no)

            }, 500)
        }


        // Mirror of Next: steps both page counters back by one and reloads that page into a
        // cleared list.
        btnPrevious.setOnClickListener {
            ui_page--
            btnPrevious.setBackgroundResource(R.drawable.btn_disable)
            btnPrevious.isEnabled = false
            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            Handler().postDelayed(Runnable {
                page--
                limit = 20
                numberList.clear()
                tampilSemuaDriver()

                no -= limit * 2
                println(no)
                println(limit)
                println(no)
            }, 500)
        }
    }

    internal fun tampilSemuaDriver() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        tv_page.text = ui_page.toString()

        refreshLayout.isRefreshing = false
        isLoading = true
        // start is only logged; the request sends page and limit, not an offset.
        start = page * limit
        println("start => ${start.toString()}")
        val api: InterfaceAPI = RetrofitClient.getInstance()
        // Sends the key, row count, page index, status and search; the result is handled in the
        // callbacks below, which update the views directly.
        api.getListDriver(x_api_key, limit, page, status, search)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    println("Gagal")
                    // Nothing is shown once the fragment has left its activity.
                    val host = activity ?: return
                    showListFailure(host, shimmerFrameLayout, btnNext, btnPrevious, ui_page, t)
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    println("berhasil")
                    // Nothing is shown once the fragment has left its activity.
                    if (activity == null) return
                    // A non-2xx HTTP status goes through the same failure path as a network error,
                    // with the code in the exception message.
                    if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                    val data = response.body()?.string()
                    val obj = JSONObject(data)
                    println(data)
                    println(status)

                    val meta = obj.getJSONObject("meta")
                    val resp_code = meta.getString("code")

                    // The outcome is read from meta.code in the body, not from the HTTP status:
                    // "200" fills the list, "400" shows a toast, and any other code just hides the
                    // shimmer.
                    if (resp_code == "200") {
                        val obj_data = obj.getJSONObject("data")
                        val arr = obj_data.getJSONArray("listdrivers")
                        println("ada data ${arr.length()}")
                        // Each entry is appended to numberList; getString throws if any listed
                        // field is absent, which stops the rest of this response from being
                        // handled.
                        for (i in 0 until arr.length()) {

                            val obj = arr.getJSONObject(i)
                            val id = obj.getString("id")
                            val driverid = obj.getString("driverid")
                            val phone_num = obj.getString("phone_num")
                            val email = obj.getString("email")
                            val driver_name = obj.getString("driver_name")
                            val address = obj.getString("address")
                            val type = obj.getString("type")
                            val nik = obj.getString("nik")
                            val amount = obj.getString("amount")
                            val kodeKel = obj.getString("kodeKel")
                            val kodeKec = obj.getString("kodekec")
                            val driver_sttus = obj.getString("driver_sttus")
                            val ispaid = obj.getString("ispaid")
                            val verifyby = obj.getString("verifyby")
                            val verifydate = obj.getString("verifydate")
                            val createdate = obj.getString("createdate")
                            val modifieddate = obj.getString("modifieddate")
                            val kodekec = obj.getString("kodeKec")
                            val kodeKab = obj.getString("kodeKab")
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
                                    kodeKec,
                                    driver_sttus,
                                    ispaid,
                                    verifyby,
                                    verifydate,
                                    createdate,
                                    modifieddate,
                                    kodekec,
                                    kodeKab
                                )
                            )

                        }

                        val pagination = obj_data.getJSONObject("pagination")
                        println(pagination)
                        // Only the first page takes limit from perPage; later pages keep the 20
                        // set by Next or Previous, so both branches divide by the current limit.
                        if (page == 0) {
                            val current_page = pagination.getString("current")
                            val per_page = pagination.getString("perPage")
                            val total_records = pagination.getString("totalRecord")
                            val total_pages = pagination.getString("pages")

                            limit = per_page.toInt()
                            total = total_records.toInt()
                            totalPage = total_pages.toInt()

                            bagi_koma = (total_records.toDouble() / limit)
                            bagi = total_records.toInt() / limit
                        } else {
                            val current_page = pagination.getString("current")
                            val per_page = pagination.getString("perPage")
                            val total_records = pagination.getString("totalRecord")
                            val total_pages = pagination.getString("pages")
                            val previous = pagination.getString("previous")

                            total = total_records.toInt()
                            totalPage = total_pages.toInt()

                            bagi_koma = (total_records.toDouble() / limit)
                            bagi = total_records.toInt() / limit
                        }

                        // jmlh page buat user
                        tv_jmlh_data.text = "Total data : " + total
                        // Worked example: 45 records at 20 per page give bagi_koma 2.25 and bagi
                        // 2, so bagi becomes 3; at exactly 40 records both are 2 and bagi stays 2.
                        if (bagi_koma > bagi) {
                            bagi += 1
                            tv_jmlh_page.text = totalPage.toString()
                        } else {
                            tv_jmlh_page.text = totalPage.toString()
                        }

                        // The footer with the paging buttons appears only when there are more
                        // records than one page holds, for example 45 against 20, but not 20
                        // against 20.
                        if (total > limit) {
                            rl_footer.visibility = View.VISIBLE
                        } else {
                            rl_footer.visibility = View.GONE
                        }

                    } else if (resp_code == "400") {
                        shimmerFrameLayout.stopShimmer()
                        shimmerFrameLayout.visibility = View.GONE
                        rl_footer.visibility = View.GONE
                        Toast.makeText(activity, "Belum ada data", Toast.LENGTH_LONG).show()
                    } else {
                        shimmerFrameLayout.stopShimmer()
                        shimmerFrameLayout.visibility = View.GONE
                        rl_footer.visibility = View.GONE
                    }
                    // A new adapter is built over numberList on every response, whatever the code;
                    // activity is non-null here because of the earlier check.
                    adapter = AdapterDriverBermasalah(activity!!, numberList)
                    recyclerView.adapter = adapter
                    adapter.setOnItemClickListener(driverBermasalahKorcamFragment)

                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    btnNext.setBackgroundResource(R.drawable.btn_next_previous)
                    btnPrevious.setBackgroundResource(R.drawable.btn_next_previous)
                    btnNext.isEnabled = true
                    btnPrevious.isEnabled = true
                    // Both buttons are first enabled, then Previous is disabled on page 1, or else
                    // Next is disabled when ui_page equals the rounded-up bagi, such as page 3 of
                    // 45 records.
                    if (ui_page == 1) {
                        btnPrevious.isEnabled = false
                        btnPrevious.setBackgroundResource(R.drawable.btn_disable)
                    } else if (ui_page == bagi) {
                        btnNext.isEnabled = false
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
     * Pull-to-refresh hides the list, waits 500 ms, then resets every paging counter to the first
     * page before fetching again.
     */
    override fun onRefresh() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        Handler().postDelayed(Runnable {

            numberList.clear()
            // A refresh returns to the first page with the 20 rows that Next and Previous ask
            // for: the request is built after these resets, and its response, for page 0, takes
            // limit from perPage again.
            page = 0
            limit = 20
            no = 1
            ui_page = 1
            tampilSemuaDriver()
            tv_page.text = ui_page.toString()

        }, 500)
    }

    /**
     * Holds the rows of the current page: it is cleared before each Next, Previous or refresh
     * fetch and filled by the response, so a tap position indexes what the adapter shows.
     */
    val numberList: MutableList<ModelCalonDriver> = ArrayList()

    /**
     * Opens the detail screen for the tapped row, passing its identity and contact fields together
     * with the key and ustyp this fragment received.
     */
    override fun onItemClick(position: Int) {
        val intent = Intent(activity, DetailDriverActivity::class.java)
        val clickedItem = numberList[position]
        intent.putExtra("driverid", clickedItem.driverid)
        intent.putExtra("driver_name", clickedItem.driver_name)
        intent.putExtra("phone_num", clickedItem.phone_num)
        intent.putExtra("nik", clickedItem.nik)
        // The status extra is always the fixed "masalah" that this list queries, not the
        // driver_sttus field of the row.
        intent.putExtra("driver_sttus","masalah")
        intent.putExtra("address", clickedItem.address)
        intent.putExtra("x_api_key", x_api_key)
        intent.putExtra("ustyp", ustyp)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

}
