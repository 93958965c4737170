/*
 * Forwards soft-keyboard editing to the Unity object "SdkInterface" as string messages through
 * UnityPlayer.UnitySendMessage, while most calls still pass to BaseInputConnection so its editable
 * stays updated. Committed text, composing text, deletions, arrow keys and composing-region
 * lengths each map to a named message. The static Instance points at the most recently built
 * connection, which lets UnityPlayerWrapper.forceFinishComposing restart input on it. Text before
 * the cursor is answered from a short copy of the last commit, not from the editable.
 */
package com.zentatec.hdfy;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.unity3d.player.UnityPlayer;

public class CustomInputConnection extends BaseInputConnection {
	final static public String TAG = "CustomInputConnection2";
	final static private boolean DEBUG = false;
	protected final View mTargetView;
	protected final InputMethodManager mIMM;
	/**
	 * Set in the constructor, so it always refers to the latest connection; UnityPlayerWrapper
	 * creates a new one on every onCreateInputConnection.
	 */
	public static CustomInputConnection Instance;
	/**
	 * While true, finishComposingText sends no message and sendKeyEvent swallows exactly one key
	 * event and then clears the flag; each new connection resets it to false.
	 */
	static boolean ignoreNextKeys;

	public CustomInputConnection(View targetView, boolean fullEditor) 
	{
		super(targetView, fullEditor);
		mTargetView = targetView;
		mIMM = (InputMethodManager) targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		Instance = this;
		ignoreNextKeys = false;
	}
	private final String TemplateString = "";
	private CharSequence _composing = "";
	/**
	 * Holds the first 10 characters of the last committed text and is the only source for
	 * getTextBeforeCursor.
	 */
	private CharSequence _lastInput = "";

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition)
	{
		// Remember at most the first 10 characters for getTextBeforeCursor
		_lastInput = text;		
		// Committing "hello world!" (12 characters) keeps "hello worl" here, while Unity still
		// receives the full string below.
		if (text != null && text.length() > 10) {
			_lastInput = _lastInput.subSequence(0, 10);
		}

		boolean result = super.commitText(text, newCursorPosition);
		UnityPlayer.UnitySendMessage("SdkInterface", "KeyboardCommitText", text.toString());
		
		return result;
	}

	@Override
	public boolean deleteSurroundingText(int leftLength, int rightLength)
	{
	    boolean result = super.deleteSurroundingText(leftLength, rightLength);

	    if (leftLength > 0) {
	        // The payload is "left:right", so deleting 2 before and 1 after the cursor sends
	        // "2:1"; nothing is sent when leftLength is 0.
	        UnityPlayer.UnitySendMessage("SdkInterface", "DeleteSurroundingText", String.valueOf(leftLength) + ":" + String.valueOf(rightLength));
	    }

	    // one delete event per character after the cursor
	    while (rightLength-- > 0) { 
			// Each character after the cursor becomes its own "1" message; rightLength 3 sends
			// three DeleteEvent messages.
			UnityPlayer.UnitySendMessage("SdkInterface", "DeleteEvent", "1");
	    }
		
		 
	    return result;
	}

	@Override
	public boolean finishComposingText()
	{
		if(!ignoreNextKeys)
		{
			UnityPlayer.UnitySendMessage("SdkInterface", "finishComposingTextEvent", "");
		}
		return super.finishComposingText();
	}
	
	public void forceFinishComposingText()
	{
		// Restarting input makes the IME drop its composing state; the -1 composing bounds report
		// that no composing region remains.
		mIMM.restartInput(mTargetView);
		mIMM.updateSelection(mTargetView, -1, -1, 0, 0);		
	}

	@Override
	public boolean setComposingText(CharSequence _composingText, int newCursorPosition)
	{
		_composing = _composingText;
		
		// Sends the whole current composing string on every update, not just the change.
		UnityPlayer.UnitySendMessage("SdkInterface", "ComposingTextEvent", _composingText.toString());
		
		return super.setComposingText(_composingText, newCursorPosition);
	}
	
	@Override
	public boolean sendKeyEvent(KeyEvent event)
	{
		_composing = "";
		if(ignoreNextKeys)
		{
			ignoreNextKeys = false;
			return true;
		}
		// Only ACTION_DOWN is handled; other actions are consumed with true, so each key press is
		// reported once.
		if(event.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		
		int keyCode = event.getKeyCode();
		String characters = event.getCharacters();
		int flags = event.getFlags();
		// A soft-keyboard event that carries a character string is forwarded as committed text.
		if(characters != null && (flags & KeyEvent.FLAG_SOFT_KEYBOARD) != 0)
		{
			UnityPlayer.UnitySendMessage("SdkInterface", "KeyboardCommitText", characters);
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_DEL)
		{
			// Backspace travels as "\b" through the commit message, while forward delete below
			// uses DeleteEvent instead.
			UnityPlayer.UnitySendMessage("SdkInterface", "KeyboardCommitText", "\b");
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_FORWARD_DEL)
		{
			UnityPlayer.UnitySendMessage("SdkInterface", "DeleteEvent", "1");
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			// The repeat count lets the receiver tell a single press (0) from a held key.
			UnityPlayer.UnitySendMessage("SdkInterface", "DPadLeftEvent", Integer.toString(event.getRepeatCount()));
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			UnityPlayer.UnitySendMessage("SdkInterface", "DPadRightEvent", Integer.toString(event.getRepeatCount()));
			return true;
		}
		
        // Any other soft-keyboard key is sent as its single Unicode character; keys without
        // FLAG_SOFT_KEYBOARD are consumed with no message.
        final int keyValue = event.getUnicodeChar();
        if ((flags & KeyEvent.FLAG_SOFT_KEYBOARD) != 0)
        {
            UnityPlayer.UnitySendMessage("SdkInterface", "KeyboardCommitText", "" + (char) keyValue);
        }
	    return true;
	}

	public static void setComposingSpans(Spannable text) 
	{
		BaseInputConnection.setComposingSpans(text);
	}

	public static int getComposingSpanStart (Spannable text) 
	{
		return BaseInputConnection.getComposingSpanStart(text);
	}

	public static int getComposingSpanEnd (Spannable text) 
	{
		return BaseInputConnection.getComposingSpanEnd(text);
	}

	@Override
	public Editable getEditable() 
	{
		return super.getEditable();
	}

	@Override
	public boolean beginBatchEdit()
	{
		return super.beginBatchEdit();
	}

	@Override
	public boolean endBatchEdit()
	{
		return super.endBatchEdit();
	}

	@Override
	public boolean clearMetaKeyStates(int states)
	{
	    return super.clearMetaKeyStates(states);
	}

	@Override
	public boolean commitCompletion(CompletionInfo text)
	{
	    return super.commitCompletion(text);
	}

	@Override
	public boolean commitCorrection(CorrectionInfo correctionInfo)
	{
	    return super.commitCorrection(correctionInfo);
	}

	@Override
	public int getCursorCapsMode(int reqModes)
	{
	    return super.getCursorCapsMode(reqModes);
	}

	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
	{
	    return super.getExtractedText(request, flags);
	}

	@Override
	public CharSequence getTextBeforeCursor(int length, int flags)
	{	    
		if(_lastInput == null)
			return null;
	    
	    // With styles requested the spans of the subsequence are kept; otherwise
	    // TextUtils.substring returns a plain String. For "abcdef" and length 4 both return
	    // "cdef"; length 10 clamps the start to 0 and returns all six characters.
	    if ((flags & InputConnection.GET_TEXT_WITH_STYLES) != 0) 
	    {
	    	return _lastInput.subSequence(
	    			Math.max(_lastInput.length() - length, 0),
	    			_lastInput.length());
	    } else{
	    	return TextUtils.substring(_lastInput, Math.max(_lastInput.length() - length, 0), _lastInput.length());
	    }
	}

	@Override
	public CharSequence getSelectedText(int flags) 
	{
	    return super.getSelectedText(flags);
	}

	@Override
	public CharSequence getTextAfterCursor(int length, int flags)
	{
	    return super.getTextAfterCursor(length, flags);
	}

	@Override
	public boolean performEditorAction(int actionCode)
	{	
	    return super.performEditorAction(actionCode);
	}

	@Override
	public boolean performContextMenuAction(int id)
	{
	    return super.performContextMenuAction(id);
	}

	@Override
	public boolean performPrivateCommand(String action, Bundle data)
	{
	    return super.performPrivateCommand(action, data);
	}

	@Override
	public boolean requestCursorUpdates(int cursorUpdateMode)
	{
	    return super.requestCursorUpdates(cursorUpdateMode); 
	}

	@Override
	public boolean setComposingRegion(int start, int end)
	{
		{
			// Only the region length is sent, so start 3 and end 7 sends "4"; returning false
			// without calling super leaves the editable unchanged.
			UnityPlayer.UnitySendMessage("SdkInterface", "ComposingRegionEvent", String.valueOf(end - start));
		}
	    return false;
	}

	@Override
	public boolean setSelection(int start, int end)
	{
	    return super.setSelection(start, end);
	}

	@Override
	public boolean reportFullscreenMode(boolean enabled)
	{
	    return super.reportFullscreenMode(enabled);
	}
}
