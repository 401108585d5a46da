/*
 * Builds the data-binding object for an inflated layout. getDataBinder turns a layout resource id
 * into a small index through layoutIds, checks the root view's tag against that layout's tag
 * strings, and constructs the matching binding class. getLayoutId goes the other way, from a root
 * tag string back to the layout id through layoutTags. convertBrIdToString names binding variable
 * ids through brNames. The three tables are filled once in static blocks and only read afterwards,
 * so a new layout needs an entry in layoutIds and layoutTags plus a case in getDataBinder, all
 * using the same tag strings.
 */
package com.talnemex.smartphone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.mvvm.MvvmDataBinderMapper;
import app.recycler.SimpleItemBinderMapper;

import com.talnemex.smartphone.auth.AuthFormBinding;
import com.talnemex.smartphone.auth.AuthFormBinding2;
import com.talnemex.smartphone.auth.AuthFormBinding3;
import com.talnemex.smartphone.auth.ChangePasswordBindingImpl;
import com.talnemex.smartphone.auth.LoginFormBinding;
import com.talnemex.smartphone.auth.ProfileItemBinding;
import com.talnemex.smartphone.auth.PresentableItemBinding;
import com.talnemex.smartphone.auth.ProgressListBinding;
import com.talnemex.smartphone.auth.ResetPasswordLoginBinding;
import com.talnemex.smartphone.auth.SecurityCodeBindingImpl;
import com.talnemex.smartphone.auth.SingleCollectionBinding;
import com.talnemex.smartphone.auth.ToolbarWebViewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {

  // Maps layout resource ids to the internal binding index used by getDataBinder
  private static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for an unknown key, and
    // getDataBinder treats 0 as "not handled here"; a layout given index 0 could never reach its
    // case.
    layoutIds.put(R.layout.activity_change_password, 1);
    layoutIds.put(R.layout.activity_confirm_user_v3, 2);
    layoutIds.put(R.layout.activity_page_sign_in, 3);
    layoutIds.put(R.layout.activity_page_sign_in_simple, 4);
    layoutIds.put(R.layout.activity_profile_users, 5);
    layoutIds.put(R.layout.activity_reset_password_login_v2, 6);
    layoutIds.put(R.layout.activity_sign_up_v3, 7);
    layoutIds.put(R.layout.activity_sign_up_web, 8);
    layoutIds.put(R.layout.fragment_single_collection, 9);
    layoutIds.put(R.layout.item_user_new_profile, 10);
    layoutIds.put(R.layout.item_user_profile, 11);
  }

  // Root view tags ("layout/<name>_0") of the layouts above, for getLayoutId(String)
  private static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(12);

  static {
    layoutTags.put("layout/activity_change_password_0", R.layout.activity_change_password);
    layoutTags.put("layout/activity_confirm_user_v3_0", R.layout.activity_confirm_user_v3);
    layoutTags.put("layout/activity_page_sign_in_0", R.layout.activity_page_sign_in);
    // The landscape variant maps to the same layout id as the default one, so getLayoutId gives
    // the same answer for either tag even though getDataBinder builds a different binding class
    // for each.
    layoutTags.put("layout-land/activity_page_sign_in_0", R.layout.activity_page_sign_in);
    layoutTags.put("layout/activity_page_sign_in_simple_0", R.layout.activity_page_sign_in_simple);
    layoutTags.put("layout/activity_profile_users_0", R.layout.activity_profile_users);
    layoutTags.put("layout/activity_reset_password_login_v2_0", R.layout.activity_reset_password_login_v2);
    layoutTags.put("layout/activity_sign_up_v3_0", R.layout.activity_sign_up_v3);
    layoutTags.put("layout/activity_sign_up_web_0", R.layout.activity_sign_up_web);
    layoutTags.put("layout/fragment_single_collection_0", R.layout.fragment_single_collection);
    layoutTags.put("layout/item_user_new_profile_0", R.layout.item_user_new_profile);
    layoutTags.put("layout/item_user_profile_0", R.layout.item_user_profile);
  }

  // Names of the variable ids in AuthBindingIds
  private static final SparseArray<String> brNames = new SparseArray<String>(4);

  static {
    // AuthBindingIds.all is registered under the name _all; convertBrIdToString returns null for
    // any id not put here.
    brNames.put(AuthBindingIds.all, "_all");
    brNames.put(AuthBindingIds.item, "item");
    brNames.put(AuthBindingIds.presenter, "presenter");
    brNames.put(AuthBindingIds.viewModel, "viewModel");
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // This class answers null or 0 for anything outside its own tables, so layouts from other
    // modules are resolved by the mappers listed here; a module whose mapper is left out gets no
    // binding from this list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new SimpleItemBinderMapper());
    result.add(new MvvmDataBinderMapper());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id missing from layoutIds yields 0, which skips the switch and returns null. For example,
    // R.layout.item_user_profile gives 11 and reaches the last case.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource variant the view was inflated from, so the binding class is
      // chosen from it and not from layoutId alone; a missing tag throws instead of falling
      // through to null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ChangePasswordBindingImpl(bindingComponent, view);
          }
          // A known layout whose tag matches none of its variants throws rather than returning
          // null, so a mismatched tag shows up here instead of as a missing binding.
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_confirm_user_v3_0".equals(tag)) {
            return new SecurityCodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_confirm_user_v3 is invalid. Received: " + tag);
        }
        case  3: {
          // activity_page_sign_in has a default and a landscape variant with different binding
          // classes. The tag decides, e.g. a view tagged layout-land/activity_page_sign_in_0 gets
          // AuthFormBinding2.
          if ("layout/activity_page_sign_in_0".equals(tag)) {
            return new AuthFormBinding(bindingComponent, view);
          }
          if ("layout-land/activity_page_sign_in_0".equals(tag)) {
            return new AuthFormBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_page_sign_in is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_page_sign_in_simple_0".equals(tag)) {
            return new AuthFormBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_page_sign_in_simple is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_profile_users_0".equals(tag)) {
            return new ProgressListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_users is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_reset_password_login_v2_0".equals(tag)) {
            return new ResetPasswordLoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password_login_v2 is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_sign_up_v3_0".equals(tag)) {
            return new LoginFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up_v3 is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_sign_up_web_0".equals(tag)) {
            return new ToolbarWebViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up_web is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_single_collection_0".equals(tag)) {
            return new SingleCollectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_single_collection is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/item_user_new_profile_0".equals(tag)) {
            return new PresentableItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_user_new_profile is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_user_profile_0".equals(tag)) {
            return new ProfileItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_user_profile is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds, since each index 1 to 11 either returns
    // from its case or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Only the first root view's tag is checked. No layout in layoutIds is bound from several root
    // views here, so each path that does not throw ends at null, for known and unknown layouts
    // alike.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and any tag not in layoutTags both give 0, matching how getDataBinder treats an unknown
    // layout as not handled here.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = layoutTags.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id missing from brNames, so an unknown id yields null
    // rather than an exception.
    return brNames.get(localId);
  }
}
