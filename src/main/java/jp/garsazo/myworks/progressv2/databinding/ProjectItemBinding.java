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
 * Binds project_item, whose RelativeLayout root also carries the project_item id. projectItem and
 * rootView are therefore the same object.
 */
public final class ProjectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pULeftDate;

  @NonNull
  public final TextView pUNorma;

  @NonNull
  public final RelativeLayout projectDate;

  @NonNull
  public final TextView projectFinish;

  @NonNull
  public final ImageView projectFolder;

  @NonNull
  public final RelativeLayout projectItem;

  @NonNull
  public final TextView projectPercent;

  @NonNull
  public final ProgressBar projectProgress;

  @NonNull
  public final RelativeLayout projectProject;

  @NonNull
  public final TextView projectStart;

  @NonNull
  public final TextView projectTitle;

  @NonNull
  public final RelativeLayout projectUnder;

  private ProjectItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView pULeftDate,
      @NonNull TextView pUNorma, @NonNull RelativeLayout projectDate,
      @NonNull TextView projectFinish, @NonNull ImageView projectFolder,
      @NonNull RelativeLayout projectItem, @NonNull TextView projectPercent,
      @NonNull ProgressBar projectProgress, @NonNull RelativeLayout projectProject,
      @NonNull TextView projectStart, @NonNull TextView projectTitle,
      @NonNull RelativeLayout projectUnder) {
    this.rootView = rootView;
    this.pULeftDate = pULeftDate;
    this.pUNorma = pUNorma;
    this.projectDate = projectDate;
    this.projectFinish = projectFinish;
    this.projectFolder = projectFolder;
    this.projectItem = projectItem;
    this.projectPercent = projectPercent;
    this.projectProgress = projectProgress;
    this.projectProject = projectProject;
    this.projectStart = projectStart;
    this.projectTitle = projectTitle;
    this.projectUnder = projectUnder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand so the binding's root is the row, not the parent.
    View root = inflater.inflate(R.layout.project_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.p_u_left_date;
      TextView pULeftDate = ViewBindings.findChildViewById(rootView, id);
      if (pULeftDate == null) {
        break missingId;
      }

      id = R.id.p_u_norma;
      TextView pUNorma = ViewBindings.findChildViewById(rootView, id);
      if (pUNorma == null) {
        break missingId;
      }

      id = R.id.project_date;
      RelativeLayout projectDate = ViewBindings.findChildViewById(rootView, id);
      if (projectDate == null) {
        break missingId;
      }

      id = R.id.project_finish;
      TextView projectFinish = ViewBindings.findChildViewById(rootView, id);
      if (projectFinish == null) {
        break missingId;
      }

      id = R.id.project_folder;
      ImageView projectFolder = ViewBindings.findChildViewById(rootView, id);
      if (projectFolder == null) {
        break missingId;
      }

      // projectItem is the root itself, taken by cast rather than looked up. A root that is not a
      // RelativeLayout throws ClassCastException here, after the first five lookups have passed.
      RelativeLayout projectItem = (RelativeLayout) rootView;

      id = R.id.project_percent;
      TextView projectPercent = ViewBindings.findChildViewById(rootView, id);
      if (projectPercent == null) {
        break missingId;
      }

      id = R.id.project_progress;
      ProgressBar projectProgress = ViewBindings.findChildViewById(rootView, id);
      if (projectProgress == null) {
        break missingId;
      }

      id = R.id.project_project;
      RelativeLayout projectProject = ViewBindings.findChildViewById(rootView, id);
      if (projectProject == null) {
        break missingId;
      }

      id = R.id.project_start;
      TextView projectStart = ViewBindings.findChildViewById(rootView, id);
      if (projectStart == null) {
        break missingId;
      }

      id = R.id.project_title;
      TextView projectTitle = ViewBindings.findChildViewById(rootView, id);
      if (projectTitle == null) {
        break missingId;
      }

      id = R.id.project_under;
      RelativeLayout projectUnder = ViewBindings.findChildViewById(rootView, id);
      if (projectUnder == null) {
        break missingId;
      }

      // rootView and projectItem are passed as the same view, cast twice.
      return new ProjectItemBinding((RelativeLayout) rootView, pULeftDate, pUNorma, projectDate,
          projectFinish, projectFolder, projectItem, projectPercent, projectProgress, projectProject,
          projectStart, projectTitle, projectUnder);
    }
    // id holds the last lookup tried. The projectItem cast never changes it, so the name reported
    // is always a missing child id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
