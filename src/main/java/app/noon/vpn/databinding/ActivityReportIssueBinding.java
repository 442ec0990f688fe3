package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of R.layout.activity_report_issue: the outlined text field, its edit text and the
 * progress overlay. Every field is non-null once constructed.
 */
public final class ActivityReportIssueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputLayout CommentsOutlinedTextField;

  @NonNull
  public final TextInputEditText editTextTextBox;

  /**
   * Full-screen overlay, hidden by the layout, shown while a report is being sent.
   */
  @NonNull
  public final RelativeLayout progressLayout;

  private ActivityReportIssueBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputLayout CommentsOutlinedTextField,
      @NonNull TextInputEditText editTextTextBox, @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.CommentsOutlinedTextField = CommentsOutlinedTextField;
    this.editTextTextBox = editTextTextBox;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflated root, not parent, is passed to bind.
    View root = inflater.inflate(R.layout.activity_report_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportIssueBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.CommentsOutlinedTextField;
      TextInputLayout CommentsOutlinedTextField = ViewBindings.findChildViewById(rootView, id);
      if (CommentsOutlinedTextField == null) {
        break missingId;
      }

      id = R.id.editTextTextBox;
      TextInputEditText editTextTextBox = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextBox == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of activity_report_issue.
      return new ActivityReportIssueBinding((RelativeLayout) rootView, CommentsOutlinedTextField,
          editTextTextBox, progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
