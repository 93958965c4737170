/*
 * A UnityPlayer view that reports itself as a text editor so the soft keyboard can be shown over
 * the Unity surface and its input passed through CustomInputConnection. showKeyboard builds an
 * inputType from a keyboard type index and flags, restarts input when it changes, takes focus and
 * asks the IME to show; onCreateInputConnection then copies that inputType into EditorInfo. The
 * keyboardVisible flag is this class's own record of visibility and guards hiding, the back-key
 * handling and forced composition finishing. The keyboard height is estimated from the window's
 * visible display frame.
 */
package com.zentatec.hdfy;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerWrapper extends UnityPlayer {
	public static final String TAG = "UnityPlayerWrapper";
	private int contentHeight = 0;
	private int keyboardHeight = 0;
	private boolean keyboardVisible = false;
	/**
	 * -1 means no type has been computed yet; both showKeyboard overloads replace it before asking
	 * for the keyboard.
	 */
	private int inputType = -1;
	private EditorInfo editorInfo;
	
	public UnityPlayerWrapper(ContextWrapper contextwrapper) {
		super(contextwrapper);
	}

	/**
	 * Returning true makes the input method framework treat this view as editable, which is what
	 * leads it to call onCreateInputConnection.
	 */
	@Override
	public boolean onCheckIsTextEditor() {
		Log.w(TAG, "onCheckIsTextEditor");
		return true;
	}
	
	private int convertInputType(int keyboardType, boolean autocorrection, boolean multiLine, boolean secure)
	{
		// Every result carries NO_SUGGESTIONS. For example, type 0 with autocorrection gives
		// NO_SUGGESTIONS | TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_AUTO_CORRECT.
		int result = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		int[] inputTypes = new int[] {
				EditorInfo.TYPE_CLASS_TEXT,
				EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_CLASS_TEXT,
				EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_SIGNED | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL, 
				EditorInfo.TYPE_TEXT_VARIATION_URI | EditorInfo.TYPE_CLASS_TEXT,
				EditorInfo.TYPE_CLASS_NUMBER,
				EditorInfo.TYPE_CLASS_PHONE, 
				EditorInfo.TYPE_TEXT_VARIATION_PERSON_NAME | EditorInfo.TYPE_CLASS_TEXT, 
				EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | EditorInfo.TYPE_CLASS_TEXT
			};
		// Indexes outside 0..7 add no class bits, leaving only the flag bits.
		if(keyboardType >= 0 && keyboardType <=7)
		{
			result |= inputTypes[keyboardType];
		}
		if(secure)
			result |= EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
		if(autocorrection)
			result |= EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;
		if(multiLine)
			result |= EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
		return result;
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		Log.w(TAG, "onCreateInputConnection: inputType=" + inputType);
		outAttrs.actionLabel = null;
		outAttrs.hintText = null;
		outAttrs.initialCapsMode = 0;
		// Disable selection editing
		outAttrs.initialSelEnd = -1;
		outAttrs.initialSelStart = -1;
		outAttrs.label = null;
		outAttrs.imeOptions = 0;
		// The other fields are cleared, so the IME sees only the type chosen by showKeyboard.
		outAttrs.inputType = inputType;
		editorInfo = outAttrs;
		return new CustomInputConnection(this, false);
	}

	@SuppressWarnings("deprecation")
	private View GetSurface() {
		// The Unity surface is taken to be the first child; with no children there is nothing to
		// toggle.
		if (getChildCount() == 0)
			return null;
		return getChildAt(0);
	}

	private void toggleFocusable(boolean enable) {
		// The wrapper and its surface are made focusable together so the view can take focus for
		// the IME while the keyboard is up and give it up afterwards.
		setFocusable(enable);
		setFocusableInTouchMode(enable);
		View v = GetSurface();
		if (v == null)
			return;
		v.setFocusable(enable);
		v.setFocusableInTouchMode(enable);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Releasing the back key closes the keyboard while it is visible
		if(keyboardVisible && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{	
			hideKeyboard();
			return true;
		}
		
		return super.dispatchKeyEventPreIme(event);
	}	
	
	public void UpdateKeyboardHeight()
	{
		Rect localRect = new Rect();
		this.getWindowVisibleDisplayFrame(localRect);
		View rootView = getRootView();
		// The root height is scaled by the frame-to-root width ratio before subtracting the
		// visible height; root 1080x1920 with a 1080x1200 frame gives 1920*1080/1080-1200 = 720.
		// Multiplying before dividing keeps the integer arithmetic from truncating early.
		keyboardHeight = rootView.getHeight() * localRect.width() / rootView.getWidth() - localRect.height();
        Log.w(TAG, "localRect: " + localRect.toString() + " keyboardHeight: " + keyboardHeight + " rootViewHeight: " + getRootView().getHeight());        		
	}
	
	public int getKeyboardHeight()
	{
		return keyboardHeight;
	}
		
	public void hideKeyboard() 
	{
		// Returning early makes repeated hide calls harmless.
		if(!keyboardVisible)
			return;
		keyboardVisible = false;
        // unfocus ourselves
        toggleFocusable(false);

		Log.w(TAG, "hideKeyboard: inputType=" + inputType);
		InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_IMPLICIT_ONLY asks the IME to hide only a keyboard that was not explicitly shown by
		// the user.
		imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public void forceFinishComposing()
	{
		// Only acts while the keyboard is up and a connection has been created.
		if(keyboardVisible && CustomInputConnection.Instance != null)	
		{
			CustomInputConnection.Instance.forceFinishComposingText();
		}		
	}
	
	
	public boolean isKeyboardVisible()
	{
		return keyboardVisible;
	}
	
	public void showKeyboard(int keyboardType, boolean autocorrection, boolean multiLine, boolean secure) 
	{
		Log.w(TAG, "showKeyboard: keyboardType=" + keyboardType);        
		keyboardVisible = true;
		toggleFocusable(true);
		this.requestFocus();
  
		InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		int newInputType = convertInputType(keyboardType, autocorrection, multiLine, secure);
		// Input is restarted only when the type changes, so repeated calls with the same settings
		// skip the IME reset.
		if(inputType != newInputType)
		{
			inputType = newInputType;
			// Restart input so the new inputType takes effect
			imm.restartInput(this);					
		}
		imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public void showKeyboard() 
	{
		Log.w(TAG, "showKeyboard");        
		keyboardVisible = true;
		toggleFocusable(true);
		this.requestFocus();
  
		InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Defaults to type 0 (NO_SUGGESTIONS | TYPE_CLASS_TEXT); with no restartInput here it
		// takes effect when the next connection is created.
		if(inputType == -1)
			inputType = convertInputType(0, false, false, false);
		
		imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}
		    	
	public void toggleKeyboard()
	{
		Log.w(TAG, "toggleKeyboard: inputType=" + inputType);
		// The flag is flipped without checking the IME's actual state, so it may drift from what
		// is on screen.
		keyboardVisible = !keyboardVisible;
		((InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

	}
}
