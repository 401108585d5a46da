/*
 * Edits the current profile by reusing ProfileEditorActivity with a presenter from
 * ProfileEditorPresenter.create().
 */
package com.talnemex.v3.activity

import com.talnemex.v3.presenter.ProfileEditorPresenter

class CurrentProfileEditorActivity : ProfileEditorActivity() {
    override fun createPresenter(): ProfileEditorPresenter {
        return ProfileEditorPresenter.create()
    }

}
