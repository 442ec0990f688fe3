/*
 * Wraps the account screen's layout: inflate builds the view tree, and bind finds nine views by
 * id, among them an ad view, a button, the back icon, two LinearLayout rows, two RelativeLayout
 * sections and two text views, then stores them in final fields. Because the constructor is
 * private and called only from bind, every instance holds all nine views, and a layout lacking any
 * of them fails at binding rather than later at use.
 */
package app.noon.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.noon.vpn.R;

import com.google.android.gms.ads.AdView;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Returned from getRoot; bind casts the inflated root to LinearLayout, so a layout whose top
   * view is another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adViewMiddle;

  @NonNull
  public final AppCompatButton btnBuyPremium;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAccountType;

  @NonNull
  public final LinearLayout llExpiry;

  @NonNull
  public final RelativeLayout llViewFree;

  @NonNull
  public final RelativeLayout toolbarAccount;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvType;

  /**
   * Parameter order must match the new call in bind; the two LinearLayout, two RelativeLayout and
   * two TextView parameters could be swapped without a compile error, which would leave fields
   * pointing at the wrong views.
   */
  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull AdView adViewMiddle,
      @NonNull AppCompatButton btnBuyPremium, @NonNull ImageView ivBack,
      @NonNull LinearLayout llAccountType, @NonNull LinearLayout llExpiry,
      @NonNull RelativeLayout llViewFree, @NonNull RelativeLayout toolbarAccount,
      @NonNull TextView tvExpiry, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.adViewMiddle = adViewMiddle;
    this.btnBuyPremium = btnBuyPremium;
    this.ivBack = ivBack;
    this.llAccountType = llAccountType;
    this.llExpiry = llExpiry;
    this.llViewFree = llViewFree;
    this.toolbarAccount = toolbarAccount;
    this.tvExpiry = tvExpiry;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is returned unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the parent only shapes layout params; the attach, when asked
    // for, is the addView below, so it happens once.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each null lookup breaks to the throw and skips the later lookups, so only the first missing
    // id in this order is reported; for example if llExpiry and tv_type are both absent, the
    // message names llExpiry.
    missingId: {
      id = R.id.ad_view_middle;
      AdView adViewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (adViewMiddle == null) {
        break missingId;
      }

      id = R.id.btnBuyPremium;
      AppCompatButton btnBuyPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPremium == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // findChildViewById searches the views under rootView, so the iv_back id, also used by the
      // about screen's binding, resolves only within this layout.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llAccountType;
      LinearLayout llAccountType = ViewBindings.findChildViewById(rootView, id);
      if (llAccountType == null) {
        break missingId;
      }

      id = R.id.llExpiry;
      LinearLayout llExpiry = ViewBindings.findChildViewById(rootView, id);
      if (llExpiry == null) {
        break missingId;
      }

      id = R.id.ll_view_free;
      RelativeLayout llViewFree = ViewBindings.findChildViewById(rootView, id);
      if (llViewFree == null) {
        break missingId;
      }

      id = R.id.toolbar_account;
      RelativeLayout toolbarAccount = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAccount == null) {
        break missingId;
      }

      id = R.id.tv_expiry;
      TextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiry == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new ActivityAccountBinding((LinearLayout) rootView, adViewMiddle, btnBuyPremium,
          ivBack, llAccountType, llExpiry, llViewFree, toolbarAccount, tvExpiry, tvType);
    }
    // getResourceName turns the numeric id left by the failed lookup into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
