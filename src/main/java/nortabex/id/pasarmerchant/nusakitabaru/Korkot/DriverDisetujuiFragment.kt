/*
 * Shows a paged list of approved drivers fetched from a server, and opens a detail screen for a
 * tapped driver. The fragment reads credentials and region codes from its arguments;
 * tampilSemuaDriver then sends one list request per page through RetrofitClient, parses the JSON
 * into numberList and rebuilds the adapter from it. Next, Previous and pull-to-refresh each show
 * the shimmer placeholder, wait 500 ms, change page and limit, clear numberList and request again,
 * so the list holds one page at a time. The response handler also sets the page labels, the footer
 * visibility and which of the two buttons is enabled.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.content.Context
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

import com.example.nusakitabaru.Adapter.AdapterDriverDisetujui
import com.example.nusakitabaru.Model.ModelCalonDriver
import com.facebook.shimmer.ShimmerFrameLayout

import java.util.ArrayList

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Acts as its own refresh listener and as the adapter's item click listener, so both callbacks
 * land in onRefresh and onItemClick below.
 */
class DriverDisetujuiFragment: Fragment(), SwipeRefreshLayout.OnRefreshListener, AdapterDriverDisetujui.OnItemClickListener{
    /**
     * Holds the inflated layout so later onCreateView calls hand back the same view instead of
     * inflating and wiring it again; isLoaded records that this has happened.
     */
    private var tampilan: View?= null
    private var isLoaded: Boolean = false
    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var btnNext: RelativeLayout
    lateinit var btnPrevious: RelativeLayout
    lateinit var rl_no_connection: RelativeLayout
    lateinit var rl_belum_ada_pesanan: RelativeLayout
    lateinit var tv_jmlh_data: TextView
    lateinit var tv_page: TextView
    lateinit var tv_jmlh_page: TextView
    lateinit var rl_footer: RelativeLayout
    lateinit var shimmerFrameLayout: ShimmerFrameLayout

    //deklarasi Adapter
    lateinit var adapter: AdapterDriverDisetujui
    /**
     * Set to this in init; inside the Retrofit callback object, this names the callback, so this
     * field is what gets passed as the adapter's click listener.
     */
    lateinit var driverDisetujuiFragment: DriverDisetujuiFragment

    //untuk pagging
    var total: Int = 0//total data
    /**
     * Page count rounded up from totalRecord divided by limit; it is compared with ui_page to
     * disable Next on the last page.
     */
    var bagi: Int = 0
    /**
     * Exact quotient of totalRecord by limit, kept only to see whether bagi must be rounded up.
     */
    var bagi_koma: Double = 0.0
    /**
     * Page count as reported by the server; this is what the page-count label shows.
     */
    var totalPage: Int = 0
    lateinit var layoutManager: LinearLayoutManager
    var isLoading: Boolean = false
    var start: Int = 0
    /**
     * Zero-based page sent to the server, while ui_page is the one-based number on screen; Next
     * and Previous move both by one.
     */
    var page: Int = 0
    lateinit var status: String
    lateinit var search: String
    lateinit var refreshLayout: SwipeRefreshLayout


    /**
     * Backs the adapter and is cleared before every page request, so it holds one page of rows;
     * onItemClick indexes it with the adapter position.
     */
    val numberList: MutableList<ModelCalonDriver> = ArrayList()

    //deklarasi nama - nama variabel
    var no: Int = 1
    /**
     * Rows asked for per request; Next, Previous and refresh set it to 20, and the page-0 response
     * replaces it with the server's perPage.
     */
    var limit: Int = 20
    var ui_page: Int = 1
    lateinit var x_api_key: String
    lateinit var ustyp: String
    lateinit var username: String
    lateinit var password: String
    lateinit var kodeKec: String
    lateinit var kodeKel: String
    lateinit var kodeKab: String
    lateinit var user_id: String
    lateinit var group_id: String
    lateinit var code_parameter: String

    /**
     * Inflates and initialises the view only on the first call; when the view is requested again,
     * the cached view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!isLoaded){
            tampilan = inflater.inflate(R.layout.fragment_calon_driver, container, false)
            init(tampilan!!)
            isLoaded = true
        }
        return tampilan
    }

    private fun init(tampilan: View) {
        driverDisetujuiFragment = this

        recyclerView = tampilan.findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(activity)
        recyclerView.setLayoutManager(layoutManager)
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

        // Needs arguments to be set, or the !! throws; a missing key is read as null and turned
        // into the text "null" by toString.
        x_api_key = (arguments!!.getString("x_api_key") as String?).toString()
        ustyp = (arguments!!.getString("ustyp") as String?).toString()
        username = (arguments!!.getString("username") as String?).toString()
        password = (arguments!!.getString("password") as String?).toString()
        kodeKel = (arguments!!.getString("kodeKel") as String?).toString()
        kodeKec = (arguments!!.getString("kodeKec") as String?).toString()
        kodeKab = (arguments!!.getString("kodeKab") as String?).toString()
        user_id = (arguments!!.getString("user_id") as String?).toString()
        group_id = (arguments!!.getString("group_id") as String?).toString()

        // Fixed filter sent with every list request; search stays empty, so no text filter is
        // applied.
        status = "setujui"
        search = ""

        tampilSemuaDriver()
        // The button is disabled right away so repeated taps cannot move the page again before the
        // response re-enables it.
        btnNext.setOnClickListener{
            ui_page += 1
            btnNext.setBackgroundResource(R.drawable.btn_disable)
            btnNext.isEnabled = false

            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE

            // The page change and request run 500 ms later on the thread that created the Handler,
            // here the main thread handling the click.
            Handler().postDelayed({
                page = page + 1
                limit = 20
                numberList.clear()
                tampilSemuaDriver()
                println("halaman ke $page")
                println(no)
            }, 500)

        }
        // Mirrors Next one page back; it also lowers no by twice the limit, for example from 41 to
        // 1 with limit 20.
        btnPrevious.setOnClickListener {
            ui_page -= 1
            btnPrevious.setBackgroundResource(R.drawable.btn_disable)
            btnPrevious.isEnabled = false
            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            Handler().postDelayed({
                page = page - 1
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
     * Builds one list request from page, limit, status and search and handles the answer in the
     * callback; callers clear numberList and set page first, because the response appends to the
     * list and then rebuilds the adapter from it.
     */
    fun tampilSemuaDriver(){
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        tv_page.text = ui_page.toString()

        // Stops the pull-to-refresh spinner as soon as the request starts, since the shimmer takes
        // over as the loading sign.
        refreshLayout.isRefreshing = false
        isLoading = true
        // start is page times limit, for example 40 on page 2 with limit 20; it is only printed
        // here.
        start = page*limit
        println("start => $start")
        val moviesAPI = RetrofitClient.getInstance()
        val call = moviesAPI.getListDriver(x_api_key, limit, page, status, search)
        call.enqueue(object : Callback<ResponseBody>{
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
                // A non-2xx HTTP reply is passed to onFailure with its status code in the message,
                // so both kinds of failure share one error path.
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                val jsonString = response.body()?.string()
                val obj = JSONObject(jsonString)
                println(jsonString)

                // The body carries its own status in meta.code, compared as text: "200" lists
                // rows, "400" means no data, and anything else just hides the loading views.
                val resultCode = obj.getJSONObject("meta").getString("code")

                if (resultCode == "200") {
                    val resultData = obj.getJSONObject("data")
                    val array =  resultData.getJSONArray("listdrivers")
                    println("ada data ${array.length()}")

                    // Every listed key must be present in each row, since org.json getString
                    // throws JSONException for a missing key.
                    for (i in 0 until array.length()){
                        val list = array.getJSONObject(i)
                        val id  = list.getString("id")
                        val driverid = list.getString("driverid")
                        val phone_num = list.getString("phone_num")
                        val email = list.getString("email")
                        val driver_name = list.getString("driver_name")
                        val address = list.getString("address")
                        val type = list.getString("type")
                        val nik = list.getString("nik")
                        val amount = list.getString("amount")
                        val kodeKel = list.getString("kodeKel")
                        val kodekec = list.getString("kodekec")
                        val driver_sttus = list.getString("driver_sttus")
                        val ispaid = list.getString("ispaid")
                        val verifyby = list.getString("verifyby")
                        val verifydate = list.getString("verifydate")
                        val createdate = list.getString("createdate")
                        val modifieddate = list.getString("modifieddate")
                        val kodeKec = list.getString("kodeKec")
                        val kodeKab = list.getString("kodeKab")

                        // ModelCalonDriver takes its arguments by position, with nik placed before
                        // address, unlike the reading order above.
                        numberList.add(
                            ModelCalonDriver(id, driverid, phone_num, email, driver_name, nik, address, type, amount, kodeKel, kodekec, driver_sttus, ispaid,
                                verifyby, verifydate, createdate, modifieddate, kodeKec, kodeKab)
                        )
                    }

                    val object_pagination = resultData.getJSONObject("pagination")

                    println(object_pagination)

                    // Only the first page's response sets limit from perPage; later pages keep the
                    // limit the request used.
                    if (page == 0) {
                        val current = object_pagination.getString("current")
                        val perPage = object_pagination.getString("perPage")
                        val totalRecord = object_pagination.getString("totalRecord")
                        val pages = object_pagination.getString("pages")

                        limit = perPage.toInt()
                        total = totalRecord.toInt()
                        totalPage = pages.toInt()

                        // With totalRecord 45 and limit 20, bagi_koma is 2.25 and bagi is 2; the
                        // check below raises bagi to 3.
                        bagi_koma = totalRecord.toDouble()/limit.toDouble()
                        bagi = totalRecord.toInt()/limit
                    } else {
                        val current = object_pagination.getString("current")
                        val perPage = object_pagination.getString("perPage")
                        val totalRecord = object_pagination.getString("totalRecord")
                        val pages = object_pagination.getString("pages")
                        val previous = object_pagination.getString("previous")

                        total = totalRecord.toInt()
                        totalPage = pages.toInt()

                        bagi_koma = totalRecord.toDouble()/limit.toDouble()
                        bagi = totalRecord.toInt()/limit
                    }
                    tv_jmlh_data.text = "Total data : $total"
                    // round the page count up when the last page is partial
                    if (bagi_koma > bagi){
                        bagi += 1
                        tv_jmlh_page.text = totalPage.toString()
                    } else {
                        tv_jmlh_page.text = totalPage.toString()
                    }

                    // The footer with Next and Previous appears only when there is more than one
                    // page: it is hidden for 20 records with limit 20 and shown for 21.
                    if (total > limit){
                        rl_footer.visibility = View.VISIBLE
                    } else {
                        rl_footer.visibility = View.GONE
                    }


                } else if (resultCode == "400") {
                    // A "400" answer shows a toast; numberList stays as cleared, so the adapter
                    // below is built from an empty list.
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.visibility = View.GONE
                    rl_footer.visibility = View.GONE

                    Toast.makeText(
                        activity as Context,
                        "Belum ada data", Toast.LENGTH_LONG
                    ).show()
                } else {
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.visibility = View.GONE

                    rl_footer.visibility = View.GONE
                }
                // The activity is there: the check at the top returns once the fragment is detached.
                adapter = activity?.let {
                    AdapterDriverDisetujui(
                        it,
                        numberList
                    )
                }!!
                // The adapter is rebuilt, not updated, on every response and for every meta code,
                // so the list always shows numberList after a reply.
                recyclerView.adapter = adapter
                adapter.setOnItemClickListener(driverDisetujuiFragment)

                shimmerFrameLayout.stopShimmer()
                shimmerFrameLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE

                // Both buttons are first re-enabled, then an edge page disables one of them:
                // Previous on page 1, or Next when ui_page equals bagi.
                btnNext.setBackgroundResource(R.drawable.btn_next_previous)
                btnPrevious.setBackgroundResource(R.drawable.btn_next_previous)
                btnNext.isEnabled = true
                btnPrevious.isEnabled = true

                // Because of the else-if, a single page disables only Previous; the footer holding
                // the buttons is hidden in that case anyway, since total does not exceed limit.
                if (ui_page == 1){
                    btnPrevious.isEnabled = false
                    btnPrevious.setBackgroundResource(R.drawable.btn_disable)
                }else if (ui_page == bagi){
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
     * Unlike Next and Previous, refresh also resets no and ui_page to 1 before requesting page 0.
     */
    override fun onRefresh() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        // A refresh returns to the first page with the 20 rows that Next and Previous ask for: the
        // request is sent after the reset below, and for page 0 its response replaces limit by
        // perPage from the server.
        Handler().postDelayed({
            numberList.clear()
            page = 0
            limit = 20
            no = 1
            ui_page = 1
            tampilSemuaDriver()
            tv_page.text = ui_page.toString()
        }, 500)
    }

    /**
     * position is the adapter position, which matches numberList because the adapter is built from
     * that same list.
     */
    override fun onItemClick(position: Int) {
        val move = Intent(activity as Context, DetailDriverActivity::class.java)
        val item: ModelCalonDriver = numberList[position]
        move.putExtra("driverid", item.driverid)
        move.putExtra("driver_name", item.driver_name)
        move.putExtra("phone_num", item.phone_num)
        move.putExtra("nik", item.nik)
        // Status is sent as the constant "setujui" rather than the row's driver_sttus value.
        move.putExtra("driver_sttus", "setujui")
        move.putExtra("address", item.address)
        // The API key and ustyp are forwarded so the detail screen gets the same values this
        // fragment received.
        move.putExtra("x_api_key", x_api_key)
        move.putExtra("ustyp", ustyp)
        startActivity(move)
        // Called after startActivity so the slide animation applies to this transition.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

    }

}
