// Stand-in for AppCompat AppCompatActivity: a FragmentActivity with a support action bar given by a Toolbar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mActionBar;

    public AppCompatActivity() {
    }

    public void setSupportActionBar(Toolbar toolbar) {
        mActionBar = toolbar == null ? null : new ActionBar(this, toolbar);
    }

    /** The bar made from the toolbar given to setSupportActionBar; without one, a bar that only keeps its settings. */
    public ActionBar getSupportActionBar() {
        if (mActionBar == null) mActionBar = new ActionBar(this, null);
        return mActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mActionBar != null) mActionBar.setTitle(title);
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
