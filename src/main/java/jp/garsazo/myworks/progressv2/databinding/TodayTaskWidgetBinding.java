package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for today_task_widget. The root LinearLayout also appears as appwidgetRoot.
 */
public final class TodayTaskWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appwidgetEmptyText;

  @NonNull
  public final ListView appwidgetList;

  @NonNull
  public final ImageView appwidgetLogo;

  @NonNull
  public final LinearLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetTitleText;

  @NonNull
  public final RelativeLayout appwidgetTopLayout;

  private TodayTaskWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appwidgetEmptyText, @NonNull ListView appwidgetList,
      @NonNull ImageView appwidgetLogo, @NonNull LinearLayout appwidgetRoot,
      @NonNull TextView appwidgetTitleText, @NonNull RelativeLayout appwidgetTopLayout) {
    this.rootView = rootView;
    this.appwidgetEmptyText = appwidgetEmptyText;
    this.appwidgetList = appwidgetList;
    this.appwidgetLogo = appwidgetLogo;
    this.appwidgetRoot = appwidgetRoot;
    this.appwidgetTitleText = appwidgetTitleText;
    this.appwidgetTopLayout = appwidgetTopLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayTaskWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayTaskWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the optional addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.today_task_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayTaskWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appwidget_empty_text;
      TextView appwidgetEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetEmptyText == null) {
        break missingId;
      }

      id = R.id.appwidget_list;
      ListView appwidgetList = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetList == null) {
        break missingId;
      }

      id = R.id.appwidget_logo;
      ImageView appwidgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetLogo == null) {
        break missingId;
      }

      // appwidgetRoot is the root itself, cast without a lookup, so it must be a LinearLayout.
      LinearLayout appwidgetRoot = (LinearLayout) rootView;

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

      return new TodayTaskWidgetBinding((LinearLayout) rootView, appwidgetEmptyText, appwidgetList,
          appwidgetLogo, appwidgetRoot, appwidgetTitleText, appwidgetTopLayout);
    }
    // Resolves the failed id to a name for the error. This lookup throws if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
