/*
 * Shows a dialog with three tappable text views (edit, unregister, cancel), whose click handlers
 * come from the caller. setOnClickListener stores the handlers. onCreate, run by the first show,
 * inflates the layout, binds the views through ButterKnife and attaches the stored handlers.
 */
package com.jaldera.wifiyoutube.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldera.wifiyoutube.R;

public class CheckPasswordDialog extends Dialog {

    private Context context;
    @BindView(R.id.text_check_password_edit)
    TextView textEdit;
    @BindView(R.id.text_check_password_unregister)
    TextView textUnregister;
    @BindView(R.id.text_check_password_cancel)
    TextView textCancel;

    /**
     * These listeners stay null until setOnClickListener is called, and a null leaves that view
     * without a click handler.
     */
    private View.OnClickListener editListener;
    private View.OnClickListener unregisterListener;
    private View.OnClickListener cancelListener;

    public CheckPasswordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_check_password);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);

        init();

        // Listeners are attached only here, during the first show, so setOnClickListener must be
        // called before show().
        textEdit.setOnClickListener(editListener);
        textUnregister.setOnClickListener(unregisterListener);
        textCancel.setOnClickListener(cancelListener);
    }

    private void init() {

    }

    /**
     * Calling this after the first show does not change the handlers already attached to the
     * views.
     */
    public void setOnClickListener(View.OnClickListener editListener, View.OnClickListener unregisterListener, View.OnClickListener cancelListener) {
        this.editListener = editListener;
        this.unregisterListener = unregisterListener;
        this.cancelListener = cancelListener;
    }
}
