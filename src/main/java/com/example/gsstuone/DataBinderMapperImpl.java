/*
 * Resolves layouts and binding variable ids for data binding in this module. Its own layout tables
 * are empty, so it creates no bindings and resolves no tags itself; binding falls to the two
 * mappers returned by collectDependencies. The one table with content, InnerBrLookup, turns the BR
 * ids 0 to 26 back into their names.
 */
package com.example.gsstuone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0 and never filled, so get returns 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value above 0 would demand a tagged view; with the lookup empty, this branch is never
    // taken and null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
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
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is empty, so every non-null tag also gets 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 26 are absent from the SparseArray, which returns null for them.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.callerex.gsl.gsl_saas.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 28 covers the 27 entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "imTabEnable");
      sKeys.put(2, "roomState");
      sKeys.put(3, "paintAuth");
      sKeys.put(4, "role");
      sKeys.put(5, "listener");
      sKeys.put(6, "selectTabIm");
      sKeys.put(7, "roomInfo");
      sKeys.put(8, "audioAvaiable");
      sKeys.put(9, "inputClosed");
      sKeys.put(10, "videoAvaiable");
      sKeys.put(11, "sendPrivate");
      sKeys.put(12, "model");
      sKeys.put(13, "voiceImg");
      sKeys.put(14, "inputText");
      sKeys.put(15, "userId");
      sKeys.put(16, "fullScreen");
      sKeys.put(17, "volume");
      sKeys.put(18, "hideIMArea");
      sKeys.put(19, "layoutMode");
      sKeys.put(20, "name");
      sKeys.put(21, "self");
      sKeys.put(22, "tabImSelected");
      sKeys.put(23, "audioMute");
      sKeys.put(24, "roomMute");
      sKeys.put(25, "mediaFlow");
      sKeys.put(26, "classType");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
