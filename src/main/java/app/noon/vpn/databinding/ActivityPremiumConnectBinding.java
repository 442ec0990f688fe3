/*
 * Binds the views of the activity_premium_connect layout, whose root is a DrawerLayout, to typed
 * final fields. The inflate methods build that tree and hand its root to bind. bind looks up
 * twenty children by ID in a fixed order and returns a binding only when all of them are found;
 * the first absent one ends the lookups with an exception naming its ID. The drawerLayout field is
 * not looked up: it is the root itself, so it and getRoot return the same object.
 */
package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;

public final class ActivityPremiumConnectBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A Google Mobile Ads banner view, with a Lottie animation view below it; bind only finds these
   * views, so loading an ad or starting the animation is left to whoever holds the binding.
   */
  @NonNull
  public final AdView adViewMiddle;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView couponCrownLeft;

  @NonNull
  public final ImageView couponCrownRight;

  /**
   * Holds the same instance as rootView, so callers get the drawer typed as DrawerLayout through a
   * public field as well as through getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llTopView;

  /**
   * Declared ScrollView, unlike the LinearLayout fields beside it; the lookup result is cast on
   * assignment in bind, so the view with ID ll_view_free must be a ScrollView or a subclass.
   */
  @NonNull
  public final ScrollView llViewFree;

  @NonNull
  public final LinearLayout llViewPremium;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final RelativeLayout rlTopViewBg;

  @NonNull
  public final RelativeLayout toolbarMain;

  @NonNull
  public final RelativeLayout toolbarUpgrade;

  @NonNull
  public final TextView tvAppName;

  /**
   * Bound from the ID tvAppName_, not from an ID spelled like the field, so renaming either one
   * means updating the lookup in bind to match.
   */
  @NonNull
  public final TextView tvAppName1;

  @NonNull
  public final TextView tvDownVol;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvUpVol;

  @NonNull
  public final TextView tvUserType;

  /**
   * Stores the root and twenty-one views in field order; bind passes the same object for rootView
   * and drawerLayout and calls this only after all lookups succeed.
   */
  private ActivityPremiumConnectBinding(@NonNull DrawerLayout rootView, @NonNull AdView adViewMiddle,
      @NonNull LottieAnimationView animationView, @NonNull ImageView couponCrownLeft,
      @NonNull ImageView couponCrownRight, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView ivLocation, @NonNull ImageView ivMenu, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llTopView, @NonNull ScrollView llViewFree,
      @NonNull LinearLayout llViewPremium, @NonNull LinearLayout llVolume,
      @NonNull RelativeLayout rlTopViewBg, @NonNull RelativeLayout toolbarMain,
      @NonNull RelativeLayout toolbarUpgrade, @NonNull TextView tvAppName,
      @NonNull TextView tvAppName1, @NonNull TextView tvDownVol, @NonNull TextView tvLocation,
      @NonNull TextView tvUpVol, @NonNull TextView tvUserType) {
    this.rootView = rootView;
    this.adViewMiddle = adViewMiddle;
    this.animationView = animationView;
    this.couponCrownLeft = couponCrownLeft;
    this.couponCrownRight = couponCrownRight;
    this.drawerLayout = drawerLayout;
    this.ivLocation = ivLocation;
    this.ivMenu = ivMenu;
    this.llLocation = llLocation;
    this.llTopView = llTopView;
    this.llViewFree = llViewFree;
    this.llViewPremium = llViewPremium;
    this.llVolume = llVolume;
    this.rlTopViewBg = rlTopViewBg;
    this.toolbarMain = toolbarMain;
    this.toolbarUpgrade = toolbarUpgrade;
    this.tvAppName = tvAppName;
    this.tvAppName1 = tvAppName1;
    this.tvDownVol = tvDownVol;
    this.tvLocation = tvLocation;
    this.tvUpVol = tvUpVol;
    this.tvUserType = tvUserType;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent, so the returned root carries no container layout parameters
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPremiumConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout parameters and inflate returns
    // the DrawerLayout itself; a true attachToParent then adds it by hand, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_premium_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Runs twenty ID lookups plus one root cast in a fixed order; id tracks the lookup in progress
   * so the error can name the absent view.
   */
  @NonNull
  public static ActivityPremiumConnectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.ad_view_middle;
      AdView adViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (adViewMiddle == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.couponCrownLeft;
      ImageView couponCrownLeft = ViewBindings.findChildViewById(rootView, id);
      if (couponCrownLeft == null) {
        break missingId;
      }

      id = R.id.couponCrownRight;
      ImageView couponCrownRight = ViewBindings.findChildViewById(rootView, id);
      if (couponCrownRight == null) {
        break missingId;
      }

      // Cast, not looked up, because findChildViewById skips rootView itself; it comes after the
      // first four lookups, so when those views are present, a root that is not a DrawerLayout
      // throws ClassCastException here before the remaining IDs are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_top_view;
      LinearLayout llTopView = ViewBindings.findChildViewById(rootView, id);
      if (llTopView == null) {
        break missingId;
      }

      id = R.id.ll_view_free;
      ScrollView llViewFree = ViewBindings.findChildViewById(rootView, id);
      if (llViewFree == null) {
        break missingId;
      }

      id = R.id.ll_view_premium;
      LinearLayout llViewPremium = ViewBindings.findChildViewById(rootView, id);
      if (llViewPremium == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.rl_top_view_bg;
      RelativeLayout rlTopViewBg = ViewBindings.findChildViewById(rootView, id);
      if (rlTopViewBg == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      RelativeLayout toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.toolbar_upgrade;
      RelativeLayout toolbarUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUpgrade == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppName_;
      TextView tvAppName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName1 == null) {
        break missingId;
      }

      id = R.id.tv_down_vol;
      TextView tvDownVol = ViewBindings.findChildViewById(rootView, id);
      if (tvDownVol == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_up_vol;
      TextView tvUpVol = ViewBindings.findChildViewById(rootView, id);
      if (tvUpVol == null) {
        break missingId;
      }

      id = R.id.tv_user_type;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view; rootView and drawerLayout go in as
      // the same object.
      return new ActivityPremiumConnectBinding((DrawerLayout) rootView, adViewMiddle, animationView,
          couponCrownLeft, couponCrownRight, drawerLayout, ivLocation, ivMenu, llLocation,
          llTopView, llViewFree, llViewPremium, llVolume, rlTopViewBg, toolbarMain, toolbarUpgrade,
          tvAppName, tvAppName1, tvDownVol, tvLocation, tvUpVol, tvUserType);
    }
    // Example: if ad_view_middle is absent, the first lookup returns null while id still holds
    // that ID, so the message names it and the DrawerLayout cast never runs.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither inflate method declares it; a layout change that
    // drops any of these twenty IDs surfaces here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
