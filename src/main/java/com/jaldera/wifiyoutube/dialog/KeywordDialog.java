/*
 * Asks for a search keyword in a dialog with a title, a description, an edit field and confirm and
 * cancel buttons. The setters store values before show. onCreate binds the views, has init copy
 * non-empty values onto them, and attaches the caller's listeners. Pressing the keyboard's Done
 * action clicks confirm. getKeyword reads the field's current text.
 */
package com.jaldera.wifiyoutube.dialog;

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

public class KeywordDialog extends Dialog {

    @BindView(R.id.text_keyword_title)
    TextView textTitle;
    @BindView(R.id.text_keyword_description)
    TextView textDescription;
    @BindView(R.id.edit_keyword)
    EditText editKeyword;
    @BindView(R.id.text_keyword_cancel)
    TextView textCancel;
    @BindView(R.id.text_keyword_confirm)
    TextView textConfirm;

    private Context context;
    private String title = "";
    private String description = "";
    /**
     * The placeholder "키워드 없음" is handled specially by init instead of being shown as text.
     */
    private String keyword = "";

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public KeywordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_keyword);

        ButterKnife.bind(this);

        init();

        // Done on the keyboard performs a click on confirm, so the positive listener handles both
        // paths.
        editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    textConfirm.performClick();
                    // Returning true consumes Done; any other action is left to the default editor
                    // handling.
                    handled = true;
                }
                return handled;
            }
        });

        // The listeners are read here once, so setOnClickListener has to be called before the
        // first show.
        textConfirm.setOnClickListener(positiveListener);
        textCancel.setOnClickListener(negativeListener);
    }

    private void init() {
        if (!title.equals(""))
            textTitle.setText(title);

        if (!description.equals(""))
            textDescription.setText(description);

        if (!keyword.equals("")) {
            // For the placeholder, the field is left empty with "검색어" as hint; any other keyword
            // becomes both the text and the hint, with the cursor placed at the end.
            editKeyword.setText(keyword.equals("키워드 없음") ? "" : keyword);
            editKeyword.setSelection(editKeyword.length());
            editKeyword.setHint(keyword.equals("키워드 없음") ? "검색어" : keyword);
        }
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * This reads the live field, so it needs onCreate to have run first; before that, editKeyword
     * is null.
     */
    public String getKeyword() {
        return editKeyword.getText().toString();
    }
}
