/*
 * Binds the free-connect screen's views to typed fields. inflate builds the view tree without
 * attaching it and hands the root to bind. bind looks up ten child views by ID in a fixed order
 * and stops at the first one that is absent. On success the private constructor stores every view
 * once, and the binding never changes after that. On failure, the resource name of the last ID
 * tried becomes the message of a NullPointerException, so no partly filled binding is ever
 * returned.
 */
package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds typed references to the views of R.layout.activity_free_connect. The root is a
 * DrawerLayout and is exposed twice, through getRoot() and through drawerLayout, both the same
 * object.
 */
public final class ActivityFreeConnectBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LottieAnimationView animationViewConnect;

  @NonNull
  public final LottieAnimationView animationViewWait;

  /**
   * Same object as getRoot(). It is not looked up by ID.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flNativeAd;

  @NonNull
  public final ImageView ImageViewConnect;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final TextView textViewVPNStatus;

  @NonNull
  public final TextView tvDownVol;

  @NonNull
  public final TextView tvUpVol;

  private ActivityFreeConnectBinding(@NonNull DrawerLayout rootView,
      @NonNull LottieAnimationView animationViewConnect,
      @NonNull LottieAnimationView animationViewWait, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flNativeAd, @NonNull ImageView ImageViewConnect,
      @NonNull ImageView ivLocation, @NonNull ImageView ivMenu, @NonNull LinearLayout llLocation,
      @NonNull TextView textViewVPNStatus, @NonNull TextView tvDownVol, @NonNull TextView tvUpVol) {
    // Arguments are matched by position, and the constructor's parameter order differs from bind's
    // lookup order, so adding a view means updating both lists consistently.
    this.rootView = rootView;
    this.animationViewConnect = animationViewConnect;
    this.animationViewWait = animationViewWait;
    this.drawerLayout = drawerLayout;
    this.flNativeAd = flNativeAd;
    this.ImageViewConnect = ImageViewConnect;
    this.ivLocation = ivLocation;
    this.ivMenu = ivMenu;
    this.llLocation = llLocation;
    this.textViewVPNStatus = textViewVPNStatus;
    this.tvDownVol = tvDownVol;
    this.tvUpVol = tvUpVol;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The returned view is therefore the DrawerLayout root that bind()
    // casts, rather than the parent.
    View root = inflater.inflate(R.layout.activity_free_connect, parent, false);
    // If this flag is true while parent is null, addView throws a NullPointerException. The
    // one-argument overload avoids this because it always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was just attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFreeConnectBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each lookup breaks out of this labeled block on null, so the code after the block runs only
    // when a view is missing. The successful path returns from inside the block.
    missingId: {
      // Lookups run in this order, not in field order. When several views are missing, the first
      // one reported is ImageViewConnect, then animationViewConnect, and so on down the list.
      id = R.id.ImageViewConnect;
      ImageView ImageViewConnect = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewConnect == null) {
        break missingId;
      }

      id = R.id.animationViewConnect;
      LottieAnimationView animationViewConnect = ViewBindings.findChildViewById(rootView, id);
      if (animationViewConnect == null) {
        break missingId;
      }

      id = R.id.animationViewWait;
      LottieAnimationView animationViewWait = ViewBindings.findChildViewById(rootView, id);
      if (animationViewWait == null) {
        break missingId;
      }

      id = R.id.fl_native_ad;
      FrameLayout flNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAd == null) {
        break missingId;
      }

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

      id = R.id.textViewVPNStatus;
      TextView textViewVPNStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewVPNStatus == null) {
        break missingId;
      }

      id = R.id.tv_down_vol;
      TextView tvDownVol = ViewBindings.findChildViewById(rootView, id);
      if (tvDownVol == null) {
        break missingId;
      }

      id = R.id.tv_up_vol;
      TextView tvUpVol = ViewBindings.findChildViewById(rootView, id);
      if (tvUpVol == null) {
        break missingId;
      }

      // The root is cast twice, once for getRoot() and once for drawerLayout. A root that is not a
      // DrawerLayout fails here with ClassCastException.
      return new ActivityFreeConnectBinding((DrawerLayout) rootView, animationViewConnect,
          animationViewWait, (DrawerLayout) rootView, flNativeAd, ImageViewConnect, ivLocation,
          ivMenu, llLocation, textViewVPNStatus, tvDownVol, tvUpVol);
    }
    // id still holds the ID of the lookup that failed. For example, if tv_down_vol is absent, the
    // exception names it and tv_up_vol is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
