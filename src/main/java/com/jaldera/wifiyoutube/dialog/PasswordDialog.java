/*
 * Asks for a password in a dialog with a title, a description, an edit field and confirm and
 * cancel buttons. The setters store values that onCreate applies after binding the views. Done on
 * the keyboard clicks confirm, and getPassword returns the typed text. The constructor flags
 * decide what Back does: close normally, finish the hosting Activity with result 20, or nothing.
 */
package com.jaldera.wifiyoutube.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldera.wifiyoutube.R;

public class PasswordDialog extends Dialog {

    @BindView(R.id.text_password_title)
    TextView textTitle;
    @BindView(R.id.text_password_description)
    TextView textDescription;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.text_password_cancel)
    TextView textCancel;
    @BindView(R.id.text_password_confirm)
    TextView textConfirm;

    private Context context;
    private String title = "";
    private String description = "";
    /**
     * True by default, so Back cancels the dialog as usual unless a constructor turns it off.
     */
    private boolean isBackEnabled = true;
    /**
     * Only read when isBackEnabled is false.
     */
    private boolean isDismiss;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public PasswordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PasswordDialog(@NonNull Context context, boolean isBackEnabled) {
        super(context);
        this.context = context;
        this.isBackEnabled = isBackEnabled;
    }

    public PasswordDialog(@NonNull Context context, boolean isBackEnabled, boolean isDismiss) {
        super(context);
        this.context = context;
        this.isBackEnabled = isBackEnabled;
        this.isDismiss = isDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_password);

        ButterKnife.bind(this);

        init();

        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done performs a click on confirm, so the positive listener handles both the
                    // button and the keyboard action.
                    textConfirm.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        // These are the listeners set through setOnClickListener, so it must be called before the
        // first show().
        textConfirm.setOnClickListener(positiveListener);
        textCancel.setOnClickListener(negativeListener);
    }

    @Override
    public void onBackPressed() {
        if (isBackEnabled) {
            super.onBackPressed();
        } else {
            // With Back disabled and isDismiss set, the Activity receives result 20 and is
            // finished and the dialog is dismissed; without isDismiss, Back is ignored and the
            // dialog stays.
            if (isDismiss) {
                ((Activity) context).setResult(20);
                ((Activity) context).finish();
                dismiss();
            }
        }
    }

    private void init() {
        if (!title.equals(""))
            textTitle.setText(title);

        // An empty title or description keeps the text from the layout.
        if (!description.equals(""))
            textDescription.setText(description);
    }

    public void setOnClickListener(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This reads the live field, so it needs onCreate to have run; before that, editPassword is
     * null.
     */
    public String getPassword() {
        return editPassword.getText().toString();
    }
}
