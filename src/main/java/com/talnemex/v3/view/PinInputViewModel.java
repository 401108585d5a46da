/*
 * Backs a PIN entry form through data binding and serves as an AuthContract for a presenter. Each
 * change to pin is pushed to the presenter. The presenter's callbacks fill pin and the
 * confirmation message, and switch the busy and canSubmit flags.
 */
package com.talnemex.v3.view;

import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.talnemex.v3.contract.AuthContract;
import com.talnemex.v3.contract.SignInSimpleContract;

public class PinInputViewModel extends ObservableMvpView<SignInSimpleContract> implements AuthContract {

    private ObservableField<String> pin = new ObservableField<>();
    private ObservableField<String> confirmation = new ObservableField<>();
    private ObservableBoolean canSubmit = new ObservableBoolean();
    private ObservableBoolean busy = new ObservableBoolean();

    public PinInputViewModel(final ViewContext viewContext) {
        super(viewContext);
        // Forward every pin edit to the presenter
        pin.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                // showTitle also goes through pin.set, so values pushed in come back through
                // onPinChanged. Without a presenter, edits are dropped.
                if (getPresenter() != null) {
                    getPresenter().showPhone(pin.get());
                }
            }
        });
    }

    @Override
    public void showSubtitle(final String message) {
        confirmation.set(message);
        // TextUtils.isEmpty treats null and "" alike, so canSubmit is true only for a message with
        // at least one character.
        canSubmit.set(!TextUtils.isEmpty(message));
    }

    @Override
    public void onDone() {
        // busy is set here and cleared by onCancel; nothing else in this class changes it.
        busy.set(true);
    }

    @Override
    public void onCount(final int emptyPinError) {
        // The resource id is resolved to text and sent through showSubtitle, so a non-empty error
        // message also sets canSubmit to true.
        final String error = getString(emptyPinError);
        showSubtitle(error);
    }

    @Override
    public void onCancel() {
        busy.set(false);
    }

    public ObservableField<String> getConfirmation() {
        return confirmation;
    }

    public ObservableField<String> getPin() {
        return pin;
    }

    public ObservableBoolean getCanSubmit() {
        return canSubmit;
    }

    public void onConfirm(final Boolean fb) {
        if (getPresenter() != null) {
            getPresenter().setLoading(fb);
        }
    }

    @Override
    public void showTitle(final String message) {
        pin.set(message);
    }
}
