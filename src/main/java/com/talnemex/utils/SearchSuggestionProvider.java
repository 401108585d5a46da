/*
 * Fetches up to two search suggestions from the content provider named in the activity's
 * searchable configuration and exposes them as an rx.Single. The query builds a content URI from
 * the suggest authority and path. It reads the SUGGEST_COLUMN_TEXT_1 column and wraps each value
 * in a SearchSuggestionDto. SuggestionFuture runs the query inside get().
 */
package com.talnemex.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talnemex.v3.dto.SearchSuggestionDto;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SearchSuggestionProvider {
    private final Activity activity;
    private final SearchableInfo searchableInfo;

    public SearchSuggestionProvider(Activity activity) {
        this.activity = activity;
        // Null when the activity has no searchable metadata; querySuggestionCursor then returns
        // null and the result is an empty list.
        searchableInfo = ((SearchManager)activity.getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(activity.getComponentName());
    }

    private Cursor querySuggestionCursor(String filter) {
        if (searchableInfo == null) {
            return null;
        }
        final String authority = searchableInfo.getSuggestAuthority();
        if (authority == null) {
            return null;
        }

        final Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .query("")
                .fragment("");

        final String path = searchableInfo.getSuggestPath();
        if (path != null) {
            uriBuilder.appendEncodedPath(path);
        }
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);

        final String selection = searchableInfo.getSuggestSelection();
        // With a selection, the filter is its only argument; without one, the filter is appended
        // as the last path segment.
        final String[] selArgs = selection != null ? new String[]{ filter } : null;

        if (selection == null) {
            uriBuilder.appendPath(filter);
        }

        uriBuilder.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, String.valueOf(2));

        final Uri uri = uriBuilder.build();

        return activity.getContentResolver().query(uri, null, selection, selArgs, null);
    }

    private ArrayList<SearchSuggestionDto> readSuggestions(String filter) {
        final Cursor cursor = querySuggestionCursor(filter);
        final ArrayList<SearchSuggestionDto> result = new ArrayList<>();
        // Stops after two rows even if the provider ignores the limit parameter; a null or empty
        // cursor yields an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String suggestion = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                result.add(new SearchSuggestionDto(suggestion));
            } while (cursor.moveToNext() && result.size() < 2);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public rx.Single<ArrayList<SearchSuggestionDto>> getSuggestionsObservable(String query) {
        // The query runs only when the Single calls get(), on the thread doing the subscribing.
        return rx.Single.from(new SuggestionFuture(query));
    }

    private final class SuggestionFuture implements Future<ArrayList<SearchSuggestionDto>> {
        private final String query;
        private boolean done;

        private SuggestionFuture(String query) {
            this.query = query;
        }

        private ArrayList<SearchSuggestionDto> runQuery() {
            // Set before the query starts, so isDone reports true while the query is still
            // running.
            done = true;
            return readSuggestions(query);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isDone() {
            return done;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public ArrayList<SearchSuggestionDto> get() {
            return runQuery();
        }

        /**
         * The timeout is ignored and cancel always refuses, so a slow provider holds the caller
         * until it answers.
         */
        @Override
        public ArrayList<SearchSuggestionDto> get(long timeout, TimeUnit unit) {
            return runQuery();
        }

    }

}
