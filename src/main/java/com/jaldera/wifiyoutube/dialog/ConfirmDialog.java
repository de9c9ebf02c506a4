/*
 * Shows a one-button confirmation dialog with a description, a button label and an optional
 * progress overlay. The setters only store values until show runs onCreate, which binds the views.
 * init then copies each non-empty value onto its view and otherwise keeps the layout's own text.
 * showProgress also works after creation by updating the overlay directly.
 */
package com.jaldera.wifiyoutube.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldera.wifiyoutube.R;

public class ConfirmDialog extends Dialog {

    @BindView(R.id.text_confirm_description)
    TextView textDescription;
    @BindView(R.id.text_confirm_ok)
    TextView textOk;
    @BindView(R.id.relative_confirm_progress)
    RelativeLayout relativeProgress;

    private String description = "";
    private String ok = "";
    private Context context;

    /**
     * Defaults to false, so the overlay starts hidden unless showProgress(true) was called.
     */
    private boolean showProgress;

    private View.OnClickListener confirmListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm);

        ButterKnife.bind(this);

        init();

        textOk.setOnClickListener(confirmListener);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the hosting Activity only when the button label contains "와이파이"; otherwise
        // it does nothing, and because super is never called the dialog stays open either way.
        if (textOk.getText().toString().contains("와이파이"))
            ((Activity) context).finish();
    }

    private void init() {
        // An empty value means the text from the layout is kept.
        if (!ok.equals(""))
            textOk.setText(ok);
        if (!description.equals(""))
            textDescription.setText(description);

        relativeProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showProgress(boolean showProgress) {
        this.showProgress = showProgress;
        // The view is null before onCreate; in that case the stored flag is applied later by init.
        if (relativeProgress != null)
            relativeProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
    }
}
