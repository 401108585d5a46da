/*
 * Turns a string resource containing positional format slots into HTML where each slot holds an
 * anchor, and then into a Spanned for display. The builder collects links in order, and build
 * hands its list to a new instance. toHtml resolves each link's text resource, wraps it with the
 * link's URL in an anchor, and feeds the anchors as format arguments to the outer resource.
 * toSpanned parses that HTML.
 */
package com.talnemex.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * Rendering simple html text with links
 * <p>For example:
 * R.string.link_text = 'No account yet? <a href="%1$s">Create One</a>'
 * <pre><code>
 * new HtmlLinkText.HtmlLinkTextBuilder(R.string.link_text)
 *                 .addSimpleLink(R.string.signup, signupUrl)
 *                 .build()
 *                 .toSpanned(this);
 * </code></pre>
 */
public final class HtmlLinkText {

    /**
     * The URL goes into the first slot and the already-resolved link text into the second.
     */
    private static final String LINK_FORMAT = "<a href=%s>%s</a>";
    private final int textResId;
    private final List<Link> links;

    public Spanned toSpanned(final Context context) {
        // The single-argument Html.fromHtml is used, so the device's default parsing of the
        // anchors applies.
        return Html.fromHtml(toHtml(context));
    }

    public String toHtml(final Context context) {
        // Argument i becomes format slot i+1, so the first added link fills %1$s, the second %2$s,
        // and so on. With no links, the resource is formatted with an empty argument array.
        Object[] args = new Object[links.size()];
        for (int i = 0; i < links.size(); i++) {
            final Link link = links.get(i);
            final String text = context.getString(link.textResId);
            // For example, a URL signupUrl and text "Create One" give <a href=signupUrl>Create
            // One</a>.
            args[i] = String.format(LINK_FORMAT, link.url, text);
        }
        return context.getString(textResId, args);
    }

    private HtmlLinkText(final int textResId, final List<Link> links) {
        this.textResId = textResId;
        this.links = links;
    }

    /**
     * Holds a string resource id for the anchor text and the href value used for it.
     */
    private final static class Link {
        private final int textResId;
        private final String url;

        private Link(final int textTextId, final int id, final String url) {
            this.textResId = textTextId;
            this.url = url;
        }
    }

    public final static class HtmlLinkTextBuilder {
        /**
         * Passed to the built object without copying, so links added after build() also show up in
         * that object.
         */
        private List<Link> links = new ArrayList<>();
        private final int resId;

        public HtmlLinkTextBuilder(final int resId) {
            this.resId = resId;
        }

        public HtmlLinkTextBuilder addLink(final int linkTextResId, final int linkId, final String url) {
            links.add(new Link(linkTextResId, linkId, url));
            return this;
        }

        public HtmlLinkTextBuilder addSimpleLink(final int linkTextId, final String url) {
            // The same resource id is passed as both the text id and the link id.
            addLink(linkTextId, linkTextId, url);
            return this;
        }

        public HtmlLinkText build() {
            return new HtmlLinkText(resId, this.links);
        }
    }
}
