/*
 * Wraps the connected screen's layout, holding thirty views found by id: among them five Guideline
 * helpers, seven ConstraintLayout panels, six AppCompatTextView texts, three AppCompatImageView
 * icons, a rating bar, a shimmer layout and an ad frame. Both inflate methods hand the new tree to
 * bind, which looks each view up in a fixed order and either returns a fully populated instance or
 * throws naming the first id it could not find. Fields are final and set once in the private
 * constructor, so a binding never changes which views it refers to.
 */
package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityConnectedBinding implements ViewBinding {
  /**
   * The tree's top view; bind casts it to ConstraintLayout, so the layout's root must be that type
   * or binding fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRateUs;

  @NonNull
  public final ConstraintLayout clRating;

  @NonNull
  public final ConstraintLayout clSession;

  @NonNull
  public final FrameLayout flNativeAd;

  /**
   * Guideline is a ConstraintLayout helper that positions other views and draws nothing; these
   * five are still required lookups, so removing one from the layout makes bind throw even if no
   * code reads its field.
   */
  @NonNull
  public final Guideline glDataTransferred;

  @NonNull
  public final Guideline glServerCountry;

  @NonNull
  public final Guideline glSession;

  @NonNull
  public final Guideline glSignalHealth;

  @NonNull
  public final Guideline glSpeed;

  @NonNull
  public final ImageView imgViewBg;

  /**
   * Typed here as AppCompatImageView while the about and account bindings take the same iv_back id
   * as a plain ImageView; each lookup is scoped to its own root, so the shared id does not clash.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivRatingBar;

  @NonNull
  public final ImageView ivVpnCountry;

  @NonNull
  public final ConstraintLayout layoutAd;

  @NonNull
  public final ConstraintLayout llDataTransferred;

  @NonNull
  public final ConstraintLayout llServerCountry;

  @NonNull
  public final ConstraintLayout llSignalHealth;

  @NonNull
  public final ConstraintLayout llSpeed;

  @NonNull
  public final LinearLayoutCompat llStatus;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvHeading;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvMessageRateUs;

  @NonNull
  public final AppCompatTextView tvRatingStars;

  @NonNull
  public final AppCompatTextView tvSignal;

  /**
   * Arguments arrive in the exact order of the new call in bind; with seven ConstraintLayout, six
   * AppCompatTextView, five Guideline and three AppCompatImageView parameters, a swap inside a
   * type group would compile and bind wrong views, so edits must keep both lists aligned.
   */
  private ActivityConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRateUs, @NonNull ConstraintLayout clRating,
      @NonNull ConstraintLayout clSession, @NonNull FrameLayout flNativeAd,
      @NonNull Guideline glDataTransferred, @NonNull Guideline glServerCountry,
      @NonNull Guideline glSession, @NonNull Guideline glSignalHealth, @NonNull Guideline glSpeed,
      @NonNull ImageView imgViewBg, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivRatingBar,
      @NonNull ImageView ivVpnCountry, @NonNull ConstraintLayout layoutAd,
      @NonNull ConstraintLayout llDataTransferred, @NonNull ConstraintLayout llServerCountry,
      @NonNull ConstraintLayout llSignalHealth, @NonNull ConstraintLayout llSpeed,
      @NonNull LinearLayoutCompat llStatus, @NonNull RelativeLayout progressLayout,
      @NonNull AppCompatRatingBar ratingBar, @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull RelativeLayout toolbar, @NonNull AppCompatTextView tvDuration,
      @NonNull AppCompatTextView tvHeading, @NonNull AppCompatTextView tvMessage,
      @NonNull AppCompatTextView tvMessageRateUs, @NonNull AppCompatTextView tvRatingStars,
      @NonNull AppCompatTextView tvSignal) {
    this.rootView = rootView;
    // Plain assignments with no checks; non-null values are assured by bind's lookups, not by this
    // constructor.
    this.btnRateUs = btnRateUs;
    this.clRating = clRating;
    this.clSession = clSession;
    this.flNativeAd = flNativeAd;
    this.glDataTransferred = glDataTransferred;
    this.glServerCountry = glServerCountry;
    this.glSession = glSession;
    this.glSignalHealth = glSignalHealth;
    this.glSpeed = glSpeed;
    this.imgViewBg = imgViewBg;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivRatingBar = ivRatingBar;
    this.ivVpnCountry = ivVpnCountry;
    this.layoutAd = layoutAd;
    this.llDataTransferred = llDataTransferred;
    this.llServerCountry = llServerCountry;
    this.llSignalHealth = llSignalHealth;
    this.llSpeed = llSpeed;
    this.llStatus = llStatus;
    this.progressLayout = progressLayout;
    this.ratingBar = ratingBar;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.toolbar = toolbar;
    this.tvDuration = tvDuration;
    this.tvHeading = tvHeading;
    this.tvMessage = tvMessage;
    this.tvMessageRateUs = tvMessageRateUs;
    this.tvRatingStars = tvRatingStars;
    this.tvSignal = tvSignal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers can
    // use layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off in the inflater call so the parent, when given, only provides layout
    // params; attaching is done by the addView below, so the view is never added twice.
    View root = inflater.inflate(R.layout.activity_connected, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise a NullPointerException is
      // thrown before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectedBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks to the throw after this block, so later lookups never
    // run and only the first missing id is reported; with both gl_speed and tv_signal missing, the
    // message names gl_speed because it is searched earlier.
    missingId: {
      id = R.id.btn_rate_us;
      // findChildViewById returns the match typed by the assignment; if the view with this id is
      // another class, the cast here throws ClassCastException instead of reaching the missing-id
      // report.
      MaterialButton btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.cl_rating;
      ConstraintLayout clRating = ViewBindings.findChildViewById(rootView, id);
      if (clRating == null) {
        break missingId;
      }

      id = R.id.cl_session;
      ConstraintLayout clSession = ViewBindings.findChildViewById(rootView, id);
      if (clSession == null) {
        break missingId;
      }

      id = R.id.fl_native_ad;
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

      id = R.id.gl_data_transferred;
      Guideline glDataTransferred = ViewBindings.findChildViewById(rootView, id);
      if (glDataTransferred == null) {
        break missingId;
      }

      id = R.id.gl_server_country;
      Guideline glServerCountry = ViewBindings.findChildViewById(rootView, id);
      if (glServerCountry == null) {
        break missingId;
      }

      id = R.id.gl_session;
      Guideline glSession = ViewBindings.findChildViewById(rootView, id);
      if (glSession == null) {
        break missingId;
      }

      id = R.id.gl_signal_health;
      Guideline glSignalHealth = ViewBindings.findChildViewById(rootView, id);
      if (glSignalHealth == null) {
        break missingId;
      }

      id = R.id.gl_speed;
      Guideline glSpeed = ViewBindings.findChildViewById(rootView, id);
      if (glSpeed == null) {
        break missingId;
      }

      id = R.id.img_view_bg;
      ImageView imgViewBg = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBg == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_rating_bar;
      AppCompatImageView ivRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (ivRatingBar == null) {
        break missingId;
      }

      id = R.id.iv_vpn_country;
      ImageView ivVpnCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivVpnCountry == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      ConstraintLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.ll_data_transferred;
      ConstraintLayout llDataTransferred = ViewBindings.findChildViewById(rootView, id);
      if (llDataTransferred == null) {
        break missingId;
      }

      id = R.id.ll_server_country;
      ConstraintLayout llServerCountry = ViewBindings.findChildViewById(rootView, id);
      if (llServerCountry == null) {
        break missingId;
      }

      id = R.id.ll_signal_health;
      ConstraintLayout llSignalHealth = ViewBindings.findChildViewById(rootView, id);
      if (llSignalHealth == null) {
        break missingId;
      }

      id = R.id.ll_speed;
      ConstraintLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSpeed == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayoutCompat llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      AppCompatTextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_message_rate_us;
      AppCompatTextView tvMessageRateUs = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageRateUs == null) {
        break missingId;
      }

      id = R.id.tv_rating_stars;
      AppCompatTextView tvRatingStars = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingStars == null) {
        break missingId;
      }

      id = R.id.tv_signal;
      AppCompatTextView tvSignal = ViewBindings.findChildViewById(rootView, id);
      if (tvSignal == null) {
        break missingId;
      }

      // This cast runs only after all thirty lookups succeed, so a wrong root type surfaces after
      // the lookups, not before them.
      return new ActivityConnectedBinding((ConstraintLayout) rootView, btnRateUs, clRating,
          clSession, flNativeAd, glDataTransferred, glServerCountry, glSession, glSignalHealth,
          glSpeed, imgViewBg, ivBack, ivClose, ivRatingBar, ivVpnCountry, layoutAd,
          llDataTransferred, llServerCountry, llSignalHealth, llSpeed, llStatus, progressLayout,
          ratingBar, shimmerFrameLayout, toolbar, tvDuration, tvHeading, tvMessage, tvMessageRateUs,
          tvRatingStars, tvSignal);
    }
    // getResourceName gives the package-qualified name, of the form package:id/name, for the id
    // left in id by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
