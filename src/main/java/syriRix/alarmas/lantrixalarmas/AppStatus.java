/*
 * Keeps the app's persisted flags and per-command status codes in the private "parameters"
 * preferences file, the same file SMSParameters uses, and holds static references to the latest
 * home fragment and its view. Each getter opens the file afresh, while writes go through one
 * Editor cached on first use and are committed at once. The four named status setters reset the
 * other three commands whenever one leaves INICIADO, while setStatus writes a single status
 * without that reset, and pendiente reports whether any command is still waiting.
 */
package syriRix.alarmas.lantrixalarmas;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class AppStatus {

    /**
     * Created from the first Context passed in and reused for every later write; it is a separate
     * editor from the one SMSParameters caches, though both target the same file.
     */
    private static SharedPreferences.Editor _preferenceEditor = null;
    /**
     * Hold the most recently constructed HomeFragment and its most recently inflated view; both
     * are null until those run.
     */
    private static HomeFragment homeFragment;
    private static View homeView;

    public static SharedPreferences.Editor getPreferenceEditor(Context context) {
        if(_preferenceEditor == null) {
            _preferenceEditor = context.getSharedPreferences("parameters", Context.MODE_PRIVATE).edit();
        }

        return _preferenceEditor;
    }

    /**
     * Defaults to true, so a password is remembered until this is turned off.
     */
    public static boolean getRecordarClave(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getBoolean("recordarClave", true);
    }

    public static void setRecordarClave(Context context, boolean value) {
        // The password is cleared before the flag is stored because setPassword only writes while
        // remembering is still on; storing false first would leave the old password saved. Passing
        // null to putString removes the key.
        if(!value) SMSParameters.setPassword(context, null);
        getPreferenceEditor(context).putBoolean("recordarClave", value).commit();
    }

    /**
     * Technical mode is off unless stored; HomeFragment chooses between framed packets and plain
     * text on this flag.
     */
    public static boolean getRecordarModoTecnico(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getBoolean("recordarModoTecnico", false);
    }

    public static void setRecordarModoTecnico(Context context, boolean value) {
        getPreferenceEditor(context).putBoolean("recordarModoTecnico", value).commit();
    }

    public static int getStatusAusente(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getInt("statusAusente", StatusComandos.INICIADO);
    }

    /**
     * When a command leaves INICIADO, the other three are reset to INICIADO. Those nested calls
     * pass INICIADO, so they never cascade further. Example: setStatusAusente(ctx, PENDIENTE)
     * stores statusAusente=1 and sets the other three to 0. The three setters below follow the
     * same pattern.
     */
    public static void setStatusAusente(Context context, int value) {
        getPreferenceEditor(context).putInt("statusAusente", value).commit();
        if(value != StatusComandos.INICIADO) {
            setStatusDesactivar(context, StatusComandos.INICIADO);
            setStatusPresente(context, StatusComandos.INICIADO);
            setStatusPanico(context, StatusComandos.INICIADO);
        }
    }

    public static int getStatusDesactivar(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getInt("statusDesactivar", StatusComandos.INICIADO);
    }

    public static void setStatusDesactivar(Context context, int value) {
        getPreferenceEditor(context).putInt("statusDesactivar", value).commit();
        if(value != StatusComandos.INICIADO) {
            setStatusAusente(context, StatusComandos.INICIADO);
            setStatusPresente(context, StatusComandos.INICIADO);
            setStatusPanico(context, StatusComandos.INICIADO);
        }
    }

    public static int getStatusPresente(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getInt("statusPresente", StatusComandos.INICIADO);
    }

    public static void setStatusPresente(Context context, int value) {
        getPreferenceEditor(context).putInt("statusPresente", value).commit();
        if(value != StatusComandos.INICIADO) {
            setStatusAusente(context, StatusComandos.INICIADO);
            setStatusDesactivar(context, StatusComandos.INICIADO);
            setStatusPanico(context, StatusComandos.INICIADO);
        }
    }

    public static int getStatusPanico(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getInt("statusPanico", StatusComandos.INICIADO);
    }

    public static void setStatusPanico(Context context, int value) {
        getPreferenceEditor(context).putInt("statusPanico", value).commit();
        if(value != StatusComandos.INICIADO) {
            setStatusAusente(context, StatusComandos.INICIADO);
            setStatusDesactivar(context, StatusComandos.INICIADO);
            setStatusPresente(context, StatusComandos.INICIADO);
        }
    }

    public static Set<String> getMessages(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getStringSet("messages", new HashSet<String>());
    }

    /**
     * Reads the stored set, adds the message and writes the set back. A text equal to one already
     * stored leaves the set unchanged, since duplicates collapse in a Set.
     */
    public static void addMessage(Context context, String message) {
        Set<String> messages = getMessages(context);
        messages.add(message);
        getPreferenceEditor(context).remove("messages");
        getPreferenceEditor(context).apply();
        getPreferenceEditor(context).putStringSet("messages", messages).commit();
    }

    public static HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public static void setHomeFragment(HomeFragment homeFragment) {
        AppStatus.homeFragment = homeFragment;
    }

    public static View getHomeView() {
        return homeView;
    }

    public static void setHomeView(View homeView) {
        AppStatus.homeView = homeView;
    }

    /**
     * True as soon as any of the four commands holds PENDIENTE. With all four at their INICIADO
     * default, it is false.
     */
    public static boolean pendiente(Context context) {

        return getStatusAusente(context) == StatusComandos.PENDIENTE
                ||  getStatusDesactivar(context) == StatusComandos.PENDIENTE
                ||  getStatusPresente(context) == StatusComandos.PENDIENTE
                ||  getStatusPanico(context) == StatusComandos.PENDIENTE;

    }

    /**
     * Stores one command's status directly, without resetting the other three as the named setters
     * do.
     */
    public static void setStatus(Context context, Comandos comando, int value) {
        switch (comando) {
            case AUSENTE: getPreferenceEditor(context).putInt("statusAusente", value).commit(); break;
            case DESACTIVAR: getPreferenceEditor(context).putInt("statusDesactivar", value).commit(); break;
            case PRESENTE: getPreferenceEditor(context).putInt("statusPresente", value).commit(); break;
            case PANICO: getPreferenceEditor(context).putInt("statusPanico", value).commit(); break;
        }
    }
}
