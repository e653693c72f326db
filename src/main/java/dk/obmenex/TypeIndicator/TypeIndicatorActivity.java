package dk.obmenex.TypeIndicator;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app. The action bar's Up button calls homeClicked.
 */
public class TypeIndicatorActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Up leaves this screen unless a sub class says otherwise.
     */
    public void homeClicked() {
        finish();
    }
}
