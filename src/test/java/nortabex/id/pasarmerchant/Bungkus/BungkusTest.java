/*
 * Robolectric tests of the Bungkus merchant flows, driven through the real activities against the
 * server that setUp obtains: login and session, password reset, home tabs and badges, orders, menu
 * categories and items, availability, opening hours and push messages. Most tests begin with
 * login(), whose stored session the screens built afterwards without an intent depend on. Later
 * tests call server.fail and check that each screen reports the failure and stays usable. Several
 * assertions read the server's data back to check what a save actually stored, not only what the
 * screen shows.
 */
package nortabex.id.pasarmerchant.Bungkus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.HomeBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus.ItemMenuEditActivityBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus.ItemMenuFragmentBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.ItemMenuBungkus.ItemMenuTambahActivityBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus.PengaturanBungkusFragment;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus.PengaturanJamOperasionalBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus.PengaturanJamOperasionalPerhariBungkus;
import nortabex.id.pasarmerchant.Dashboard;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.KategoriMenuBungkus.KategoriMenuEditActivity;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.KategoriMenuBungkus.KategoriMenuTambahActivity;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus.ActionEditPengaturanKetersediaanBarangBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus.PengaturanKetersediaanItem;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PengaturanBungkus.PengaturanUbahKataSandiBungkus;
import nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.PesananBungkus.DetailPesananDalamProsesBungkus;
import nortabex.id.pasarmerchant.Bungkus.TesterNotification.TesterHomeNotification;
import nortabex.id.pasarmerchant.Bungkus.TesterNotification.TesterLoginNotificationActivity;
import nortabex.id.pasarmerchant.FirebaseMessagingService;
import nortabex.id.pasarmerchant.R;
import nortabex.id.pasarmerchant.Ui;
import nortabex.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BungkusTest {
    /**
     * Replaced before each test; tests call fail on it to change its replies and read data() to
     * see what the app stored.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
    }

    /**
     * Logs in from a fresh LoginBungkus and returns the HomeBungkus that the login starts. Tests
     * that build screens with no intent right after it rely on what this login saved.
     */
    static HomeBungkus login(String identity, String password) {
        LoginBungkus login = Robolectric.buildActivity(LoginBungkus.class).setup().get();
        Ui.type(login, R.id.et_nama_pengguna, identity);
        Ui.type(login, R.id.et_kata_sandi, password);
        Ui.click(login, R.id.btn_login_bungkus);
        return Ui.awaitNext(login, HomeBungkus.class);
    }

    /** Fills the new-item form with a photo, "Soto Ayam", its price and description, and saves. */
    private static void fillNewItem(ItemMenuTambahActivityBungkus add) throws java.io.IOException {
        // The photo is picked first and no category is chosen here, so callers that expect success
        // wait for the category spinner to load; without categories the save is refused with
        // "Mohon pilih kategori item".
        Ui.pickPhoto(add);
        Ui.type(add, R.id.et_nama, "Soto Ayam");
        Ui.type(add, R.id.et_harga, "20000");
        Ui.type(add, R.id.et_keterangan, "Soto kuah bening");
        Ui.click(add, R.id.btnSimpanEditDagangan);
    }

    /** Pulls the in-process orders tab to refresh, as a swipe does. */
    private static void refreshOrders(HomeBungkus home) {
        // Only top-level fragments of HomeBungkus are searched; a refresh listener nested in a
        // child fragment manager would not be reached.
        for (androidx.fragment.app.Fragment orders : home.getSupportFragmentManager().getFragments()) {
            if (orders instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) {
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) orders).onRefresh();
            }
        }
    }

    @Test
    public void loginOpensHomeSavesTheSessionAndForwardsNextTime() {
        // The login reply is expected to pass the restaurant's name and its id "11" on as extras
        // of the HomeBungkus intent.
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        assertEquals("Warung Makan Sedap", home.getIntent().getStringExtra("restaurant_name"));
        assertTrue(home.getSharedPreferences("share_sesssion_bungkus", 0).getBoolean("session_status_bungkus", false));
        // A second LoginBungkus, with nothing typed, is expected to go straight to HomeBungkus
        // with restaurant id "11", which only the saved session can supply.
        LoginBungkus again = Robolectric.buildActivity(LoginBungkus.class).setup().get();
        assertEquals("11", Ui.next(again, HomeBungkus.class).getIntent().getStringExtra("restaurant_id"));
    }

    @Test
    public void wrongCredentialsAndEmptyFieldsAreRefused() {
        LoginBungkus login = Robolectric.buildActivity(LoginBungkus.class).setup().get();
        // Clicking with both fields empty stops at the first field's error and sends nothing.
        Ui.click(login, R.id.btn_login_bungkus);
        assertEquals("Masukan email kamu!", ((EditText) login.findViewById(R.id.et_nama_pengguna)).getError().toString());
        Ui.type(login, R.id.et_nama_pengguna, "warung@bungkus.example");
        Ui.type(login, R.id.et_kata_sandi, "salah");
        Ui.click(login, R.id.btn_login_bungkus);
        // A wrong password gets a toast and starts no activity, which the null next-started intent
        // confirms.
        Ui.awaitToast("Nama pengguna atau kata sandi anda salah!");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordTellsKnownFromUnknownEmail() {
        LoginBungkus login = Robolectric.buildActivity(LoginBungkus.class).setup().get();
        Ui.click(login, R.id.tv_lupa_password);
        Ui.idle();
        // The sheet is reached through LoginBungkus's static field, since the click creates it
        // inside the activity.
        BottomSheetChangePasswordBungkus sheet = LoginBungkus.bottomSheetChangePasswordBungkus;
        assertTrue(Ui.texts(sheet.getDialog().getWindow().getDecorView()).contains("Kirim"));
        ((EditText) sheet.getDialog().findViewById(R.id.et_email)).setText("warung@bungkus.example");
        sheet.getDialog().findViewById(R.id.btn_submit_lupa_password).performClick();
        // A known address gets the success text on the login screen itself, after the sheet's
        // submit.
        Ui.awaitText(login, "Berhasil! Silahkan periksa email anda.");

        // The separate reset screen is checked with an unknown address and must show the not-found
        // text instead.
        LupaPasswordBungkusActivity screen = Robolectric.buildActivity(LupaPasswordBungkusActivity.class).setup().get();
        Ui.type(screen, R.id.et_email, "siapa@bungkus.example");
        Ui.click(screen, R.id.btn_submit_lupa_password);
        Ui.awaitText(screen, "Gagal ! Email tidak ditemukan.");
    }

    @Test
    public void registerLoadsTheRegisterPage() {
        LoginBungkus login = Robolectric.buildActivity(LoginBungkus.class).setup().get();
        Ui.click(login, R.id.tv_register);
        RegisterBungkusActivity register = Ui.next(login, RegisterBungkusActivity.class);
        String url = shadowOf((WebView) register.findViewById(R.id.webViewBantuan)).getLastLoadedUrl();
        // The expected address has the form HostSetting.url gives when the server setting is on:
        // the server URL, then the original host and path.
        assertEquals(server.url() + "/register.merchant.example/daftar", url);
    }

    @Test
    public void homeTabsSwapAndThePushTokenIsRegistered() {
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        Ui.tab(home, R.id.nav_pembayaran);
        // Each tab is identified by a text only it shows: the empty-payments message here, the
        // restaurant's name on the settings tab.
        Ui.awaitText(home, "Belum ada pembayaran");
        Ui.tab(home, R.id.nav_pengaturan);
        Ui.awaitText(home, "Warung Makan Sedap");
        Ui.tab(home, R.id.nav_bantuan);
        WebView help = home.findViewById(R.id.webViewBantuan);
        // The help page is expected in the same server-URL-plus-host-and-path form as the register
        // page.
        assertEquals(server.url() + "/merchant-help.example/contactUs", shadowOf(help).getLastLoadedUrl());
        // The token fetched on the first run is stored and sent.
        String token = home.getSharedPreferences("TOKEN_FIREBASE", 0).getString("token_merchant", null);
        assertNotNull(token);
        // The condition holds only when the outlets row for restaurant_id "11" has a token_android
        // equal to the stored token, so a missing or different token keeps the test waiting.
        Ui.await("the token to reach the server", () -> Ui.row("bungkus", "outlets", "restaurant_id", "11").has("token_android") && token.equals(Ui.row("bungkus", "outlets", "restaurant_id", "11").get("token_android").getAsString()));
    }

    @Test
    public void inProcessOrdersListAndOpenTheirLines() {
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        Ui.awaitText(home, "Lina Marlina");
        // The list row shows the total in grouped form, "Rp 46.000,00", not as raw digits.
        assertTrue(Ui.texts(home).contains("Rp 46.000,00"));
        // The order time is shown as relative text ending in " yang lalu", so only the suffix is
        // matched and the test does not depend on the clock.
        assertTrue(Ui.texts(home).stream().anyMatch(t -> t.endsWith(" yang lalu")));
        Ui.clickText(home, "Lina Marlina");
        DetailPesananDalamProsesBungkus detail = Ui.next(home, DetailPesananDalamProsesBungkus.class);
        // Waiting for the first line's name means the lines have loaded; then the subtotals 36.000
        // and 10.000 add up to the 46.000 total that the list row also showed.
        Ui.awaitText(detail, "Nasi Goreng");
        // Each line's name and subtotal, and the order's total.
        assertTrue(Ui.texts(detail).containsAll(java.util.Arrays.asList("Rp 36.000,00", "Es Teh", "Rp 10.000,00", "Rp 46.000,00")));
    }

    /**
     * Returns only once the new name shows on the home screen, so the list reload that follows the
     * save is part of what it checks.
     */
    private static void addCategory(HomeBungkus home, String name) {
        Ui.click(home, R.id.btn_tambah_dagangan);
        KategoriMenuTambahActivity add = Ui.next(home, KategoriMenuTambahActivity.class);
        Ui.type(add, R.id.et_nama_category, name);
        Ui.click(add, R.id.btnSimpanEditDagangan);
        Ui.awaitText(home, name);
    }

    @Test
    public void categoriesAddEditAndDelete() {
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        Ui.tab(home, R.id.nav_menu);
        // Minuman among the listed categories shows the menu tab has loaded before anything is
        // added.
        Ui.awaitText(home, "Minuman");
        addCategory(home, "Sarapan");
        // The success toast is checked after the name already shows on the list.
        Ui.awaitToast("Berhasil Tambah Kategori");

        // An inactive category stays inactive when renamed.
        Ui.clickText(home, "Camilan");
        // Renaming keeps the screen's other values, so the stored status must come back unchanged.
        KategoriMenuEditActivity edit = Ui.next(home, KategoriMenuEditActivity.class);
        Ui.type(edit, R.id.et_nama_category, "Camilan Sore");
        Ui.click(edit, R.id.btnSimpanEditDagangan);
        Ui.awaitToast("Berhasil Edit Kategori");
        Ui.awaitText(home, "Camilan Sore");
        // The status is read from the server's data because the check concerns what the edit sent.
        assertEquals("draft", Ui.row("bungkus", "categories", "category_name", "Camilan Sore").get("status").getAsString());

        Ui.clickText(home, "Makanan");
        KategoriMenuEditActivity delete = Ui.next(home, KategoriMenuEditActivity.class);
        // Delete asks first; btn_hapus on the latest dialog confirms it.
        Ui.click(delete, R.id.iv_delete_dagangan);
        Ui.idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_hapus).performClick();
        Ui.awaitToast("Berhasil! Hapus Kategori");
        // Absence is awaited instead of asserted at once, as the list changes only after the
        // delete's reply.
        Ui.await("the category to leave the list", () -> !Ui.texts(home).contains("Makanan"));

        // An add after the delete gets an id that no other category holds.
        addCategory(home, "Jajanan");
        // Sarapan was added before the delete and Jajanan after it, so equal ids would mean the
        // new category took an id already in use.
        assertNotEquals(Ui.row("bungkus", "categories", "category_name", "Sarapan").get("cat_id"),
                Ui.row("bungkus", "categories", "category_name", "Jajanan").get("cat_id"));
    }

    @Test
    public void availabilityShowsAndChangesTheBadge() {
        login("warung@bungkus.example", "rahasia");
        // Relies on the login above; no intent is passed to the list screen.
        PengaturanKetersediaanItem list = Robolectric.buildActivity(PengaturanKetersediaanItem.class).setup().get();
        Ui.awaitText(list, "Mie Goreng");
        // Both badges must appear, so the loaded items include at least one available item and one
        // sold-out item.
        assertTrue(Ui.texts(list).containsAll(java.util.Arrays.asList("Tersedia", "Habis")));
        Ui.clickText(list, "Mie Goreng");
        ActionEditPengaturanKetersediaanBarangBungkus edit = Ui.next(list, ActionEditPengaturanKetersediaanBarangBungkus.class);
        // One switch click flips this item's state; because Habis vanishes from the reloaded list
        // after this single change, Mie Goreng is the only sold-out item at the start.
        Ui.click(edit, R.id.switchCompat);
        Ui.click(edit, R.id.btn_simpan);
        Ui.idle();
        // Saving goes through a confirmation dialog whose btn_keluar confirms.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.awaitToast("Berhasil! Simpan ketersediaan item");
        Ui.await("Mie Goreng to be available", () -> {
            // not_available "2" is the stored value the wait's label calls available.
            return Ui.row("bungkus", "items", "item_id", "403").get("not_available").getAsString().equals("2");
        });
        // A fresh list screen is built instead of reusing the old one, so its badges come from a
        // new load.
        PengaturanKetersediaanItem again = Robolectric.buildActivity(PengaturanKetersediaanItem.class).setup().get();
        Ui.awaitText(again, "Mie Goreng");
        assertFalse(Ui.texts(again).contains("Habis"));
    }

    @Test
    public void passwordChangeIsCheckedAndTakesEffect() {
        login("warung@bungkus.example", "rahasia");
        PengaturanUbahKataSandiBungkus screen = Robolectric.buildActivity(PengaturanUbahKataSandiBungkus.class).setup().get();
        // The old password is wrong while the two new ones match, so the refusal must come from
        // the old-password check and not from the confirmation.
        Ui.type(screen, R.id.et_kata_sandi_lama, "keliru");
        Ui.type(screen, R.id.et_kata_sandi_baru, "baru123");
        Ui.type(screen, R.id.et_konfirmasi_sandi, "baru123");
        Ui.click(screen, R.id.btn_ubah_kata_sandi);
        Ui.awaitToast("Gagal! Ganti Kata Sandi");
        // Only the old password is retyped; the new and confirm fields keep "baru123" from the
        // first try.
        Ui.type(screen, R.id.et_kata_sandi_lama, "rahasia");
        Ui.click(screen, R.id.btn_ubah_kata_sandi);
        Ui.awaitToast("Berhasil! Ganti Kata Sandi");
        // The outlet's stored password is expected to be the new value after the change.
        assertEquals("baru123", Ui.row("bungkus", "outlets", "restaurant_id", "11").get("password").getAsString());
    }

    @Test
    public void pushOnTheBungkusChannelPostsANotificationThatOpensLogin() {
        // Title, message and channel travel as intent extras; the channel value selects the
        // Bungkus handling.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Pesanan baru").putExtra("message", "BKS-2003 menunggu").putExtra("channel", "NORTABEX_BUNGKUS");
        // The start ids 1 and 2 only keep the two starts apart.
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("BKS-2003 menunggu", shadowOf(posted).getContentText().toString());
        assertEquals("Pesanan baru", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        // Tapping the notification opens LoginBungkus, where the saved-session check shown in the
        // first test decides whether the merchant goes on to HomeBungkus.
        assertEquals(LoginBungkus.class.getName(), opens.getComponent().getClassName());

        // A message on another channel, with no title or text, must post nothing, so the count
        // stays at one.
        Robolectric.buildService(FirebaseMessagingService.class, new Intent().putExtra("channel", "LAIN")).create().startCommand(0, 2);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void testerPairLogsInAndSendsTheToken() {
        TesterLoginNotificationActivity login = Robolectric.buildActivity(TesterLoginNotificationActivity.class).setup().get();
        // The tester login button sends a fixed account, so no fields are typed.
        Ui.click(login, R.id.btn_ivan);
        TesterHomeNotification home = Ui.awaitNext(login, TesterHomeNotification.class);
        // The tester home shows its restaurant's name, Kedai Tester, once the login has loaded.
        Ui.awaitText(home, "Kedai Tester");
        Ui.awaitToast("Berhasil kirim token");
        // The tester token is kept under token_tester, apart from token_merchant, and must equal
        // the token_android stored for restaurant_id "13".
        Ui.await("the token to reach the server", () -> Ui.row("bungkus", "outlets", "restaurant_id", "13").has("token_android")
                && home.getSharedPreferences("TOKEN_FIREBASE", 0).getString("token_tester", "").equals(Ui.row("bungkus", "outlets", "restaurant_id", "13").get("token_android").getAsString()));

        // A server error is told as such, on login and on the token.
        server.fail(500);
        // With the server failing, logout is still expected to return to the tester login screen
        // after the token failure toast.
        Ui.click(home, R.id.btn_logout);
        Ui.awaitToast("Gagal kirim token");
        TesterLoginNotificationActivity again = Ui.next(home, TesterLoginNotificationActivity.class);
        // Under the failing server this second tester button gets the same wrong-credentials text
        // as a refused login.
        Ui.click(again, R.id.btn_dev);
        Ui.awaitToast("Username dan Password salah!");
    }

    @Test
    public void dashboardAndHomeBadgesCountInProcessOrders() {
        HomeBungkus first = login("warung@bungkus.example", "rahasia");
        // The Dashboard is built on its own after the login and is expected to count 2 in-process
        // Bungkus orders.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Ui.await("the Dashboard badge", () -> "2".contentEquals(((android.widget.TextView) dashboard.findViewById(R.id.tv_jmlh_badge_bungkus)).getText()));
        // A second HomeBungkus built from the first one's intent gets the same extras a fresh
        // login would give.
        HomeBungkus home = Robolectric.buildActivity(HomeBungkus.class, first.getIntent()).setup().get();
        Ui.tab(home, R.id.nav_menu);
        // A visible "2" alone could come from another view, so the badge view itself must also be
        // shown.
        Ui.await("the home badge", () -> Ui.texts(home).contains("2") && home.findViewById(R.id.tv_jmlh_badge).isShown());
    }

    @Test
    public void menuItemsAddWithAPhotoEditAndDelete() throws Exception {
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        Ui.tab(home, R.id.nav_menu);
        // The Item page must be selected before its fragment's list and buttons can be reached.
        Ui.pageTab(home, "Item");
        Ui.awaitText(home, "Es Teh");
        // The item fragment sits in a child fragment manager of the menu fragment, so both levels
        // are searched; the last match wins, and none found leaves items null.
        ItemMenuFragmentBungkus items = null;
        for (androidx.fragment.app.Fragment menu : home.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment page : menu.getChildFragmentManager().getFragments()) {
                if (page instanceof ItemMenuFragmentBungkus) {
                    items = (ItemMenuFragmentBungkus) page;
                }
            }
        }
        items.getView().findViewById(R.id.btn_tambah_dagangan).performClick();
        ItemMenuTambahActivityBungkus add = Ui.next(home, ItemMenuTambahActivityBungkus.class);
        // Three entries in the spinner mean the categories have loaded; a save before that would
        // be refused for want of a category.
        Ui.await("the categories", () -> ((android.widget.Spinner) add.findViewById(R.id.sp_kategori)).getCount() == 3);
        fillNewItem(add);
        Ui.awaitToast("Berhasil! Tambah data!");
        Ui.awaitText(home, "Soto Ayam");
        // An uploaded photo is stored under a name starting with "upload-", unlike the existing
        // file names such as nasi-goreng.png.
        assertTrue(Ui.row("bungkus", "items", "item_name", "Soto Ayam").get("photo").getAsString().startsWith("upload-"));

        Ui.clickText(home, "Es Teh");
        ItemMenuEditActivityBungkus edit = Ui.next(home, ItemMenuEditActivityBungkus.class);
        Ui.await("the categories", () -> ((android.widget.Spinner) edit.findViewById(R.id.sp_kategori)).getCount() == 3);
        // The edit form preselects the item's own category and turns its switch on from the data
        // it opened with.
        assertEquals("Minuman", ((android.widget.Spinner) edit.findViewById(R.id.sp_kategori)).getSelectedItem().toString());
        assertTrue(((androidx.appcompat.widget.SwitchCompat) edit.findViewById(R.id.switchCompat)).isChecked());
        // A new photo is picked so this edit sends an image, in contrast with the Nasi Goreng edit
        // that follows.
        Ui.pickPhoto(edit);
        Ui.type(edit, R.id.et_harga, "6000");
        Ui.click(edit, R.id.btnSimpanEditDagangan);
        Ui.awaitToast("Berhasil! Edit item");
        assertEquals("6000", Ui.row("bungkus", "items", "item_name", "Es Teh").get("price").getAsString());

        // A second item saved without a new photo keeps its own.
        Ui.clickText(home, "Nasi Goreng");
        ItemMenuEditActivityBungkus second = Ui.next(home, ItemMenuEditActivityBungkus.class);
        // The form also waits for the current photo to show, so the save that follows tests
        // keeping the existing picture.
        Ui.await("the form", () -> ((android.widget.Spinner) second.findViewById(R.id.sp_kategori)).getCount() == 3
                && ((android.widget.ImageView) second.findViewById(R.id.foto_upload)).getDrawable() != null);
        Ui.type(second, R.id.et_harga, "19000");
        Ui.click(second, R.id.btnSimpanEditDagangan);
        Ui.await("the second price", () -> Ui.row("bungkus", "items", "item_name", "Nasi Goreng").get("price").getAsString().equals("19000"));
        assertEquals("nasi-goreng.png", Ui.row("bungkus", "items", "item_name", "Nasi Goreng").get("photo").getAsString());

        Ui.clickText(home, "Soto Ayam");
        ItemMenuEditActivityBungkus delete = Ui.next(home, ItemMenuEditActivityBungkus.class);
        Ui.click(delete, R.id.iv_delete_dagangan);
        Ui.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_hapus).performClick();
        Ui.awaitToast("Berhasil! Hapus item");
        // Absence is awaited because the list refreshes only after the delete's reply.
        Ui.await("Soto Ayam to leave the list", () -> !Ui.texts(home).contains("Soto Ayam"));
    }

    /** Saves the day through its confirmation sheet and waits for the toast that tells the outcome. */
    private static void saveDay(PengaturanJamOperasionalPerhariBungkus day, String toast) {
        // The confirmation sheet is found by its tag, and its btn_keluar confirms the save.
        Ui.click(day, R.id.btn_simpan);
        Ui.idle();
        ((androidx.fragment.app.DialogFragment) day.getSupportFragmentManager().findFragmentByTag("opsi_pilihan_simpan_perubahan_jam_operasional"))
                .getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.awaitToast(toast);
    }

    /**
     * Opens the time row's picker, sets it with updateTime and confirms with the positive button,
     * as a user's choice would; the hour is 24-hour, so 17, 0 shows as 17:00.
     */
    private static void pickTime(PengaturanJamOperasionalPerhariBungkus day, int row, int hour, int minute) {
        Ui.click(day, row);
        Ui.idle();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void openingHoursListTheWeekAndEditOneDay() {
        login("warung@bungkus.example", "rahasia");
        PengaturanJamOperasionalBungkus list = Robolectric.buildActivity(PengaturanJamOperasionalBungkus.class).setup().get();
        Ui.awaitText(list, "Minggu");
        // Seven day names with "Buka 24 Jam" and "Tutup" mean the loaded week holds at least one
        // all-day and one closed day.
        assertTrue(Ui.texts(list).containsAll(java.util.Arrays.asList("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Buka 24 Jam", "Tutup")));

        Ui.clickText(list, "Senin");
        PengaturanJamOperasionalPerhariBungkus monday = Ui.next(list, PengaturanJamOperasionalPerhariBungkus.class);
        // Turning Monday to closed and saving is expected to store the day as a pair of empty
        // strings, the JSON asserted next.
        Ui.click(monday, R.id.switchCompatTutup);
        saveDay(monday, "Berhasil! Simpan Perubahan");
        // After this, the list shows "Tutup" twice: the day that was already closed and Monday.
        assertEquals("[\"\",\"\"]", server.data().getAsJsonObject("bungkus").getAsJsonObject("hours").getAsJsonObject("11").get("monday").toString());
        // Saved again as it shows, the closed day stays closed.
        Ui.await("the list to show Monday closed", () -> java.util.Collections.frequency(Ui.texts(list), "Tutup") == 2);
        // Toasts are reset so the next wait cannot match the identical toast left by the first
        // save.
        ShadowToast.reset();
        Ui.clickText(list, "Senin");
        saveDay(Ui.next(list, PengaturanJamOperasionalPerhariBungkus.class), "Berhasil! Simpan Perubahan");
        assertEquals("[\"\",\"\"]", server.data().getAsJsonObject("bungkus").getAsJsonObject("hours").getAsJsonObject("11").get("monday").toString());

        Ui.clickText(list, "Jumat");
        PengaturanJamOperasionalPerhariBungkus friday = Ui.next(list, PengaturanJamOperasionalPerhariBungkus.class);
        // This switch turns on set hours, which gives the open and close rows that the picker
        // steps use.
        Ui.click(friday, R.id.switchCompatAturJam);
        pickTime(friday, R.id.ll_jam_buka, 9, 30);
        pickTime(friday, R.id.ll_jam_tutup, 17, 0);
        saveDay(friday, "Berhasil! Simpan Perubahan");
        // 9, 30 and 17, 0 come back on the list as "09:30" and "17:00", zero-padded to two digits.
        Ui.awaitText(list, "09:30");
        assertTrue(Ui.texts(list).contains("17:00"));
    }

    @Test
    public void aFailingServerIsShownAndLeavesTheScreensUsable() throws Exception {
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        Ui.clickText(home, "Lina Marlina");
        // The order detail intent is kept so its screen can be built after the server starts
        // failing.
        Intent orderDetail = shadowOf(home).getNextStartedActivity();
        Ui.tab(home, R.id.nav_menu);
        Ui.pageTab(home, "Item");
        Ui.clickText(home, "Nasi Goreng");
        ItemMenuEditActivityBungkus loadedEdit = Ui.next(home, ItemMenuEditActivityBungkus.class);
        // Both item forms are opened and their categories loaded before the failure, so their
        // saves reach the server and fail there, not at the category check.
        ItemMenuTambahActivityBungkus loadedAdd = Robolectric.buildActivity(ItemMenuTambahActivityBungkus.class).setup().get();
        Ui.await("the forms' categories", () -> ((android.widget.Spinner) loadedEdit.findViewById(R.id.sp_kategori)).getCount() == 3
                && ((android.widget.Spinner) loadedAdd.findViewById(R.id.sp_kategori)).getCount() == 3);
        // The availability editor is also opened before the failure, so only its save meets the
        // failing server.
        PengaturanKetersediaanItem items = Robolectric.buildActivity(PengaturanKetersediaanItem.class).setup().get();
        Ui.clickText(items, "Mie Goreng");
        ActionEditPengaturanKetersediaanBarangBungkus availability = Ui.next(items, ActionEditPengaturanKetersediaanBarangBungkus.class);
        // From here on every screen meets the failing server; each is expected to report the
        // failure where a toast is checked and to stay open.
        server.fail(500);

        // Saves and loads that the server refuses leave each screen open.
        Ui.click(loadedEdit, R.id.btnSimpanEditDagangan);
        // The edit form's save is refused by the server and must toast its own failure text.
        Ui.awaitToast("Gagal! Edit item");
        fillNewItem(loadedAdd);
        Ui.awaitToast("Gagal! Tambah data");
        Ui.click(availability, R.id.btn_simpan);
        Ui.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.awaitToast("Gagal! Terjadi Kesalahan");
        // The order detail and the Dashboard are only built; the check is that loading them
        // against the failing server throws nothing.
        Robolectric.buildActivity(DetailPesananDalamProsesBungkus.class, orderDetail).setup();
        Robolectric.buildActivity(Dashboard.class).setup();
        KategoriMenuTambahActivity category = Robolectric.buildActivity(KategoriMenuTambahActivity.class).setup().get();
        Ui.type(category, R.id.et_nama_category, "Sarapan");
        Ui.click(category, R.id.btnSimpanEditDagangan);
        Intent minuman = new Intent().putExtra("category_id", "22").putExtra("merchant_id", "11").putExtra("category_name", "Minuman")
                .putExtra("category_description", "").putExtra("status", "publish");
        // The edit screen is opened straight from extras for category "22", Minuman, with publish
        // status.
        KategoriMenuEditActivity categoryEdit = Robolectric.buildActivity(KategoriMenuEditActivity.class, minuman).setup().get();
        Ui.click(categoryEdit, R.id.btnSimpanEditDagangan);
        Ui.settle();
        Ui.click(categoryEdit, R.id.iv_delete_dagangan);
        Ui.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_hapus).performClick();
        // Only the delete's failure toast is checked; the save clicked just before is left without
        // a check.
        Ui.awaitToast("Gagal! Hapus kategori");
        Intent sunday = new Intent().putExtra("name_day_english", "sunday").putExtra("name_day", "Minggu")
                .putExtra("time_open", "00:00").putExtra("time_close", "23:59");
        // Sunday opened as 00:00 to 23:59 is saved unchanged and still gets the failure toast.
        saveDay(Robolectric.buildActivity(PengaturanJamOperasionalPerhariBungkus.class, sunday).setup().get(), "Gagal! simpan Perubahan.");
        LupaPasswordBungkusActivity forgot = Robolectric.buildActivity(LupaPasswordBungkusActivity.class).setup().get();
        Ui.type(forgot, R.id.et_email, "warung@bungkus.example");
        Ui.click(forgot, R.id.btn_submit_lupa_password);
        // The reset screen's failure text differs from the not-found text an unknown address gets.
        Ui.awaitToast("Terjadi kesalahan.");
        TesterLoginNotificationActivity tester = Robolectric.buildActivity(TesterLoginNotificationActivity.class).setup().get();
        Ui.click(tester, R.id.btn_ivan);
        Ui.awaitToast("Username dan Password salah!");

        // A menu item edit without categories asks for one, and the form takes touches.
        Ui.pageTab(home, "Item");
        Ui.clickText(home, "Es Teh");
        ItemMenuEditActivityBungkus edit = Ui.next(home, ItemMenuEditActivityBungkus.class);
        // The window is expected to lose FLAG_NOT_TOUCHABLE and show the photo even though loading
        // the categories failed.
        Ui.await("the edit form to take touches", () -> (edit.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                && ((android.widget.ImageView) edit.findViewById(R.id.foto_upload)).getDrawable() != null);
        Ui.click(edit, R.id.btnSimpanEditDagangan);
        Ui.awaitToast("Mohon pilih kategori item");
        // This add form also loaded no categories, so even with a photo and a name its save asks
        // for a category.
        ItemMenuTambahActivityBungkus add = Robolectric.buildActivity(ItemMenuTambahActivityBungkus.class).setup().get();
        Ui.pickPhoto(add);
        Ui.type(add, R.id.et_nama, "Soto Ayam");
        Ui.click(add, R.id.btnSimpanEditDagangan);
        Ui.awaitToast("Mohon pilih kategori item");

        // These screens are only built against the failing server, checking that their loads throw
        // nothing.
        Ui.tab(Robolectric.buildActivity(HomeBungkus.class, home.getIntent()).setup().get(), R.id.nav_menu);
        Robolectric.buildActivity(PengaturanKetersediaanItem.class).setup();
        Robolectric.buildActivity(PengaturanJamOperasionalBungkus.class).setup();
        PengaturanUbahKataSandiBungkus password = Robolectric.buildActivity(PengaturanUbahKataSandiBungkus.class).setup().get();
        Ui.type(password, R.id.et_kata_sandi_lama, "rahasia");
        Ui.type(password, R.id.et_kata_sandi_baru, "baru123");
        Ui.type(password, R.id.et_konfirmasi_sandi, "baru123");
        Ui.click(password, R.id.btn_ubah_kata_sandi);
        // The change cannot succeed, but the form must become touchable again and the screen stay
        // open.
        Ui.await("the password form to take touches", () -> (password.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        assertFalse(password.isFinishing());
        Ui.tab(home, R.id.nav_pengaturan);
        Ui.click(home, R.id.ll_keluar);
        Ui.idle();
        PengaturanBungkusFragment.bottomSheetLogoutBungkus.getDialog().findViewById(R.id.btn_keluar).performClick();
        // This logout gets the error text, unlike the next test's case after fail(-1), where it
        // toasts "Gagal Koneksi!".
        Ui.awaitToast("Error! Terjadi kesalahan!");
        assertFalse(home.isFinishing());
        LoginBungkus login = Robolectric.buildActivity(LoginBungkus.class).setup().get();
        Ui.type(login, R.id.et_nama_pengguna, "warung@bungkus.example");
        Ui.type(login, R.id.et_kata_sandi, "rahasia");
        Ui.click(login, R.id.btn_login_bungkus);
        // Login shows "Terjadi Kesalahan" with a capital K, while the reset sheet shows "Terjadi
        // kesalahan."; each wait matches its exact text.
        Ui.awaitToast("Terjadi Kesalahan");
        Ui.click(login, R.id.tv_lupa_password);
        Ui.idle();
        ((EditText) LoginBungkus.bottomSheetChangePasswordBungkus.getDialog().findViewById(R.id.et_email)).setText("warung@bungkus.example");
        LoginBungkus.bottomSheetChangePasswordBungkus.getDialog().findViewById(R.id.btn_submit_lupa_password).performClick();
        Ui.awaitToast("Terjadi kesalahan.");
    }

    @Test
    public void aFailedReloadLeavesNoRowToTapAndSavesTellTheFailure() {
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        Ui.awaitText(home, "Lina Marlina");
        // After fail(-1) the refresh is expected to toast text beginning "Gagal Koneksi!".
        server.fail(-1);
        refreshOrders(home);
        Ui.await("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Gagal Koneksi!"));
        Ui.idle();
        // A failed reload empties the list, so no row left from the old data can be tapped.
        assertFalse(Ui.texts(home).contains("Lina Marlina"));
        // A reply that lacks the expected fields is told as well.
        server.fail(200);
        // After fail(200) the reply lacks a data field, and the toast carries the JSON exception
        // message, so that case lands in the same failure path.
        ShadowToast.reset();
        refreshOrders(home);
        Ui.awaitToast("Gagal Koneksi! No value for data");
        Ui.idle();
        // This failure also shows the no-connection text, which the successful reload after
        // fail(0) removes again.
        assertTrue(Ui.texts(home).contains("Tidak ada koneksi internet"));
        server.fail(0);
        refreshOrders(home);
        Ui.awaitText(home, "Lina Marlina");
        assertFalse(Ui.texts(home).contains("Tidak ada koneksi internet"));

        // fail(0) is called again before the tab switch so the category list can load first.
        server.fail(0);
        Ui.tab(home, R.id.nav_menu);
        Ui.awaitText(home, "Minuman");
        server.fail(-1);
        // Called statically to make the category list load again; with the failure it must toast
        // and empty the list.
        nortabex.id.pasarmerchant.Bungkus.MenuBottomBungkus.MenuBungkus.KategoriMenuBungkus.KategoriMenuFragment.lemparDataParameter();
        Ui.awaitToast("Gagal");
        Ui.idle();
        assertFalse(Ui.texts(home).contains("Minuman"));

        server.fail(0);
        PengaturanKetersediaanItem list = Robolectric.buildActivity(PengaturanKetersediaanItem.class).setup().get();
        Ui.clickText(list, "Mie Goreng");
        ActionEditPengaturanKetersediaanBarangBungkus availability = Ui.next(list, ActionEditPengaturanKetersediaanBarangBungkus.class);
        server.fail(-1);
        Ui.click(availability, R.id.btn_simpan);
        Ui.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.await("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Gagal Koneksi!"));
        // The progress bar must be hidden after the failure, or the screen would stay looking
        // busy.
        assertEquals(android.view.View.GONE, availability.findViewById(R.id.loading_progress_bar).getVisibility());

        // A logout that cannot reach the server says so and keeps the session.
        ShadowToast.reset();
        Ui.tab(home, R.id.nav_pengaturan);
        Ui.click(home, R.id.ll_keluar);
        Ui.idle();
        PengaturanBungkusFragment.bottomSheetLogoutBungkus.getDialog().findViewById(R.id.btn_keluar).performClick();
        Ui.await("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Gagal Koneksi!"));
        // The loading bar is hidden again and HomeBungkus stays open, so the session is kept.
        assertEquals(android.view.View.GONE, home.findViewById(R.id.loading_progress_bar).getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void logoutChecksTheConnectionAndClearsTheSession() {
        HomeBungkus home = login("warung@bungkus.example", "rahasia");
        Ui.tab(home, R.id.nav_pengaturan);
        // The settings tab showing the login identity confirms it has loaded before logout.
        Ui.awaitText(home, "warung@bungkus.example");
        Ui.click(home, R.id.ll_keluar);
        Ui.idle();
        PengaturanBungkusFragment.bottomSheetLogoutBungkus.getDialog().findViewById(R.id.btn_keluar).performClick();
        LoginBungkus login = Ui.awaitNext(home, LoginBungkus.class);
        // The read defaults to true, so a flag that is missing instead of false also fails the
        // check.
        assertFalse(login.getSharedPreferences("share_sesssion_bungkus", 0).getBoolean("session_status_bungkus", true));
        assertTrue(home.isFinishing());
    }
}
