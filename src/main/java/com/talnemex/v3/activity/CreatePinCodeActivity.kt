/*
 * Hosts PIN creation. The "enable_parental_control" extra, false by default, is passed to the
 * presenter, and the view is built from this activity and the PIN input field.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.ContentView2
import com.talnemex.v3.presenter.CreatePinCodePresenter
import com.talnemex.v3.view.CreatePinCodeView

class CreatePinCodeActivity : MvpActivity<CreatePinCodePresenter, ContentView2>() {

    override fun createPresenter(): CreatePinCodePresenter {
        return CreatePinCodePresenter(extras.getBoolean("enable_parental_control", false))
    }

    override fun createView(): ContentView2 {
        setContentView(LayoutIds.activity_create_pin_code)
        return CreatePinCodeView(this, findViewById(ViewIds.pinInput))
    }
}
