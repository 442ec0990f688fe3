package app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.noon.vpn.R;

/**
 * A link in a text: a tap opens the page its label names ("Privacy Policy" or "Terms of Service").
 */
public class MyClickableSpan extends ClickableSpan {

    private final String label;

    private final Context context;

    public MyClickableSpan(String label, Context context) {
        this.label = label;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        int url = "Privacy Policy".equals(label) ? R.string.privacy_policy_url : R.string.terms_of_service_url;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(url))));
    }
}
