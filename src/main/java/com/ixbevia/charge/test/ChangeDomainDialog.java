/*
 * Edits the stored "domain_environment" value in a centered dialog. onCreate sets the layout and
 * sizes the window, then initViews fills the edit text with the stored value. A tap on the confirm
 * button saves the text, resets the network manager, hides the keyboard and dismisses.
 */
package com.ixbevia.charge.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixbevia.charge.R;
import com.adsdk.NetworkManager;
import com.adsdk.SpUtils;
import com.adsdk.AppUtils;
import com.adsdk.KeyboardUtils;

public class ChangeDomainDialog extends Dialog implements View.OnClickListener{

    private EditText domainEditText;

    private Activity activity;

    /**
     * The context must be an Activity; any other context makes this cast throw ClassCastException.
     */
    public ChangeDomainDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
    }

    private void initViews() {
        domainEditText = findViewById(R.id.m_app_et_change_domain);

        findViewById(R.id.m_app_tv_change_domain_ensure).setOnClickListener(this);

        String domain = SpUtils.getString("domain_environment", "");
        domainEditText.setText(domain);
        // The cursor goes to the end of the filled-in text, which is position 0 when nothing is
        // stored.
        domainEditText.setSelection(domain.length());

    }

    @Override
    public void onClick(View v) {
        // The text is saved as typed, even when empty, and reset runs only after the new value is
        // stored.
        SpUtils.putString("domain_environment", domainEditText.getText().toString());
        NetworkManager.getInstance().reset(null);
        KeyboardUtils.hideKeyboard(getContext(),domainEditText);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appbase_dialog_change_domain);

        Window window = getWindow();
        // With no window the dialog dismisses before initViews, so its views are never looked up.
        if(window ==null){
            dismiss();
            return;
        }
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width less 100dp; on a 1080px-wide screen at density 3 that is 1080
        // - 300 = 780px.
        attributes.width = AppUtils.getScreenWidth(getContext()) - AppUtils.dp2px(100.0F);
        window.setAttributes(attributes);

        initViews();
    }
}
