/*
 * Inflates the speed test layout, or wraps a view already inflated from it, and finds its three
 * child views by id so a screen can reach them through final fields. Both inflate overloads end in
 * bind. bind either returns a binding with every view present or throws, naming the first id it
 * could not find.
 */
package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdView;

/**
 * Binding for R.layout.activity_speed_test: the banner, the start button and the progress ring,
 * each guaranteed non-null once constructed.
 */
public final class ActivitySpeedTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adViewMiddle;

  @NonNull
  public final Button btnStartTest;

  @NonNull
  public final DonutProgress donutProgress;

  /**
   * Private, so a binding comes only from bind, after every view has been found.
   */
  private ActivitySpeedTestBinding(@NonNull LinearLayout rootView, @NonNull AdView adViewMiddle,
      @NonNull Button btnStartTest, @NonNull DonutProgress donutProgress) {
    this.rootView = rootView;
    this.adViewMiddle = adViewMiddle;
    this.btnStartTest = btnStartTest;
    this.donutProgress = donutProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and then added by hand, so attachToParent set to true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_speed_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedTestBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id. The checks
    // run in order, so if both the button and the ring are missing, btnStartTest is the one
    // reported.
    missingId: {
      id = R.id.ad_view_middle;
      AdView adViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (adViewMiddle == null) {
        break missingId;
      }

      id = R.id.btnStartTest;
      Button btnStartTest = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTest == null) {
        break missingId;
      }

      id = R.id.donut_progress;
      DonutProgress donutProgress = ViewBindings.findChildViewById(rootView, id);
      if (donutProgress == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of activity_speed_test.
      return new ActivitySpeedTestBinding((LinearLayout) rootView, adViewMiddle, btnStartTest,
          donutProgress);
    }
    // getResourceName gives the full "package:id/entry" form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
