/*
 * Both callbacks receive the dialog, leaving its dismissal to the implementer.
 */
package listener;

import android.content.DialogInterface;

/**
 * 弹框确定/取消按钮的回调。
 */
public interface ConfirmListener {
    void onConfirm(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
