package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds typed references to the views of today_task_widget_preview, looked up once in bind so
 * callers never search the tree again; every field is non-null once construction succeeds.
 */
public final class TodayTaskWidgetPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appwidgetLogo;

  @NonNull
  public final LinearLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetTitleText;

  @NonNull
  public final RelativeLayout appwidgetTopLayout;

  @NonNull
  public final RelativeLayout contentsLayout1;

  @NonNull
  public final RelativeLayout contentsLayout2;

  @NonNull
  public final RelativeLayout contentsLayout3;

  @NonNull
  public final RelativeLayout dividerDrawerItem1;

  @NonNull
  public final RelativeLayout dividerDrawerItem2;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final TextView txtAchieve1;

  @NonNull
  public final TextView txtAchieve2;

  @NonNull
  public final TextView txtAchieve3;

  @NonNull
  public final TextView txtProjectName1;

  @NonNull
  public final TextView txtProjectName2;

  @NonNull
  public final TextView txtProjectName3;

  @NonNull
  public final TextView txtTitle1;

  @NonNull
  public final TextView txtTitle2;

  @NonNull
  public final TextView txtTitle3;

  private TodayTaskWidgetPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appwidgetLogo, @NonNull LinearLayout appwidgetRoot,
      @NonNull TextView appwidgetTitleText, @NonNull RelativeLayout appwidgetTopLayout,
      @NonNull RelativeLayout contentsLayout1, @NonNull RelativeLayout contentsLayout2,
      @NonNull RelativeLayout contentsLayout3, @NonNull RelativeLayout dividerDrawerItem1,
      @NonNull RelativeLayout dividerDrawerItem2, @NonNull ProgressBar progressBar1,
      @NonNull ProgressBar progressBar2, @NonNull ProgressBar progressBar3,
      @NonNull TextView txtAchieve1, @NonNull TextView txtAchieve2, @NonNull TextView txtAchieve3,
      @NonNull TextView txtProjectName1, @NonNull TextView txtProjectName2,
      @NonNull TextView txtProjectName3, @NonNull TextView txtTitle1, @NonNull TextView txtTitle2,
      @NonNull TextView txtTitle3) {
    this.rootView = rootView;
    this.appwidgetLogo = appwidgetLogo;
    this.appwidgetRoot = appwidgetRoot;
    this.appwidgetTitleText = appwidgetTitleText;
    this.appwidgetTopLayout = appwidgetTopLayout;
    this.contentsLayout1 = contentsLayout1;
    this.contentsLayout2 = contentsLayout2;
    this.contentsLayout3 = contentsLayout3;
    this.dividerDrawerItem1 = dividerDrawerItem1;
    this.dividerDrawerItem2 = dividerDrawerItem2;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.txtAchieve1 = txtAchieve1;
    this.txtAchieve2 = txtAchieve2;
    this.txtAchieve3 = txtAchieve3;
    this.txtProjectName1 = txtProjectName1;
    this.txtProjectName2 = txtProjectName2;
    this.txtProjectName3 = txtProjectName3;
    this.txtTitle1 = txtTitle1;
    this.txtTitle2 = txtTitle2;
    this.txtTitle3 = txtTitle3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so root layout params from the XML are not applied to the returned
   * root.
   */
  @NonNull
  public static TodayTaskWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayTaskWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching so the root's layout params come from parent while bind
    // still sees the bare root; attaching is done separately below.
    View root = inflater.inflate(R.layout.today_task_widget_preview, parent, false);
    // With attachToParent true a null parent throws NullPointerException here, so callers that
    // pass true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of today_task_widget_preview or an equivalent tree; views are found
   * among its descendants by id.
   */
  @NonNull
  public static TodayTaskWidgetPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any lookup that finds nothing leaves this block with id still set to that view's id, so the
    // code after the block can name exactly which one was absent.
    missingId: {
      id = R.id.appwidget_logo;
      ImageView appwidgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetLogo == null) {
        break missingId;
      }

      // The root itself is the view with this id, so it is cast rather than searched for; a layout
      // whose root is not a LinearLayout fails here with ClassCastException, not the missing-view
      // error.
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

      id = R.id.contentsLayout1;
      RelativeLayout contentsLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (contentsLayout1 == null) {
        break missingId;
      }

      id = R.id.contentsLayout2;
      RelativeLayout contentsLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (contentsLayout2 == null) {
        break missingId;
      }

      id = R.id.contentsLayout3;
      RelativeLayout contentsLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (contentsLayout3 == null) {
        break missingId;
      }

      id = R.id.dividerDrawerItem1;
      RelativeLayout dividerDrawerItem1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerDrawerItem1 == null) {
        break missingId;
      }

      id = R.id.dividerDrawerItem2;
      RelativeLayout dividerDrawerItem2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerDrawerItem2 == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.txtAchieve1;
      TextView txtAchieve1 = ViewBindings.findChildViewById(rootView, id);
      if (txtAchieve1 == null) {
        break missingId;
      }

      id = R.id.txtAchieve2;
      TextView txtAchieve2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAchieve2 == null) {
        break missingId;
      }

      id = R.id.txtAchieve3;
      TextView txtAchieve3 = ViewBindings.findChildViewById(rootView, id);
      if (txtAchieve3 == null) {
        break missingId;
      }

      id = R.id.txtProjectName1;
      TextView txtProjectName1 = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectName1 == null) {
        break missingId;
      }

      id = R.id.txtProjectName2;
      TextView txtProjectName2 = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectName2 == null) {
        break missingId;
      }

      id = R.id.txtProjectName3;
      TextView txtProjectName3 = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectName3 == null) {
        break missingId;
      }

      id = R.id.txtTitle1;
      TextView txtTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle1 == null) {
        break missingId;
      }

      id = R.id.txtTitle2;
      TextView txtTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle2 == null) {
        break missingId;
      }

      id = R.id.txtTitle3;
      TextView txtTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle3 == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView for getRoot and once as
      // appwidgetRoot, because the layout's root carries that id.
      return new TodayTaskWidgetPreviewBinding((LinearLayout) rootView, appwidgetLogo, appwidgetRoot,
          appwidgetTitleText, appwidgetTopLayout, contentsLayout1, contentsLayout2, contentsLayout3,
          dividerDrawerItem1, dividerDrawerItem2, progressBar1, progressBar2, progressBar3,
          txtAchieve1, txtAchieve2, txtAchieve3, txtProjectName1, txtProjectName2, txtProjectName3,
          txtTitle1, txtTitle2, txtTitle3);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry, which
    // would replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown so a layout that lacks a required id fails at bind time
    // rather than later at first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
