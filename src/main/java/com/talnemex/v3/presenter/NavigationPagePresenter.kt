/*
 * Adds nothing to MvpPresenter; it only binds it to NavigationPageView.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.view.NavigationPageView

class NavigationPagePresenter : MvpPresenter<NavigationPageView>()
