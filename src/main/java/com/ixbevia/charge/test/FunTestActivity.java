/*
 * Debug screen of labelled rows for domain, JS test page, log, version, vendor and channel.
 * initView looks up the rows, styles the status bar and title bar, and fills in the version name,
 * the stored domain and the channel. Tapping the domain row opens ChangeDomainDialog; when it
 * closes, the stored domain is compared with the value the row showed, and the app restarts if
 * they differ. Tapping the JS row opens the "/web/BrowserActivity" route with a test page address.
 */
package com.ixbevia.charge.test;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixbevia.charge.R;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_titlebar.OnTitleBarClickListener;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.ixbevia.lib_umeng.ChannelUtils;
import com.adsdk.SpUtils;
import com.adsdk.StatusBarHelper;
import com.adsdk.AppUtils;
import com.adsdk.AppHelper;
import com.adsdk.CommonUtils;

public class FunTestActivity extends BaseActivity implements OnTitleBarClickListener, View.OnClickListener {

    SimpleTitleBar titleBar;

    /**
     * Rows are looked up in initView; each shows a fixed title and, for some rows, a value on the
     * right.
     */
    TestDebugView domainView;
    TestDebugView jsView;

    TestDebugView logView;

    TestDebugView versionView;

    TestDebugView vendorView;

    TestDebugView channelView;

    /**
     * Created on the first tap of the domain row and reused afterwards, so its dismiss listener is
     * attached once.
     */
    private ChangeDomainDialog changeDomainDialog;

    private static void checkPetCode(EditText editText, Context context, DialogInterface dialog, int which) {
        String code = editText.getText().toString().trim().toLowerCase();
        boolean isPetCode = TextUtils.equals(code, "pet");
        if (isPetCode) {
            context.startActivity(new Intent(context, FunTestActivity.class));
        }
        dialog.dismiss();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onTitleClick(View view) {

    }

    /**
     * The title bar's left button closes this screen.
     */
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FunTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.m_app_fun_test_title);
        domainView = findViewById(R.id.m_app_tdv_domain);
        jsView = findViewById(R.id.m_app_tdv_js);
        logView = findViewById(R.id.m_app_tdv_log);
        versionView = findViewById(R.id.m_app_tdv_version);
        vendorView = findViewById(R.id.m_app_tdv_vendor);
        channelView = findViewById(R.id.m_app_tdv_channel);

        StatusBarHelper.getInstance().setStatusBarColor(R.color.white, this);
        StatusBarHelper.getInstance().setLightMode(true, this);
        titleBar.setBackgroundResource(R.color.white);
        titleBar.setOnTitleBarClickListener(this);
        domainView.setOnClickListener(this);
        jsView.setOnClickListener(this);
        logView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        vendorView.setOnClickListener(this);

        versionView.setRightDesc(CommonUtils.getVersionName());
        // The stored domain shown here is the baseline the dismiss listener compares against,
        // since the row is not updated while the screen is open.
        domainView.setRightDesc(SpUtils.getString("domain_environment", ""));
        channelView.setRightDesc(ChannelUtils.getChannel(AppUtils.getContext()));
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.appbase_activity_fun_test;
    }

    @Override
    public void onClick(View v) {
        // Only the domain and JS rows are matched here; taps from other rows pass through both
        // branches with no action.
        int id = v.getId();
        if (id == R.id.m_app_tdv_domain) {
            if (changeDomainDialog == null) {
                changeDomainDialog = new ChangeDomainDialog(this, R.style.Dialog);
                // Example: the row shows "a" and the user confirms "b", so the strings differ and
                // the app restarts. Confirming "a" again, or closing the dialog without
                // confirming, leaves the stored value equal to the row and nothing happens.
                changeDomainDialog.setOnDismissListener(dialog ->
                        {//关闭弹窗的时候，判断域名是否有改变
                            String domain = SpUtils.getString("domain_environment", "");
                            if (!TextUtils.equals(domainView.getRightDesc(), domain)) {
                                AppHelper.restartApp(true);
                            }
                        }
                );
            }
            changeDomainDialog.show();
        } else if (id == R.id.m_app_tdv_js) {
            // The page address travels under the "browser_url" key to the browser route.
            Bundle bundle = new Bundle();
            bundle.putString("browser_url",
                    "http://203.0.113.10:8888/test-bridge-page.html");
            Router.navigate("/web/BrowserActivity", bundle);
        }
    }
}
