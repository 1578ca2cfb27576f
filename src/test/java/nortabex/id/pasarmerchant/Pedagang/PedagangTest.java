/*
 * Drives the merchant side of the app end to end under Robolectric: logging in, the order tabs and
 * their detail screens, adding, editing and deleting items, settings, help, logout and the drawer
 * home. Most tests start with the static login helper, which walks the real login screen and
 * returns the home activity it opens, so the session saved in the share_sesssion preferences
 * carries into later screens. Assertions check both what the screens show and what the server's
 * JSON data holds afterwards, read through server.data(). Failure tests call server.fail only
 * after the screens they check have loaded what they need, then expect each screen to stay open
 * and usable.
 */
package nortabex.id.pasarmerchant.Pedagang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import nortabex.id.pasarmerchant.Dashboard;
import nortabex.id.pasarmerchant.Pedagang.Dagangan.DaganganEdit;
import nortabex.id.pasarmerchant.Pedagang.Dagangan.DaganganTambah;
import nortabex.id.pasarmerchant.Pedagang.Pengaturan.BottomSheetLogout;
import nortabex.id.pasarmerchant.Pedagang.Pengaturan.Pengaturan;
import nortabex.id.pasarmerchant.Pedagang.Pengaturan.PengaturanUbahDataBank;
import nortabex.id.pasarmerchant.Pedagang.Pengaturan.PengaturanUbahKataSandi;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.DetailPesananDalamProses;
import nortabex.id.pasarmerchant.Pedagang.Pesanan.DetailPesananSelesai;
import nortabex.standin.StandInServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nortabex.id.pasarmerchant.R;
import nortabex.id.pasarmerchant.Ui;

@RunWith(RobolectricTestRunner.class)
public class PedagangTest {
    /**
     * Set in setUp and shared by each test in the class, which uses it to read or change the JSON
     * data the app's screens load and save, and to call fail before the failure checks.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
    }


    /** Logs in through the app's own login screen and returns the home it opens. */
    static HomePedagang login(String phoneWithoutZero, String password) {
        // Built directly with setup, without the dashboard in front; both fields are filled before
        // the click because the login screen refuses empty fields, as
        // wrongPasswordAndEmptyFieldsAreRefused checks.
        LoginPedagang login = Robolectric.buildActivity(LoginPedagang.class).setup().get();
        Ui.type(login, R.id.et_notelp, phoneWithoutZero);
        Ui.type(login, R.id.et_password, password);
        Ui.click(login, R.id.btnLoginPedagang);
        return Ui.awaitNext(login, HomePedagang.class);
    }

    /** Fills the new-item form with a photo, "Wortel" and 8000, and taps save. */
    private static void fillNewItem(DaganganTambah add) throws Exception {
        // The photo is picked first, then name and price. No category is chosen here, so the save
        // depends on the spinner already holding loaded categories; when none loaded, the failure
        // test expects the category toast instead of a save.
        Ui.pickPhoto(add);
        Ui.type(add, R.id.et_nama_dagangan, "Wortel");
        Ui.type(add, R.id.et_harga_dagangan, "8000");
        Ui.click(add, R.id.btnSimpanEditDagangan);
    }

    @Test
    public void loginOpensHomeAndSavesTheSession() {
        // Starts from the dashboard and its pasar menu to cover the real entry path, unlike the
        // login helper, which opens the login screen directly.
        nortabex.id.pasarmerchant.Dashboard dashboard = Ui.launch();
        Ui.click(dashboard, R.id.menu_pasar);
        LoginPedagang login = Ui.next(dashboard, LoginPedagang.class);
        Ui.type(login, R.id.et_notelp, "81234567890");
        Ui.type(login, R.id.et_password, "rahasia");
        Ui.click(login, R.id.btnLoginPedagang);
        // The merchant's display name reaches the home screen as the nama intent extra.
        HomePedagang home = Ui.awaitNext(login, HomePedagang.class);
        assertEquals("Toko Sayur Bu Ani", home.getIntent().getStringExtra("nama"));
        // The test expects the login to have written session_status true and merchant_id 27 into
        // these preferences.
        SharedPreferences session = login.getSharedPreferences("share_sesssion", 0);
        assertTrue(session.getBoolean("session_status", false));
        assertEquals("27", session.getString("merchant_id", null));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginPedagang login = Robolectric.buildActivity(LoginPedagang.class).setup().get();
        // The first click has both fields empty to reach the empty-input message, then a wrong
        // password for the same phone reaches the mismatch message.
        Ui.click(login, R.id.btnLoginPedagang);
        Ui.awaitText(login, "No Hp dan kata sandi harus diisi.");
        Ui.type(login, R.id.et_notelp, "81234567890");
        Ui.type(login, R.id.et_password, "salah");
        Ui.click(login, R.id.btnLoginPedagang);
        Ui.awaitText(login, "No Hp atau kata sandi salah.");
        // No activity was started and session_status is still false; with false as the default
        // this also passes when the key was never written.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.getSharedPreferences("share_sesssion", 0).getBoolean("session_status", false));
    }

    @Test
    public void savedSessionForwardsStraightToHome() {
        // The helper's login leaves session_status saved, so a freshly built login screen is
        // expected to skip its form and forward to home with merchant_id 27 in the intent.
        login("81234567890", "rahasia");
        LoginPedagang again = Robolectric.buildActivity(LoginPedagang.class).setup().get();
        HomePedagang home = Ui.next(again, HomePedagang.class);
        assertEquals("27", home.getIntent().getStringExtra("merchant_id"));
    }

    @Test
    public void dashboardBadgeCountsInProcessOrders() {
        login("81234567890", "rahasia");
        // The dashboard is built after login so it finds the saved session; the test waits until
        // the merchant badge both reads 2 and is visible.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Ui.await("the badge", () -> ((android.widget.TextView) dashboard.findViewById(R.id.tv_jmlh_badge_pedagang)).getText().toString().equals("2")
                && dashboard.findViewById(R.id.tv_jmlh_badge_pedagang).getVisibility() == View.VISIBLE);
    }

    @Test
    public void ordersTabsListEachStatusAndOpenTheirDetail() {
        HomePedagang home = login("81234567890", "rahasia");
        // Waiting for a customer name shows the in-process tab has loaded before a row is clicked.
        Ui.awaitText(home, "Siti Aminah");
        Ui.clickText(home, "Rudi Hartono");
        DetailPesananDalamProses detail = Ui.next(home, DetailPesananDalamProses.class);
        Ui.awaitText(detail, "Cabai Rawit");
        Ui.awaitText(detail, "Sedang mencari driver");
        // The one line's subtotal and the order's total.
        assertTrue(Ui.texts(detail).contains("1 kg"));
        assertEquals(2, Collections.frequency(Ui.texts(detail), "Rp. 30000"));
        // Selesai switches to the finished tab; its detail screen gets the same checks, quantity 2
        // kg and the amount appearing twice, once per line and once as the total.
        Ui.pageTab(home, "Selesai");
        Ui.clickText(home, "Dewi Lestari");
        DetailPesananSelesai done = Ui.next(home, DetailPesananSelesai.class);
        Ui.awaitText(done, "Tomat");
        assertTrue(Ui.texts(done).contains("2 kg"));
        assertEquals(2, Collections.frequency(Ui.texts(done), "Rp. 24000"));
    }

    @Test
    public void pullToRefreshReloadsTheOrders() {
        HomePedagang home = login("81234567890", "rahasia");
        Ui.awaitText(home, "Siti Aminah");
        // deepCopy is needed because adding the same JsonObject again would make both array
        // entries one object, so the new order_no and customer name would overwrite the first
        // order too.
        JsonObject order = server.data().getAsJsonObject("pedagang").getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
        order.addProperty("order_no", "PSR-1003");
        order.addProperty("customer_name", "Yanti Kusuma");
        server.data().getAsJsonObject("pedagang").getAsJsonArray("orders").add(order);
        // The in-process tab is a child fragment of a fragment in home's support fragment manager,
        // so both levels are walked; calling onRefresh directly takes the place of the swipe
        // gesture.
        for (androidx.fragment.app.Fragment pesanan : home.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment tab : pesanan.getChildFragmentManager().getFragments()) {
                if (tab instanceof nortabex.id.pasarmerchant.Pedagang.Pesanan.TabPesananDalamProses) {
                    ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
                }
            }
        }
        // The copied order can only appear if the refresh fetched the list again.
        Ui.awaitText(home, "Yanti Kusuma");
    }

    @Test
    public void aMerchantWithoutOrdersSeesTheEmptyState() {
        // A second phone number whose merchant the test expects to have no orders, so the
        // empty-state layout must become visible.
        HomePedagang home = login("81200000000", "rahasia");
        Ui.await("the empty state", () -> home.findViewById(R.id.rl_belum_ada_pesanan).getVisibility() == View.VISIBLE);
    }

    @Test
    public void itemsAddWithAPhotoEditAndDelete() throws Exception {
        HomePedagang home = login("81234567890", "rahasia");
        Ui.tab(home, R.id.nav_dagangan);
        Ui.awaitText(home, "Bayam");
        Ui.click(home, R.id.btn_tambah_dagangan);
        DaganganTambah add = Ui.next(home, DaganganTambah.class);
        // Three category entries mark that the categories finished loading; saving earlier would
        // hit the category prompt instead of a save.
        Ui.await("the categories", () -> ((Spinner) add.findViewById(R.id.sp_kategori)).getCount() == 3);
        fillNewItem(add);
        Ui.idle();
        // The confirmation sheet is reached through a static field on DaganganTambah, and its
        // btn_keluar button confirms the save, after which the success toast and the new row are
        // expected.
        DaganganTambah.bottomSheetTambahDagangan.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.awaitToast("Berhasil..! Menambah Dagangan");
        Ui.awaitText(home, "Wortel");
        // A stored image name starting with upload- shows the picked photo was sent with the new
        // item.
        assertTrue(Ui.row("pedagang", "items", "name", "Wortel").get("image").getAsString().startsWith("upload-"));

        Ui.clickText(home, "Tomat");
        DaganganEdit edit = Ui.next(home, DaganganEdit.class);
        Ui.await("the categories", () -> ((Spinner) edit.findViewById(R.id.sp_kategori)).getCount() == 3);
        // The edit form for an existing item is expected to preselect its stored category and set
        // the switch from the stored item.
        assertEquals("Sayuran", ((Spinner) edit.findViewById(R.id.sp_kategori)).getSelectedItem().toString());
        assertTrue(((SwitchCompat) edit.findViewById(R.id.switchCompat)).isChecked());
        Ui.pickPhoto(edit);
        Ui.type(edit, R.id.et_harga_dagangan, "13000");
        Ui.click(edit, R.id.btnSimpanEditDagangan);
        Ui.idle();
        DaganganEdit.bottomSheetEditDagangan.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.awaitToast("Berhasil..! Edit Dagangan");
        // The price is checked in the server data rather than on screen, waiting until the saved
        // value reads 13000.
        Ui.await("the new price", () -> Ui.row("pedagang", "items", "name", "Tomat").get("price").getAsString().equals("13000"));

        // A second item saved without a new photo keeps its own.
        Ui.clickText(home, "Cabai Rawit");
        DaganganEdit second = Ui.next(home, DaganganEdit.class);
        Ui.await("the form", () -> ((Spinner) second.findViewById(R.id.sp_kategori)).getCount() == 3
                && ((ImageView) second.findViewById(R.id.foto_upload)).getDrawable() != null);
        // The loaded photo completes the form, so it can be saved as it is.
        assertTrue(second.findViewById(R.id.btnSimpanEditDagangan).isEnabled());
        Ui.type(second, R.id.et_harga_dagangan, "32000");
        Ui.click(second, R.id.btnSimpanEditDagangan);
        Ui.idle();
        DaganganEdit.bottomSheetEditDagangan.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.await("the second price", () -> Ui.row("pedagang", "items", "name", "Cabai Rawit").get("price").getAsString().equals("32000"));
        // Because no photo was picked for this item, the stored image name stays cabai.png instead
        // of an upload- name.
        assertEquals("cabai.png", Ui.row("pedagang", "items", "name", "Cabai Rawit").get("image").getAsString());

        Ui.clickText(home, "Bayam");
        DaganganEdit delete = Ui.next(home, DaganganEdit.class);
        Ui.await("the form", () -> ((Spinner) delete.findViewById(R.id.sp_kategori)).getCount() == 3);
        // The delete icon opens a third static sheet, bottomSheetHapusDagangan, confirmed the same
        // way.
        Ui.click(delete, R.id.iv_delete_dagangan);
        Ui.idle();
        DaganganEdit.bottomSheetHapusDagangan.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.awaitToast("Delete dagangan berhasil");
        Ui.await("Bayam to leave the list", () -> !Ui.texts(home).contains("Bayam"));
    }

    @Test
    public void itemEditsAgainstAFailingServerShowTheFailure() throws Exception {
        HomePedagang home = login("81234567890", "rahasia");
        Ui.tab(home, R.id.nav_dagangan);
        Ui.click(home, R.id.btn_tambah_dagangan);
        DaganganTambah add = Ui.next(home, DaganganTambah.class);
        // Both the add and the edit forms are opened and their categories loaded before
        // server.fail, so the later saves fail at the request and not on a missing category.
        Ui.await("the categories", () -> ((Spinner) add.findViewById(R.id.sp_kategori)).getCount() == 3);
        Ui.clickText(home, "Tomat");
        DaganganEdit edit = Ui.next(home, DaganganEdit.class);
        Ui.await("the categories", () -> ((Spinner) edit.findViewById(R.id.sp_kategori)).getCount() == 3);
        server.fail(500);
        fillNewItem(add);
        Ui.idle();
        DaganganTambah.bottomSheetTambahDagangan.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.settle();
        // After the failed add the form is expected to stay open and no Wortel row to exist in the
        // server data.
        assertFalse(add.isFinishing());
        assertNull(Ui.row("pedagang", "items", "name", "Wortel"));
        Ui.type(edit, R.id.et_harga_dagangan, "13000");
        Ui.click(edit, R.id.btnSimpanEditDagangan);
        Ui.idle();
        DaganganEdit.bottomSheetEditDagangan.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.awaitToast("Gagal..! Edit Dagangan \n Periksa koneksi internet anda!");
        assertFalse(edit.isFinishing());
        // The Tomat price stays at 12000, its value in the server data before this test's edit.
        assertEquals("12000", Ui.row("pedagang", "items", "name", "Tomat").get("price").getAsString());

        // Without categories the form asks for one instead of saving.
        Ui.clickText(home, "Bayam");
        DaganganEdit second = Ui.next(home, DaganganEdit.class);
        // This form was opened after the failure began, so the test waits only for the photo; its
        // categories are not expected to load.
        Ui.await("the photo", () -> ((ImageView) second.findViewById(R.id.foto_upload)).getDrawable() != null);
        Ui.click(second, R.id.btnSimpanEditDagangan);
        Ui.awaitToast("Mohon pilih kategori barang");
        Ui.click(second, R.id.iv_delete_dagangan);
        Ui.idle();
        DaganganEdit.bottomSheetHapusDagangan.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.settle();
        // A failed delete also leaves the edit screen open.
        assertFalse(second.isFinishing());
        Ui.click(home, R.id.btn_tambah_dagangan);
        DaganganTambah third = Ui.next(home, DaganganTambah.class);
        Ui.awaitToast("Terjadi kesalahan!");
        // The add form opened under failure shows the error toast and must not keep
        // FLAG_NOT_TOUCHABLE set; a zero result from the mask means the window takes touches.
        assertEquals(0, third.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        fillNewItem(third);
        // With no categories loaded, filling the form ends in the category prompt instead of a
        // save.
        Ui.awaitToast("Mohon pilih kategori barang");
    }

    @Test
    public void aFailingServerOrNetworkLeavesEveryScreenUsable() {
        HomePedagang home = login("81234567890", "rahasia");
        Ui.awaitText(home, "Siti Aminah");
        // fail(-1) is set after the order list has loaded, so the detail screens opened next meet
        // the failure on their own loads.
        server.fail(-1);
        Ui.clickText(home, "Rudi Hartono");
        DetailPesananDalamProses detail = Ui.next(home, DetailPesananDalamProses.class);
        Ui.awaitToast("Gagal");
        // Each detail screen must clear FLAG_NOT_TOUCHABLE after its failed load, otherwise the
        // user could not use or leave it.
        Ui.await("the detail to take touches", () -> (detail.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        Ui.pageTab(home, "Selesai");
        Ui.clickText(home, "Dewi Lestari");
        DetailPesananSelesai done = Ui.next(home, DetailPesananSelesai.class);
        Ui.await("the finished detail to take touches", () -> (done.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);

        server.fail(500);
        // Under fail(500) both detail screens are rebuilt from the intents the earlier ones
        // received, so the same orders are checked with a second fail code.
        Robolectric.buildActivity(DetailPesananDalamProses.class, detail.getIntent()).setup();
        Robolectric.buildActivity(DetailPesananSelesai.class, done.getIntent()).setup();
        PengaturanUbahKataSandi password = Robolectric.buildActivity(PengaturanUbahKataSandi.class).setup().get();
        Ui.type(password, R.id.et_kata_sandi_lama, "rahasia");
        Ui.type(password, R.id.et_kata_sandi_baru, "baru123");
        Ui.type(password, R.id.et_konfirmasi_sandi, "baru123");
        Ui.click(password, R.id.btn_ubah_kata_sandi);
        Ui.settle();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Home is rebuilt from the first home's intent so it gets the same extras; its order tab
        // is expected to show the no-connection text.
        HomePedagang again = Robolectric.buildActivity(HomePedagang.class, home.getIntent()).setup().get();
        Ui.awaitText(again, "Tidak ada koneksi internet");
        Ui.tab(again, R.id.nav_dagangan);
        // On the items tab the add button row is expected to be hidden and the same no-connection
        // text shown.
        Ui.await("the items' retry state", () -> again.findViewById(R.id.rl_btn_tambah).getVisibility() == View.GONE
                && Ui.texts(again).contains("Tidak ada koneksi internet"));
        Ui.tab(again, R.id.nav_pengaturan);
        // The settings tab is still expected to show the merchant's email during the failure.
        Ui.awaitText(again, "ani@pasar.example");
        Ui.click(again, R.id.rl_data_bank);
        Ui.next(again, PengaturanUbahDataBank.class);
        Ui.settle();
        // The dashboard built under failure must not show the merchant badge.
        assertTrue(dashboard.findViewById(R.id.tv_jmlh_badge_pedagang).getVisibility() != View.VISIBLE);
    }

    @Test
    public void helpLoadsTheHelpPage() {
        HomePedagang home = login("81234567890", "rahasia");
        Ui.tab(home, R.id.nav_bantuan);
        // The WebView's last loaded URL must be the server's base URL followed by the help path,
        // so the help page comes from the same server as the data.
        assertEquals(server.url() + "/support.example/contactUs", shadowOf((WebView) home.findViewById(R.id.webViewBantuan)).getLastLoadedUrl());
    }

    @Test
    public void settingsShowTheMerchantAndChangeBankAndPassword() {
        HomePedagang home = login("81234567890", "rahasia");
        Ui.tab(home, R.id.nav_pengaturan);
        Ui.awaitText(home, "ani@pasar.example");
        Ui.click(home, R.id.rl_data_bank);
        PengaturanUbahDataBank bank = Ui.next(home, PengaturanUbahDataBank.class);
        // Four bank entries mark that the bank list loaded; selecting index 1 is expected to store
        // BNI.
        Ui.await("the banks", () -> ((Spinner) bank.findViewById(R.id.sp_nama_bank)).getCount() == 4);
        ((Spinner) bank.findViewById(R.id.sp_nama_bank)).setSelection(1);
        Ui.type(bank, R.id.et_no_rekening, "9876543210");
        Ui.click(bank, R.id.btn_ubah_data_bank);
        Ui.awaitToast("Berhasil! Ubah Data Bank");
        // The change is checked in the first merchant's bank object in the server data.
        JsonObject stored = server.data().getAsJsonObject("pedagang").getAsJsonArray("merchants").get(0).getAsJsonObject().getAsJsonObject("bank");
        assertEquals("BNI", stored.get("bank_name").getAsString());
        assertEquals("9876543210", stored.get("bank_account_no").getAsString());

        PengaturanUbahKataSandi password = Robolectric.buildActivity(PengaturanUbahKataSandi.class).setup().get();
        // A wrong current password with matching new values is expected to be refused with the
        // shown message before the correct one is tried.
        Ui.type(password, R.id.et_kata_sandi_lama, "keliru");
        Ui.type(password, R.id.et_kata_sandi_baru, "baru123");
        Ui.type(password, R.id.et_konfirmasi_sandi, "baru123");
        Ui.click(password, R.id.btn_ubah_kata_sandi);
        Ui.awaitText(password, "Gagal..!  Konfirmasi kata sandi tidak sama");
        Ui.type(password, R.id.et_kata_sandi_lama, "rahasia");
        Ui.type(password, R.id.et_kata_sandi_baru, "baru123");
        Ui.type(password, R.id.et_konfirmasi_sandi, "baru123");
        Ui.click(password, R.id.btn_ubah_kata_sandi);
        Ui.awaitText(password, "Kata sandi berhasil diubah");
        // The new password must reach the first merchant in the server data.
        assertEquals("baru123", server.data().getAsJsonObject("pedagang").getAsJsonArray("merchants").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        HomePedagang home = login("81234567890", "rahasia");
        Ui.tab(home, R.id.nav_pengaturan);
        Ui.click(home, R.id.rl_keluar);
        Ui.idle();
        // The logout sheet is reached through a static field on Pengaturan and confirmed with
        // btn_keluar.
        Pengaturan.bottomSheetLogout.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.next(home, LoginPedagang.class);
        // Reading with true as the default means this passes only if session_status was written as
        // false, not merely left absent.
        assertFalse(home.getSharedPreferences("share_sesssion", 0).getBoolean("session_status", true));

        // Cancelling the sheet after the screen is recreated, as on a rotation, closes it.
        login("81234567890", "rahasia");
        ActivityController<HomePedagang> controller = Robolectric.buildActivity(HomePedagang.class, home.getIntent()).setup();
        Ui.tab(controller.get(), R.id.nav_pengaturan);
        Ui.click(controller.get(), R.id.rl_keluar);
        Ui.idle();
        // recreate destroys and rebuilds the activity as a configuration change would, and the
        // fragment manager restores the open sheet under its tag.
        controller.recreate();
        Ui.idle();
        BottomSheetLogout restored = null;
        // The restored sheet sits in the Pengaturan fragment's child fragment manager under the
        // tag opsiBottomSheet; if none is found, restored stays null and the click below throws,
        // failing the test.
        for (androidx.fragment.app.Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof Pengaturan) {
                restored = (BottomSheetLogout) tab.getChildFragmentManager().findFragmentByTag("opsiBottomSheet");
            }
        }
        restored.getDialog().findViewById(R.id.btn_batal).performClick();
        Ui.idle();
        // Cancel must remove the restored sheet, showing its buttons still work after the rebuild.
        assertFalse(restored.isAdded());
    }

    @Test
    public void drawerHomeOpensItsFourEntries() {
        // The drawer activity is built directly and first shows the order list; each menu item is
        // then selected by calling onNavigationItemSelected, skipping the drawer gesture.
        PasarMerchant drawer = Robolectric.buildActivity(PasarMerchant.class).setup().get();
        Ui.awaitText(drawer, "Siti Aminah");
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_gallery));
        Ui.awaitText(drawer, "Bayam");
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_slideshow));
        // nav_slideshow is expected to open settings, recognised by the Data bank text, and
        // nav_tools to start the login screen.
        Ui.awaitText(drawer, "Data bank");
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_tools));
        Ui.next(drawer, LoginPedagang.class);
    }
}
