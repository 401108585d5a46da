/*
 * Builds HtmlLinkText values from a template string id plus linked phrases, through one eagerly
 * created shared instance. The auth and sign-up methods attach the same two links, the user
 * agreement and privacy policy paths, and differ only in the template.
 */
package com.talnemex.utils;

import android.text.TextUtils;

import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.items.ConfigItem;

import app.res.config.StringIds;

public class LicenseLinksFactory {

	private static LicenseLinksFactory instance = new LicenseLinksFactory();

	public static LicenseLinksFactory getInstance() {
		return instance;
	}

	
	/**
	 * item must be non-null, and its paths are passed as given, with no emptiness check, unlike
	 * buildOneLinkSentence.
	 */
	public HtmlLinkText buildAuthLicenseLinks(final AuthConfigItem item) {
		final HtmlLinkText.HtmlLinkTextBuilder builder = new HtmlLinkText.HtmlLinkTextBuilder(StringIds.player_eula_license_links_v2);
		builder.addSimpleLink(StringIds.license_links_in_sentence_user_agreement, item.getEulaPath());
		builder.addSimpleLink(StringIds.license_links_in_sentence_privacy_policy, item.getPrivacyPath());
		return builder.build();
	}

	
	public HtmlLinkText buildSignUpLicenseLinks(final AuthConfigItem item) {
		final HtmlLinkText.HtmlLinkTextBuilder builder = new HtmlLinkText.HtmlLinkTextBuilder(StringIds.license_links_sign_up_v3);
		builder.addSimpleLink(StringIds.license_links_in_sentence_user_agreement, item.getEulaPath());
		builder.addSimpleLink(StringIds.license_links_in_sentence_privacy_policy, item.getPrivacyPath());
		return builder.build();
	}

	
	public HtmlLinkText buildOneLinkSentence(final ConfigItem item) {
		// A why-register URL that is null or empty yields null instead of a sentence with an empty
		// link, so callers must null-check the result.
		if (TextUtils.isEmpty(item.getWhyRegUrl())) {
			return null;
		}
		final HtmlLinkText.HtmlLinkTextBuilder builder = new HtmlLinkText.HtmlLinkTextBuilder(StringIds.one_link_sentence_template);
		builder.addSimpleLink(StringIds.why_register_sign_in_v3, item.getWhyRegUrl());
		return builder.build();
	}

}
