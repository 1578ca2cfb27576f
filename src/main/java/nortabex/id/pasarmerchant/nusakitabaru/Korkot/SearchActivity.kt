/*
 * Shows a paged list of drivers fetched from a remote API, filtered by a driver status taken from
 * the launching intent and by a typed name keyword. onCreate binds the views and reads the intent
 * extras. The search button, the next and previous buttons and pull-to-refresh each set the shared
 * page counters and then call tampilSemuaDriver, which sends one Retrofit request. Its callback
 * parses the JSON reply into the shared list, takes limit and the totals from the server's
 * pagination block, rebuilds the adapter and sets which page buttons are enabled. Tapping a row
 * opens DetailDriverActivity with that row's fields.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.RetrofitClient

import com.example.nusakitabaru.Adapter.AdapterSearchDriver
import com.example.nusakitabaru.Model.ModelCalonDriver
import com.facebook.shimmer.ShimmerFrameLayout

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Acts as the swipe-refresh listener through onRefresh and as the adapter's row-click listener
 * through onItemClick. Nothing is loaded in onCreate, so the list stays empty until a search, a
 * refresh or a page button runs tampilSemuaDriver.
 */
class SearchActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener,
    AdapterSearchDriver.OnItemClickListener {
    lateinit var rl_data_search_disetujui: RelativeLayout
    lateinit var rl_data_search: RelativeLayout
    lateinit var tv_no_telp_disetujui: TextView
    lateinit var tv_name_disetujui: TextView
    lateinit var tv_status: TextView
    lateinit var tv_name: TextView
    lateinit var tv_no_telp: TextView
    lateinit var driver_id: String
    lateinit var status_driver: String
    lateinit var title_bar: String
    lateinit var ustyp: String
    lateinit var api_key: String
    lateinit var is_paid: String
    lateinit var is_setor: String
    lateinit var address_status: String
    lateinit var name_status: String
    lateinit var nik_status: String
    lateinit var img_profile: String
    lateinit var img_selfie: String
    lateinit var img_ktp: String
    lateinit var img_sim: String
    lateinit var img_stnk: String
    lateinit var img_profile_status: String
    lateinit var img_selfie_status: String
    lateinit var img_ktp_status: String
    lateinit var img_sim_status: String
    lateinit var img_stnk_status: String
    lateinit var bg_status: RelativeLayout
    lateinit var btn_search: LinearLayout
    lateinit var driver_tidak_ditemukan: TextView;
    lateinit var shimmerFrameLayout: ShimmerFrameLayout


    lateinit var kode_param_search: String
    lateinit var loadingProgressBar: ProgressBar
    /**
     * Zero-based page index sent to the API. ui_page is the one-based number shown to the user,
     * and every handler moves the two together.
     */
    var page = 0
    var total = 0
    var totalPage = 0
    /**
     * Page count worked out on the device from total and limit. It is rounded up in onResponse and
     * used only to decide when the next button is disabled.
     */
    var bagi = 0
    var bagi_koma = 0.0
    var no = 1
    var limits = 20
    var start = 0
    var isLoading: Boolean = false
    var ui_page = 1
    var offset = 0
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: AdapterSearchDriver
    lateinit var layoutManager: LinearLayoutManager
    /**
     * The single list owned by the activity. It is handed to each new adapter and read by position
     * in onItemClick, so it must match the rows on screen.
     */
    var dataModelSearchDriver: MutableList<ModelCalonDriver> =
        ArrayList()
    /**
     * Keyword of the last accepted search. It is empty until the search button succeeds and is
     * sent with every later request, including page changes and refreshes.
     */
    var nama: String = ""

    /**
     * Starts at 50, but every successful response overwrites it with the server's perPage, and a
     * refresh sets it to 20.
     */
    var limit = 50

    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var tv_page: TextView
    lateinit var tv_jmlh_page: TextView
    lateinit var rl_footer: RelativeLayout
    lateinit var btnNext: RelativeLayout
    lateinit var btnPrevious: RelativeLayout
    lateinit var et_search: EditText
    lateinit var tv_jmlh_data: TextView
    lateinit var id: String
    lateinit var group_id: String
    lateinit var nik: String
    lateinit var email: String
    lateinit var name: String
    lateinit var address: String
    lateinit var phone_no: String

    lateinit var kodeKec: String
    lateinit var kodeKel: String

    lateinit var tv_title_bar: TextView

    //ui
    lateinit var iv_back: ImageView



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        rl_data_search_disetujui = findViewById(R.id.rl_data_search_disetujui)


        shimmerFrameLayout = findViewById<ShimmerFrameLayout>(R.id.shimmer);
        loadingProgressBar = findViewById(R.id.loadingProgresBar)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setColorSchemeResources(R.color.color_ui_red)
        btnNext = findViewById<RelativeLayout>(R.id.rl_next)
        btnPrevious = findViewById<RelativeLayout>(R.id.rl_previous)
        tv_jmlh_data = findViewById<TextView>(R.id.tv_jmlh_data)
        rl_footer = findViewById<RelativeLayout>(R.id.rl_footer)
        tv_jmlh_page = findViewById<TextView>(R.id.tv_jmlh_page)
        et_search = findViewById<EditText>(R.id.et_search)
        tv_page = findViewById<TextView>(R.id.tv_page)
        btn_search = findViewById<LinearLayout>(R.id.ly_search)
        tv_title_bar = findViewById<TextView>(R.id.tv_title_bar)
        iv_back = findViewById<ImageView>(R.id.iv_back)
        btn_search = findViewById<LinearLayout>(R.id.ly_search)
        driver_tidak_ditemukan = findViewById<TextView>(R.id.driver_tidak_ditemukan)
        recyclerView = findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        // The launching intent must carry all four extras. getStringExtra returns null for a
        // missing key, and the cast to String then throws, so the activity fails during creation.
        status_driver = intent.getStringExtra("status_driver") as String
        title_bar = intent.getStringExtra("name_title_bar") as String
        api_key = intent.getStringExtra("api_key") as String
        ustyp = intent.getStringExtra("ustyp") as String
        println("ustyp => $ustyp")
        iv_back.setOnClickListener {

            finish()

        }
        // The text is trimmed first, so input made only of spaces counts as empty and gets the
        // toast instead of a request.
        btn_search.setOnClickListener {
            nama = et_search.text.toString().trim()

            if (nama.length == 0) {
                Toast.makeText(
                    applicationContext,
                    "Masukan nama Driver",
                    Toast.LENGTH_LONG
                ).show();
            } else {
                // search keyword without its first character, only printed
                val no_hp = nama.substring(1, nama.length)
                // A new search starts at page 1.
                page = 0
                ui_page = 1
                tampilSemuaDriver()

                println("Param no hp $no_hp");

            }
        }


        // ui_page moves forward and the button is disabled at tap time, so a second tap cannot
        // start another load before onResponse or onFailure enables the button again.
        btnNext.setOnClickListener(View.OnClickListener {

            ui_page = ui_page + 1

            btnNext.setBackgroundResource(R.drawable.btn_disable)
            btnNext.setEnabled(false)
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            // The Handler is created on the main thread, so the delayed block runs there after 500
            // ms and shows the shimmer for at least that long.
            Handler().postDelayed({


                page = page + 1
                no == limit
                dataModelSearchDriver.clear()
                tampilSemuaDriver()
                println(no)

            }, 500)

        })

        // Mirrors the next button: ui_page moves back at once, and page moves back inside the
        // delayed block just before the request is built.
        btnPrevious.setOnClickListener(View.OnClickListener {


            ui_page = ui_page - 1
            btnPrevious.setBackgroundResource(R.drawable.btn_disable)
            btnPrevious.setEnabled(false)
            shimmerFrameLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            Handler().postDelayed({
                page = page - 1
                limit == limit
                dataModelSearchDriver.clear()
                tampilSemuaDriver()
                // no is only printed and reset in the code shown here, and it has no effect on the
                // request.
                no = no - limit * 2
                println(no)
                println(limit)
                println(no)

            }, 500)

        })


    }


    /**
     * Loads the page given by page and limit. It first empties the list and the rows on screen,
     * then enqueues the call. Only the callbacks change what is shown after that. Callers must set
     * page and ui_page before calling, because both are read here.
     */
    fun tampilSemuaDriver() {
        // The shared list is emptied before each request, and the shown rows with it, so a
        // response replaces them rather than adding to them.
        dataModelSearchDriver.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        shimmerFrameLayout.startShimmer()
        tv_page.text = ui_page.toString()
        refreshLayout.isRefreshing = false
        isLoading = true
        // start is only printed. For example, page 2 with limit 20 gives start 40.
        start = page * limit
        println("start => " + start.toString())
        val koneksi = RetrofitClient.getInstance().getListDriver(
            api_key, limit, page, status_driver, nama
        )
        koneksi.enqueue(object : Callback<ResponseBody> {

            // The request is sent with the current page and limit, and with nama, the keyword of
            // the last search (empty before the first).
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                println("Gagal")
                // Passes the current ui_page and the error to showListFailure together with the
                // shimmer and both page buttons.
                showListFailure(this@SearchActivity, shimmerFrameLayout, btnNext, btnPrevious, ui_page, t)
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                println("berhasil")
                // Any non-2xx HTTP status goes to the same failure path, with the status code
                // carried in the message of an IOException.
                if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))

                val str_response = response.body()?.string()
                val response = JSONObject(str_response)


                println(str_response)

                // The outcome comes from meta.code, compared as a string. "200" fills the list,
                // "400" shows the not-found text, and any other code only shows meta.message.
                val meta = response.getJSONObject("meta")
                val code = meta.getString("code")
                if (code == "200") {
                    val responseObj2 = response.getJSONObject("data")
                    //listdrivers
                    val array_data = responseObj2.getJSONArray("listdrivers")
                    println("ada data ${array_data.length()}");
                    // JSONObject.getString throws JSONException when a key is missing, so every
                    // row must carry all of the keys read below. Nothing in this callback catches
                    // that exception.
                    for (i in 0 until array_data.length()) {
                        // Get current json object
                        val student = array_data.getJSONObject(i)
                        val id = student.getString("id")
                        val driver_id = student.getString("driverid")
                        val phone_no = student.getString("phone_num")
                        val email = student.getString("email")
                        val name = student.getString("driver_name")
                        val address = student.getString("address")
                        val type = student.getString("type")
                        val nik = student.getString("nik")
                        val kodeKel = student.getString("kodeKel")
                        val kodekec = student.getString("kodekec")
                        val status_driver_aktif = student.getString("driver_sttus")
                        val is_paid = student.getString("ispaid")
                        val verifyby = student.getString("verifyby")
                        val verifydate = student.getString("verifydate")
                        val createdate = student.getString("createdate")
                        val modifieddate = student.getString("modifieddate")
                        val kodeKec = student.getString("kodeKec")
                        val kodeKab = student.getString("kodeKab")
                        val amount = student.getString("amount")

                        // The arguments follow ModelCalonDriver's positional order, not the order
                        // they were read in. For example, nik comes before address, and amount
                        // follows type.
                        dataModelSearchDriver.add(
                            ModelCalonDriver(
                                id,
                                driver_id,
                                phone_no,
                                email,
                                name,
                                nik,
                                address,
                                type,
                                amount,
                                kodeKel,
                                kodekec,
                                status_driver_aktif,
                                is_paid,
                                verifyby,
                                verifydate,
                                createdate,
                                modifieddate,
                                kodeKec,
                                kodeKab
                            )
                        )

                    }
                    //pagination
                    var responsePagination = responseObj2.getJSONObject("pagination")

                    println(responsePagination)

                    // Both branches set the same fields from the same keys. The else branch also
                    // reads previous, which then goes unused.
                    if (page == 0) {
                        val current = responsePagination.getString("current")
                        val per_page = responsePagination.getString("perPage")
                        val total_record = responsePagination.getString("totalRecord")
                        val pages = responsePagination.getString("pages")
                        // limit is taken from the server here, so the next page request uses the
                        // server's page size and not the value set by the caller.
                        limit = per_page.toInt()
                        total = total_record.toInt()
                        totalPage = pages.toInt()
                        // For example, totalRecord 45 and perPage 20 give bagi_koma 2.25 and bagi
                        // 2. The check below then raises bagi to 3.
                        bagi_koma = (total_record.toDouble() / limit.toDouble())
                        bagi = (total_record.toInt() / limit)

                    } else {
                        val current = responsePagination.getString("current")
                        val per_page = responsePagination.getString("perPage")
                        val total_record = responsePagination.getString("totalRecord")
                        val pages = responsePagination.getString("pages")
                        val previous = responsePagination.getString("previous")
                        limit = per_page.toInt()
                        total = total_record.toInt()
                        totalPage = pages.toInt()
                        bagi_koma = (total_record.toDouble() / limit.toDouble())
                        bagi = (total_record.toInt() / limit)
                    }
                    tv_jmlh_data.text = "Total data : " + total
                    // This rounds bagi up when records are left over, so it counts a last partial
                    // page. The label shows the server's own pages value in both branches.
                    if (bagi_koma > bagi) {
                        bagi = bagi + 1
                        tv_jmlh_page.text = totalPage.toString()
                    } else {
                        tv_jmlh_page.text = totalPage.toString()

                    }


                    // The footer appears only when there is more than one page's worth of records.
                    // For example, total 20 with limit 20 hides it.
                    if (total > limit) {
                        rl_footer.visibility = View.VISIBLE
                    } else {
                        rl_footer.visibility = View.GONE
                    }
                } else if (code == "400") {
                    // For code 400 the list stays empty because it was cleared before the request.
                    // The not-found text is shown and the footer is hidden.
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.visibility = View.GONE
                    rl_footer.visibility = View.GONE
                    driver_tidak_ditemukan.visibility = View.VISIBLE
                    val message = meta.getString("message")
                    Toast.makeText(
                        this@SearchActivity,
                        message,
                        Toast.LENGTH_LONG
                    ).show()

                } else {
                    // For any other meta code, the list is likewise left empty and only the
                    // server's message is shown.
                    val message = meta.getString("message")
                    Toast.makeText(
                        this@SearchActivity,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.visibility = View.GONE
                    rl_footer.visibility = View.GONE
                }

                // A new adapter is built on every response, including 400 and other codes, so the
                // on-screen list always shows the current contents of the shared list.
                adapter = AdapterSearchDriver(applicationContext, dataModelSearchDriver)
                recyclerView.adapter = adapter

                // The click listener has to be registered again each time, because a new adapter
                // has just replaced the old one.
                adapter.OnItemClickListener(this@SearchActivity)
                shimmerFrameLayout.stopShimmer()
                shimmerFrameLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                btnNext.setBackgroundResource(R.drawable.btn_next_previous)
                btnPrevious.setBackgroundResource(R.drawable.btn_next_previous)
                // onFailure re-enables the page buttons too.
                btnNext.setEnabled(true)
                btnPrevious.setEnabled(true)


                // The two checks exclude each other. On page 1 only previous is disabled. Next is
                // disabled only when ui_page equals bagi, for example page 3 of 45 records at 20
                // per page.
                if (ui_page == 1) {
                    btnPrevious.setEnabled(false)
                    btnPrevious.setBackgroundResource(R.drawable.btn_disable)
                } else if (ui_page == bagi) {
                    btnNext.setEnabled(false)
                    btnNext.setBackgroundResource(R.drawable.btn_disable)
                }
            }
        })

    }

    /**
     * position indexes the shared list directly, so it relies on the adapter showing that same
     * list in the same order.
     */
    override fun onItemClick(position: Int) {
        val intent = Intent(this@SearchActivity, DetailDriverActivity::class.java)

        intent.putExtra("driverid", dataModelSearchDriver[position].driverid)
        intent.putExtra("driver_name", dataModelSearchDriver[position].driver_name)
        intent.putExtra("phone_num", dataModelSearchDriver[position].phone_num)
        intent.putExtra("nik", dataModelSearchDriver[position].nik)
        // The status extra is always this fixed value, whatever the selected row's driver_sttus
        // holds.
        intent.putExtra("driver_sttus", "baru")
        intent.putExtra("address", dataModelSearchDriver[position].address)
        intent.putExtra("ustyp", ustyp)
        // The API key arrived under "api_key" but is passed on under "x_api_key".
        intent.putExtra("x_api_key", api_key)

        startActivity(intent)
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Shows the shimmer and hides the list at once, then resets the counters and loads after a 500
     * ms delay.
     */
    override fun onRefresh() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        // A refresh returns to the first page: page, limit and ui_page are reset before the
        // request is built.
        Handler().postDelayed({
            dataModelSearchDriver.clear()
            //0, 20, 1
            page = 0
            // The 20 set here is used only for this request, because the response replaces limit
            // with the server's perPage.
            limit = 20
            no = 1
            ui_page = 1
            tampilSemuaDriver()
            tv_page.text = ui_page.toString()
        }, 500)
    }


}
