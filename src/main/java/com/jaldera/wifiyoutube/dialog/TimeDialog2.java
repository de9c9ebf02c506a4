/*
 * Shows a two-button dialog whose OK and cancel actions come entirely from the listeners passed to
 * setOnClickListener, which must be called before show because onCreate attaches them to the
 * buttons. The back key is swallowed by the empty onBackPressed override.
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

public class TimeDialog2 extends Dialog {

    @BindView(R.id.text_time_cancel)
    TextView textCancel;
    @BindView(R.id.text_time_ok)
    TextView textOk;

    private Context context;

    private View.OnClickListener positiveListener, negativeListener;


    public TimeDialog2(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_2);
        ButterKnife.bind(this);

        init();

        textOk.setOnClickListener(positiveListener);
        textCancel.setOnClickListener(negativeListener);
    }

    @Override
    public void onBackPressed() {

    }

    private void init() {

    }

    /**
     * Only stores the listeners; calling this after show changes nothing on screen, since the
     * buttons received their listeners in onCreate.
     */
    public void setOnClickListener(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

}
