/*
 * Shows the terms gate before the splash screen. If UserDefaults says the terms were already
 * agreed, it goes straight to SplashActivity. Otherwise it shows bottom text with Terms of Service
 * and Privacy Policy links and wires four buttons. The cross opens a quit popup, Quit finishes,
 * Cancel hides the popup, and Continue stores the agreement and opens the splash.
 */
package app.noon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.noon.vpn.databinding.ActivityPreSplashBinding;
import app.utils.MyClickableSpan;
import app.utils.UserDefaults;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PreSplashActivity extends AppCompatActivity {

    private ActivityPreSplashBinding binding;

    private View view;

    public UserDefaults userDefaults;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPreSplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        userDefaults = new UserDefaults(getApplicationContext());
        // Once the agreement is saved, later launches take this branch and never show the terms.
        if (userDefaults.isAgreedOnTerms()) {
            gotoSplash();
        } else {
            init();
        }
    }

    private void init() {
        setBottomText();

        binding.ImageViewCross.setOnClickListener(v -> showPopup(PreSplashActivity.this));
        binding.buttonQuit.setOnClickListener(v -> finish());
        binding.buttonCancel.setOnClickListener(v -> hidePopup(PreSplashActivity.this));
        binding.buttonContinue.setOnClickListener(v -> acceptTerms());
    }

    void acceptTerms() {
        // save() persists the flag before leaving, so the check in onCreate sees it on the next
        // launch.
        userDefaults.setAgreedOnTerms(true);
        userDefaults.save();
        gotoSplash();
    }

    private void setBottomText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");

        ssb.append("For more information, please read our ");
        // start is taken before addClickableText appends, so the span covers exactly the new text.
        // The prefix is 38 characters, so Terms of Service spans 38 to 54.
        int start = ssb.length();
        addClickableText(ssb, start, "Terms of Service", "Terms of Service");
        ssb.append(" and ");
        start = ssb.length();
        addClickableText(ssb, start, "Privacy Policy", "Privacy Policy");

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        binding.tvBottomText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvBottomText.setText(ssb);
    }

    private void addClickableText(SpannableStringBuilder ssb, int start, String text, String label) {
        ssb.append(text);
        // With an exclusive span, text later appended at its end, such as " and ", does not become
        // part of the link.
        ssb.setSpan(new MyClickableSpan(label, this), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void gotoSplash() {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        startActivity(splashIntent);
        finish();
    }

    /**
     * Static helpers reached from the click lambdas; they toggle rlPopup between VISIBLE and GONE.
     */
    static void showPopup(PreSplashActivity preSplashActivity) {
        preSplashActivity.binding.rlPopup.setVisibility(View.VISIBLE);
    }

    static void hidePopup(PreSplashActivity preSplashActivity) {
        preSplashActivity.binding.rlPopup.setVisibility(View.GONE);
    }

    public void dunnyClick(View view) {
    }
}
