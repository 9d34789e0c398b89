/*
 * Entry login screen. The login row calls the presenter's login only after the agreement checkbox
 * image has been toggled on, and shows a toast otherwise. initView builds the rule text once, with
 * two colored, clickable ranges that open the agreement and policy pages. Ten taps on the logo
 * open a test screen. Presenter messages -1 and 1 close the screen, and activity results are
 * passed on to UMShareAPI.
 */
package com.ixbevia.charge.mvp.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.charge.R;
import com.ixbevia.charge.test.FunTestActivity;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.BaseMvpActivity;
import com.ixbevia.lib_router.Router;
import com.adsdk.WeChatLoginPresenter;
import com.umeng.socialize.UMShareAPI;

@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseMvpActivity<WeChatLoginPresenter> {


    @BindView(R.id.iv_logo)
    ImageView mFunTest;
    @BindView(R.id.ll_btn_root)
    LinearLayout mLlLogin;
    @BindView(R.id.login_iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_rule)
    TextView mTvRule;

    private int clickCount = 0;
    /**
     * Checkbox state kept in this field only; it starts false, so login is refused until the image
     * is tapped an odd number of times.
     */
    private boolean isCheck = false;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mLlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck) {
                    mPresenter.login();
                } else {
                    Toast.makeText(LoginActivity.this, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                mIvCheck.setBackgroundResource(isCheck ? R.drawable.login_checkbox_select : R.drawable.login_checkbox_normal);
            }
        });


        String rule = getString(R.string.login_text_rule);
        ClickableSpan userClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.openUrl("https://pages.example/1478/index.html");
            }

            // Left empty so the span adds no underline or link color; the visible color comes from
            // the ForegroundColorSpan on the same range.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };

        ClickableSpan policyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.openUrl("https://pages.example/1479/index.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };

        SpannableStringBuilder span = new SpannableStringBuilder(rule);
        // Each phrase is found with indexOf in the rule string. If the resource lacks a phrase,
        // indexOf returns -1, and setSpan throws for the negative start.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5a7ee2)), rule.indexOf("《天天爱充电用户协议》"), rule.indexOf("《天天爱充电用户协议》") + "《天天爱充电用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5a7ee2)), rule.indexOf("《天天爱充电隐私政策》"), rule.indexOf("《天天爱充电隐私政策》") + "《天天爱充电隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The click spans cover the same ranges as the color spans, so the colored text and the
        // tap target match.
        span.setSpan(userClickSpan, rule.indexOf("《天天爱充电用户协议》"), rule.indexOf("《天天爱充电用户协议》") + "《天天爱充电用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(policyClickSpan, rule.indexOf("《天天爱充电隐私政策》"), rule.indexOf("《天天爱充电隐私政策》") + "《天天爱充电隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod makes the TextView pass taps on to the ClickableSpans.
        mTvRule.setMovementMethod(LinkMovementMethod.getInstance());
        mTvRule.setText(span);

        mFunTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                // The counter resets only on reaching 10, so taps add up over the screen's
                // lifetime: tap 10 opens the test screen and tap 20 opens it again.
                if (clickCount == 10) {
                    startActivity(new Intent(LoginActivity.this, FunTestActivity.class));
                    clickCount = 0;
                }
            }
        });
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Both -1 and 1 close the screen; what 0 and any other value leave it open.
        if (msg.what == -1 || msg.what == 1) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to UMShareAPI after the superclass has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
