// Stand-in for androidx.fragment's androidx.fragment.app.Fragment: the host activity calls
// onAttach(itself), then onCreateView, and adds the returned view to its layout.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private FragmentActivity activity;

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
