// Stand-in for androidx.fragment's androidx.fragment.app.FragmentTransaction: replace() is kept until
// commit(), which removes the view of the fragment shown in that container, attaches the new one to
// the activity and adds the view from its onCreateView to the container.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final Map<Integer, Fragment> replaced = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        replaced.put(containerViewId, fragment);
        return this;
    }

    /**
     * Applies the change at once; the real commit() only schedules it on the main thread.
     */
    public int commit() {
        for (Map.Entry<Integer, Fragment> entry : replaced.entrySet()) {
            ViewGroup container = manager.activity.findViewById(entry.getKey());
            Fragment old = manager.shown.put(entry.getKey(), entry.getValue());
            if (old != null && old.view != null) {
                container.removeView(old.view);
            }
            Fragment fragment = entry.getValue();
            fragment.onAttach(manager.activity);
            fragment.view = fragment.onCreateView(manager.activity.getLayoutInflater(), container, null);
            if (fragment.view != null) {
                container.addView(fragment.view);
            }
        }
        return -1; // no back stack entry
    }
}
