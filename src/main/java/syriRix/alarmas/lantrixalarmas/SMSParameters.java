/*
 * Reads and writes the alarm's connection settings and a message sequence counter in the same
 * "parameters" preferences file that AppStatus uses. Reads return an empty string when a key is
 * absent, and writes go through this class's own cached editor.
 */
package syriRix.alarmas.lantrixalarmas;

import android.content.Context;
import android.content.SharedPreferences;

public class SMSParameters {

    private static SharedPreferences.Editor _preferenceEditor = null;

    public static SharedPreferences.Editor getPreferenceEditor(Context appContext) {
        if(_preferenceEditor == null) {
            _preferenceEditor = appContext.getSharedPreferences("parameters", Context.MODE_PRIVATE).edit();
        }

        return _preferenceEditor;
    }

    public static String getPassword(Context appContext) {
        SharedPreferences preferences = appContext.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getString("password", "");
    }

    public static void setPassword(Context appContext, String password) {
        // Stored only while AppStatus says to remember the password; a null password removes the
        // key.
        if(AppStatus.getRecordarClave(appContext)) getPreferenceEditor(appContext).putString("password", password).commit();
    }

    /**
     * Reads the same key as AppStatus.getRecordarModoTecnico.
     */
    public static boolean getTechMode(Context appContext) {
        SharedPreferences preferences = appContext.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getBoolean("recordarModoTecnico", false);
    }

    public static void setTechMode(Context appContext, Boolean value) {
        if(AppStatus.getRecordarModoTecnico(appContext)) getPreferenceEditor(appContext).putBoolean("recordarModoTecnico", value);
    }

    public static String getID(Context appContext) {
        SharedPreferences preferences = appContext.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getString("id", "");
    }

    public static void setID(Context appContext, String id) {
        getPreferenceEditor(appContext).putString("id", id).commit();
    }

    public static String getTelefono(Context appContext) {
        SharedPreferences preferences = appContext.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        return preferences.getString("telefono", "");
    }

    public static void setTelefono(Context appContext, String telefono) {
        getPreferenceEditor(appContext).putString("telefono", telefono).commit();
    }

    /**
     * Increments and commits the stored counter on every call, then maps it into the range 8000 to
     * 9999. A stored 0 becomes 1 and yields 8001, and a stored 1999 becomes 2000 and yields 8000.
     */
    public static int getSecuencia(Context appContext) {
        SharedPreferences preferences = appContext.getSharedPreferences("parameters", Context.MODE_PRIVATE);
        int secuencia = preferences.getInt("secuencia", 0);

        secuencia++;

        getPreferenceEditor(appContext).putInt("secuencia", secuencia).commit();

        return secuencia % 2000 + 8000;
    }

}
