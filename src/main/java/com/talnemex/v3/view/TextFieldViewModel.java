package com.talnemex.v3.view;

import androidx.databinding.ObservableField;

import com.talnemex.v3.contract.SignUpWebContract;

/**
 * Holds one string for binding. showError replaces it as given, including null.
 */
public class TextFieldViewModel extends ObservableMvpView<Object> implements SignUpWebContract {
    private final ObservableField<String> text = new ObservableField<>();

    public TextFieldViewModel(final ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void showError(final String value) {
        text.set(value);
    }

    public ObservableField<String> getText() {
        return text;
    }
}
