/*
 * Wraps one inflated layout in a Dialog. Each setter finds a view by id, changes it and returns
 * this, so calls chain and end with show(). Setting text on the title, the message or a button
 * also makes that view visible. All buttons share one wrapper that closes the dialog after the
 * caller's listener.
 */
package com.ixnovik.capture.customcontrols.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnovik.capture.R;

/**
 * A dialog with a coloured top bar, a title, a message and up to three buttons (ids dialog_positive,
 * dialog_negative and dialog_neutral, so that one listener can tell them apart). A button runs its
 * listener, then closes the dialog. Colours are colour resource ids.
 */
public class QCMaterialDialog {
    private final Context context;
    private final Dialog dialog;
    private final View view;

    public QCMaterialDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        // Inflated with no parent and then made the dialog's content, so every later findViewById
        // searches this view.
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_material, null);
        dialog.setContentView(view);
    }

    public QCMaterialDialog setTopBarVisibility(int visibility) {
        view.findViewById(R.id.dialog_topBar).setVisibility(visibility);
        return this;
    }

    public QCMaterialDialog setTitle(int titleId) {
        // The string resource is resolved through the constructor's context.
        return setTitle(context.getString(titleId));
    }

    public QCMaterialDialog setTitle(String title) {
        return show(R.id.dialog_title, title);
    }

    public QCMaterialDialog setTitleColor(int colorRes) {
        return color(R.id.dialog_title, colorRes);
    }

    public QCMaterialDialog setMessage(int messageId) {
        return show(R.id.dialog_message, context.getString(messageId));
    }

    public QCMaterialDialog setMessageColor(int colorRes) {
        return color(R.id.dialog_message, colorRes);
    }

    /**
     * Applies to both the message and the title.
     */
    public QCMaterialDialog setMessageGravity(int gravity) {
        ((TextView) view.findViewById(R.id.dialog_message)).setGravity(gravity);
        ((TextView) view.findViewById(R.id.dialog_title)).setGravity(gravity);
        return this;
    }

    public QCMaterialDialog setPositiveButton(int textId, View.OnClickListener listener) {
        return button(R.id.dialog_positive, textId, listener);
    }

    public QCMaterialDialog setNegativeButton(int textId, View.OnClickListener listener) {
        return button(R.id.dialog_negative, textId, listener);
    }

    public QCMaterialDialog setNeutralButton(int textId, View.OnClickListener listener) {
        return button(R.id.dialog_neutral, textId, listener);
    }

    /**
     * Colours all three buttons, including any that are not shown.
     */
    public QCMaterialDialog setButtonsColorRes(int colorRes) {
        color(R.id.dialog_positive, colorRes);
        color(R.id.dialog_negative, colorRes);
        return color(R.id.dialog_neutral, colorRes);
    }

    public QCMaterialDialog setPositiveButtonColorRes(int colorRes) {
        return color(R.id.dialog_positive, colorRes);
    }

    public QCMaterialDialog setNeutralButtonColorRes(int colorRes) {
        return color(R.id.dialog_neutral, colorRes);
    }

    public QCMaterialDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Shared by the title and message setters; this private overload differs from the public
     * show() only by its arguments.
     */
    private QCMaterialDialog show(int id, String text) {
        TextView textView = view.findViewById(id);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    private QCMaterialDialog color(int id, int colorRes) {
        ((TextView) view.findViewById(id)).setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    private QCMaterialDialog button(int id, int textId, final View.OnClickListener listener) {
        Button button = view.findViewById(id);
        // textId is a string resource id.
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        // Setting a button again replaces its listener. A null listener makes the button just
        // close the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissed after the listener returns, so the listener runs while the dialog is
                // still showing.
                dialog.dismiss();
            }
        });
        return this;
    }
}
