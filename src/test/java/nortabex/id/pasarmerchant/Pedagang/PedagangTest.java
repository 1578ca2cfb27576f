package nortabex.id.pasarmerchant.Pedagang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nortabex.id.pasarmerchant.R;
import nortabex.id.pasarmerchant.Ui;

@RunWith(RobolectricTestRunner.class)
public class PedagangTest {
    @Before
    public void setUp() throws Exception {
        Ui.server();
    }


    /** Logs in through the app's own login screen and returns the home it opens. */
    static HomePedagang login(String phoneWithoutZero, String password) {
        LoginPedagang login = Robolectric.buildActivity(LoginPedagang.class).setup().get();
        Ui.type(login, R.id.et_notelp, phoneWithoutZero);
        Ui.type(login, R.id.et_password, password);
        Ui.click(login, R.id.btnLoginPedagang);
        return Ui.awaitNext(login, HomePedagang.class);
    }

    @Test
    public void loginOpensHomeAndSavesTheSession() {
        nortabex.id.pasarmerchant.Dashboard dashboard = Ui.launch();
        Ui.click(dashboard, R.id.menu_pasar);
        LoginPedagang login = Ui.next(dashboard, LoginPedagang.class);
        Ui.type(login, R.id.et_notelp, "81234567890");
        Ui.type(login, R.id.et_password, "rahasia");
        Ui.click(login, R.id.btnLoginPedagang);
        HomePedagang home = Ui.awaitNext(login, HomePedagang.class);
        assertEquals("Toko Sayur Bu Ani", home.getIntent().getStringExtra("nama"));
        SharedPreferences session = login.getSharedPreferences("share_sesssion", 0);
        assertTrue(session.getBoolean("session_status", false));
        assertEquals("27", session.getString("merchant_id", null));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginPedagang login = Robolectric.buildActivity(LoginPedagang.class).setup().get();
        Ui.click(login, R.id.btnLoginPedagang);
        Ui.awaitText(login, "No Hp dan kata sandi harus diisi.");
        Ui.type(login, R.id.et_notelp, "81234567890");
        Ui.type(login, R.id.et_password, "salah");
        Ui.click(login, R.id.btnLoginPedagang);
        Ui.awaitText(login, "No Hp atau kata sandi salah.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.getSharedPreferences("share_sesssion", 0).getBoolean("session_status", false));
    }

    @Test
    public void savedSessionForwardsStraightToHome() {
        login("81234567890", "rahasia");
        LoginPedagang again = Robolectric.buildActivity(LoginPedagang.class).setup().get();
        HomePedagang home = Ui.next(again, HomePedagang.class);
        assertEquals("27", home.getIntent().getStringExtra("merchant_id"));
    }
}
