package com.welvebex.cameratranslate.screens.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.purchase.PurchaseFirstActivity;

/**
 * Shown when the free uses of a feature are spent. Its button opens the purchase screen, from
 * which back returns to the screen that showed the dialog.
 */
public class BeforePurchaseDialog extends AlertDialog {

    public BeforePurchaseDialog(final Context context) {
        super(context);
        setTitle(R.string.before_purchase_title);
        setMessage(context.getString(R.string.before_purchase_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.before_purchase_upgrade), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, PurchaseFirstActivity.class)
                        .putExtra(PurchaseFirstActivity.ALLOW_ON_BACK_PRESSED, true));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.before_purchase_later), (OnClickListener) null);
    }
}
