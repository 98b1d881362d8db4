/*
 * Base activity that builds each screen in a fixed order and offers helpers to start other
 * screens, show toasts, read the screen width and copy a database file. The loadNew methods build
 * the Intent, checking key/value extras in intentWithExtras. The static current screen is written
 * by SmartApplication's lifecycle callbacks and read through getCurrentActivity by the shared
 * dialogs.
 */
package com.smart.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.smart.exception.InvalidKeyFormatException;
import com.smart.exception.NullDataException;
import com.smart.exception.WronNumberOfArgumentsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Base of every screen: the layout comes from setLayoutView() or else setLayoutId(), then
 * initComponents(), prepareViews() and setActionListeners() run in that order.
 */
public abstract class SmartActivity extends AppCompatActivity {

    /** Set by SmartApplication for every screen, whatever its base class. */
    static Activity current;

    /** The screen that was created or resumed last; dialogs are shown on it. */
    public static Activity getCurrentActivity() {
        // Null until SmartApplication's callbacks have seen a first screen; after that, the
        // activity created or resumed last, which may not be a SmartActivity.
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutView is tried first, and only a null result falls back to the layout resource
        // id.
        View layout = setLayoutView();
        if (layout != null) {
            setContentView(layout);
        } else {
            setContentView(setLayoutId());
        }
        // The content view is already set when these run, so findViewById works inside all three.
        initComponents();
        prepareViews();
        setActionListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public abstract int setLayoutId();

    public View setLayoutView() {
        return null;
    }

    public abstract void initComponents();

    public abstract void prepareViews();

    public abstract void setActionListeners();

    public SmartApplication getSmartApplication() {
        return (SmartApplication) getApplication();
    }

    /** Starts the screen; finish says whether the calling screen closes. */
    public void loadNew(Class<?> screen, Activity from, boolean finish) {
        from.startActivity(new Intent(from, screen));
        if (finish) {
            from.finish();
        }
    }

    /** Starts the screen with extras given as key, value, key, value... */
    public void loadNew(Class<?> screen, Activity from, boolean finish, Object... keyValues)
            throws NullDataException, InvalidKeyFormatException, WronNumberOfArgumentsException {
        // intentWithExtras throws before anything starts, so a bad extras list neither opens the
        // screen nor finishes from.
        from.startActivity(intentWithExtras(screen, from, keyValues));
        if (finish) {
            from.finish();
        }
    }

    /** As loadNew, with a fade between the two screens. */
    public void loadNewAnimation(Class<?> screen, Activity from, boolean finish, Object... keyValues)
            throws NullDataException, InvalidKeyFormatException, WronNumberOfArgumentsException {
        loadNew(screen, from, finish, keyValues);
        // Android applies the transition only when it is called right after startActivity or
        // finish, so it follows loadNew directly.
        from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static Intent intentWithExtras(Class<?> screen, Activity from, Object... keyValues)
            throws NullDataException, InvalidKeyFormatException, WronNumberOfArgumentsException {
        // A null array comes only from passing null explicitly; calling with no extras gives an
        // empty array and a plain Intent.
        if (keyValues == null) {
            throw new NullDataException("no extras given");
        }
        if (keyValues.length % 2 != 0) {
            throw new WronNumberOfArgumentsException("extras must be key/value pairs");
        }
        Intent intent = new Intent(from, screen);
        for (int i = 0; i < keyValues.length; i += 2) {
            // Keys are checked pair by pair, so a bad later key throws after earlier pairs went
            // into an Intent that is then dropped.
            if (!(keyValues[i] instanceof String)) {
                throw new InvalidKeyFormatException("extra key " + keyValues[i] + " is not a String");
            }
            Object value = keyValues[i + 1];
            // Strings are tested before Serializable so they are stored as String extras, and null
            // is stored as a null String. Example: ("id", 5) stores a Serializable Integer; any
            // other object is stored as its toString() text.
            if (value instanceof String || value == null) {
                intent.putExtra((String) keyValues[i], (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra((String) keyValues[i], (Serializable) value);
            } else {
                intent.putExtra((String) keyValues[i], value.toString());
            }
        }
        return intent;
    }

    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows a short toast. */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Copies the app's database of that name to the app's external files folder. */
    public void exportDatabse(String databaseName) {
        File database = getDatabasePath(databaseName);
        File folder = getExternalFilesDir(null);
        // getExternalFilesDir returns null when that storage is unavailable; then, as when the
        // database file is missing, nothing is copied.
        if (!database.exists() || folder == null) {
            return;
        }
        try (InputStream in = new FileInputStream(database);
             OutputStream out = new FileOutputStream(new File(folder, databaseName + ".db"))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, ending the loop; each pass writes only the n bytes
            // just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
