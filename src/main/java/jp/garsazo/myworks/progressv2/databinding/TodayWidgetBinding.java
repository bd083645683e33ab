package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Typed view references for today_widget; bind either returns with all fields non-null or throws.
 */
public final class TodayWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appwidgetLogo;

  @NonNull
  public final ProgressBar appwidgetProgressBar;

  @NonNull
  public final RelativeLayout appwidgetProgressLayout;

  @NonNull
  public final RelativeLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final TextView appwidgetTitleText;

  @NonNull
  public final RelativeLayout appwidgetTopLayout;

  @NonNull
  public final TextView appwidgetUpdatedAt;

  private TodayWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appwidgetLogo,
      @NonNull ProgressBar appwidgetProgressBar,
      @NonNull RelativeLayout appwidgetProgressLayout, @NonNull RelativeLayout appwidgetRoot,
      @NonNull TextView appwidgetText, @NonNull TextView appwidgetTitleText,
      @NonNull RelativeLayout appwidgetTopLayout, @NonNull TextView appwidgetUpdatedAt) {
    this.rootView = rootView;
    this.appwidgetLogo = appwidgetLogo;
    this.appwidgetProgressBar = appwidgetProgressBar;
    this.appwidgetProgressLayout = appwidgetProgressLayout;
    this.appwidgetRoot = appwidgetRoot;
    this.appwidgetText = appwidgetText;
    this.appwidgetTitleText = appwidgetTitleText;
    this.appwidgetTopLayout = appwidgetTopLayout;
    this.appwidgetUpdatedAt = appwidgetUpdatedAt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; attaching happens below if asked.
    View root = inflater.inflate(R.layout.today_widget, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayWidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Leaving this block early keeps id at the first view that was not found, which is then
    // reported by resource name.
    missingId: {
      id = R.id.appwidget_logo;
      ImageView appwidgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetLogo == null) {
        break missingId;
      }

      id = R.id.appwidget_progress_bar;
      ProgressBar appwidgetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetProgressBar == null) {
        break missingId;
      }

      id = R.id.appwidget_progress_layout;
      RelativeLayout appwidgetProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetProgressLayout == null) {
        break missingId;
      }

      // The root doubles as appwidget_root and is cast directly; a root of another type throws
      // ClassCastException instead of reporting a missing id.
      RelativeLayout appwidgetRoot = (RelativeLayout) rootView;

      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      id = R.id.appwidget_title_text;
      TextView appwidgetTitleText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetTitleText == null) {
        break missingId;
      }

      id = R.id.appwidget_top_layout;
      RelativeLayout appwidgetTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetTopLayout == null) {
        break missingId;
      }

      id = R.id.appwidget_updated_at;
      TextView appwidgetUpdatedAt = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetUpdatedAt == null) {
        break missingId;
      }

      // rootView and appwidgetRoot refer to the same object.
      return new TodayWidgetBinding((RelativeLayout) rootView, appwidgetLogo, appwidgetProgressBar,
          appwidgetProgressLayout, appwidgetRoot, appwidgetText, appwidgetTitleText,
          appwidgetTopLayout, appwidgetUpdatedAt);
    }
    // Throws Resources.NotFoundException instead if id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
