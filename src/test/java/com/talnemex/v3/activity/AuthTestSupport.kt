package com.talnemex.v3.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.talnemex.rosing.mockserver.MockServerImpl
import com.talnemex.utils.AuthConfigStore
import java.net.HttpURLConnection
import java.net.URL

/** What the account tests share: finding the shown inputs and buttons of a screen as a user would. */
object AuthTestSupport {

    fun <T : View> shown(root: View, type: Class<T>): List<T> = when {
        !root.isShown -> emptyList()
        type.isInstance(root) -> listOf(type.cast(root))
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The shown text fields of [activity], in layout order. */
    fun inputs(activity: Activity): List<EditText> = shown(activity.window.decorView, EditText::class.java)

    fun type(activity: Activity, vararg values: String) = inputs(activity).zip(values).forEach { (field, value) -> field.setText(value) }

    /** Clicks the shown, enabled view whose text is [text] (or its clickable row), buttons before other texts. */
    fun click(activity: Activity, text: String) {
        val view = shown(activity.window.decorView, TextView::class.java).sortedBy { it !is Button }.firstOrNull { it.text.toString().equals(text, ignoreCase = true) && it.isEnabled }
            ?: throw AssertionError("no shown \"$text\" in ${shown(activity.window.decorView, TextView::class.java).map { it.text }}")
        generateSequence<View>(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    /** The errors the shown input fields of [activity] tell. */
    fun errors(activity: Activity) = shown(activity.window.decorView, TextInputLayout::class.java).mapNotNull { it.error?.toString() }

    /** Enters [code] on the PIN keypad. */
    fun pin(activity: Activity, code: String) = code.forEach { click(activity, it.toString()) }

    fun newUser() = "u${System.nanoTime()}@example.com"

    /** A new, confirmed account [user] / [password], made through the server's HTTP API. */
    fun registerConfirmed(server: MockServerImpl, user: String, password: String) {
        register(server, user, password)
        post(server, "v1/users/confirmations", "username=$user&code=${server.lastCodeFor(user)}")
    }

    /** A new account that is not confirmed yet (the server has sent its code). */
    fun register(server: MockServerImpl, user: String, password: String) = post(server, "v1/users", "username=$user&password=$password")

    /** The login form fields a test class set (setLoginForm), with the values they had. */
    internal val changedLoginForm = ArrayList<Pair<String, String?>>()

    /**
     * Sets [fields] of the server's login form ("login_form_type" to "implicit"), from a test class's @BeforeClass: the
     * application of its test loads them at its start. AuthTest sets them back after the test.
     */
    fun setLoginForm(vararg fields: Pair<String, String>) = MockServerImpl().let { server ->
        fields.forEach { (key, value) -> changedLoginForm += key to server.setLoginForm(key, value) }
    }

    private fun post(server: MockServerImpl, path: String, form: String) {
        val c = URL("${server.baseUrl()}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.replace("@", "%40").toByteArray()) }
        check(c.responseCode in 200..299) { "$path: ${c.responseCode}" }
    }
}

/** An account test: the app's screens, followed as the user moves on. */
abstract class AuthTest : com.talnemex.test.AppTest() {

    /** After the test of a class that set the server's login form: the form set back, and the app's copy loaded again. */
    @org.junit.After
    fun loginFormBack() {
        if (AuthTestSupport.changedLoginForm.isEmpty()) return
        AuthTestSupport.changedLoginForm.reversed().forEach { (key, value) -> server.setLoginForm(key, value) }
        AuthTestSupport.changedLoginForm.clear()
        loadAuthConfigAnew()
        var loaded = false
        AuthConfigStore.configObservable.subscribe { _ -> loaded = true }
        waitUntil { loaded }
    }

    /** A new, signed-in user with the parental PIN [code], set through the PIN screen. */
    protected fun userWithPin(code: String): String {
        val user = AuthTestSupport.newUser()
        AuthTestSupport.registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val create = launch<CreatePinCodeActivity>()
        enterPin(create, code)
        AuthTestSupport.pin(create, code)
        waitUntil { server.pinOf(user) == code }
        return user
    }

    /** Enters [code] on the PIN keypad and waits for the screen's next question. */
    protected fun enterPin(activity: Activity, code: String) {
        val message = { activity.findViewById<TextView>(com.talnemex.smartphone.R.id.message).text.toString() }
        val before = message()
        AuthTestSupport.pin(activity, code)
        waitUntil { message() != before }
    }

    /** Signs [user] in through the sign-in screen. */
    protected fun signIn(user: String = "demo@example.com", password: String = "demo1234") {
        val screen = launch<SignInDefaultActivity>()
        AuthTestSupport.type(screen, user, password)
        clickWhenReady(screen, "Sign in")
        waitUntil { screen.isFinishing }
    }

    /**
     * The screen of class [to] that [activity] starts, as [follow] gives it, with [activity] stopped under it as the system
     * stops a covered screen; once [cover] has ended it (and what it opened), [activity] shows again.
     */
    protected fun <T : Activity> coveredBy(activity: Activity, to: Class<T>, cover: (T) -> Unit) {
        val next = to.cast(follow(activity, to))
        val screen = launched.first { it.get() === activity }
        screen.pause().stop()
        cover(next)
        screen.restart().resume()
    }

    /** Clicks [text] on [activity] once it is shown and enabled. */
    protected fun clickWhenReady(activity: Activity, text: String) = waitUntil { runCatching { AuthTestSupport.click(activity, text) }.isSuccess }

    /** Taps the list row [text] of [activity]: rows answer 100 ms after the tap (ViewBindings.setDelayedClickListener). */
    protected fun clickRow(activity: Activity, text: String) {
        clickWhenReady(activity, text)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }

    /**
     * The next screen [activity] starts (of class [to], when given: the screens an earlier test left may still open
     * the sign-in page when their requests find no session), created as the system would.
     */
    protected fun follow(activity: Activity, to: Class<out Activity>? = null): Activity {
        var next: android.content.Intent? = null
        waitUntil { org.robolectric.Shadows.shadowOf(activity).nextStartedActivity?.takeIf { to == null || it.component?.className == to.name }?.also { next = it } != null }
        return launch(Class.forName(next!!.component!!.className).asSubclass(Activity::class.java), next!!)
    }
}
