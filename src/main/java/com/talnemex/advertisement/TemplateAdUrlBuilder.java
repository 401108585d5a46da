/*
 * Builds the ad URL from a URI template instead of query parameters on the server url. Each
 * collected parameter becomes a template variable before expansion.
 */
package com.talnemex.advertisement;

import com.damnhandy.uri.template.MalformedUriTemplateException;
import com.damnhandy.uri.template.UriTemplate;
import com.damnhandy.uri.template.VariableExpansionException;
import com.talnemex.utils.TvLogger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class TemplateAdUrlBuilder extends AdUrlBuilder {
    private final String uriTemplate;

    public TemplateAdUrlBuilder(String placement, String uriTemplate, boolean excludeScripts) {
        super(placement, excludeScripts);
        this.uriTemplate = uriTemplate;
    }

    @Override
    protected HttpUrl createUrl(HashMap<String, String> params) {

        try {
            // The template is parsed on every call.
            UriTemplate template = UriTemplate.fromTemplate(uriTemplate);

            for (Map.Entry<String, String> field : params.entrySet()) {
                template.set(field.getKey(), field.getValue());
            }

            // Returns null when the template is malformed or a variable cannot be expanded, and
            // also when the expanded text is not a valid http or https url.
            return HttpUrl.parse(template.expand());
        } catch (VariableExpansionException | MalformedUriTemplateException e) {
            TvLogger.logErrorThrowable(this, e);
            return null;
        }
    }
}
