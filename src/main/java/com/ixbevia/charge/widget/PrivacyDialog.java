/*
 * Shows a privacy consent dialog centred at 85% of screen width that back and outside taps cannot
 * close. Its body text turns two title substrings into red tappable links that open pages through
 * Router. The cancel button exits the app via ActivityStack. The other button stores
 * "privacy_click_flag" as true in SpUtils and dismisses. The static showing flag is set in show
 * and cleared in dismiss, so other code can check whether a dialog is up. The one-argument
 * constructor casts its context, so it needs an Activity.
 */
package com.ixbevia.charge.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixbevia.charge.R;
import com.ixbevia.lib_router.Router;
import com.adsdk.AppUtils;
import com.adsdk.ActivityStack;
import com.adsdk.SpUtils;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    public static boolean showing = false;
    private Activity activity;

    public PrivacyDialog(@NonNull Context context) {
        this(context, R.style.dialog_privacy);
        // This is set only after this(...) has run initView; the link spans read activity only
        // when they draw, so it is in place by then.
        activity = (Activity) context;
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    public void dismiss() {
        // The window is dismissed only while the activity is still alive, but showing is cleared
        // either way.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
        showing = false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_privacy_cancel) {
            ActivityStack.getInstance().exitApp();
        } else {
            SpUtils.putBoolean("privacy_click_flag", true);
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    private void initView() {
        setContentView(R.layout.main_dialog_privacy);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // e.g. a 1080 px wide screen gives a 918 px wide dialog.
        params.width = (int) (AppUtils.getScreenWidth(getContext()) * 0.85);
        window.setAttributes(params);
        // The user must pick one of the two buttons to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        TextView tvPrivacyCancel = findViewById(R.id.tv_privacy_cancel);
        TextView tvPrivacyOk = findViewById(R.id.tv_privacy_ok);
        tvPrivacyCancel.setOnClickListener(this);
        tvPrivacyOk.setOnClickListener(this);
        String privacy = tvPrivacy.getText().toString();
        // The layout text must contain both bracketed titles; each is 11 characters including its
        // brackets, which is why each span ends at start + 11.
        int userAgreement = privacy.indexOf("《天天爱充电服务协议》");
        int privacyPolicy = privacy.indexOf("《天天爱充电隐私政策》");
        SpannableString spannableString = new SpannableString(privacy);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.openUrl("https://m.company.example/pages/900/index.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.color_cb4747));
            }
        }, userAgreement, userAgreement + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.openUrl("https://m.company.example/pages/901/index.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.color_cb4747));
            }
        }, privacyPolicy, privacyPolicy + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans, and the highlight colour sets what
        // shows behind a pressed link.
        tvPrivacy.setHighlightColor(Color.WHITE);
        tvPrivacy.setText(spannableString);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
