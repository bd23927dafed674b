/*
 * Application subclass whose only override passes the base context straight to the superclass.
 */
package syriRix.alarmas.lantrixalarmas;

import android.app.Application;
import android.content.Context;

public class LantrixApplication extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }
}
