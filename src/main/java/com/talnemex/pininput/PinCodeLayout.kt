/*
 * A four-digit PIN entry view that inflates its own dots, digit keypad and delete button, collects
 * taps into enteredCode and passes the code to the completion listener once every dot is filled.
 * bindViews builds and wires all child views at construction and again on configuration changes,
 * so every view reference is replaced each time. updateSymbolViews turns the entered length into
 * full or empty dots and hides the error label, while showError and setMessage clear the code.
 * While the loading indicator is visible, digit and delete taps are ignored.
 */
package com.talnemex.pininput

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.view.isVisible
import app.ui.view.setVisible

class PinCodeLayout : LinearLayout {
    private lateinit var symbolViews: List<View>
    private lateinit var errorView: TextView
    private lateinit var messageView: TextView
    private lateinit var commentView: TextView
    private lateinit var loadingView: View
    private lateinit var forgotPinCodeView: TextView
    private var fingerprintAvailableView: TextView? = null


    private var forgotPinCodeListener: (() -> Unit)? = null
    /**
     * Digits typed so far; appendDigit keeps its length between zero and the number of dots.
     */
    private var enteredCode: String = ""
    /**
     * Kept so bindViews can put the message back after re-inflating the layout.
     */
    private var messageText: String = ""

    /**
     * Called with the full code when the last dot is filled; the default does nothing.
     */
    private var onInputCompleted: (String) -> Unit = {}

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        bindViews()
    }

    fun refresh(){
        updateSymbolViews()
    }

    fun hideLoading(){
        loadingView.setVisible(false)
    }

    fun requestRootFocus(){
        rootView.requestFocus()

    }
    fun showError(errorText: String) {
        symbolViews.forEach { it.setBackgroundResource(R.drawable.pin_dot_error) }
        // The code is cleared but updateSymbolViews is not called, so the error dots stay until
        // the next digit, delete or refresh redraws them and hides the error.
        enteredCode = ""
        errorView.text = errorText
        errorView.visibility = View.VISIBLE
        loadingView.setVisible(false)

    }

    fun showLoading() {
        loadingView.setVisible(true)
    }

    fun setMessage(message: String) {
        messageText = message
        messageView.text = message
        loadingView.setVisible(false)
        enteredCode = ""
        updateSymbolViews()
    }

    /**
     * bindViews rebuilds every child and, through setMessage, clears the code and hides loading,
     * so the comment, fingerprint label and loading state are read from the old views first and
     * reapplied to the new ones.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        val comment = commentView.text
        val commentVisible = commentView.isVisible()
        val fingerprintVisible = fingerprintAvailableView?.isVisible()
        val loading = loadingView.isVisible()
        super.onConfigurationChanged(newConfig)
        bindViews()
        commentView.text = comment
        commentView.setVisible(commentVisible)
        if (fingerprintVisible != null) fingerprintAvailableView?.setVisible(fingerprintVisible)
        loadingView.setVisible(loading)
    }


    fun setComment(comment: String?) {
        commentView.text = comment
        // A null comment hides the label instead of showing empty text.
        commentView.setVisible(comment != null)
    }

    fun setFingerprintLogoVisible(visible: Boolean){
        fingerprintAvailableView?.setVisible(visible)
        refresh()
    }


    fun setOnForgotPinCodeButtonClickListener(listener: (() -> Unit)?) {
        forgotPinCodeListener = listener
        updateForgotPinButton()
    }

    fun setOnInputCompletedListener(listener: (String) -> Unit) {
        onInputCompleted = listener
    }

    private fun appendDigit(n: Int) {
        if (loadingView.isVisible()) return
        // Once all dots are filled, further taps are dropped; the code stays until showError,
        // setMessage or a delete shortens it.
        if (enteredCode.length >= symbolViews.size) return

        enteredCode += "$n"

        updateSymbolViews()

        // With four dots, after "123" a tap on 7 gives "1237", fills the fourth dot and fires the
        // listener once.
        if (enteredCode.length == symbolViews.size) {
            onInputCompleted(enteredCode)
        }
    }

    private fun deleteLastDigit() {
        if (loadingView.isVisible()) return

        if (enteredCode.isNotEmpty()) {
            // Drops the last character, so "123" becomes "12"; on empty input the code stays
            // empty, but the dots are still redrawn and the error hidden.
            enteredCode = enteredCode.substring(0, enteredCode.lastIndex)
        }

        updateSymbolViews()
    }

    // Inflates the layout anew; also used after configuration changes
    private fun bindViews() {
        removeAllViews()

        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate returns this layout itself, so this local rootView is
        // the view, not the hierarchy root used by requestRootFocus.
        val rootView = inflater.inflate(R.layout.pin_input_layout, this, true) as ViewGroup

        errorView = rootView.findViewById(R.id.error)
        messageView = rootView.findViewById(R.id.message)
        commentView = rootView.findViewById(R.id.comment)
        loadingView = rootView.findViewById(R.id.loadingIndicator)
        forgotPinCodeView = rootView.findViewById(R.id.forgotPinCode)
        fingerprintAvailableView = rootView.findViewById(R.id.fingerprintAvailableLabel)

        // Four dot layouts are inflated into codeContainer; the list keeps their inner dot views,
        // and its size sets the PIN length.
        symbolViews = (1..4)
                .map {
                    val image = inflater.inflate(R.layout.pin_input_dot,
                            rootView.findViewById<LinearLayout>(R.id.codeContainer), false)
                    rootView.findViewById<LinearLayout>(R.id.codeContainer).addView(image)
                    image.findViewById<View>(R.id.dot)
                }

        symbolViews.forEach { it.setBackgroundResource(R.drawable.pin_dot_empty) }

        mapOf(
                rootView.findViewById<Button>(R.id.num0) to 0,
                rootView.findViewById<Button>(R.id.num1) to 1,
                rootView.findViewById<Button>(R.id.num2) to 2,
                rootView.findViewById<Button>(R.id.num3) to 3,
                rootView.findViewById<Button>(R.id.num4) to 4,
                rootView.findViewById<Button>(R.id.num5) to 5,
                rootView.findViewById<Button>(R.id.num6) to 6,
                rootView.findViewById<Button>(R.id.num7) to 7,
                rootView.findViewById<Button>(R.id.num8) to 8,
                rootView.findViewById<Button>(R.id.num9) to 9
        ).forEach { entry ->
            entry.key.setOnClickListener { appendDigit(entry.value) }
        }

        rootView.findViewById<ImageButton>(R.id.delete).setOnClickListener {
            deleteLastDigit()
        }

        // Reapplies the saved message, which also empties the code and hides the loading
        // indicator.
        setMessage(messageText)
        updateForgotPinButton()
        requestRootFocus()

    }

    private fun updateSymbolViews() {
        val digitsCount = enteredCode.length

        symbolViews.forEachIndexed { i, view ->
            view.setBackgroundResource(if (i < digitsCount) R.drawable.pin_dot_full else R.drawable.pin_dot_empty)
        }

        // Any redraw hides the error label; INVISIBLE keeps its space in the layout.
        errorView.visibility = View.INVISIBLE
    }

    private fun updateForgotPinButton() {
        // INVISIBLE rather than GONE keeps the label's space when no listener is set.
        forgotPinCodeView.visibility = if (forgotPinCodeListener == null) View.INVISIBLE else View.VISIBLE
        if (forgotPinCodeListener == null) forgotPinCodeView.setOnClickListener(null)
        else forgotPinCodeView.setOnClickListener { forgotPinCodeListener?.invoke() }
    }
}
