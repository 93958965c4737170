// Part of the stand-ins for the device side (used by UnityGame's '!panel' action and by the tests):
// the windows the SDK adds over MainActivity through its WindowManager (the pay window, the list of
// all pay methods, the region picker, the tip window...), and what the user does on them: read
// them and tap a view by its text, or a control without text by the name of its drawable (through
// its clickable parent, or as a list row).
package com.zentatec.hdfy.host;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class Panels {
    private Panels() {
    }

    /** The shown windows added over the activity, oldest first (the activity's own is left out). */
    public static List<View> shown() {
        List<View> list = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && !root.getClass().getName().endsWith("DecorView")) {
                list.add(root);
            }
        }
        return list;
    }

    /** The texts of a window, in layout order, joined by " | ". */
    public static String texts(View v) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return String.join(" | ", texts);
    }

    /** Whether v's background or image is the drawable resource named name (Resources hands out
     *  one constant state per drawable resource). */
    private static boolean shows(View v, String name) {
        int id = v.getResources().getIdentifier(name, "drawable", v.getContext().getPackageName());
        if (id == 0) {
            return false;
        }
        Drawable.ConstantState state = v.getResources().getDrawable(id, null).getConstantState();
        Drawable image = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
        return v.getBackground() != null && state == v.getBackground().getConstantState()
                || image != null && state == image.getConstantState();
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view of the newest window whose text starts with what: the first parent that takes
     *  clicks, or the list row it sits in. False when no such view takes a tap. */
    public static boolean tap(String what) {
        List<View> windows = shown();
        View v = windows.isEmpty() ? null : find(windows.get(windows.size() - 1), what);
        while (v != null) {
            if (v.hasOnClickListeners() || v instanceof android.widget.Checkable) { // a check box toggles
                return v.performClick();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return false;
    }

    /** The shown view under v whose text starts with what (or whose class is named what, or that
     *  shows the drawable resource named what, for a control with no text), or null. */
    public static View find(View v, String what) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(what) || v.getClass().getSimpleName().equals(what)
                || shows(v, what)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
