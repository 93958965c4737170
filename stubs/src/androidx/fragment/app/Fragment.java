// Stand-in for androidx.fragment's androidx.fragment.app.Fragment: a FragmentTransaction calls
// onAttach(the activity), then onCreateView, and adds the returned view to its container.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private FragmentActivity activity;
    /** The view from onCreateView, kept by the transaction that showed this fragment. */
    View view;

    /**
     * An override that skips super leaves getActivity() null here; the real Fragment throws
     * instead.
     */
    public void onAttach(Context context) {
        activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
