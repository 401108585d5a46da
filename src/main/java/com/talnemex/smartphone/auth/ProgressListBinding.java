/*
 * Binds a ProfilesView to a list screen made of a recycler view, a status text and a progress bar,
 * and redraws only the parts whose inputs changed. Observables read from the view model report
 * through onFieldChange, which sets one bit in mDirtyFlags; setViewModel and invalidateAll set
 * bits as well and ask for a rebind. executeBindings takes and clears the bits under the lock,
 * reads only the view-model members those bits call for, re-registers each observable it read, and
 * then updates the views picked by masks over the same bits.
 */
package com.talnemex.smartphone.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.recycler.RecyclerBindings;
import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ProfileLayoutRegistry;
import com.talnemex.utils.ViewBindings;
import com.talnemex.utils.observable.DiffObservableList;
import com.talnemex.v3.view.ProfilesView;
import com.talnemex.v3.view.ProgressViewModel;
import com.talnemex.v3.view.VisibilityViewModel;
import com.talnemex.widgets.AppCompatProgressBar;
import com.talnemex.widgets.RecyclerViewTv6;

public class ProgressListBinding extends ListScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The toolbar is the only view found by id, and it lands in binding slot 4.
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    // views
    private final LinearLayout mRootLayout;
    private final TextView mStatusText;
    private final AppCompatProgressBar mProgressBar;

    // one bit per observed field, 0x80 requests a full rebind
    private long mDirtyFlags = -1;

    public ProgressListBinding(DataBindingComponent component, View view) {
        // Maps the inflated view into five slots: root layout 0, recycler 1, status text 2,
        // progress bar 3 and toolbar 4.
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private ProgressListBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Reserves seven local observable fields, one for each case in onFieldChange; the recycler
        // and toolbar are stored by ListScreenBinding.
        super(component, root, 7
                , (RecyclerViewTv6) bindings[1]
                , (Toolbar) bindings[4]
        );
        // Clearing the tags removes the binding markers mapBindings used to locate these views.
        this.recyclerView.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mStatusText = (TextView) bindings[2];
        this.mStatusText.setTag(null);
        this.mProgressBar = (AppCompatProgressBar) bindings[3];
        this.mProgressBar.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind bit, so the first executeBindings fills
        // every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map to dirty bits: 0 view model 0x1, 1 list 0x2, 2 0x4, 3 0x8, 4 0x10, 5
        // 0x20, 6 0x40. Returning true schedules a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ProfilesView) object, fieldId);
            case 1:
                return onChangeTitle((DiffObservableList<Object>) object, fieldId);
            case 2:
                return onChangeIsRefreshing((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeIsLoading((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeIsEmpty((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeSection((VisibilityViewModel) object, fieldId);
            case 6:
                return onChangeItemViewModel((ProgressViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ProfilesView object, int fieldId) {
        // Only a change reported with AuthBindingIds.all sets the bit; a notification for a single
        // property id returns false and leaves the views untouched.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemViewModel(ProgressViewModel object, int fieldId) {
        // Field 6 is the getProfileNavigation() object; bit 0x40 lies in masks 0xfd, 0xd9, 0xed
        // and 0xc9, so it can change all three views.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsLoading(ObservableBoolean object, int fieldId) {
        // Field 3 is the navigation object's loading flag; like 0x40, bit 0x8 reaches the
        // recycler, the status text and the progress bar.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSection(VisibilityViewModel object, int fieldId) {
        // Field 5 is getProfileActions(); bit 0x20 is only in masks 0xfd and 0xed, so it affects
        // only the progress bar.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsRefreshing(ObservableBoolean object, int fieldId) {
        // Field 2 is registered from getProfileActions().getVisible(), so bit 0x4 also reaches
        // only the progress bar, through mask 0xed.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIsEmpty(ObservableBoolean object, int fieldId) {
        // Field 4 is getLoadingState(); bit 0x10 is in mask 0xd9, which decides whether the
        // recycler is visible.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(DiffObservableList<Object> object, int fieldId) {
        // Field 1 is the profiles list; bit 0x2 is outside 0xfd, so a list change only re-runs the
        // recycler setup under mask 0x83.
        if (fieldId == AuthBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable id is accepted; any other id returns false so the caller
        // knows nothing was set.
        if (AuthBindingIds.viewModel == variableId) {
            setViewModel((ProfilesView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x80 is in every mask executeBindings tests, so
            // older bits add nothing.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives during binding
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiffObservableList<Object> property0 = null;
        boolean booleanAndBooleanAnd = false;
        VisibilityViewModel object3 = null;
        ObservableBoolean object4 = null;
        boolean objectProperty0 = false;
        boolean property11 = false;
        ObservableBoolean object5 = null;
        ProgressViewModel object6 = null;
        boolean booleanObject = false;
        ObservableBoolean object7 = null;
        boolean objectProperty1 = false;
        boolean objectProperty2 = false;
        // Reads the view model once so every branch below works on the same instance.
        ProfilesView viewModelFieldValue = presenter;

        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0x83L) != 0) {
                // read viewModel.getProfilesList()
                property0 = (viewModelFieldValue != null) ? viewModelFieldValue.getProfilesList() : null;

                updateRegistration(1, property0);
            }
            // Mask 0xfd is every input bit except the list's 0x2, so the navigation object and its
            // loading flag are reread for any change that can affect visibility.
            if ((dirtyFlags & 0xfdL) != 0) {
                // read viewModel.getProfileNavigation()
                object6 = (viewModelFieldValue != null) ? viewModelFieldValue.getProfileNavigation() : null;

                updateRegistration(6, object6);

                if (object6 != null) {
                    // read viewModel.getProfileNavigation().getLoading()
                    object7 = object6.getLoading();
                }

                // Registering null when there is no navigation object drops the observer on an
                // earlier loading flag.
                updateRegistration(3, object7);

                if (object7 != null) {
                    booleanObject = object7.get();
                }

                // The loading flag decides which further reads are needed: true sets 0x200 to read
                // the loading state and 0x800 to read the actions' visibility; false leaves both
                // blocks skipped.
                if ((dirtyFlags & 0xd9L) != 0) {
                    if (booleanObject) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }

                if ((dirtyFlags & 0xedL) != 0) {
                    if (booleanObject) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                if ((dirtyFlags & 0xc9L) != 0) {
                    objectProperty2 = !booleanObject;
                }
            }
        }
        // Reached only while loading is true; the loading-state flag then decides whether the
        // recycler is shown.
        if ((dirtyFlags & 0x200L) != 0) {

            if (viewModelFieldValue != null) {
                // read viewModel.getLoadingState()
                object4 = viewModelFieldValue.getLoadingState();
            }

            updateRegistration(4, object4);

            if (object4 != null) {
                objectProperty0 = object4.get();
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // read viewModel.getProfileActions()
            object3 = (viewModelFieldValue != null) ? viewModelFieldValue.getProfileActions() : null;

            updateRegistration(5, object3);

            if (object3 != null) {
                // read viewModel.getProfileActions().getVisible()
                object5 = object3.getVisible();
            }

            updateRegistration(2, object5);

            if (object5 != null) {
                booleanAndBooleanAnd = object5.get();
            }
        }
        if ((dirtyFlags & 0xd9L) != 0) {
            // Example: loading true with loading state true gives true, so the recycler is shown;
            // loading false gives false whatever the state, and the recycler is gone.
            property11 = booleanObject ? objectProperty0 : false;
        }
        if ((dirtyFlags & 0xedL) != 0) {
            // Example: loading true with actions visible gives a visible progress bar; loading
            // false or a null actions object hides it.
            objectProperty1 = booleanObject ? booleanAndBooleanAnd : false;
        }
        if ((dirtyFlags & 0xd9L) != 0) {
            ViewBindings.setVisibleOrGone(this.recyclerView, property11);
        }
        // The adapter is set up only when the view model or the list changes, or on a full rebind,
        // and it uses the list read under the same 0x83 mask.
        if ((dirtyFlags & 0x83L) != 0) {
            RecyclerBindings.setUpRecycler(this.recyclerView, RecyclerBindings.createBindingConfig(viewModelFieldValue), null, ProfileLayoutRegistry.adapter, property0, null);
        }

        // The status text is shown exactly when loading is false, which includes a null view model
        // or a null navigation object.
        if ((dirtyFlags & 0xc9L) != 0) {
            ViewBindings.setVisibleOrGone(this.mStatusText, objectProperty2);
        }

        if ((dirtyFlags & 0xedL) != 0) {
            ViewBindings.setVisibleOrGone(this.mProgressBar, objectProperty1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction, when the flags are -1, until the first
            // executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(ProfilesView viewModel) {
        // Registers the model as local field 0 so that its whole-object notifications set bit 0x1;
        // passing null removes the previous registration.
        updateRegistration(0, viewModel);
        this.presenter = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AuthBindingIds.viewModel);
        super.requestRebind();
    }
}
