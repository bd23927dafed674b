/*
 * Drives MainActivity under Robolectric through the app's flows: home buttons sending commands,
 * alerts for missing phone, ID or password, status icons, the settings screen and the inbox. Each
 * test seeds preferences through SMSParameters and AppStatus, starts the activity, clicks views
 * and idles the main looper. It then reads the next started intent to check the SMS address and
 * text. Plain commands are matched word for word, and technical-mode frames by prefix and length.
 */
package syriRix.alarmas.lantrixalarmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app's jobs, through MainActivity as it joins its sections. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Robolectric keeps static fields between tests: drop the editors of the last test's app.
        ReflectionHelpers.setStaticField(AppStatus.class, "_preferenceEditor", null);
        ReflectionHelpers.setStaticField(SMSParameters.class, "_preferenceEditor", null);
        // The tests, SMSParameters, AppStatus and the activity all use this application's
        // preferences, so seeded values are the ones the activity reads.
        context = RuntimeEnvironment.getApplication();
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and first
        // section exist on return; a second call builds a new activity over the same stored
        // preferences.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, such as fragment changes and dialogs, before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment section() {
        return activity.getSupportFragmentManager().findFragmentByTag("SECTION_FRAGMENT");
    }

    private void store(String telefono, String id, String password) {
        // Writes straight to preferences; the activity reads them on each click, so a test can
        // change them between clicks.
        SMSParameters.setTelefono(context, telefono);
        SMSParameters.setID(context, id);
        SMSParameters.setPassword(context, password);
    }

    /** The text of the next SMS handed on, after checking it goes to the stored phone. */
    private String sentText() {
        // getNextStartedActivity removes the intent it returns, so each call checks exactly one
        // send.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(SMSParameters.getTelefono(context), intent.getStringExtra("address"));
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    private void assertFrame(String start, String text) {
        // Five characters follow the start: two checksum characters and "<\r\n", as in "*0B<\r\n";
        // the checksum value is not checked here.
        assertTrue(text, text.startsWith(start) && text.endsWith("<\r\n"));
        assertEquals(start.length() + 5, text.length());
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Types into the password dialog, presses one of its buttons and idles, so the send or alert
     * it leads to can be checked.
     */
    private void answerPassword(String password, int button) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogPassword)).setText(password);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHome() {
        start(null);
        assertTrue(activity.getApplication() instanceof LantrixApplication);
        ActionBar actionBar = activity.getSupportActionBar();
        assertNotNull(actionBar.getCustomView());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
        // The section on screen is the same fragment and view that AppStatus holds.
        assertSame(AppStatus.getHomeFragment(), section());
        assertSame(AppStatus.getHomeView(), section().getView());
        assertNotNull(activity.findViewById(R.id.sections_container).findViewById(R.id.button_ausente));
    }

    @Test
    public void buttonsSendTheirCommands() {
        store("5551234", "AB12", "1234");
        start(null);
        click(R.id.button_ausente);
        assertEquals("1234 ACTIVA", sentText());
        click(R.id.button_desactivar);
        assertEquals("1234 DESACTIVA", sentText());
        click(R.id.button_presente);
        assertEquals("1234 PRESENTE", sentText());
        click(R.id.button_panico);
        assertEquals("1234 PANICO", sentText());

        // With technical mode on, the same buttons send frames whose number after # comes from
        // SMSParameters.getSecuencia, which gives 8001 on fresh preferences and then one more for
        // each frame, so 8001 to 8004.
        AppStatus.setRecordarModoTecnico(context, true);
        click(R.id.button_ausente);
        assertFrame(">!HS0002E1234;ID=AB12;#8001;*", sentText());
        click(R.id.button_desactivar);
        assertFrame(">!HS0002F1234;ID=AB12;#8002;*", sentText());
        click(R.id.button_presente);
        assertFrame(">!HS0002B1234;ID=AB12;#8003;*", sentText());
        click(R.id.button_panico);
        assertFrame(">!HS0002C1234;ID=AB12;#8004;*", sentText());
    }

    @Test
    public void missingSettingsSendNothing() {
        // A phone made only of a space is rejected with the phone alert.
        store(" ", "AB12", "1234");
        start(null);
        click(R.id.button_ausente);
        assertEquals("Debe configurar el número de teléfono del equipo", alertMessage());
        // Only the ID is wrong now: "AB1" has three characters, and four are needed.
        store("5551234", "AB1", "1234");
        click(R.id.button_panico);
        assertEquals("Debe configurar el ID del equipo de 4 caracteres", alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingPasswordAsksForIt() {
        store("5551234", "AB12", "");
        start(null);
        click(R.id.button_ausente);
        // An empty stored password makes the click open the dialog; with remembering left at its
        // default, the typed password is stored.
        answerPassword("9876", AlertDialog.BUTTON_POSITIVE);
        assertEquals("9876 ACTIVA", sentText());
        assertEquals("9876", SMSParameters.getPassword(context));

        // Turning remembering off empties the stored 9876, so the next click asks again and keeps
        // nothing; the frame takes 8001 as this test's first frame.
        AppStatus.setRecordarClave(context, false);
        AppStatus.setRecordarModoTecnico(context, true);
        click(R.id.button_panico);
        answerPassword("5555", AlertDialog.BUTTON_POSITIVE);
        assertFrame(">!HS0002C5555;ID=AB12;#8001;*", sentText());
        assertEquals("", SMSParameters.getPassword(context));

        click(R.id.button_presente);
        // A blank answer brings the password alert instead of a send, and the negative button
        // sends nothing.
        answerPassword(" ", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Debe configurar la contraseña del equipo", alertMessage());
        click(R.id.button_presente);
        answerPassword("5555", AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedStatusesShowTheirIcons() {
        // EXITOSO shows the ok icon and FALLIDO the fail icon; a command with no stored status
        // shows none.
        AppStatus.setStatus(context, Comandos.AUSENTE, StatusComandos.EXITOSO);
        AppStatus.setStatus(context, Comandos.PANICO, StatusComandos.FALLIDO);
        start(null);
        ImageView ausente = activity.findViewById(R.id.imageViewStatusAusente);
        assertEquals(R.drawable.ic_ok, shadowOf(ausente.getDrawable()).getCreatedFromResId());
        ImageView panico = activity.findViewById(R.id.imageViewStatusPanico);
        assertEquals(R.drawable.ic_fail, shadowOf(panico.getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) activity.findViewById(R.id.imageViewStatusPresente)).getDrawable());

        // Ausente's icon is drawn before Desactivar's pending status clears all four.
        AppStatus.setStatus(context, Comandos.PANICO, StatusComandos.INICIADO);
        // Once Desactivar is PENDIENTE, no icon shows for any command, including Ausente, which
        // held EXITOSO before.
        AppStatus.setStatus(context, Comandos.DESACTIVAR, StatusComandos.PENDIENTE);
        start(null);
        for (int id : new int[] {R.id.imageViewStatusAusente, R.id.imageViewStatusDesactivar,
                R.id.imageViewStatusPresente, R.id.imageViewStatusPanico}) {
            assertNull(((ImageView) activity.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void sendSMSHandsOnTheText() {
        start(null);
        // Only the intent's action and text are checked here.
        activity.sendSMS("1234 ACTIVA");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("1234 ACTIVA", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void configStoresTheSettingsHomeUses() {
        start(null);
        click(R.id.navigation_config);
        assertTrue(section() instanceof ConfigFragment);
        ((EditText) activity.findViewById(R.id.editTextTelefono)).setText("5559876");
        ((EditText) activity.findViewById(R.id.editTextID)).setText("CD34");
        ((CheckBox) activity.findViewById(R.id.checkBoxModoTecnico)).setChecked(true);
        // Guardar stores the new phone and ID and turns technical mode on; home reads them on its
        // next click.
        click(R.id.button_guardar);
        click(R.id.navigation_home);
        // The settings screen has no password field, so it is set directly to skip the dialog.
        SMSParameters.setPassword(context, "1234");
        click(R.id.button_ausente);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("5559876", intent.getStringExtra("address"));
        // The new address, the new ID and sequence 8001 show that the saved settings reached the
        // home button.
        assertFrame(">!HS0002E1234;ID=CD34;#8001;*", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void configForgetsThePassword() {
        store("5551234", "AB12", "1234");
        start(null);
        click(R.id.navigation_config);
        assertEquals("AB12", ((EditText) activity.findViewById(R.id.editTextID)).getText().toString());
        CheckBox recordarClave = activity.findViewById(R.id.checkBoxRecordarClave);
        // The remember box starts checked when it was never set.
        assertTrue(recordarClave.isChecked());
        recordarClave.setChecked(false);
        click(R.id.button_guardar);
        // Saving with the box unchecked empties the password, so Ausente opens the dialog and
        // nothing is sent.
        assertEquals("", SMSParameters.getPassword(context));
        click(R.id.navigation_home);
        click(R.id.button_ausente);
        assertNotNull(latestDialog().findViewById(R.id.editTextDialogPassword));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void inboxListsTheMessages() {
        AppStatus.addMessage(context, "Armado");
        AppStatus.addMessage(context, "Desarmado");
        AppStatus.addMessage(context, "Armado");
        // The "navigation" extra "inbox" opens the inbox instead of home and checks the second
        // menu item.
        start(new Intent(context, MainActivity.class).putExtra("navigation", "inbox"));
        assertTrue(section() instanceof InboxFragment);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertTrue(navigation.getMenu().getItem(1).isChecked());
        // Three adds with one repeat give two rows, so a message added twice is listed once.
        assertEquals(2, ((ListView) activity.findViewById(R.id.listViewMessages)).getAdapter().getCount());

        start(null);
        assertTrue(section() instanceof HomeFragment);
        click(R.id.navigation_inbox);
        assertTrue(section() instanceof InboxFragment);
    }
}
