/*
 * Maps this module's layout ids and view tags to its binding classes, so the data binding library
 * can build a typed binding for an inflated view. A static table turns each of the seven known
 * layout ids into a small local number. getDataBinder switches on that number, checks the root
 * view's tag, and then constructs the matching Impl class. getLayoutId goes the other way, from a
 * tag string back to a layout id, and convertBrIdToString turns a BR id into its property name.
 * Unknown layouts fall through with null or 0, and collectDependencies adds the base adapters
 * mapper.
 */
package com.callerex.gsl.gsl_saas;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.databinding.GslSaasActivityLive1v6NewBindingImpl;
import com.callerex.gsl.gsl_saas.databinding.GslSaasActivityLiveSit1v6NewBindingImpl;
import com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLinkContainerBindingImpl;
import com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLiveviewNewBindingImpl;
import com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuStagePlaceholderBindingImpl;
import com.callerex.gsl.gsl_saas.databinding.GslSaasStageThumbLayoutBindingImpl;
import com.callerex.gsl.gsl_saas.databinding.GslSaasToolbarBottomImInputBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_GSLSAASACTIVITYLIVE1V6NEW = 1;

  private static final int LAYOUT_GSLSAASACTIVITYLIVESIT1V6NEW = 2;

  private static final int LAYOUT_GSLSAASLAYOUTSTULINKCONTAINER = 3;

  private static final int LAYOUT_GSLSAASLAYOUTSTULIVEVIEWNEW = 4;

  private static final int LAYOUT_GSLSAASLAYOUTSTUSTAGEPLACEHOLDER = 5;

  private static final int LAYOUT_GSLSAASSTAGETHUMBLAYOUT = 6;

  private static final int LAYOUT_GSLSAASTOOLBARBOTTOMIMINPUT = 7;

  /**
   * Sized for the seven layouts put below. Keys are R.layout ids and values are the LAYOUT_
   * constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gsl_saas_activity_live_1v6_new, LAYOUT_GSLSAASACTIVITYLIVE1V6NEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gsl_saas_activity_live_sit_1v6_new, LAYOUT_GSLSAASACTIVITYLIVESIT1V6NEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gsl_saas_layout_stu_link_container, LAYOUT_GSLSAASLAYOUTSTULINKCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gsl_saas_layout_stu_liveview_new, LAYOUT_GSLSAASLAYOUTSTULIVEVIEWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gsl_saas_layout_stu_stage_placeholder, LAYOUT_GSLSAASLAYOUTSTUSTAGEPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gsl_saas_stage_thumb_layout, LAYOUT_GSLSAASSTAGETHUMBLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gsl_saas_toolbar_bottom_im_input, LAYOUT_GSLSAASTOOLBARBOTTOMIMINPUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId missing from the table gives 0, which skips the switch, and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view of a known layout must carry a tag. Without one the method throws a
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GSLSAASACTIVITYLIVE1V6NEW: {
          // The tag must equal this exact string for variant 0 of the layout. For example,
          // "layout/gsl_saas_activity_live_1v6_new_0" builds the Impl, while any other string
          // throws IllegalArgumentException naming the tag received. Each case below follows the
          // same pattern.
          if ("layout/gsl_saas_activity_live_1v6_new_0".equals(tag)) {
            return new GslSaasActivityLive1v6NewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsl_saas_activity_live_1v6_new is invalid. Received: " + tag);
        }
        case  LAYOUT_GSLSAASACTIVITYLIVESIT1V6NEW: {
          if ("layout/gsl_saas_activity_live_sit_1v6_new_0".equals(tag)) {
            return new GslSaasActivityLiveSit1v6NewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsl_saas_activity_live_sit_1v6_new is invalid. Received: " + tag);
        }
        case  LAYOUT_GSLSAASLAYOUTSTULINKCONTAINER: {
          if ("layout/gsl_saas_layout_stu_link_container_0".equals(tag)) {
            return new GslSaasLayoutStuLinkContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsl_saas_layout_stu_link_container is invalid. Received: " + tag);
        }
        case  LAYOUT_GSLSAASLAYOUTSTULIVEVIEWNEW: {
          if ("layout/gsl_saas_layout_stu_liveview_new_0".equals(tag)) {
            return new GslSaasLayoutStuLiveviewNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsl_saas_layout_stu_liveview_new is invalid. Received: " + tag);
        }
        case  LAYOUT_GSLSAASLAYOUTSTUSTAGEPLACEHOLDER: {
          if ("layout/gsl_saas_layout_stu_stage_placeholder_0".equals(tag)) {
            return new GslSaasLayoutStuStagePlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsl_saas_layout_stu_stage_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_GSLSAASSTAGETHUMBLAYOUT: {
          if ("layout/gsl_saas_stage_thumb_layout_0".equals(tag)) {
            return new GslSaasStageThumbLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsl_saas_stage_thumb_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GSLSAASTOOLBARBOTTOMIMINPUT: {
          if ("layout/gsl_saas_toolbar_bottom_im_input_0".equals(tag)) {
            return new GslSaasToolbarBottomImInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gsl_saas_toolbar_bottom_im_input is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. For a known layout a null tag throws; otherwise the
      // method returns null in every case.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag with no entry.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing means a missing key returns 0 instead of throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id with no entry, for example 27 or a negative number, because
    // SparseArray.get gives null for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the mapper from the library's base adapters module, so its bindings can be resolved
    // alongside these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class. Its table is built the first time sKeys is read, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 28, while 27 ids (0 to 26) are put below. Each name must match the BR constant with
     * the same number.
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

  /**
   * Also a holder class, read only by getLayoutId. Its keys are the same tag strings the switch in
   * getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/gsl_saas_activity_live_1v6_new_0", com.callerex.gsl.gsl_saas.R.layout.gsl_saas_activity_live_1v6_new);
      sKeys.put("layout/gsl_saas_activity_live_sit_1v6_new_0", com.callerex.gsl.gsl_saas.R.layout.gsl_saas_activity_live_sit_1v6_new);
      sKeys.put("layout/gsl_saas_layout_stu_link_container_0", com.callerex.gsl.gsl_saas.R.layout.gsl_saas_layout_stu_link_container);
      sKeys.put("layout/gsl_saas_layout_stu_liveview_new_0", com.callerex.gsl.gsl_saas.R.layout.gsl_saas_layout_stu_liveview_new);
      sKeys.put("layout/gsl_saas_layout_stu_stage_placeholder_0", com.callerex.gsl.gsl_saas.R.layout.gsl_saas_layout_stu_stage_placeholder);
      sKeys.put("layout/gsl_saas_stage_thumb_layout_0", com.callerex.gsl.gsl_saas.R.layout.gsl_saas_stage_thumb_layout);
      sKeys.put("layout/gsl_saas_toolbar_bottom_im_input_0", com.callerex.gsl.gsl_saas.R.layout.gsl_saas_toolbar_bottom_im_input);
    }
  }
}
