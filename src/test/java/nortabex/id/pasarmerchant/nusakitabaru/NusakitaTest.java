package nortabex.id.pasarmerchant.nusakitabaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortabex.id.pasarmerchant.R;
import nortabex.id.pasarmerchant.Ui;
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.AtributActivity;
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.DetailDriverActivity;
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.HubungiKamiActivity;
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.SearchActivity;
import nortabex.id.pasarmerchant.nusakitabaru.Korkot.ShowImageActivity;
import nortabex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NusakitaTest {
    /**
     * Ui keeps one server for the whole JVM, so this field holds the same object in every test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before any screen is built: the first call points the app at the server, and each
        // call puts back the starting data, so drivers added or photos blanked by one test never
        // reach the next.
        server = Ui.server();
    }

    /** Opens the login screen and submits the coordinator's phone and password. */
    static LoginNusakita submitLogin() {
        // setup() takes the activity through create, start and resume, so the fields exist before
        // they are typed into.
        LoginNusakita login = Robolectric.buildActivity(LoginNusakita.class).setup().get();
        Ui.type(login, R.id.edtNohp, "081298765432");
        Ui.type(login, R.id.edtPassword, "rahasia");
        // The click only sends the request; callers wait for its outcome, login() for the next
        // screen and the failure test for a toast.
        Ui.click(login, R.id.btnLogin);
        return login;
    }

    static HomeNavKorkot login() {
        // Idles for up to ten seconds until the login screen starts an activity, and fails unless
        // that activity is HomeNavKorkot.
        return Ui.awaitNext(submitLogin(), HomeNavKorkot.class);
    }

    private static void drawer(HomeNavKorkot home, int id) {
        // Calls the listener directly rather than opening the drawer; the id must be in the
        // nav_view menu, since findItem gives null otherwise.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id));
        // One frame lets the fragment change or the activity start that the item triggers run.
        Ui.idle();
    }

    @Test
    public void loginOpensHomeWithTheNameAndTheSessionForwardsNextTime() {
        HomeNavKorkot home = login();
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Rina Korkot Bandung", ((android.widget.TextView) nav.getHeaderView(0).findViewById(R.id.tv_nama_account)).getText().toString());
        // Recreated, as on a rotation, the home keeps its list and its search.
        HomeNavKorkot recreated = Robolectric.buildActivity(HomeNavKorkot.class, home.getIntent()).setup().recreate().get();
        Ui.awaitText(recreated, "Ahmad Driver");
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.iv_search).getVisibility());
        LoginNusakita again = Robolectric.buildActivity(LoginNusakita.class).setup().get();
        // Ui.next does not wait, so the session kept by the earlier login must make the new login
        // screen start the home during its own setup.
        HomeNavKorkot forwarded = Ui.next(again, HomeNavKorkot.class);
        assertEquals("Kota Bandung", forwarded.getIntent().getStringExtra("kabname"));
        assertEquals("3273", forwarded.getIntent().getStringExtra("kabid"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginNusakita login = Robolectric.buildActivity(LoginNusakita.class).setup().get();
        // With both fields empty the phone field gets an error and no request is sent.
        Ui.click(login, R.id.btnLogin);
        assertEquals("No telp harus diisi.", ((EditText) login.findViewById(R.id.edtNohp)).getError().toString());
        Ui.type(login, R.id.edtNohp, "081298765432");
        Ui.type(login, R.id.edtPassword, "salah");
        Ui.click(login, R.id.btnLogin);
        Ui.awaitToast("No telepon atau sandi anda salah.");
        // After the refusal no activity has been started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void contactUsLoadsItsPage() {
        LoginNusakita login = Robolectric.buildActivity(LoginNusakita.class).setup().get();
        Ui.click(login, R.id.tv_hubungi_kami);
        HubungiKamiActivity contact = Ui.next(login, HubungiKamiActivity.class);
        // The expected address is the server's own base URL plus the page path.
        assertEquals(server.url() + "/marketplace.example/contactUs", shadowOf((WebView) contact.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void driverListsPageAndShowTheirStatus() {
        HomeNavKorkot home = login();
        Ui.awaitText(home, "Ahmad Driver");
        assertFalse(Ui.texts(home).contains("Umar Driver"));
        // The texts are joined with no separator, so the paging label still matches when it is
        // spread over several views.
        assertTrue(String.join("", Ui.texts(home)).contains("Halaman 1 / 2"));
        assertTrue(Ui.texts(home).contains("Next"));
        Ui.click(home, R.id.rl_next);
        Ui.awaitText(home, "Umar Driver");
        assertFalse(Ui.texts(home).contains("Ahmad Driver"));
        // Twenty more approved drivers give that list a second page.
        JsonObject approved = Ui.row("nusakita", "drivers", "driverid", "DRV033");
        for (int i = 1; i <= 20; i++) {
            JsonObject more = approved.deepCopy();
            more.addProperty("driverid", "DRV2" + i);
            more.addProperty("driver_name", "Driver Tambahan " + i);
            // The rows are added before the approved list is opened, so its first fetch already
            // counts them.
            server.data().getAsJsonObject("nusakita").getAsJsonArray("drivers").add(more);
        }
        drawer(home, R.id.nav_driver_disetujui);
        Ui.awaitText(home, "Gilang Driver");
        assertTrue(Ui.texts(home).containsAll(java.util.Arrays.asList("Sudah Lunas", "Belum Lunas")));
        Ui.click(home, R.id.rl_next);
        // The last added driver only appears on the second page.
        Ui.awaitText(home, "Driver Tambahan 20");
        // A refresh on page 2 shows page 1 again.
        for (androidx.fragment.app.Fragment list : home.getSupportFragmentManager().getFragments()) {
            // Every fragment that listens for refresh is refreshed, much as a swipe would.
            if (list instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) {
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
            }
        }
        Ui.awaitText(home, "Gilang Driver");
        assertTrue(String.join("", Ui.texts(home)).contains("Halaman 1 / 2"));
        drawer(home, R.id.nav_driver_bermasalah);
        Ui.awaitText(home, "Arif Driver");
    }

    @Test
    public void searchOpensTheDetailWhereTakeInAndVerificationChangeTheDriver() {
        HomeNavKorkot home = login();
        Ui.awaitText(home, "Ahmad Driver");
        Ui.click(home, R.id.iv_search);
        SearchActivity search = Ui.next(home, SearchActivity.class);
        // A refresh before any search lists every new driver; one on page 2 goes back to page 1.
        search.onRefresh();
        Ui.awaitText(search, "Ahmad Driver");
        Ui.click(search, R.id.rl_next);
        Ui.awaitText(search, "Umar Driver");
        search.onRefresh();
        Ui.awaitText(search, "Ahmad Driver");
        assertTrue(String.join("", Ui.texts(search)).contains("Halaman 1 / 2"));
        // A new search from page 2 starts at page 1.
        Ui.click(search, R.id.rl_next);
        Ui.awaitText(search, "Umar Driver");
        // A search that fails leaves no row of the earlier one to tap.
        server.fail(-1);
        Ui.type(search, R.id.et_search, "Bud");
        Ui.click(search, R.id.ly_search);
        // String.valueOf turns a null text, when no toast has been shown yet, into "null" rather
        // than throwing.
        Ui.await("the failure", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Gagal Koneksi!"));
        Ui.idle();
        assertFalse(Ui.texts(search).contains("Umar Driver"));
        server.fail(0);
        // The field still holds "Bud", so the same search runs again with the server answering
        // normally.
        Ui.click(search, R.id.ly_search);
        Ui.clickText(search, "Budi Driver");
        DetailDriverActivity detail = Ui.next(search, DetailDriverActivity.class);
        Ui.await("the take-in row", () -> detail.findViewById(R.id.rl_ambil_driver).getVisibility() == View.VISIBLE);
        Ui.click(detail, R.id.btn_ambil_driver);
        // The take-in is checked on the stored row, whose status key is spelled driver_sttus.
        Ui.await("the driver to be taken in", () -> Ui.row("nusakita", "drivers", "driverid", "DRV002").get("driver_sttus").getAsString().equals("2"));

        // A second detail built from the same intent loads the driver after the take-in, so it
        // shows the verification switches instead of the take-in row.
        DetailDriverActivity review = Robolectric.buildActivity(DetailDriverActivity.class, detail.getIntent()).setup().get();
        Ui.await("the verification switches", () -> review.findViewById(R.id.rl_btn_simpan).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.switchCompatName, R.id.switchCompatNik, R.id.switchCompatKtp, R.id.switchCompatSim,
                R.id.switchCompatStnk, R.id.switchCompatProfile, R.id.switchCompatSelfie, R.id.switchCompatAddress}) {
            ((SwitchCompat) review.findViewById(id)).setChecked(true);
        }
        // Three submits: with fail(500) the toast carries HTTP 500, with fail(200) the reply lacks
        // its meta field, and only with fail(0) is the driver approved.
        server.fail(500);
        Ui.click(review, R.id.btn_submit);
        // showedToast looks at every toast since the last reset, not only the latest.
        Ui.await("the refused verification", () -> org.robolectric.shadows.ShadowToast.showedToast("Gagal! HTTP 500"));
        server.fail(200);
        Ui.click(review, R.id.btn_submit);
        Ui.await("the unreadable reply", () -> org.robolectric.shadows.ShadowToast.showedToast("Gagal! No value for meta"));
        server.fail(0);
        Ui.click(review, R.id.btn_submit);
        Ui.awaitToast("Driver disetujui");
        assertEquals("setujui", Ui.row("nusakita", "drivers", "driverid", "DRV002").get("status").getAsString());
        // The home screen is still alive, and its approved list now includes the driver just
        // approved.
        drawer(home, R.id.nav_driver_disetujui);
        Ui.awaitText(home, "Budi Driver");
    }

    @Test
    public void theDetailHandsOutTheAttributeAndTakesADriverOut() {
        HomeNavKorkot home = login();
        drawer(home, R.id.nav_driver_disetujui);
        Ui.clickText(home, "Gilang Driver");
        DetailDriverActivity paid = Ui.next(home, DetailDriverActivity.class);
        Ui.await("the attribute row", () -> paid.findViewById(R.id.rl_atribut).getVisibility() == View.VISIBLE);
        Ui.click(paid, R.id.btn_atribut);
        // A handed-out attribute is stored as is_attributed "2".
        Ui.await("the attribute to be handed out", () -> Ui.row("nusakita", "drivers", "driverid", "DRV032").get("is_attributed").getAsString().equals("2"));

        Ui.clickText(home, "Irfan Driver");
        DetailDriverActivity other = Ui.next(home, DetailDriverActivity.class);
        Ui.await("the attribute row", () -> other.findViewById(R.id.rl_atribut).getVisibility() == View.VISIBLE);
        server.fail(500);
        // A refused take-out leaves the driver in place, so the second click must still work;
        // afterwards the status is "baru" again.
        Ui.click(other, R.id.btn_hapus_1);
        Ui.await("the refused take-out", () -> org.robolectric.shadows.ShadowToast.showedToast("Gagal Koneksi! HTTP 500"));
        server.fail(0);
        Ui.click(other, R.id.btn_hapus_1);
        Ui.await("the driver to be taken out", () -> Ui.row("nusakita", "drivers", "driverid", "DRV034").get("status").getAsString().equals("baru"));
    }

    @Test
    public void aPhotoOpensFullScreen() {
        HomeNavKorkot home = login();
        Ui.clickText(home, "Citra Driver");
        DetailDriverActivity detail = Ui.next(home, DetailDriverActivity.class);
        // The click is only made once the KTP photo has been drawn as a bitmap.
        Ui.await("the photos", () -> ((ImageView) detail.findViewById(R.id.iv_foto_ktp)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Ui.click(detail, R.id.iv_foto_ktp);
        ShowImageActivity photo = Ui.next(detail, ShowImageActivity.class);
        Ui.await("the photo", () -> ((ImageView) photo.findViewById(R.id.iv_show_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void aDriverWithoutADocumentPhotoStillOpens() {
        // Blanking the KTP photo before login leaves the other photos intact, and the viewer shows
        // its text in place of an image.
        server.data().getAsJsonObject("nusakita").getAsJsonObject("photos").addProperty("ktp", "");
        HomeNavKorkot home = login();
        Ui.clickText(home, "Citra Driver");
        DetailDriverActivity detail = Ui.next(home, DetailDriverActivity.class);
        Ui.await("the other photos", () -> ((ImageView) detail.findViewById(R.id.iv_foto_sim)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Ui.click(detail, R.id.iv_foto_ktp);
        ShowImageActivity photo = Ui.next(detail, ShowImageActivity.class);
        Ui.idle();
        Ui.await("the request", () -> photo.findViewById(R.id.text_gambar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailingServerIsShownAndTheScreensStayUsable() {
        server.fail(500);
        submitLogin();
        Ui.awaitToast("Periksa koneksi internet anda!");
        // So is a reply that lacks the expected fields.
        server.fail(200);
        // Both failures give the same toast, so resetting makes the second wait need a new one.
        org.robolectric.shadows.ShadowToast.reset();
        submitLogin();
        Ui.awaitToast("Periksa koneksi internet anda!");

        server.fail(0);
        HomeNavKorkot home = login();
        Ui.clickText(home, "Citra Driver");
        DetailDriverActivity detail = Ui.next(home, DetailDriverActivity.class);
        Ui.await("the take-in row", () -> detail.findViewById(R.id.rl_ambil_driver).getVisibility() == View.VISIBLE);
        server.fail(500);
        Ui.click(detail, R.id.btn_ambil_driver);
        Ui.await("the take-in's failure", () -> org.robolectric.shadows.ShadowToast.showedToast("Gagal Koneksi! HTTP 500"));
        // A second detail built while the server fails reports its load failure with a different
        // text from the take-in's.
        Robolectric.buildActivity(DetailDriverActivity.class, detail.getIntent()).setup();
        Ui.awaitToast("Koneksi Gagal ! java.io.IOException: HTTP 500");
        // The viewer is opened directly with the extras this test gives it, and no detail screen
        // in between.
        android.content.Intent ktp = new android.content.Intent().putExtra("file_gambar", "1")
                .putExtra("driver_id", "DRV003").putExtra("api_key", "x");
        Robolectric.buildActivity(ShowImageActivity.class, ktp).setup();
        Ui.awaitToast("Koneksi Gagal ! java.io.IOException: HTTP 500");
        server.fail(200);
        Robolectric.buildActivity(ShowImageActivity.class, ktp).setup();
        // With fail(200) the photo reply cannot be parsed, and the toast names a JSONException.
        Ui.await("the unreadable photo reply", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Koneksi Gagal ! org.json.JSONException"));
        server.fail(500);

        // Each list stops loading, tells the failure and gives back its paging.
        for (int id : new int[]{R.id.nav_driver_bermasalah, R.id.nav_driver_sudah_direvisi, R.id.nav_driver_disetujui}) {
            // The reset makes each list's wait need a toast of its own, and the shimmer must be
            // gone afterwards.
            org.robolectric.shadows.ShadowToast.reset();
            drawer(home, id);
            Ui.awaitToast("Gagal Koneksi! HTTP 500");
            Ui.idle();
            assertEquals(View.GONE, home.findViewById(R.id.shimmer).getVisibility());
        }
        Ui.click(home, R.id.iv_search);
        SearchActivity search = Ui.next(home, SearchActivity.class);
        search.onRefresh();
        Ui.await("the search's failure", () -> search.findViewById(R.id.shimmer).getVisibility() == View.GONE
                && "Gagal Koneksi! HTTP 500".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // This drawer item starts AtributActivity rather than swapping a fragment.
        drawer(home, R.id.nav_pasukan);
        AtributActivity atribut = Ui.next(home, AtributActivity.class);
        Ui.type(atribut, R.id.et_search, "81210000032");
        Ui.click(atribut, R.id.ly_search);
        Ui.await("the attribute search's failure", () -> atribut.findViewById(R.id.loadingProgresBar).getVisibility() == View.GONE
                && "Gagal Koneksi! HTTP 500".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pasukanFindsADriverByPhoneAndHandsOutTheAttribute() {
        HomeNavKorkot home = login();
        drawer(home, R.id.nav_pasukan);
        AtributActivity atribut = Ui.next(home, AtributActivity.class);
        Ui.type(atribut, R.id.et_search, "81210000032");
        Ui.click(atribut, R.id.ly_search);
        // The phone number is typed without its leading zero, and the search fills the form with
        // that driver's name.
        Ui.await("the driver's data", () -> "Gilang Driver".equals(((EditText) atribut.findViewById(R.id.et_nama)).getText().toString()));
        Ui.await("the hand-out button", () -> atribut.findViewById(R.id.rl_btn_simpan).getVisibility() == View.VISIBLE);
        server.fail(500);
        Ui.click(atribut, R.id.btn_submit);
        Ui.await("the refused hand-out", () -> org.robolectric.shadows.ShadowToast.showedToast("Gagal Koneksi! HTTP 500"));
        server.fail(0);
        // After the refused hand-out the driver is searched again, and the button must come back
        // before the second submit.
        Ui.click(atribut, R.id.ly_search);
        Ui.await("the hand-out button", () -> atribut.findViewById(R.id.rl_btn_simpan).getVisibility() == View.VISIBLE);
        Ui.click(atribut, R.id.btn_submit);
        Ui.await("the attribute to be handed out", () -> Ui.row("nusakita", "drivers", "driverid", "DRV032").get("is_attributed").getAsString().equals("2"));
        // The screen reloads the driver after the hand-out and shows it as done.
        Ui.await("the confirmation", () -> atribut.findViewById(R.id.rl_tv_konfirmasi).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, atribut.findViewById(R.id.rl_btn_simpan).getVisibility());
    }

    @Test
    public void merchantBungkusPageAndLogout() {
        HomeNavKorkot home = login();
        drawer(home, R.id.nav_merchant_bungkus);
        assertEquals(server.url() + "/wrap.shop.example", shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
        drawer(home, R.id.nav_keluar);
        assertNotNull(Ui.next(home, LoginNusakita.class));
        // The default is true, so a missing key fails this check just as a flag left on would.
        assertFalse(home.getSharedPreferences("shared_sesssion_korkel", 0).getBoolean("session_status_login", true));
    }
}
