/*
 * Static helpers for auth input types, text reading and replacement, and one-argument focus
 * listeners.
 */
package com.talnemex.utils.observable;

import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.v3.items.AuthConfigItem;

public class EditTextUtils {

    /**
     * EMAIL gives a text keyboard with the email variation, PHONE the phone keyboard, and any
     * other auth type plain text.
     */
    public static void setInputTypeForAuth(EditText field, AuthConfigItem.AuthType authType) {
        final int inputType;
        switch (authType) {
            case EMAIL:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case PHONE:
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
        }
        field.setInputType(inputType);
    }

    public static String getTextString(EditText self) {
        return self.getText().toString();
    }

    public static void setTextIfChanged(EditText self, CharSequence text) {

        // Skip setting the text when it has not changed.
        final CharSequence oldText = self.getText();
        // Same object, or null given while the field is already empty, counts as unchanged.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }

        // Spanned text is compared with its own equals; other text by characters with
        // TextUtils.equals.
        if (text instanceof Spanned) {
            if (text.equals(oldText)) return;
        } else if (TextUtils.equals(text, oldText)) {
            return;
        }

        self.setText(text);

        // After a non-null change the cursor moves to the end of the new text; null text clears
        // the field and leaves the selection alone.
        final int textLength = text == null ? 0 : self.getText().length();
        if (text != null)
            self.setSelection(textLength);
    }

    /**
     * The view argument is dropped; the listener only hears whether focus was gained.
     */
    public static void setFocusChangeListener(TextView self, final FocusChangeListener listener) {
        self.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChanged(hasFocus);
            }
        });
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }
}
