/*
 * Robolectric checks of the entry screens: the Dashboard's service menu and where its entries
 * lead, the exit sheet that back opens, and the Infografis screen.
 */
package nortabex.id.pasarmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nortabex.id.pasarmerchant.Bungkus.LoginBungkus;
import nortabex.id.pasarmerchant.Pedagang.LoginPedagang;
import nortabex.id.pasarmerchant.nusakitabaru.LoginNusakita;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() throws Exception {
        Ui.server();
    }

    @Test
    public void launcherReachesDashboardWithFourServices() throws Exception {
        Dashboard dashboard = Ui.launch();
        // All four entries must be visible, but only three are clicked below; the Bingkis entry
        // has no login screen paired with it.
        for (int id : new int[]{R.id.menu_pasar, R.id.menu_bungkus, R.id.menu_bingkis, R.id.menu_nusa_kita}) {
            assertEquals(View.VISIBLE, dashboard.findViewById(id).getVisibility());
        }
        assertTrue(Ui.texts(dashboard).containsAll(java.util.Arrays.asList("Pasar", "Bungkus", "Bingkis", "Nusa Kita")));
        // logins and entries are paired by index, so a new service needs both arrays extended in
        // the same order.
        Class<?>[] logins = {LoginPedagang.class, LoginBungkus.class, LoginNusakita.class};
        int[] entries = {R.id.menu_pasar, R.id.menu_bungkus, R.id.menu_nusa_kita};
        for (int i = 0; i < entries.length; i++) {
            dashboard.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so
            // each pass sees only the start its own click caused.
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(logins[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void backOpensExitSheetWhoseButtonClosesTheApp() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Back is expected not to finish the Dashboard at once but to add the exit sheet under the
        // tag "opsiBottomSheet", which the lookup below depends on.
        dashboard.onBackPressed();
        Ui.idle();
        BottomSheetKeluarApp sheet = (BottomSheetKeluarApp) dashboard.getSupportFragmentManager().findFragmentByTag("opsiBottomSheet");
        assertNotNull(sheet);
        // The sheet offers both Batal and Keluar; only Keluar is pressed, and that press alone
        // must leave the Dashboard finishing.
        assertTrue(Ui.texts(sheet.getDialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Batal", "Keluar")));
        sheet.getDialog().findViewById(R.id.btn_keluar).performClick();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void infografisOpens() {
        ActivityController<InfografisActivity> controller = Robolectric.buildActivity(InfografisActivity.class).setup();
        // Built with no intent extras, the screen must still show its title text.
        assertTrue(Ui.texts(controller.get()).contains("Infografis Nortabex"));
    }
}
