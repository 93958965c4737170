// Stand-in for androidx.fragment's androidx.fragment.app.FragmentActivity: an Activity that hosts
// Fragments. In place of the FragmentManager, showFragment attaches a fragment to this activity and
// adds the view from its onCreateView to the container.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FragmentActivity extends Activity {
    public void showFragment(Fragment fragment, ViewGroup container) {
        fragment.onAttach(this);
        View view = fragment.onCreateView(getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
    }
}
