/*
 * Runs a drawer-based screen that lists drivers by review state, swapping fragments in the single
 * nav_host_fragment container. Drawer choices go through onNavigationItemSelected into
 * callFragment, which reuses a fragment already known under its class name as tag and records
 * every swap on the back stack. The newFragment field tracks which fragment is showing. The search
 * icon listener reads it to choose the status sent to SearchActivity, and onBackPressed re-reads
 * it from the container to decide whether to return to the new-driver list. The API key arrives as
 * the "token" intent extra and is passed on to the fragments and the search screen. Logout clears
 * the stored session and opens the login screen.
 */
package nortabex.id.pasarmerchant.nusakitabaru

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.ui.AppBarConfiguration
import nortabex.id.pasarmerchant.R
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.AtributActivity
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.CalonDriverFragment
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DriverBermasalahFragment
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DriverDisetujuiFragment
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DriverSudahDirevisiFragment
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.MerchantBungkusFragment
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.PasukanKorkotFragment
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.SearchActivity
import com.example.nusakitabaru.Adapter.AdapterPasukanKorkot
import com.example.nusakitabaru.Model.ModelCalonDriver
import com.google.android.material.navigation.NavigationView
import de.hdodenhof.circleimageview.CircleImageView
import info.androidhive.fontawesome.FontDrawable
import java.util.ArrayList
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Serves as its own drawer listener and as the click listener type for AdapterPasukanKorkot, so
 * both kinds of events land in methods of this activity.
 */
class HomeNavKorkot : AppCompatActivity(), AdapterPasukanKorkot.OnItemClickListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both are reassigned inside callFragment. The transaction is a fresh one per call, so these
     * fields hold valid values only after callFragment has run once.
     */
    private lateinit var fragmentManager: FragmentManager
    private lateinit var fragmentTransaction: FragmentTransaction
    /**
     * Holds the fragment last requested or found in the container. It is set before each
     * callFragment, read back from the container on recreation and in onBackPressed, and the
     * search click and the icon visibility both depend on its type.
     */
    private lateinit var newFragment: Fragment
    private lateinit var appBarConfiguration: AppBarConfiguration

    lateinit var navigationView: NavigationView
    lateinit var iv_foto_account: CircleImageView
    lateinit var iv_search: ImageView
    lateinit var tv_nama_account: TextView
    lateinit var tv_email_account: TextView
    lateinit var tv_title_bar: TextView
    lateinit var fullname: String
    lateinit var phone: String
    lateinit var uss: String
    lateinit var ustyp: String
    lateinit var kabname: String

    lateinit var kabid: String

    /**
     * Filled from the "token" extra, not from a key of this name. It is forwarded under
     * "x_api_key" in fragment bundles and under "api_key" to SearchActivity.
     */
    lateinit var x_api_key: String
    lateinit var search: String
    lateinit var status: String
    lateinit var id: String
    lateinit var username: String
    lateinit var password: String
    lateinit var idx: String
    lateinit var token: String



    lateinit var kodeKabu: String
    lateinit var kodeProv: String
    lateinit var kodeKec: String
    lateinit var kodeKel: String
    lateinit var user_id: String
    lateinit var group_id: String
    lateinit var adapter: AdapterPasukanKorkot

    /**
     * Sent as paging parameters with each getListDriver request: page starts at 0 and limit is 50
     * rows. Nothing in this class advances page.
     */
    var page: Int = 0
    var limit: Int = 50




    /**
     * getDriver appends one ModelCalonDriver per JSON row and nothing here clears the list, so
     * repeated calls accumulate rows.
     */
    val numberList: MutableList<ModelCalonDriver> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_nav_korkot)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The built-in title is hidden because tv_title_bar shows the label that callFragment
        // sets.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)


        navigationView = findViewById(R.id.nav_view)
        // Header index 0 is the drawer header that holds the account photo, name and email views.
        val headerView = navigationView.getHeaderView(0)
        iv_foto_account = headerView.findViewById(R.id.iv_foto_account)
        tv_nama_account = headerView.findViewById(R.id.tv_nama_account)
        tv_email_account = headerView.findViewById(R.id.tv_email_account)
        tv_title_bar = findViewById(R.id.tv_title_bar)
        iv_search = findViewById(R.id.iv_search)


        // The toggle links the toolbar's drawer icon to the DrawerLayout. syncState makes the icon
        // match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)


        // Each extra is asserted non-null with !!, so starting this activity without any one of
        // these keys throws a NullPointerException here in onCreate.
        fullname = intent.getStringExtra("fullname")!!
        idx = intent.getStringExtra("idx")!!
        uss = intent.getStringExtra("uss")!!
        ustyp = intent.getStringExtra("ustyp")!!
        kabname = intent.getStringExtra("kabname")!!
        kabid = intent.getStringExtra("kabid")!!
        x_api_key = intent.getStringExtra("token")!!
        // Empty filters are sent by getDriver as the status and search query parameters.
        status = ""
        search = ""

        tv_nama_account.setText(fullname)
            // Only on first creation. After recreation the FragmentManager restores the fragment
            // that was showing, and newFragment is read back from the container.
            if (savedInstanceState == null) {

                // The keys x_api_key and ustyp are what every driver-list fragment opened from
                // this activity receives.
                val bundle = Bundle()
                bundle.putString("x_api_key", x_api_key)
                bundle.putString("ustyp", ustyp)
                newFragment = CalonDriverFragment()
                newFragment.arguments = bundle
                callFragment(newFragment, 1, "Driver baru")
            } else {
                // The !! requires the container to hold a fragment after restoration.
                newFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            }
            val menu: Menu = navigationView.getMenu()
            // The first drawer item is marked checked on both paths, even when a different
            // fragment was restored.
            val mi: MenuItem = menu.getItem(0)
            mi.isChecked = true

            // Only the pasukan and merchant fragments hide the search icon. Every other fragment
            // type shows it.
            if (newFragment is PasukanKorkotFragment) {
                iv_search.visibility = View.GONE
            } else if (newFragment is MerchantBungkusFragment) {
                iv_search.visibility = View.GONE
            } else {
                iv_search.visibility = View.VISIBLE
            }

            // newFragment is read when the click happens, so the listener follows later swaps.
            // Four driver fragment types map to the status_driver values baru, masalah, revisi and
            // setujui. A click while any other fragment is current does nothing.
            iv_search.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (newFragment is CalonDriverFragment) {

                        val i = Intent(this@HomeNavKorkot, SearchActivity::class.java)
                        i.putExtra("status_driver", "baru")
                        i.putExtra("name_title_bar", "Driver Baru")
                        i.putExtra("api_key", x_api_key)
                        i.putExtra("ustyp", ustyp)
                        startActivity(i)
                        // The search screen slides up on entry, while this screen keeps still
                        // through the nothing animation.
                        overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)

                    } else if (newFragment is DriverBermasalahFragment) {
                        val i = Intent(this@HomeNavKorkot, SearchActivity::class.java)
                        i.putExtra("status_driver", "masalah")
                        i.putExtra("name_title_bar", "Driver Bermasalah")
                        i.putExtra("api_key", x_api_key)
                        i.putExtra("ustyp", ustyp)
                        startActivity(i)
                        overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)

                    } else if (newFragment is DriverSudahDirevisiFragment) {
                        val i = Intent(this@HomeNavKorkot, SearchActivity::class.java)
                        i.putExtra("status_driver", "revisi")
                        i.putExtra("name_title_bar", "Driver Direvisi")
                        i.putExtra("api_key", x_api_key)
                        i.putExtra("ustyp", ustyp)
                        startActivity(i)
                        overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
                    } else if (newFragment is DriverDisetujuiFragment) {
                        val i = Intent(this@HomeNavKorkot, SearchActivity::class.java)
                        i.putExtra("status_driver", "setujui")
                        i.putExtra("name_title_bar", "Driver Disetujui")
                        i.putExtra("api_key", x_api_key)
                        i.putExtra("ustyp", ustyp)
                        startActivity(i)
                        overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
                    }
                }

            })


            // Icons are matched to menu items by position. renderMenuIcons uses icons[i] for menu
            // item i, so this order must follow the menu order and the array needs at least
            // menu.size() entries; it has eight here.
            val listNavDrawer = intArrayOf(
                R.string.fa_user_plus_solid,
                R.string.fa_user_times_solid,
                R.string.fa_user_check_solid,
                R.string.fa_thumbs_up_solid,
                R.string.fa_users_solid,
                R.string.fa_gift_solid,
                R.string.fa_wrench_solid,
                R.string.fa_sign_out_alt_solid
            )
            val menusNav: Menu = navigationView.getMenu()
            renderMenuIcons(menusNav, listNavDrawer, true, false)
        }






    /**
     * Enqueues the list request asynchronously. Both callbacks run later, after onCreate has
     * returned, so adapter and numberList change only when a response arrives.
     */
    private fun getDriver() {
        RetrofitClient
            .instance.getListDriver(
                x_api_key, limit, page, status, search
            ).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    System.out.println("Gagal")
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    System.out.println("berhasil")
                    // A non-2xx reply is passed to onFailure with the status in the message; for
                    // example, a 500 produces "HTTP 500". The method then returns without parsing.
                    if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code()}"))
                    val data = response.body()?.string()
                    val result = JSONObject(data)
                    System.out.println(data)
                    val metah = result.getJSONObject("meta")
                    // meta.code is compared as a string. "200" parses data.listdrivers, "400"
                    // shows a toast, and any other code does neither before the adapter is
                    // rebuilt.
                    val code_meta = metah.getString("code")

                    if (code_meta.equals("200")) {
                        val objdata = result.getJSONObject("data")

                        val listDriver: JSONArray = objdata.getJSONArray("listdrivers")
                        val jlah_data = listDriver.length()
                        val ada_data = "ada data $jlah_data"
                        System.out.println(ada_data)
                        // Each field is read with getString, which throws JSONException when a key
                        // is absent. One incomplete row therefore ends the loop and skips the
                        // adapter assignment below.
                        for (i in 0 until listDriver.length()) {
                            val jsonobject = listDriver.getJSONObject(i)
                            val id = jsonobject.getString("id")
                            val driverid = jsonobject.getString("driverid")
                            val phone_num = jsonobject.getString("phone_num")
                            val email = jsonobject.getString("email")
                            val name_driver = jsonobject.getString("driver_name")
                            val address = jsonobject.getString("address")
                            val type = jsonobject.getString("type")
                            val nik = jsonobject.getString("nik")
                            val amount = jsonobject.getString("amount")
                            val kodeKel = jsonobject.getString("kodeKel")
                            // JSON keys are case-sensitive, so "kodekec" here and "kodeKec" below
                            // are separate lookups, and both must be present in every row.
                            val kodeKec = jsonobject.getString("kodekec")
                            val driver_sttus = jsonobject.getString("driver_sttus")
                            val ispaid = jsonobject.getString("ispaid")
                            val verifyby = jsonobject.getString("verifyby")
                            val verifydate = jsonobject.getString("verifydate")
                            val createdate = jsonobject.getString("createdate")
                            val modifieddate = jsonobject.getString("modifieddate")
                            val KodeKec = jsonobject.getString("kodeKec")
                            // kodeKabu and phone are overwritten on every row, so after the loop
                            // they hold the values of the last row.
                            kodeKabu = jsonobject.getString("kodeKab")
                            phone = phone_num
                            val kode = "kode kabupaten $kodeKabu"
                            System.out.println(kode)
                            numberList.add(
                                ModelCalonDriver(
                                    id,
                                    driverid,
                                    phone_num,
                                    email,
                                    name_driver,
                                    nik, address, type, amount, kodeKel, kodeKec, driver_sttus,
                                    ispaid, verifyby, verifydate, createdate,
                                    modifieddate, KodeKec, kodeKabu
                                )
                            )
                        }
                    } else if (code_meta.equals("400")) {
                        Toast.makeText(this@HomeNavKorkot, "Belum ada data", Toast.LENGTH_LONG).show()
                    }
                    // The adapter is built after either branch, including the "400" case, so it
                    // can wrap an empty or partly filled list.
                    adapter = AdapterPasukanKorkot(this@HomeNavKorkot, numberList)
                }



            })

    }
            /**
             * Each plain item gets a font glyph drawable taken from the string resource at the
             * same index, sized 20 and tinted with icon_nav_drawer. Items with submenus are
             * skipped, but their index still uses up one icon.
             */
            private fun renderMenuIcons(menu: Menu, icons: IntArray, isSolid: Boolean, isBrand: Boolean) {
            for (i in 0 until menu.size()) {
                if (!menu.getItem(i).hasSubMenu()) {
                    val iconDrawable = FontDrawable(this, icons[i], isSolid, isBrand)
                    iconDrawable.setTextColor(ContextCompat.getColor(this, R.color.icon_nav_drawer))
                    iconDrawable.setTextSize(20f)
                    menu.getItem(i).icon = iconDrawable
                }
            }
        }




    /**
     * Returns true so the tapped item is shown as selected. The drawer is closed after every
     * branch, including logout.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id_menu = menuItem.itemId

        if (id_menu == R.id.nav_calon_driver){
            iv_search.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putString("x_api_key", x_api_key)
            bundle.putString("ustyp", ustyp)
            newFragment = CalonDriverFragment()
            newFragment.arguments = bundle
            callFragment(newFragment, 1, "Driver Baru")

        }else if(id_menu == R.id.nav_driver_bermasalah){
            iv_search.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putString("x_api_key", x_api_key)
            bundle.putString("ustyp", ustyp)
            newFragment = DriverBermasalahFragment()
            newFragment.arguments = bundle
            callFragment(newFragment, 2, "Driver Bermasalah")

        }else if(id_menu  == R.id.nav_driver_sudah_direvisi){
            iv_search.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putString("x_api_key", x_api_key)
            bundle.putString("ustyp", ustyp)
            newFragment = DriverSudahDirevisiFragment()
            newFragment.arguments = bundle
            callFragment(newFragment, 3, "Driver Sudah Direvisi")
        }else if(id_menu == R.id.nav_driver_disetujui){
            iv_search.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putString("x_api_key", x_api_key)
            bundle.putString("ustyp", ustyp)
            newFragment = DriverDisetujuiFragment()
            newFragment.arguments = bundle
            callFragment(newFragment, 4, "Driver Disetujui")
        }else if(id_menu == R.id.nav_pasukan) {
            iv_search.visibility = View.GONE
            val bundle = Bundle()
            bundle.putString("x_api_key", x_api_key)
            bundle.putString("ustyp", ustyp)

            val intent = Intent(this, AtributActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }else if(id_menu == R.id.nav_merchant_bungkus){
            // The merchant fragment receives an empty bundle with no API key or ustyp.
            iv_search.visibility = View.GONE
            val bundle = Bundle()
            newFragment = MerchantBungkusFragment()
            newFragment.arguments = bundle
            callFragment(newFragment, 6, "Merchant Bungkus")
        } else if (id_menu == R.id.nav_keluar) {
            /*logout*/
            val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
            drawerLayout.closeDrawer(GravityCompat.START)

            // The session flag is set to false and each stored field is written as null. commit is
            // synchronous, so the cleared session is on disk before the login screen starts.
            val sh_preference = getSharedPreferences("shared_sesssion_korkel", MODE_PRIVATE)
            val edit_shared_pref = sh_preference.edit()
            edit_shared_pref.putBoolean("session_status_login", false)
            edit_shared_pref.putString("id", null)
            edit_shared_pref.putString("username", null)
            edit_shared_pref.putString("password", null)
            edit_shared_pref.putString("email", null)
            edit_shared_pref.putString("first_name", null)
            edit_shared_pref.putString("last_name", null)
            edit_shared_pref.putString("company", null)
            edit_shared_pref.putString("phone", null)
            edit_shared_pref.putString("kodeKel", null)
            edit_shared_pref.putString("kodeKec", null)
            edit_shared_pref.putString("kodeKab", null)
            edit_shared_pref.putString("kodeProv", null)
            edit_shared_pref.putString("user_id", null)
            edit_shared_pref.putString("group_id", null)
            edit_shared_pref.commit()
            val intent = Intent(this, LoginNusakita::class.java)
            // Finishing this screen keeps it out of the task, so pressing back on the login screen
            // cannot return here.
            finish()
            startActivity(intent)

        }


        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout.closeDrawer(GravityCompat.START)

        return true
    }

    /**
     * Uses the fully qualified class name as the tag. If the manager still returns a fragment for
     * that tag, that instance replaces the container content and the newly built one, with its
     * arguments, is discarded. For example, choosing Driver Bermasalah a second time can show the
     * earlier DriverBermasalahFragment. The id_menu parameter takes no part in the result.
     */
    private fun callFragment(newFragment: Fragment, id_menu: Int, name_action_bar: String) {
        fragmentManager = supportFragmentManager
        fragmentTransaction = fragmentManager.beginTransaction()
        val fromFragment = fragmentManager.findFragmentByTag(newFragment.javaClass.name)

        if(fromFragment == null){
            fragmentTransaction.replace(
                R.id.nav_host_fragment, newFragment,
                newFragment.javaClass.name
            )
        }else{
            // With no tag given, the reused fragment keeps the tag it was first added with.
            fragmentTransaction.replace(R.id.nav_host_fragment, fromFragment)
        }
        tv_title_bar.text = name_action_bar
        // Every swap is recorded on the back stack. onBackPressed below does not call super, so
        // the back key never pops these entries itself.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * From any listed fragment, back returns to the new-driver list. Only while
     * CalonDriverFragment or another unlisted fragment is showing does back close an open drawer
     * or finish the activity. Because the fragment checks come first, an open drawer stays open
     * when back swaps the fragment.
     */
    override fun onBackPressed() {

        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        // The !! requires the container to be non-empty whenever back is pressed.
        newFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

        if (newFragment is MerchantBungkusFragment) {
            // The WebView is looked up by id in the whole activity. Its history is stepped back
            // first, and the list reappears only when no earlier page remains.
            val mWebView = findViewById<WebView>(R.id.webView)
            if (mWebView.canGoBack()) mWebView.goBack() else panggilFragmentDriverBaru()


        } else if (newFragment is PasukanKorkotFragment) {
            panggilFragmentDriverBaru()
        } else if (newFragment is DriverDisetujuiFragment) {
            panggilFragmentDriverBaru()
        } else if (newFragment is DriverSudahDirevisiFragment) {
            panggilFragmentDriverBaru()
        } else if (newFragment is DriverBermasalahFragment) {
            panggilFragmentDriverBaru()
        } else if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {

            finish()
        }
    }





    override fun onItemClick(position: Int) {
         TODO("not implemented")
    }

    /**
     * Routes through callFragment, so an existing tagged CalonDriverFragment may be shown again
     * instead of this new instance. The first drawer item is then checked to match what is on
     * screen.
     */
    private fun panggilFragmentDriverBaru() {
        val bundle = Bundle()
        newFragment = CalonDriverFragment()
        newFragment.arguments = bundle
        callFragment(newFragment, 1, "Driver Baru")
        navigationView.menu.getItem(0).isChecked = true
    }


}
