/*
 * Provides a search field that covers an attached toolbar: a single-line EditText with a close
 * button, hidden until showSearch. Being visible is what counts as open. showSearch hides the
 * toolbar, focuses the field and raises the keyboard. closeSearch, also run by the close button,
 * clears the text, hides the view, shows the toolbar again and drops the keyboard. Every text
 * change and every search or Enter action goes to the one OnQueryTextListener.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged

/**
 * A search field laid over the toolbar: shown by showSearch, hidden (and emptied) by closeSearch.
 */
class MaterialSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String): Boolean
        fun onQueryTextChange(newText: String): Boolean
    }

    private val searchField = EditText(context).apply {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setHint(android.R.string.search_go)
    }
    private val closeButton = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        setBackgroundResource(0)
    }
    private var queryListener: OnQueryTextListener? = null
    private var toolbar: Toolbar? = null

    /**
     * Visibility is the only open flag, so anything that changes this view's visibility also opens
     * or closes the search.
     */
    val isSearchOpen: Boolean
        get() = visibility == View.VISIBLE

    init {
        addView(searchField, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END))
        // Starts closed.
        visibility = View.GONE
        closeButton.setOnClickListener { closeSearch() }
        // A cleared field reports an empty string, not null.
        searchField.doAfterTextChanged { queryListener?.onQueryTextChange(it?.toString().orEmpty()) }
        searchField.setOnEditorActionListener { _, actionId, event ->
            val submitted = actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (submitted) queryListener?.onQueryTextSubmit(searchField.text.toString())
            submitted
        }
    }

    /**
     * The search field takes the toolbar's background and covers it while open.
     */
    fun attachToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
        // Takes a new drawable from the toolbar background's constant state, so the two views
        // don't share one drawable. It is null when the toolbar has no background or no constant
        // state.
        background = toolbar.background?.constantState?.newDrawable()
        // A toolbar that has not been laid out has height 0, so its minimum height is used
        // instead.
        minimumHeight = toolbar.height.takeIf { it > 0 } ?: toolbar.minimumHeight
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        queryListener = listener
    }

    fun showSearch() {
        // Repeated calls do nothing while open, just as closeSearch does nothing while closed.
        if (isSearchOpen) return
        visibility = View.VISIBLE
        toolbar?.visibility = View.INVISIBLE
        searchField.requestFocus()
        inputMethodManager().showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeSearch() {
        if (!isSearchOpen) return
        // The text is cleared while the view is still visible, so the change listener still sees
        // isSearchOpen as true.
        searchField.text = null
        visibility = View.GONE
        toolbar?.visibility = View.VISIBLE
        inputMethodManager().hideSoftInputFromWindow(windowToken, 0)
    }

    private fun inputMethodManager() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
