package com.talnemex.v3.presenter

import app.auth.AuthService
import app.net.cache.ApiServerUrl
import app.res.config.StringIds
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ViewActions
import com.talnemex.v3.items.SocialType

/**
 * Sign-in through a social network's web page: the page ends with its title set to
 * "code=<code>", and the code is exchanged for a session.
 */
class SocialSignInPresenter(private val type: SocialType?) : MvpPresenter<ViewActions>() {

    val authUrl: String = ApiServerUrl.getInstance().value + "oauth/authorize?provider=" + type?.value.orEmpty() +
        "&client_id=" + applicationContext.getString(StringIds.client_id)

    fun onPageTitle(title: String) {
        if (title.startsWith(CODE_PREFIX)) {
            view?.showLoading()
            view?.setButtonEnabled(false)
            runTask(AuthService.signInWithSocial(type, title.removePrefix(CODE_PREFIX)).toTask(onError = {
                view?.setButtonEnabled(true)
                view?.showMessage(resources.getString(StringIds.unknown_server_error))
            }) {
                view?.dismiss()
            })
        }
    }

    companion object {
        private const val CODE_PREFIX = "code="
    }
}
