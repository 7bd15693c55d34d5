/*
 * Closes the activity when the action bar's home item is chosen, and passes every other item to
 * the default handling.
 */
package lib.sticker.common.ui;

import android.app.Activity;
import android.view.MenuItem;

public class BaseActivity extends Activity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button goes back.
        if (item.getItemId() == android.R.id.home) {
            // Returning true marks the item as handled.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
