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
 * Typed view references for today_widget_for_small, a smaller set than TodayWidgetBinding; there
 * is no title, progress layout or updated-at view here.
 */
public final class TodayWidgetForSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appwidgetLogo;

  @NonNull
  public final ProgressBar appwidgetProgressBar;

  @NonNull
  public final RelativeLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final RelativeLayout appwidgetTopLayout;

  private TodayWidgetForSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appwidgetLogo, @NonNull ProgressBar appwidgetProgressBar,
      @NonNull RelativeLayout appwidgetRoot, @NonNull TextView appwidgetText,
      @NonNull RelativeLayout appwidgetTopLayout) {
    this.rootView = rootView;
    this.appwidgetLogo = appwidgetLogo;
    this.appwidgetProgressBar = appwidgetProgressBar;
    this.appwidgetRoot = appwidgetRoot;
    this.appwidgetText = appwidgetText;
    this.appwidgetTopLayout = appwidgetTopLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayWidgetForSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayWidgetForSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.today_widget_for_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayWidgetForSmallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // An early exit carries the id of the first view not found to the error below.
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

      // The root is cast to serve as appwidget_root; if the root is not a RelativeLayout this
      // throws ClassCastException.
      RelativeLayout appwidgetRoot = (RelativeLayout) rootView;

      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      id = R.id.appwidget_top_layout;
      RelativeLayout appwidgetTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetTopLayout == null) {
        break missingId;
      }

      // rootView and appwidgetRoot are the same view.
      return new TodayWidgetForSmallBinding((RelativeLayout) rootView, appwidgetLogo,
          appwidgetProgressBar, appwidgetRoot, appwidgetText, appwidgetTopLayout);
    }
    // Reports the missing view by resource name; an id with no name throws
    // Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
