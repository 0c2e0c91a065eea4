/*
 * Text input field that forwards IME editor actions and the back key to a caller-supplied
 * KeyboardListener. Each constructor installs the same editor action listener through init.
 * setKeyboardListener may be called at any later time, because both handlers check for a null
 * listener when the event arrives.
 */
package com.ixnovik.capture.customcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

public class QCTextInputEditText extends TextInputEditText {
    private KeyboardListener keyboardListener;
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            // NEXT and PREVIOUS return false, so the default focus movement still runs. Any other
            // action is consumed only when a listener is set.
            if (actionId != EditorInfo.IME_ACTION_NEXT &&
                    actionId != EditorInfo.IME_ACTION_PREVIOUS &&
                    keyboardListener != null) {
                keyboardListener.editorAction(QCTextInputEditText.this,
                        actionId);
                return true;
            }
            return false;
        }
    };

    public QCTextInputEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnEditorActionListener(editorListener);
    }

    public QCTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QCTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface KeyboardListener {
        void editorAction(QCTextInputEditText editText, int actionId);

        void dismissKeyboard();
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key-up of back is consumed and turned into dismissKeyboard. The key-down,
            // and every back event when no listener is set, fall through to the default pre-IME
            // handling.
            if (event.getAction() == KeyEvent.ACTION_UP && keyboardListener != null) {
                keyboardListener.dismissKeyboard();
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
