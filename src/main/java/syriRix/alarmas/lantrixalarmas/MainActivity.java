/*
 * Hosts the app's three sections in one container and switches among them with a bottom navigation
 * bar. onCreate installs a custom action bar view and creates the home, config and inbox
 * fragments. It adds the starting fragment only when none tagged SECTION_FRAGMENT is present, so a
 * recreated activity keeps the restored section. Each tab press replaces the container's content
 * under that same tag.
 */
package syriRix.alarmas.lantrixalarmas;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    /**
     * New instances are made on every onCreate. After a recreation, the restored fragment stays on
     * screen while these fields take over from the next tab switch.
     */
    private Fragment homeFragment;
    private Fragment configFragment;
    private Fragment inboxFragment;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.sections_container, homeFragment, "SECTION_FRAGMENT")
                            .commit();
                    return true;
                case R.id.navigation_inbox:
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.sections_container, inboxFragment, "SECTION_FRAGMENT")
                            .commit();
                    return true;
                case R.id.navigation_config:
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.sections_container, configFragment, "SECTION_FRAGMENT")
                            .commit();
                    return true;
            }
            // Unknown item IDs also return true, so the tapped item is still shown as selected.
            return true;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);


        View customView = mInflater.inflate(R.layout.custom_actionbar, null);



        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);

        homeFragment = new HomeFragment();
        configFragment = new ConfigFragment();
        inboxFragment = new InboxFragment();

        BottomNavigationView navigation = findViewById(R.id.navigation);

        // The tag check tells a fresh start from a restore and keeps a second fragment from being
        // added onto the container.
        if(getSupportFragmentManager().findFragmentByTag("SECTION_FRAGMENT") == null) {

            // An intent extra "navigation" equal to "inbox" opens on the inbox and checks the
            // menu's second item (index 1) to match. Any other value, or none, opens home.
            String section = getIntent().getStringExtra("navigation");
            if(section != null && section.equals("inbox")) {
                navigation.getMenu().getItem(1).setChecked(true);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.sections_container, inboxFragment, "SECTION_FRAGMENT")
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.sections_container, homeFragment, "SECTION_FRAGMENT")
                        .commit();
            }

        }

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Makes the same intent choice as HomeFragment.sendSMS, except that the KitKat path carries
     * only the text, while the older path also sets the stored phone number as address.
     */
    public void sendSMS(String message) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            if(defaultApplication != null) intent.setPackage(defaultApplication);
            startActivity(intent);
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", SMSParameters.getTelefono(this));
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);
        }
    }
}
