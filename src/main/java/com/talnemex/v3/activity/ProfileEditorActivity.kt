/*
 * Sets up every widget once in createView and returns the activity itself as the view. The
 * presenter pushes ProfileInputState values through showState. The listeners keep no callbacks of
 * their own; they cast the current state and call its lambdas, so an action works only in a state
 * that offers it. While showState writes to the widgets the binding flag is set, so the text
 * watcher and kid switch don't report those writes back as edits. Errors, confirmations and the
 * avatar choice are shown as platform alert dialogs.
 */
package com.talnemex.v3.activity

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.FilterScreen
import com.talnemex.v3.contract.ProfileEditorView
import com.talnemex.v3.contract.ProfileInputState
import com.talnemex.v3.holders.SpinnerHolder
import com.talnemex.v3.items.AvatarItem
import com.talnemex.v3.items.ContentAgeRestriction
import com.talnemex.v3.items.Gender
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ProfileEditorPresenter
import com.talnemex.v3.view.PinCodeValidatorView
import com.talnemex.widgets.AvatarView

/**
 * Page EDIT_PROFILE / NEW_PROFILE (the "item" extra holds the ProfileItem, see ProfileEditorArgs
 * and ProfileCreationArgs). The activity is the presenter's view. Leaving the page (back or up)
 * goes through saveAndClose, which saves pending changes first.
 */
open class ProfileEditorActivity : MvpActivity<ProfileEditorPresenter, ProfileEditorView>(), ProfileEditorView {

    /**
     * Created on first use; openSetPinCode is its only user.
     */
    private val router by lazy { RouterImpl(this) }
    private val filterScreen by lazy { PinCodeValidatorView(supportFragmentManager) }

    private lateinit var loadingIndicator: View
    private lateinit var contentLayout: View
    private lateinit var avatarView: AvatarView
    private lateinit var nameInput: EditText
    private lateinit var nameError: TextView
    private lateinit var createButton: Button
    private lateinit var editorLayout: View
    private lateinit var kidLayout: View
    private lateinit var kidSwitch: CompoundButton
    private lateinit var deleteButton: Button
    private lateinit var switchButton: Button
    private lateinit var birthYearHolder: SpinnerHolder<Int>
    private lateinit var genderHolder: SpinnerHolder<Gender>
    private lateinit var ageRestrictionHolder: SpinnerHolder<ContentAgeRestriction>

    /**
     * The state on screen; spinner, switch and text callbacks read the current state's lambdas.
     */
    private var state: ProfileInputState = ProfileInputState.Initial
    /**
     * True only while showState writes to the widgets.
     */
    private var binding = false

    /**
     * A missing extra, or one that is not a ProfileItem, falls back to the argument-less create.
     */
    override fun createPresenter(): ProfileEditorPresenter =
        (intent?.getSerializableExtra("item") as? ProfileItem)
            ?.let { ProfileEditorPresenter.create(it) }
            ?: ProfileEditorPresenter.create()

    override fun createView(): ProfileEditorView {
        setContentView(R.layout.activity_profile_editor)
        // The up arrow this enables is handled in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        loadingIndicator = findViewById(R.id.loadingIndicator)
        contentLayout = findViewById(R.id.contentLayout)
        avatarView = findViewById(R.id.avatar)
        nameInput = findViewById(R.id.nameInput)
        nameError = findViewById(R.id.nameError)
        createButton = findViewById(R.id.createButton)
        editorLayout = findViewById(R.id.editorLayout)
        kidLayout = findViewById(R.id.kidLayout)
        kidSwitch = findViewById(R.id.kidSwitch)
        deleteButton = findViewById(R.id.deleteButton)
        switchButton = findViewById(R.id.switchButton)

        nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Typing is forwarded only in the two input states; in Initial and Closed it is
            // dropped.
            override fun afterTextChanged(s: Editable?) {
                if (binding) return
                val text = s?.toString().orEmpty()
                when (val current = state) {
                    is ProfileInputState.NewProfileInput -> current.onNameChanged(text)
                    is ProfileInputState.ProfileEditor -> current.onNameChanged(text)
                    else -> Unit
                }
            }
        })
        // Submits the field's current text rather than the name held in the state.
        createButton.setOnClickListener {
            (state as? ProfileInputState.NewProfileInput)?.onSubmit?.invoke(nameInput.text.toString())
        }
        avatarView.setOnClickListener { (state as? ProfileInputState.ProfileEditor)?.changeAvatar?.invoke() }
        // Checks set by showState are skipped so they don't echo back to the presenter.
        kidSwitch.setOnCheckedChangeListener { _, checked ->
            if (!binding) (state as? ProfileInputState.ProfileEditor)?.onIsKidChanged?.invoke(checked)
        }
        deleteButton.setOnClickListener { (state as? ProfileInputState.ProfileEditor)?.delete?.invoke() }
        switchButton.setOnClickListener {
            (state as? ProfileInputState.ProfileEditor)?.switchToThisProfile?.invoke()
        }

        // Each spinner holder gets a label function and a selection callback that calls the
        // matching field's change lambda on the editor state. In any other state a selection does
        // nothing.
        birthYearHolder = SpinnerHolder(
            findViewById<Spinner>(R.id.birthYearSpinner),
            findViewById(R.id.birthYearTitle),
            findViewById(R.id.birthYearHint),
            { it.toString() },
            { (state as? ProfileInputState.ProfileEditor)?.birthYear?.change?.invoke(it) }
        )
        // A gender with no localized name is shown as empty text.
        genderHolder = SpinnerHolder(
            findViewById<Spinner>(R.id.genderSpinner),
            findViewById(R.id.genderTitle),
            findViewById(R.id.genderHint),
            { it.getLocalizedName(this).orEmpty() },
            { (state as? ProfileInputState.ProfileEditor)?.gender?.change?.invoke(it) }
        )
        ageRestrictionHolder = SpinnerHolder(
            findViewById<Spinner>(R.id.ageRestrictionSpinner),
            findViewById(R.id.ageRestrictionTitle),
            findViewById(R.id.ageRestrictionHint),
            { it.getLocalizedName(this).orEmpty() },
            { (state as? ProfileInputState.ProfileEditor)?.ageRestriction?.change?.invoke(it) }
        )
        return this
    }

    override fun showState(state: ProfileInputState) {
        // The new state is stored before the widgets are written, so any callback fired during
        // binding sees it.
        this.state = state
        binding = true
        when (state) {
            // Initial and Closed show only the loading indicator.
            ProfileInputState.Initial, ProfileInputState.Closed -> {
                loadingIndicator.visibility = View.VISIBLE
                contentLayout.visibility = View.GONE
            }
            is ProfileInputState.NewProfileInput -> {
                loadingIndicator.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
                editorLayout.visibility = View.GONE
                createButton.visibility = View.VISIBLE
                avatarView.visibility = View.GONE
                setTitle(R.string.add_profile)
                bindName(state.name, state.error)
            }
            is ProfileInputState.ProfileEditor -> {
                loadingIndicator.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
                editorLayout.visibility = View.VISIBLE
                createButton.visibility = View.GONE
                avatarView.visibility = View.VISIBLE
                // While editing, the page title follows the name held in the state.
                title = state.name
                bindName(state.name, state.nameInputError)
                avatarView.setAvatar(state.avatar)
                birthYearHolder.bindSelection(state.birthYear)
                genderHolder.bindSelection(state.gender)
                ageRestrictionHolder.bindSelection(state.ageRestriction)
                // A null isKid hides the switch (account creator or kid flag merged into restrictions).
                kidLayout.visibility = if (state.isKid == null) View.GONE else View.VISIBLE
                // A null isKid leaves the switch unchecked as well as hidden.
                kidSwitch.isChecked = state.isKid == true
                // The delete button is shown only when the state provides a delete action.
                deleteButton.visibility = if (state.delete == null) View.GONE else View.VISIBLE
                // The switch button is hidden for the current profile and when the state offers no
                // switch action.
                switchButton.visibility =
                    if (state.switchToThisProfile == null || state.isCurrentProfile) View.GONE else View.VISIBLE
            }
        }
        binding = false
    }

    private fun bindName(name: String, error: String?) {
        // The text is only pushed when it differs, so the cursor is not reset while typing.
        if (nameInput.text.toString() != name) {
            nameInput.setText(name)
            // After replacing the text the cursor goes to its end, so a name of 5 characters puts
            // it at 5.
            nameInput.setSelection(name.length)
        }
        nameError.text = error
        // A null or empty error hides the label.
        nameError.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Closing from the presenter just finishes the activity.
     */
    override fun close() = finish()

    override fun showProfileSwitched(name: String) {
        Toast.makeText(this, getString(R.string.profile_switched, name), Toast.LENGTH_SHORT).show()
    }

    /**
     * onConfirm runs both for OK and when the dialog is cancelled, so the presenter continues
     * either way.
     */
    override fun showError(message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> onConfirm() }
            .setOnCancelListener { onConfirm() }
            .show()
    }

    /**
     * Only OK calls onConfirm; Cancel or back just closes the dialog.
     */
    override fun showSaveInProgress(onConfirm: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(R.string.profile_save_in_progress)
            .setPositiveButton(R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun showDeleteProfileError() {
        Toast.makeText(this, R.string.profile_delete_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Only Yes calls onConfirm; No or back just closes the dialog.
     */
    override fun showSetPinSuggestion(onConfirm: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(R.string.set_pin_suggestion)
            .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * As with the PIN suggestion, only Yes calls onConfirm.
     */
    override fun showEnableParentalControlSuggestion(onConfirm: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(R.string.enable_parental_control_suggestion)
            .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    override fun showAvatarSelection(avatars: List<AvatarItem>, onSelect: (AvatarItem) -> Unit) {
        val grid = android.widget.GridView(this).apply {
            numColumns = 4
            adapter = object : android.widget.BaseAdapter() {
                override fun getCount() = avatars.size
                override fun getItem(position: Int) = avatars[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: android.view.ViewGroup?): View {
                    // The four columns hold square cells of 72 density-independent pixels
                    // converted to pixels, so each cell is 144 px at density 2.0.
                    val size = (72 * resources.displayMetrics.density).toInt()
                    // A recycled AvatarView is reused; otherwise a new one is created with the
                    // cell size.
                    val avatar = convertView as? AvatarView ?: AvatarView(this@ProfileEditorActivity).apply {
                        layoutParams = android.widget.AbsListView.LayoutParams(size, size)
                    }
                    avatar.setAvatar(avatars[position])
                    return avatar
                }
            }
        }
        // The dialog offers only Cancel; the user chooses by tapping a cell.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.choose_avatar)
            .setView(grid)
            .setNegativeButton(R.string.cancel, null)
            .show()
        // Set after show so the handler can close the dialog it belongs to. A pick reports the
        // avatar first, then closes the dialog.
        grid.setOnItemClickListener { _, _, position, _ ->
            onSelect(avatars[position])
            dialog.dismiss()
        }
    }

    override fun getFilterScreen(): FilterScreen = filterScreen

    override fun openSetPinCode() = router.createPin()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter?.saveAndClose()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // With no presenter the default back handling runs.
        presenter?.saveAndClose() ?: super.onBackPressed()
    }
}
