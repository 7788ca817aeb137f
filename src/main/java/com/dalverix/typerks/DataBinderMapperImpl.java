/*
 * Maps layout resource ids and root-view tags to the generated binding classes for Android data
 * binding. A static SparseIntArray turns each of five layout resource ids into a local index from
 * 1 to 5. getDataBinder switches on that index, checks the root view's tag against the one
 * expected string for that layout and builds the matching binding. getLayoutId does the reverse,
 * from tag to resource id, and convertBrIdToString turns a binding variable id into its name. Ids
 * and tags not known here give null or 0, and collectDependencies names the library's base
 * adapters mapper as its one dependency.
 */
package com.dalverix.typerks;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.PageTutorialBindingImpl;
import app.ui.binding.VersionNumberBinding;
import app.ui.binding.TutorialBindingImpl;
import app.ui.binding.ViewNavigationBindingImpl;
import app.ui.binding.WebBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled by this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    // Each index stored here must match a case in the switch in getDataBinder, and each layout
    // also needs its tag in InnerLayoutIdLookup, so adding a layout touches all three places.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalverix.usadiscountclub.R.layout.activity_splash, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalverix.usadiscountclub.R.layout.activity_tutorial, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalverix.usadiscountclub.R.layout.activity_web, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalverix.usadiscountclub.R.layout.page_tutorial, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalverix.usadiscountclub.R.layout.view_navigation, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // Example: a layout id missing from the table gives 0, skips the whole block and ends in the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only for layouts known here; a known layout whose root has no tag
      // throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; any other tag throws IllegalArgumentException naming the
          // layout, and never falls through to another case.
          if("layout/activity_splash_0".equals(tag)) {
            // activity_splash is the one layout bound by VersionNumberBinding, while the other
            // four cases use the ...BindingImpl classes.
            return new VersionNumberBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_tutorial_0".equals(tag)) {
            return new TutorialBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_web_0".equals(tag)) {
            return new WebBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/page_tutorial_0".equals(tag)) {
            return new PageTutorialBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for page_tutorial is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/view_navigation_0".equals(tag)) {
            return new ViewNavigationBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for view_navigation is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag gives 0, the same as an unknown tag, so callers can treat 0 alone as not found.
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested holder class, so its map is built when this line first uses
    // it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so unknown ids give null.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * Id 0 maps to "_all" and id 1 to "viewModel"; these two are the only entries.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, and values are the layout resource
     * ids, so this map is the reverse of that check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_splash_0", com.dalverix.usadiscountclub.R.layout.activity_splash);
      sKeys.put("layout/activity_tutorial_0", com.dalverix.usadiscountclub.R.layout.activity_tutorial);
      sKeys.put("layout/activity_web_0", com.dalverix.usadiscountclub.R.layout.activity_web);
      sKeys.put("layout/page_tutorial_0", com.dalverix.usadiscountclub.R.layout.page_tutorial);
      sKeys.put("layout/view_navigation_0", com.dalverix.usadiscountclub.R.layout.view_navigation);
    }
  }
}
