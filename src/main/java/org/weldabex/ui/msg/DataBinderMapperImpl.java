/*
 * Maps data-binding layout ids and layout tags to binding objects for this module, which covers a
 * single layout, chat_container_panel. getDataBinder looks the layout id up in layoutIds and
 * checks the root view's tag. It then collects the tagged views with
 * ChatPanelBindingImpl.mapBindings, verifies the required children of two included sub-layouts and
 * builds a ChatPanelBindingImpl. getLayoutId maps the tag string back to the layout id through
 * InnerLayoutIdLookup, and collectDependencies supplies the mappers of the other modules.
 */
package org.weldabex.ui.msg;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.weldabex.ui.AutoHidePanelRecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import unnamed.ChatPanelBindingImpl;
import unnamed.LayoutResources;
import unnamed.CallbackAdapter;
import androidx.viewbinding.ViewBindings;
import unnamed.ViewIds2;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to this class's local case number. Ids not in the table read as 0,
   * which getDataBinder treats as a layout this mapper does not handle.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(unnamed.LayoutResources.chat_container_panel, 1);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Three dependency mappers are added: the base adapters mapper and one each from the api and
    // base packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new org.weldabex.api.DataBinderMapperImpl());
    result.add(new org.garrorio.wowtalkbiz.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view inflated from a bound layout carries its layout tag, so a missing tag throws
        // instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/chat_container_panel_0".equals(tag)) {
            // mapBindings fills an array of 19 slots from the view tree. The bindings[n] reads
            // below take their views from those slots.
            Object[] bindings = ChatPanelBindingImpl.mapBindings(bindingComponent, view, 19, null, ChatPanelBindingImpl.sViewsWithIds);
            FrameLayout frameLayout = (FrameLayout) bindings[10];
            TextView textView = (TextView) bindings[1];
            RelativeContentContainer contentContainer = (RelativeContentContainer) bindings[6];
            Object inputObject = bindings[5];
            CallbackAdapter inputBinding;
            // The labelled block ends with the break once every required child of the input
            // sub-layout is found, or throws naming the first missing child. A null slot 5 leaves
            // inputBinding null.
            inputBind: {
              if (inputObject != null) {
                View inputView = (View) inputObject;
                // id is set before each lookup so that the exception names the child that failed.
                int id = ViewIds2.btn_send;
                if ((Button) ViewBindings.findChildViewById(inputView, id) != null) {
                  id = ViewIds2.btn_toggle_emotion;
                  if ((ImageButton) ViewBindings.findChildViewById(inputView, id) != null) {
                    id = ViewIds2.btn_toggle_media;
                    if ((ImageButton) ViewBindings.findChildViewById(inputView, id) != null) {
                      id = ViewIds2.counterTV;
                      if ((TextView) ViewBindings.findChildViewById(inputView, id) != null) {
                        id = ViewIds2.face_new;
                        if ((ImageView) ViewBindings.findChildViewById(inputView, id) != null) {
                          id = ViewIds2.input_et;
                          if ((EditText) ViewBindings.findChildViewById(inputView, id) != null) {
                            id = ViewIds2.layout_emotion_container;
                            if ((RelativeLayout) ViewBindings.findChildViewById(inputView, id) != null) {
                              id = ViewIds2.layout_input_text;
                              if ((RelativeLayout) ViewBindings.findChildViewById(inputView, id) != null) {
                                // The input sub-layout's root must be a LinearLayout, since it is
                                // cast here before the last two checks.
                                LinearLayout inputLayout = (LinearLayout) inputView;
                                id = ViewIds2.send_layout;
                                if ((LinearLayout) ViewBindings.findChildViewById(inputView, id) != null) {
                                  id = ViewIds2.toggle_btns;
                                  if ((LinearLayout) ViewBindings.findChildViewById(inputView, id) != null) {
                                    inputBinding = new CallbackAdapter(inputLayout, 9);
                                    break inputBind;
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
                throw new NullPointerException("Missing required view with ID: "
                    .concat(inputView.getResources().getResourceName(id)));
              }
              // Reached only when slot 5 holds no view.
              inputBinding = null;
            }
            AutoHidePanelRecyclerView recyclerView = (AutoHidePanelRecyclerView) bindings[8];
            ImageView imageView = (ImageView) bindings[14];
            TextView labelView = (TextView) bindings[15];
            PanelContainer panelContainer = (PanelContainer) bindings[16];
            PanelView panelView = (PanelView) bindings[17];
            PanelView extraPanelView = (PanelView) bindings[18];
            PanelView bottomPanelView = (PanelView) bindings[9];
            PanelSwitchLayout panelSwitchLayout = (PanelSwitchLayout) bindings[0];
            LinearLayout linearLayout = (LinearLayout) bindings[12];
            ImageView iconView = (ImageView) bindings[13];
            Object refObject = bindings[4];
            if (refObject != null) {
              View refView = (View) refObject;
              int id = ViewIds2.clearRefBtn;
              // The || operators short-circuit, and each assigns id before its own lookup. For
              // example, if clearRefBtn and refContentTV are found but refSenderTV is not, id
              // holds refSenderTV's id when the exception is built.
              if ((ImageView) ViewBindings.findChildViewById(refView, id) == null
                  || (TextView) ViewBindings.findChildViewById(refView, id = ViewIds2.refContentTV) == null
                  || (TextView) ViewBindings.findChildViewById(refView, id = ViewIds2.refSenderTV) == null) {
                throw new NullPointerException("Missing required view with ID: "
                    .concat(refView.getResources().getResourceName(id)));
              }
              LinearLayout refLayout = (LinearLayout) refView;
            }
            ImageView buttonView = (ImageView) bindings[11];
            RelativeLayout relativeLayout = (RelativeLayout) bindings[2];
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) bindings[7];
            ChatPanelBindingImpl binding = new ChatPanelBindingImpl(bindingComponent, view, textView, inputBinding,
                recyclerView, imageView, labelView, panelSwitchLayout, linearLayout, iconView, buttonView,
                relativeLayout, refreshLayout);
            // -1L has every bit set, so every binding expression starts out marked dirty.
            binding.mDirtyFlags = -1L;
            // The binding tags used by mapBindings are cleared from the bound views once they are
            // mapped, and setRootTag links the root view to this binding.
            binding.boardText.setTag(null);
            ((LinearLayout) bindings[3]).setTag(null);
            binding.panelSwitch.setTag(null);
            binding.shortcutLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // A known layout id with any other tag is rejected rather than returned as null.
          throw new IllegalArgumentException("The tag for chat_container_panel is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids missing from layoutIds give null.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty view array gives null. For a known layout the first view must still carry a tag,
    // but no multi-root binding is built, so the result is always null.
    if(views.length == 0) {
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
  public final int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same value that layoutIds reads for an unknown id.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // No BR ids are named here, so every id gives null.
    return null;
  }

  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key must match the tag string that getDataBinder accepts.
      sKeys.put("layout/chat_container_panel_0", unnamed.LayoutResources.chat_container_panel);
    }
  }
}
