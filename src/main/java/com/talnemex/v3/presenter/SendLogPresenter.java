/*
 * Links a feedback ticket page to a log upload through one random requestId per presenter. On
 * attach it records a feedback event and hands the view a URL built from the configured template,
 * the requestId and the store front. When showPassword later receives a string containing the
 * ticket-sent path, it broadcasts the same requestId.
 */
package com.talnemex.v3.presenter;

import android.content.Intent;

import com.talnemex.analytics.AnalyticsTracker;
import com.talnemex.app.TvApplication;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.utils.ConfigLoader;
import com.talnemex.utils.TvBroadcastManager;
import com.talnemex.v3.contract.PasswordContract;
import com.talnemex.v3.contract.PhoneContract;

import app.feedback.TemplateFiller;

import java.util.UUID;

public class SendLogPresenter extends MvpPresenter<PhoneContract> implements PasswordContract {

    private final String requestId = UUID.randomUUID().toString();

    private String buildTicketUrl() {
        String url = ConfigLoader.getCurrentConfig().getFeedbackUrlTemplate();
        return TemplateFiller.fillTemplate(url, requestId, TvApplication.Companion.getInstance().getStoreFront());
    }

    private void sendLogBroadcast() {
        // Sends the same requestId that was passed into the URL template, under the "value" extra.
        Intent intent = new Intent(".handle_send_log");
        intent.putExtra("value", requestId);
        TvBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        AnalyticsTracker.INSTANCE.trackFeedback();
        getView().showPhoneError(buildTicketUrl());
    }

    @Override
    public void showPassword(String password) {
        if (password != null && password.contains("/bug/sent/ticket/")) {
            sendLogBroadcast();
        }
    }
}
