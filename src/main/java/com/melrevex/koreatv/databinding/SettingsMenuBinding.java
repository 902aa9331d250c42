/*
 * Inflates the settings_menu layout and binds its settings controls to typed, final fields in one
 * step. Callers use inflate, which builds the view tree and hands it to bind, or call bind
 * directly on an already inflated tree. bind looks up each required child by id and only builds
 * the object when every lookup succeeds. If any lookup fails, it throws an exception that names
 * the first missing id.
 */
package com.melrevex.koreatv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrevex.koreatv.R;

public final class SettingsMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as settingsRoot, because bind passes the root view
   * for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView settingsAppName;

  @NonNull
  public final SwitchCompat settingsBootStartup;

  @NonNull
  public final SwitchCompat settingsChannelReversal;

  @NonNull
  public final Button settingsConfirmChannelBtn;

  @NonNull
  public final EditText settingsDefaultChannel;

  @NonNull
  public final Button settingsExitBtn;

  /**
   * This is not found by id. bind takes it by casting the root view, so it always refers to the
   * top of the layout.
   */
  @NonNull
  public final ScrollView settingsRoot;

  @NonNull
  public final SwitchCompat settingsShowChannelNum;

  @NonNull
  public final SwitchCompat settingsShowTime;

  @NonNull
  public final Button settingsUsageGuideBtn;

  @NonNull
  public final TextView settingsVersion;

  @NonNull
  public final Button settingsVersionUpdateBtn;

  @NonNull
  public final TextView settingsWebsite;

  /**
   * Private, so bind is the only way to create an instance, and every field is non-null once bind
   * returns.
   */
  private SettingsMenuBinding(@NonNull ScrollView rootView, @NonNull TextView settingsAppName,
      @NonNull SwitchCompat settingsBootStartup, @NonNull SwitchCompat settingsChannelReversal,
      @NonNull Button settingsConfirmChannelBtn, @NonNull EditText settingsDefaultChannel,
      @NonNull Button settingsExitBtn, @NonNull ScrollView settingsRoot,
      @NonNull SwitchCompat settingsShowChannelNum, @NonNull SwitchCompat settingsShowTime,
      @NonNull Button settingsUsageGuideBtn, @NonNull TextView settingsVersion,
      @NonNull Button settingsVersionUpdateBtn, @NonNull TextView settingsWebsite) {
    this.rootView = rootView;
    this.settingsAppName = settingsAppName;
    this.settingsBootStartup = settingsBootStartup;
    this.settingsChannelReversal = settingsChannelReversal;
    this.settingsConfirmChannelBtn = settingsConfirmChannelBtn;
    this.settingsDefaultChannel = settingsDefaultChannel;
    this.settingsExitBtn = settingsExitBtn;
    this.settingsRoot = settingsRoot;
    this.settingsShowChannelNum = settingsShowChannelNum;
    this.settingsShowTime = settingsShowTime;
    this.settingsUsageGuideBtn = settingsUsageGuideBtn;
    this.settingsVersion = settingsVersion;
    this.settingsVersionUpdateBtn = settingsVersionUpdateBtn;
    this.settingsWebsite = settingsWebsite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater build layout params suited to
    // that parent without adding the view. The add is then done separately below, so the root
    // stays the returned view either way.
    View root = inflater.inflate(R.layout.settings_menu, parent, false);
    // When attaching, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation alone does not check the views, so bind still runs every lookup.
    return bind(root);
  }

  @NonNull
  public static SettingsMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.settings_app_name;
      TextView settingsAppName = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppName == null) {
        break missingId;
      }

      id = R.id.settings_boot_startup;
      SwitchCompat settingsBootStartup = ViewBindings.findChildViewById(rootView, id);
      if (settingsBootStartup == null) {
        break missingId;
      }

      id = R.id.settings_channel_reversal;
      SwitchCompat settingsChannelReversal = ViewBindings.findChildViewById(rootView, id);
      if (settingsChannelReversal == null) {
        break missingId;
      }

      id = R.id.settings_confirm_channel_btn;
      Button settingsConfirmChannelBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsConfirmChannelBtn == null) {
        break missingId;
      }

      id = R.id.settings_default_channel;
      EditText settingsDefaultChannel = ViewBindings.findChildViewById(rootView, id);
      if (settingsDefaultChannel == null) {
        break missingId;
      }

      id = R.id.settings_exit_btn;
      Button settingsExitBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsExitBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree is not rooted at a ScrollView. It needs no
      // id, so it can never lead to the missing-view error.
      ScrollView settingsRoot = (ScrollView) rootView;

      id = R.id.settings_show_channel_num;
      SwitchCompat settingsShowChannelNum = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowChannelNum == null) {
        break missingId;
      }

      id = R.id.settings_show_time;
      SwitchCompat settingsShowTime = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowTime == null) {
        break missingId;
      }

      id = R.id.settings_usage_guide_btn;
      Button settingsUsageGuideBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsUsageGuideBtn == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      id = R.id.settings_version_update_btn;
      Button settingsVersionUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersionUpdateBtn == null) {
        break missingId;
      }

      id = R.id.settings_website;
      TextView settingsWebsite = ViewBindings.findChildViewById(rootView, id);
      if (settingsWebsite == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view. Any null jumps past this return to the
      // code after the block.
      return new SettingsMenuBinding((ScrollView) rootView, settingsAppName, settingsBootStartup,
          settingsChannelReversal, settingsConfirmChannelBtn, settingsDefaultChannel,
          settingsExitBtn, settingsRoot, settingsShowChannelNum, settingsShowTime,
          settingsUsageGuideBtn, settingsVersion, settingsVersionUpdateBtn, settingsWebsite);
    }
    // id still holds the last id assigned before the break. For example, if settings_show_time is
    // absent while the earlier views exist, id is R.id.settings_show_time. getResourceName turns
    // that id into a "package:type/entry" name, so the message names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
