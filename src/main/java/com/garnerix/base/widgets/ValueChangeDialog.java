/*
 * Dialog fragment for editing one text value. The caller builds it with newInstance and sets the
 * public fields before the view is created; onViewCreated copies them into the title and input
 * once. Done hands the current text to the callback without dismissing, so the callback can reject
 * it by calling showError. showError shows the error line until the next edit hides it. Cancel
 * just dismisses.
 */
package com.garnerix.base.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garnerix.base.R;

public class ValueChangeDialog extends DialogFragment {
    public static final int DEFAULT_VALUE;
    public String initialValue;
    public String title;
    public DoneCallback doneCallback;
    /**
     * Applied through a LengthFilter that is installed after the initial text is set, so it caps
     * later edits.
     */
    public int maxLength = 20;
    public String hint = "请输入";
    public int inputType = InputType.TYPE_CLASS_TEXT;

    static {
        DEFAULT_VALUE = 0;
    }

    public static ValueChangeDialog newInstance(DoneCallback callback) {
        Bundle args = new Bundle();
        ValueChangeDialog fragment = new ValueChangeDialog();
        fragment.setArguments(args);
        // The callback is kept only on this instance, not in the arguments bundle.
        fragment.doneCallback = callback;
        return fragment;
    }

    public void showError(String error) {
        TextView tvError = requireView().findViewById(R.id.tv_error);
        tvError.setText(error);
        tvError.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this happens
        // before inflating; the transparent drawable removes the default window background behind
        // the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_scene_set_name, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText etName = view.findViewById(R.id.et_dsn);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the error line's space, so the dialog does not
                // change size as the user types.
                view.findViewById(R.id.tv_error).setVisibility(View.INVISIBLE);
            }
        });
        etName.setText(initialValue);
        etName.setHint(hint);
        etName.setInputType(inputType);
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        // Replaces any filters set in the layout with just the length cap.
        etName.setFilters(new InputFilter[]{lengthFilter});
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        view.findViewById(R.id.v_done).setOnClickListener(v -> {
            String nameModify = etName.getText().toString();
            // No dismiss here; the callback decides whether to close the dialog or call showError.
            doneCallback.onDone(this, nameModify);
        });
        view.findViewById(R.id.v_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    public interface DoneCallback {
        void onDone(ValueChangeDialog dialog, String value);
    }
}
