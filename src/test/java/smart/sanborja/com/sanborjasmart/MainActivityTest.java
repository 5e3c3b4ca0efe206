/*
 * Checks the main menu under Robolectric with the stub server running. Each test starts from a
 * menu whose startup tasks have finished, then either clicks a view and inspects the intent that
 * click started, or reads what the downloads put on screen. Covers the events pager, an offline
 * start, the weather text, icon download, links, the dialer, the SOS app or its store page, the
 * city screens, the logo toast, the back key and an unreachable server.
 */
package smart.sanborja.com.sanborjasmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.MyAsyncTaskActividades;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void startMenu() throws Exception {
        Stub.ensureRunning();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The startup downloads run as AsyncTasks; waiting here fills the pager and the weather
        // text before any test reads them.
        Stub.finishTasks();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing, so the caller's next call on the intent
        // would fail.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onlineStartShowsEventsInPager() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.PagerNews);
        // The stub serves three events, and child 0 of the pager is the page built for the first
        // of them.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2026-12-19", ((TextView) pager.getChildAt(0).findViewById(R.id.textFecha)).getText().toString());
        assertEquals("10:00", ((TextView) pager.getChildAt(0).findViewById(R.id.textHora)).getText().toString());
        assertEquals("Feria de reciclaje en el parque central",
                ((TextView) pager.getChildAt(0).findViewById(R.id.textActividad)).getText().toString());
    }

    @Test
    public void offlineStartShowsNoConnectionDialogAndAsksNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // The network is removed before a new activity is built, because the check runs during
        // startup; the pager then gets no adapter at all.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aviso", shadowOf(dialog).getTitle().toString());
        assertEquals("No hay conexión a internet, verifique su equipo y vuelva a intentarlo.",
                shadowOf(dialog).getMessage().toString());
        assertNull(((ViewPager) offline.findViewById(R.id.PagerNews)).getAdapter());
    }

    @Test
    public void weatherShowsKelvinAsRoundedCelsius() {
        // Stub.KELVIN is 291.15 K, which shows as 18°C; 300.0 K minus 273.15 gives 26.85, shown
        // rounded as 27°C.
        assertEquals("18°C", ((TextView) activity.findViewById(R.id.textViewWeather)).getText().toString());
        activity.onDownloadFinishedWeater("{\"main\":{\"temp\":300.0}}");
        assertEquals("27°C", ((TextView) activity.findViewById(R.id.textViewWeather)).getText().toString());
    }

    @Test
    public void getImageReturnsServedIconOrNull() throws Exception {
        // Compares against the bytes of the file the stub serves for that icon code; an unknown
        // code yields null rather than an exception.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/icons/01d.png")), activity.getImage("01d"));
        assertNull(activity.getImage("no-such-icon"));
    }

    @Test
    public void linksOpenTheirPages() {
        assertEquals(Intent.ACTION_VIEW, click(R.id.buttonFacebook).getAction());
        assertEquals("https://twitter.com/ExampleCityHall", click(R.id.buttonTwitter).getDataString());
        assertEquals("http://www.city.example/index.php/politicas-de-privacidad", click(R.id.textPolitics).getDataString());
    }

    @Test
    public void emergencyButtonsOpenTheDialer() {
        for (int id : new int[]{R.id.buttonCallEmergency1, R.id.buttonCallEmergency2}) {
            Intent dial = click(id);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:015550100", dial.getDataString());
        }
    }

    @Test
    public void sosLaunchesInstalledAppElseItsStorePage() {
        // With no SOS app installed, the button opens its store page. Once an activity with a MAIN
        // and LAUNCHER filter is registered for that package, the same click launches that
        // activity instead.
        assertEquals("http://play.google.com/store/apps/details?id=com.sanborja.sos",
                click(R.id.buttonOpenAppSos).getDataString());

        ComponentName sos = new ComponentName("com.sanborja.sos", "com.sanborja.sos.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sos);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sos, launcher);
        assertEquals(sos, click(R.id.buttonOpenAppSos).getComponent());
    }

    @Test
    public void cityScreensOpenWithTheirTitles() {
        int[] buttons = {R.id.buttonTramitesyTributos, R.id.buttonPlanodeFarmacias, R.id.buttonCentrosHospitalarios,
                R.id.buttonCentrosdeInteres, R.id.buttonSanBorjaenBici, R.id.buttonTransito};
        Class<?>[] screens = {TramitestributosActivity.class, FarmaciasActivity.class, CentrosHospitalariosActivity.class,
                CentrodeinteresActivity.class, SanborjaenbiciActivity.class, TransitoActivity.class};
        String[] titles = {"Trámites y Tributos", "Plano de Farmacias", "Centros Hospitalarios",
                "Centros de Interés", "En Bici", "Tránsito"};
        // Each button must start its own screen class, and each screen's title must equal the text
        // of the first view in its content, so the label and the layout have to agree.
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = click(buttons[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(titles[i], screen.getTitle().toString());
            ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
            assertEquals(titles[i], ((TextView) content.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void everyFourthLogoTapShowsTheToast() {
        // Three taps show nothing, and the fourth shows the developer toast.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.imageViewLogoIntro).performClick();
        }
        assertNull(ShadowToast.getLatestToast());
        activity.findViewById(R.id.imageViewLogoIntro).performClick();
        assertEquals("Dev by \r\ndeveloper@mail.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStaysOnTheMenu() {
        // Back on the menu must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void suggestionsOpenTheCategories() {
        assertEquals(ComentariosSugerenciasActivity.class.getName(),
                click(R.id.buttonSuggestions).getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsConnectionErrorAndAppGoesOn() throws Exception {
        // Port 1 refuses the connection, so the events task fails; it must only show the error
        // toast and leave the activity open.
        new MyAsyncTaskActividades(activity, activity).execute("http://localhost:1/");
        Stub.finishTasks();
        assertEquals("Error de conexión.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
