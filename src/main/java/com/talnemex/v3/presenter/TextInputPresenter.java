package com.talnemex.v3.presenter;

import android.text.TextUtils;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.AuthContract;
import com.talnemex.v3.contract.SignInSimpleContract;

/**
 * A base text input presenter
 */
public class TextInputPresenter extends MvpPresenter<AuthContract> implements SignInSimpleContract {
    private final CompletionListener callback;
    private ValidityListener listener;
    /**
     * Never null: setText and normalize both turn null into "".
     */
    private String text = "";
    private boolean visible = true;

    /**
     * Constructor
     *
     * @param callback A callback that receives completion signal
     */
    public TextInputPresenter(CompletionListener callback) {
        this.callback = callback;
    }

    private void updateIcon() {
        if (getView() != null) {
            if (visible) {
                getView().onDone();
            } else {
                getView().onCancel();
            }
        }
    }

    /**
     * Clears entered text
     */
    public void clear() {
        setText("");
    }

    /**
     * Gets entered text
     *
     * @return The entered text
     */
    public String getText() {
        return text;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }

    /**
     * Shows error with provided resource id
     *
     * @param resErrorMessage - resource id of an error message
     */
    public void showErrorRes(int resErrorMessage) {
        if (getView() != null) {
            getView().onCount(resErrorMessage);
        }
    }

    /**
     * Shows error with provided message
     *
     * @param errorMessage - error message
     */
    public void showErrorMessage(String errorMessage) {
        if (getView() != null) {
            getView().showSubtitle(errorMessage);
        }
    }

    /**
     * Sets listener that receives validity events
     *
     * @param listener The listener to set. Could be null
     */
    public void setListener(ValidityListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the text
     *
     * @param text The text to set
     */
    public void setText(String text) {
        // Null is compared before it is replaced, so setText(null) while the text is "" still
        // redraws an empty title.
        if (TextUtils.equals(text, this.text)) {
            return;
        }
        if (text == null) {
            text = "";
        }
        this.text = text;
        // Unlike showPhone, this never fires the completion callback and never clears the error.
        showText(text);
    }

    /**
     * Shows text on screen
     *
     * @param text A text to show
     */
    protected void showText(String text) {
        if (getView() != null) {
            getView().showTitle(text);
        }
    }

    @Override
    public void showPhone(String phone) {
        // Here normalizing only turns null into ""; subclasses may override normalize.
        String normalizedPhone = normalize(phone);
        boolean isNormalized = TextUtils.equals(phone, normalizedPhone);
        boolean newPhone = TextUtils.equals(normalizedPhone, text);
        // Returns early only when the input needed no change and equals the stored text. A null
        // input while the text is empty still clears the error and fires the callback.
        if (isNormalized && newPhone) {
            return;
        }
        text = normalizedPhone;
        if (getView() != null) {
            getView().showSubtitle(null);
            // Writes back to the view only when normalizing changed the input.
            if (!isNormalized) {
                getView().showTitle(normalizedPhone);
            }
        }
        // Fires for every accepted change, not only the final one.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (listener != null) {
            // Only forwards the flag to the validity listener, if one is set; the view is not
            // touched.
            listener.onValidityChanged(loading);
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Empty text is not pushed on attach, so the view keeps what it already shows.
        if (!TextUtils.isEmpty(text)) {
            showText(text);
        }
        // Refreshes the icon on each attach: onDone while visible, otherwise onCancel.
        updateIcon();
    }

    protected String normalize(String phone) {
        return phone == null ? "" : phone;
    }

    /**
     * Interface receives validity events
     */
    public interface ValidityListener {

        /**
         * A listener for form validity
         */
        void onValidityChanged(boolean loading);
    }

    /**
     * Completion listener
     */
    public interface CompletionListener {
        /**
         * Called on completion
         */
        void onComplete();
    }
}
