// Stand-in for androidx.fragment's androidx.fragment.app.FragmentManager: keeps the fragment shown
// in each container of its activity, and starts the transactions that change them.
package androidx.fragment.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    final FragmentActivity activity;
    final Map<Integer, Fragment> shown = new HashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }
}
