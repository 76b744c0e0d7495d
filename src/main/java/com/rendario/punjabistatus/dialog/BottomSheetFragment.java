/*
 * Bottom sheet dialog that lets the user pick a post type from two spinners, one filled with the
 * Punjabi names and one with the English names of the same list, and passes both picks to a
 * listener. onCreateView inflates the layout, fills the spinners in initView and then wires the
 * buttons in setViews. When the dialog is shown, the sheet is stretched to the window height and
 * expanded. A listener must be set through setOnBSSelectClassListener before Done is pressed,
 * because the click handler calls it directly.
 */
package com.rendario.punjabistatus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariItemType;

import java.util.ArrayList;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    View mView;



    //variables
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View view, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    Log.i("checkbotom", "slide up");
                }
            };

    private Spinner txtClass;
    private Spinner txtSubject;

    /**
     * Receives the selections; it is only assigned through setOnBSSelectClassListener, so it stays
     * null until a host sets it.
     */
    private OnBottomSheetListener listener;

    /**
     * Both arguments are the selected items' text, the first from txtClass and the second from
     * txtSubject.
     */
    public interface OnBottomSheetListener{
        void onClassSelect(String itemTypeInPunjabi, String itemTypeInEnglish);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Layout changes wait until the dialog is shown, because the design_bottom_sheet container
        // looked up in setupFullHeight is created by the dialog itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog in
                // super.onCreateDialog.
                BottomSheetDialog bottomDialog = (BottomSheetDialog) dialogInterface;
                setupFullHeight(bottomDialog);
                clearViews();
            }
        });
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.dialog_bottom_sheet, container, false);

        // initView must run first, since it assigns txtClass and txtSubject, which the Done
        // handler reads.
        initView();
        setViews();
        return mView;
    }





    /**
     * Fills the two spinners with the post types' Punjabi and English names.
     */
    public void initView(){
        txtClass = mView.findViewById(R.id.txtClass);
        txtSubject = mView.findViewById(R.id.txtSubject);
        ArrayList<String> punjabiNames = new ArrayList<>();
        ArrayList<String> englishNames = new ArrayList<>();
        // Both lists are filled in one loop, so position i in each spinner names the same type.
        for (ShayariItemType t : ShayariItemType.getPreItemTypeList()) {
            punjabiNames.add(t.getItemTypeInPunjabi());
            englishNames.add(t.getItemTypeInEnglish());
        }
        txtClass.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, punjabiNames));
        txtSubject.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, englishNames));
    }

    public void setViews(){
        Button btnSelect = mView.findViewById(R.id.btnDone);
        Button btnClose = mView.findViewById(R.id.btnClose);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each spinner's selection is read separately, and both spinners need at least one
                // item. The sheet closes only after the listener returns.
                listener.onClassSelect(txtClass.getSelectedItem().toString(),txtSubject.getSelectedItem().toString());
                dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });





    }


    public void clearViews(){



    }

    /**
     * Sets the sheet's height to the full window height in pixels and expands it, so it opens at
     * full size instead of its peek height.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        // The height is set only when the sheet already has layout params; the same params object
        // is then reapplied so the change takes effect.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Casts the context to Activity to reach its window manager, so the fragment must be hosted by
     * an Activity.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public void setOnBSSelectClassListener(OnBottomSheetListener listener){
        this.listener=listener;
    }


}
