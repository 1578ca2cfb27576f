/*
 * Shows a list of driver records fetched from a remote service fifty at a time, with paging
 * buttons and pull-to-refresh. onCreateView inflates the layout once and runs init, which binds
 * the views, reads the key and region codes from the fragment arguments, and requests the first
 * page through tampilSemuaDriver. Next, Previous and refresh each change the shared page counters,
 * wait 500 ms, clear numberList and request again. A successful reply appends parsed rows to
 * numberList, and the adapter is rebuilt from that list. Tapping a row opens DetailDriverActivity
 * with that row's fields.
 */
package nortabex.id.pasarmerchant.nusakitabaru.Korkot

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.RetrofitClient

import com.example.nusakitabaru.Adapter.AdapterPasukanKorkot
import com.example.nusakitabaru.Model.ModelCalonDriver
import com.example.nusakitabaru.Model.ModelDriverBaruKorcam
import com.example.nusakitabaru.Model.ModelSpinnerKecamatan
import com.facebook.shimmer.ShimmerFrameLayout

import java.util.ArrayList

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * The fragment is its own row-click listener and refresh listener, so it passes itself both to the
 * adapter and to the SwipeRefreshLayout.
 */
class PasukanKorkotFragment : Fragment(), AdapterPasukanKorkot.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {
        lateinit var spinner_kecamatan: Spinner
    lateinit var driverBaruFragment: PasukanKorkotFragment
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var adapter: AdapterPasukanKorkot
    lateinit var recyclerView: RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var tv_page: TextView
    lateinit var tv_jmlh_page: TextView
    lateinit var tv_nama_basecamp: TextView
    lateinit var tv_noTelp_basecamp: TextView
    lateinit var x_api_key: String
    lateinit var ustyp: String
    lateinit var kodeKel: String
    lateinit var kodeKec: String
    lateinit var kodeKab: String
    lateinit var username: String
    lateinit var password: String
    lateinit var kodeKecSpinner: String
    lateinit var user_id: String
    lateinit var status: String
    lateinit var search: String
    /**
     * Rows of the page on screen. Each Next, Previous and refresh clears it before the next
     * request, so a reply only ever adds to an empty list. The adapter and onItemClick both index
     * this same list.
     */
    val numberList: MutableList<ModelCalonDriver> = java.util.ArrayList()
    lateinit var tampilan: View
    /**
     * Once set, later onCreateView calls return the view that was already inflated, so init does
     * not run again from there.
     */
    var isLoaded = false
    var nama_kecamatan: ArrayList<String> = ArrayList()
    /**
     * page is the zero-based page sent to the server, and ui_page is the one-based number shown to
     * the user. For example, two Next taps leave page at 2 and ui_page at 3.
     */
    var page = 0
    private var pages: String? = null
    private var perpage: String? = null
    var no = 1
    var ui_page = 1
    lateinit var btnNext: RelativeLayout
    lateinit var btnPrevious: RelativeLayout
    lateinit var progressBar: ProgressBar
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var shimmerSearchPasukan: ShimmerFrameLayout
    lateinit var handler: Handler
    lateinit var rl_pasukan: RelativeLayout
    lateinit var rl_footer: RelativeLayout
    lateinit var rl_data_search_pasukan: RelativeLayout
    lateinit var layoutManager: LinearLayoutManager
    var start = 0
    /**
     * Page size sent with every request. Each paging or refresh action sets it back to 50 before
     * requesting.
     */
    var limit = 50
    lateinit var tv_jmlh_data: TextView
    var dataModelSearchPasukan: List<ModelDriverBaruKorcam> = ArrayList()
    lateinit var loadingProgressBar: ProgressBar
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    var isLoading : Boolean = false
    /**
     * Page count taken from the last "200" reply. It is compared with ui_page to decide when Next
     * is disabled.
     */
    var bagi : Int = 0
    lateinit var group_id : String
    lateinit var dataModelSpinnerKecamatan: ArrayList<ModelSpinnerKecamatan>
    lateinit var btn_search_kecamatan : Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning the stored view keeps the list and the page counters intact when the
        // fragment's view is created again.
        if (!isLoaded) {
            tampilan = inflater.inflate(R.layout.fragment_calon_driver, container, false)
            init(tampilan!!)

            isLoaded = true
        }
        return tampilan
    }



    @SuppressLint("SetTextI18n")
    private fun init(tampilan: View) {

        // Kept in a field because, inside the anonymous Callback below, this refers to the
        // callback and not to the fragment.
        driverBaruFragment = this

        //Recycle View ^^
        recyclerView = tampilan.findViewById(R.id.recycler_view);
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        loadingProgressBar = tampilan.findViewById(R.id.loadingProgresBar)
        shimmerFrameLayout = tampilan.findViewById(R.id.shimmer)
        btnNext = tampilan.findViewById(R.id.rl_next)
        btnPrevious = tampilan.findViewById(R.id.rl_previous)
        refreshLayout = tampilan.findViewById(R.id.refreshLayout)
        tv_jmlh_data = tampilan.findViewById(R.id.tv_jmlh_data)
        tv_page = tampilan.findViewById(R.id.tv_page)
        tv_jmlh_page = tampilan.findViewById(R.id.tv_jmlh_page)
        rl_footer = tampilan.findViewById(R.id.rl_footer)

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_ui_red);

//        CALL DATA YANG DI BUTUHKAN
        x_api_key = arguments?.getString("x_api_key").toString()
        ustyp = arguments?.getString("ustyp").toString()
        username = arguments?.getString("username").toString()
        password = arguments?.getString("password").toString()
        kodeKel = arguments?.getString("kodeKel").toString()
        kodeKec = arguments?.getString("kodeKec").toString()
        kodeKab = arguments?.getString("kodeKab").toString()
        user_id = arguments?.getString("user_id").toString()
        group_id = arguments?.getString("group_id").toString()

        // Every request sends these as its status and search filters.
        status = "baru"
        search = ""

        tampilSemuaDriver()



        // ui_page moves at once, but page only moves inside the delayed runnable. The button stays
        // disabled until a reply turns it back on, so a second tap cannot move the counters again
        // in the meantime.
        btnNext.setOnClickListener {
            ui_page+=1

            btnNext.setBackgroundResource(R.drawable.btn_disable)
            btnNext.setEnabled(false)

            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE)
            // Handler() with no arguments posts to the looper of the thread that made it, which is
            // the main thread inside a click listener.
            Handler().postDelayed({
                                page+=1
                                limit = 50
                                numberList.clear()
                                tampilSemuaDriver()
                                System.out.println(no)}, 500)
        }
        btnPrevious.setOnClickListener {
            ui_page-=1

            btnPrevious.setBackgroundResource(R.drawable.btn_disable)
            btnPrevious.setEnabled(false)

            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE)
            Handler().postDelayed({page-=1
                                limit = 50
                                numberList.clear()
                                tampilSemuaDriver()
                                // no drops by twice the page size, 100, on each Previous step. In
                                // this class it is only printed here and set back to 1 by
                                // onRefresh.
                                no -= limit*2
                                System.out.println(no)
                                System.out.println(limit)
                                System.out.println(no)}, 500)
        }


    }

    //fungsi untuk viiew data
    fun tampilSemuaDriver() {


        // Starts the shimmer and updates the page label before the request is sent. The shimmer
        // stays up until the reply is handled.
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        tv_page.setText(ui_page.toString())

//        memutar refreshlayout per - satu swipe aja
        refreshLayout.setRefreshing(false);

        isLoading = true
        // This is the offset of the first row. For example, page 2 with limit 50 gives 100. It is
        // only printed, because the request sends page and limit instead.
        start = (page * limit).toInt()
        println("start => $start")

        // enqueue returns at once. On Android, Retrofit delivers the callback on the main thread,
        // which is why both callbacks below can touch views directly.
        RetrofitClient.getInstance()
            .getListDriver(
                x_api_key,
            limit!!,
            page,
            status,
            search,
            ).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    println("Gagal")
                    // Nothing is shown once the fragment has left its activity.
                    val host = activity ?: return
                    // Hands the host activity, the shimmer, both buttons, the current ui_page and
                    // the error to showListFailure. numberList and the adapter are left as they
                    // were.
                    showListFailure(host, shimmerFrameLayout, btnNext, btnPrevious, ui_page, t)
                }
                @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    println("berhasil")
                    // Nothing is shown once the fragment has left its activity.
                    if (activity == null) return
                    // A reply outside the 2xx range goes down the same failure path, with its
                    // status in the message. For example, a 500 reply becomes "HTTP 500".
                    if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                    //handle response
                    val responseString = response.body()?.string()
                    val jsonObject = JSONObject(responseString)
                    println(responseString)

                    // meta.code is compared as a string. "200" appends rows and shows the footer,
                    // "400" also shows "Belum ada data", and any other code only hides the shimmer
                    // and footer. In every case the adapter below is rebuilt from numberList.
                    if (jsonObject.getJSONObject("meta").getString("code") == "200") {
                        // getString throws JSONException when a key is missing, so every element
                        // must carry all nineteen keys read below. The local kodeKel, kodeKec and
                        // kodeKab hide the fragment fields of the same names, so only the row's
                        // own values go into the model.
                        val jsonArray = jsonObject.getJSONObject("data").getJSONArray("listdrivers")
                        System.out.println("ada data " + jsonArray.length());
                        for (i in 0 until jsonArray.length()) {
                            val data1 = jsonArray.getJSONObject(i)
                            val id = data1.getString("id")
                            val driverid = data1.getString("driverid")
                            val phone_num = data1.getString("phone_num")
                            val email = data1.getString("email")
                            val driver_name = data1.getString("driver_name")
                            val address = data1.getString("address")
                            val type = data1.getString("type")
                            val nik = data1.getString("nik")
                            val amount = data1.getString("amount")
                            val kodeKel = data1.getString("kodeKel")
                            val kodekec = data1.getString("kodekec")
                            val driver_sttus = data1.getString("driver_sttus")
                            val ispaid = data1.getString("ispaid")
                            val verifyby = data1.getString("verifyby")
                            val verifydate = data1.getString("verifydate")
                            val createdate = data1.getString("createdate")
                            val modifieddate = data1.getString("modifieddate")
                            val kodeKec = data1.getString("kodeKec")
                            val kodeKab = data1.getString("kodeKab")


                            // Arguments are positional: nik is passed before address here, unlike
                            // the order in which they were read. The order must follow
                            // ModelCalonDriver's constructor, not the JSON.
                            val modelTo = ModelCalonDriver(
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
                    numberList!!.add(modelTo)

                    }
                        // The server's page count decides when Next is disabled, and a page of
                        // rows shows the footer again after an empty one hid it.
                        bagi = jsonObject.getJSONObject("data").getJSONObject("pagination").getString("pages").toInt()
                        rl_footer.setVisibility(View.VISIBLE)
                    }else if(jsonObject.getJSONObject("meta").getString("code") == "400"){
                        shimmerFrameLayout.stopShimmer()
                        shimmerFrameLayout.setVisibility(View.GONE)
                        rl_footer.setVisibility(View.GONE)
                        Toast.makeText(activity, "Belum ada data", Toast.LENGTH_LONG).show()
                    }else{
                        shimmerFrameLayout.stopShimmer()
                        shimmerFrameLayout.setVisibility(View.GONE)
                        rl_footer.setVisibility(View.GONE)

                    }

                    // The adapter is rebuilt on every response and needs an attached activity,
                    // which the check at the top makes sure of.
                    adapter = activity?.let { AdapterPasukanKorkot(it, numberList) }!!

                    // A fresh adapter needs the click listener attached again, otherwise row taps
                    // would not reach onItemClick.
                    recyclerView.adapter = adapter
                    adapter.setOnItemClickListener(driverBaruFragment);

                    shimmerFrameLayout.stopShimmer()
                    shimmerFrameLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE)

                    // Both buttons are first turned back on, and the checks below then disable the
                    // one at the edge of the range. For example, with bagi 3, page one disables
                    // Previous and page three disables Next.
                    btnNext.setBackgroundResource(R.drawable.btn_next_previous)
                    btnPrevious.setBackgroundResource(R.drawable.btn_next_previous)

                    btnNext.setEnabled(true)
                    btnPrevious.setEnabled(true)

                    // Previous is checked first, so it is the only button disabled on page one.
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
     * FLAG_NOT_TOUCHABLE makes the activity window ignore touches until hideLoading clears the
     * flag, so the two calls must be paired. Both do nothing to the window when the fragment has
     * no activity.
     */
    private fun showLoading(){
        loadingProgressBar.visibility = View.VISIBLE

        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun hideLoading(){
        loadingProgressBar.visibility = View.GONE
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }


    //fungsi intent seluruh ke nama ke detail berdasarkan item yang di klik
    override fun onItemClick(position: Int) {
        // position refers to numberList, which lines up with the adapter because the adapter is
        // built from that same list. driver_sttus is always sent as "baru", whatever the row's own
        // status is.
        val detailDriver = Intent(activity, DetailDriverActivity::class.java)
        val clickedItem: ModelCalonDriver = numberList!![position]
        detailDriver.putExtra("driverid", clickedItem.driverid);
        detailDriver.putExtra("driver_name", clickedItem.driver_name);
        detailDriver.putExtra("phone_num", clickedItem.phone_num);
        detailDriver.putExtra("nik", clickedItem.nik);
        detailDriver.putExtra("driver_sttus", "baru");
        detailDriver.putExtra("x_api_key", x_api_key);
        detailDriver.putExtra("ustyp", ustyp);
        startActivity(detailDriver)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

    }

    /**
     * Shows the shimmer at once, then after 500 ms moves back to the first page.
     */
    override fun onRefresh() {
        shimmerFrameLayout.startShimmer()
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE)
        // Resets every counter to the first page, then runs init again. That binds the views
        // again, reads the arguments again, registers the listeners again and requests page zero.
        Handler().postDelayed(Runnable {
            numberList.clear()
            page = 0
            limit = 50
            no = 1
            ui_page = 1
            init(tampilan)
            tv_page.setText(ui_page.toString())
        }, 500)


    }
}
