/*
 * Builds untitled dialogs from layouts: a confirm dialog that closes before running the caller's
 * action, and a photo-source dialog whose two choices go to one listener. In both, the cancel view
 * only dismisses. Callers must call show on the returned dialog.
 */
package com.sydanex.bookstore.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sydanex.bookstore.R;

/**
 * 通用对话框：确认提示与选择头像来源
 */
public class ViewDialog {
    public static Dialog createCommonDialog(Context context, String msg, final View.OnClickListener onSure) {
        // The layout must contain tv_dialog_msg, tv_dialog_sure and tv_dialog_cancel, or
        // findViewById returns null and the calls below throw.
        final Dialog dialog = createDialog(context, R.layout.common_view_dialog);
        ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        dialog.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so onSure runs with it already closed; a null
                // onSure throws after dismissal.
                dialog.dismiss();
                onSure.onClick(v);
            }
        });
        setDismissOnClick(dialog, R.id.tv_dialog_cancel);
        return dialog;
    }

    /**
     * Camera and gallery share one listener, which can tell them apart by v.getId(); neither
     * choice dismisses the dialog, so the listener must.
     */
    public static Dialog createSelectPhotoDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = createDialog(context, R.layout.dialog_select_photo);
        dialog.findViewById(R.id.tv_dialog_camera).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_dialog_photo).setOnClickListener(listener);
        setDismissOnClick(dialog, R.id.tv_dialog_cancel);
        return dialog;
    }

    private static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * Binds a click on the given view to dismissal only.
     */
    private static void setDismissOnClick(final Dialog dialog, int viewId) {
        dialog.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
