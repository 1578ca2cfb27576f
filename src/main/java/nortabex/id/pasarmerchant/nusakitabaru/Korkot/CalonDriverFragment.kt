/*
 * Shows a paged list of candidate drivers fetched from a remote service and opens a detail screen
 * when one is tapped. onCreateView inflates the layout once, and init reads the login and area
 * values from the fragment arguments, wires the next, previous and swipe-refresh controls, and
 * loads the first page. Every load goes through tampilSemuaDriver, which sends page, limit, status
 * and search through RetrofitClient, parses the JSON reply into numberList, and then rebuilds the
 * adapter, footer and button states. The paging and refresh handlers change page and ui_page,
 * clear numberList and call tampilSemuaDriver after a 500 ms delay, so each of those loads starts
 * from an empty list.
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

import com.example.nusakitabaru.Adapter.AdapterDriverBaru
import com.example.nusakitabaru.Model.ModelCalonDriver
import com.facebook.shimmer.ShimmerFrameLayout

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import java.io.IOException

/**
 * The fragment is its own swipe-refresh listener, registered in init, and its own item click
 * listener, registered on each new adapter after a response.
 */
class CalonDriverFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    AdapterDriverBaru.OnItemClickListener {
    lateinit var rl_belum_ada_pesanan: RelativeLayout
    lateinit var rl_no_connection: RelativeLayout
    lateinit var phone: String
    lateinit var btnNext: RelativeLayout
    lateinit var btnPrevious: RelativeLayout
    lateinit var kodeKab: String
    lateinit var kodeKel: String
    lateinit var kodeKec: String
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var tampilan: View
    lateinit var recyclerView: RecyclerView
    lateinit var username: String
    lateinit var adapter: AdapterDriverBaru
    lateinit var password: String
    lateinit var pages: String
    lateinit var perpage: String
    lateinit var code_parameter: String
    lateinit var search: String
    lateinit var status: String
    lateinit var user_id: String
    lateinit var group_id: String
    var isLoading: Boolean = false

    lateinit var x_api_key: String
    lateinit var ustyp: String
    /**
     * Guards onCreateView so init runs once per fragment instance; tampilan is a lateinit field,
     * so it must be assigned before the first return of it.
     */
    private var isLoaded = false
    lateinit var layoutManager: LinearLayoutManager
    lateinit var progressBar: ProgressBar
    lateinit var handler: Handler


    /**
     * Shared by the network callback, which appends to it, the adapter, which is built over this
     * same list, and onItemClick, which indexes it by the clicked position.
     */
    val numberList: MutableList<ModelCalonDriver> = mutableListOf()
    lateinit var driverBaruFragment: CalonDriverFragment
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    /**
     * Reset to 1 on refresh and lowered by the previous-page handler; in the shown code it is
     * otherwise only printed.
     */
    var no: Int = 1
    /**
     * Page size sent to the server; it starts at 20, is replaced by the server's perPage after
     * each successful reply, and is set back to 20 before each paging or refresh load.
     */
    var limit = 20
    /**
     * Zero-based page index sent to the server, while ui_page holds the one-based number shown to
     * the user; on the first page, page is 0 and ui_page is 1.
     */
    var page = 0
    var start: Int = 0
    var total: Int = 0
    var totalPage: Int = 0
    lateinit var tv_jmlh_data: TextView
    lateinit var tv_page: TextView
    lateinit var rl_footer: RelativeLayout
    var ui_page: Int = 1
    lateinit var tv_jmlh_page: TextView
    /**
     * bagi_koma and bagi are total divided by limit as a fraction and as a whole number; after
     * rounding up in the callback, bagi is the last page number. For example, total 45 and limit
     * 20 give 2.25 and 2, and bagi becomes 3.
     */
    var bagi_koma: Double = 0.0
    var bagi: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only once and reused on later calls
        if (!isLoaded) {
            tampilan = inflater.inflate(R.layout.fragment_calon_driver, container, false)
            init(tampilan)
            isLoaded = true;
        }
        return tampilan
    }


    private fun init(tampilan: View) {
        this.driverBaruFragment = this
        this.recyclerView = tampilan.findViewById(R.id.recycler_view)
        this.layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        this.shimmerFrameLayout = tampilan.findViewById(R.id.shimmer)
        this.btnNext = tampilan.findViewById(R.id.rl_next)
        this.btnPrevious = tampilan.findViewById(R.id.rl_previous)
        refreshLayout = tampilan.findViewById(R.id.refreshLayout)
        tv_jmlh_data = tampilan.findViewById(R.id.tv_jmlh_data)
        tv_page = tampilan.findViewById(R.id.tv_page)
        tv_jmlh_page = tampilan.findViewById(R.id.tv_jmlh_page)
        rl_footer = tampilan.findViewById(R.id.rl_footer)

        this.refreshLayout.setOnRefreshListener(this)
        this.refreshLayout.setColorSchemeResources(
            R.color.color_ui_red
        )
        // arguments!! throws if the fragment was created without a bundle, and toString on a
        // missing key gives the text "null" rather than a null value.
        this.x_api_key = (arguments!!.getString("x_api_key") as String?).toString()
        this.ustyp = (arguments!!.getString("ustyp") as String?).toString()
        this.username = (arguments!!.getString("username") as String?).toString()
        this.password = (arguments!!.getString("password") as String?).toString()
        this.kodeKel = (arguments!!.getString("kodeKel") as String?).toString()
        this.kodeKec = (arguments!!.getString("kodeKec") as String?).toString()
        this.kodeKab = (arguments!!.getString("kodeKab") as String?).toString()
        this.user_id = (arguments!!.getString("user_id") as String?).toString()
        this.group_id = (arguments!!.getString("group_id") as String?).toString()
        // status and search are passed to getListDriver on every load; the detail screen opened by
        // onItemClick is also given the same fixed status.
        this.status = "baru"
        this.search = ""

        // The first load runs here with page 0, before the paging buttons get their listeners.
        tampilSemuaDriver()
        // ui_page changes at once, but page changes only in the delayed runnable. The button stays
        // disabled until a successful response re-enables it, so a second tap cannot start an
        // overlapping load.
        btnNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ui_page += 1
                btnNext.setBackgroundResource(R.drawable.btn_disable)
                btnNext.isEnabled = false
                shimmerFrameLayout.startShimmer()
                shimmerFrameLayout.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                // Handler() binds to the looper of the thread that creates it; clicks arrive on
                // the main thread, so the runnable also runs there and may touch views.
                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        page += 1
                        limit = 20
                        numberList.clear()


                        tampilSemuaDriver()
                        println(no)
                    }

                }, 500)
            }
        }
        )
        // Mirrors the next button, but steps page and ui_page back by one.
        btnPrevious.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ui_page -= 1
                btnPrevious.setBackgroundResource(R.drawable.btn_disable)
                btnPrevious.isEnabled = false
                shimmerFrameLayout.startShimmer()
                shimmerFrameLayout.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {



                        page -= 1
                        limit = 20
                        numberList.clear()


                        tampilSemuaDriver()
                        // tampilSemuaDriver only enqueues the request, so this runs before any
                        // response arrives, using the limit just set to 20; no drops by 40.
                        no=no-(limit*2)
                        println(no)
                        println(limit)
                        println(no)
                    }

                }, 500)            }
        }
        )

        }

    /**
     * Shows the shimmer, enqueues one request for the current page and limit, and leaves all list,
     * footer and button updates to the callbacks.
     */
    internal fun tampilSemuaDriver(
    ) {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        tv_page.text = ui_page.toString()
        // The swipe spinner is stopped here because the shimmer shows progress instead.
        refreshLayout.isRefreshing = false
        isLoading = true
        // For example, page 2 with limit 20 gives start 40; start is only printed and is not sent
        // with the request.
        start = page * limit
        val semuastart = "start => $start"
        println(semuastart)
        val builder = RetrofitClient.getInstance()
        // Retrofit on Android delivers enqueue callbacks on the main thread, so onResponse and
        // onFailure can update views directly.
        builder.getListDriver(x_api_key, limit, page, status, search)
            .enqueue(
                object : retrofit2.Callback<ResponseBody> {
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
                        // A non-2xx reply is passed to onFailure with an IOException carrying the
                        // status code, so it gets the same handling as a network error.
                        if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                        val body = response.body()?.string()
                        val responses = JSONObject(body)
                        println(status)
                        println(body)
                        // meta.code is compared as text: "200" fills the list, "400" shows a
                        // toast, and any other code only hides the shimmer and footer. In all
                        // three cases the adapter is rebuilt below.
                        val code_parameter = responses.getJSONObject("meta").getString("code")
                        if (code_parameter == "200") {


                            val data = responses.getJSONObject("data")
                            val listdriver = data.getJSONArray("listdrivers")
                            val list_data = "ada data " + listdriver.length()
                            println(list_data)
                            val data1 = listdriver.length()
                            for (i in 0 until data1) {
                                // getString throws JSONException when a key is missing, so every
                                // record must carry all of these fields or parsing stops partway
                                // through the page.
                                val listandriver = listdriver.getJSONObject(i)
                                val id = listandriver.getString("id")
                                val driverid = listandriver.getString("driverid")
                                val phone_num = listandriver.getString("phone_num")
                                val email = listandriver.getString("email")
                                val driver_name = listandriver.getString("driver_name")
                                val address = listandriver.getString("address")
                                val type = listandriver.getString("type")
                                val nik = listandriver.getString("nik")
                                val amount = listandriver.getString("amount")
                                val kodeKel = listandriver.getString("kodeKel")
                                val kodekec = listandriver.getString("kodekec")
                                val driver_sttus = listandriver.getString("driver_sttus")
                                val ispaid = listandriver.getString("ispaid")
                                val verifyby = listandriver.getString("verifyby")
                                val verifydate = listandriver.getString("verifydate")
                                val createdate = listandriver.getString("createdate")
                                val modifieddate = listandriver.getString("modifieddate")
                                val kodeKec = listandriver.getString("kodeKec")
                                val kodeKab = listandriver.getString("kodeKab")


                                // The arguments are positional, and nik comes before address here,
                                // unlike the order in which they are read, so this order has to
                                // match ModelCalonDriver's parameters.
                                numberList.add(
                                    ModelCalonDriver(
                                        id, driverid, phone_num, email, driver_name, nik, address,
                                        type, amount, kodeKel, kodekec, driver_sttus, ispaid,
                                        verifyby, verifydate, createdate, modifieddate, kodeKec, kodeKab
                                    )
                                )
                            }

                            val pagination = data.getJSONObject("pagination")
                            println(pagination)
                            // Both branches set the same fields; only the later pages read
                            // previous, and getString requires that key (and next in both
                            // branches) to be present.
                            if (page == 0) {

                                val current = pagination.getString("current")
                                val perPage = pagination.getString("perPage")
                                val totalRecord = pagination.getString("totalRecord")
                                val pages = pagination.getString("pages")
                                val next =
                                    pagination.getString("next")
                                // From here the server's perPage replaces the local limit, so the
                                // next start and the page math below both use the server's page
                                // size.
                                limit = perPage.toInt()
                                total = totalRecord.toInt()
                                totalPage = pages.toInt()
                                bagi_koma = total.toDouble() / limit.toDouble()
                                bagi = total / limit


                            } else {

                                val current = pagination.getString("current")
                                val perPage = pagination.getString("perPage")
                                val totalRecord = pagination.getString("totalRecord")
                                val pages = pagination.getString("pages")
                                val previous =
                                    pagination.getString("previous")
                                val next =
                                    pagination.getString("next")
                                limit = perPage.toInt()
                                total = totalRecord.toInt()
                                totalPage = pages.toInt()
                                bagi_koma = total.toDouble() / limit.toDouble()
                                bagi = total / limit


                            }


                            tv_jmlh_data.text = "Total data : $total"
                            // Round the page count up when the last page is partial
                            if (bagi_koma > bagi) {
                                bagi += 1
                                tv_jmlh_page.text = totalPage.toString()
                            } else {
                                tv_jmlh_page.text = totalPage.toString()
                            }
                            // The footer is shown only when there is more than one page of
                            // records; for example, total 15 with limit 20 hides it.
                            if (total > limit) {
                                rl_footer.visibility = View.VISIBLE
                            } else {
                                rl_footer.visibility = View.GONE
                            }
                        } else if (code_parameter == "400") {
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            rl_footer.visibility = View.GONE
                            Toast.makeText(
                                activity!!,
                                "Belum ada data",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            shimmerFrameLayout.stopShimmer()
                            shimmerFrameLayout.visibility = View.GONE
                            rl_footer.visibility = View.GONE
                        }
                        // A new adapter is built over numberList on every response; the activity
                        // is there, as the check at the top returns once the fragment is detached.
                        adapter =
                            activity?.let { numberList?.let { it1 -> AdapterDriverBaru(it, it1) } }!!
                        recyclerView.adapter = adapter
                        // The listener has to be set on every rebuilt adapter, because the earlier
                        // one is replaced.
                        adapter!!.setOnItemClickListener(driverBaruFragment)
                        shimmerFrameLayout.stopShimmer()
                        shimmerFrameLayout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        btnNext.setBackgroundResource(R.drawable.btn_next_previous)
                        btnPrevious.setBackgroundResource(R.drawable.btn_next_previous)
                        btnNext.isEnabled = true
                        btnPrevious.isEnabled = true
                        // Both buttons are first enabled, then the first page disables previous,
                        // or else the last page (ui_page equal to bagi) disables next. With total
                        // 45 and limit 20, next is disabled on page 3.
                        if (ui_page == 1) {
                            btnPrevious.isEnabled = false
                            btnPrevious.setBackgroundResource(R.drawable.btn_disable)
                        } else if (ui_page == bagi) {
                            btnNext.isEnabled = false
                            btnNext.setBackgroundResource(R.drawable.btn_disable)
                        }
                    }
                }
            )

    }

    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {

        progressBar.visibility = View.GONE
    }

    /**
     * Returns to the first page after 500 ms, resetting page, limit, no and ui_page before the
     * reload, so the request is sent with page 0 and limit 20.
     */
    override fun onRefresh() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                numberList.clear()
                page = 0
                limit = 20
                no = 1
                ui_page = 1
                tampilSemuaDriver()
                tv_page.text = ui_page.toString()
            }
        }, 500)
    }

    /**
     * position indexes numberList, the list the current adapter was built over, so the clicked row
     * and the driver passed on come from the same entry.
     */
    override fun onItemClick(position: Int) {
        val intent = Intent(activity!!, DetailDriverActivity::class.java)
        intent.putExtra("driverid", numberList[position].driverid)
        intent.putExtra("driver_name", numberList[position].driver_name)
        intent.putExtra("phone_num", numberList[position].phone_num)
        intent.putExtra("nik", numberList[position].nik)
        intent.putExtra("driver_sttus", "baru")
        intent.putExtra("address", numberList[position].address)
        intent.putExtra("x_api_key", x_api_key)
        intent.putExtra("ustyp", ustyp)
        startActivity(intent)
        // Called right after startActivity so the slide animation applies to this transition.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
