/*
 * Dialog showing a title with confirm and cancel buttons, built from its layout in onCreate and
 * sized to 80% of the screen width; button clicks are forwarded to the ConfirmListener given
 * through setListener.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dk.hxqb.R;

public class ConfirmDialog extends Dialog {

    private Context context;
    private String titleText ;
    private String confirmText ;
    private String cancelText ;
    private ConfirmListener listener;

    public ConfirmDialog(Context context,String titleText ,String confirmText ,String cancelText){
        super(context,R.style.myDialogTheme);
        this.context=context;
        this.titleText =titleText;
        this.confirmText=confirmText;
        this.cancelText=cancelText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView(){
        LayoutInflater layoutInflater= LayoutInflater.from(context);
        View view =layoutInflater.inflate(R.layout.dialog,null);
        setContentView(view);

        TextView title = view.findViewById(R.id.title);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancle = view.findViewById(R.id.cancle);

        title.setText(titleText);
        confirm.setText(confirmText);
        cancle.setText(cancelText);

        confirm.setOnClickListener(new ButtonClickListener());
        cancle.setOnClickListener(new ButtonClickListener());

        // 对话框宽度为屏幕宽度的80%
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Width is 80% of the display width in pixels, e.g. 1080 gives 864; only the width is
        // changed here.
        lp.width = (int) (d.widthPixels * 0.80);
        dialogWindow.setAttributes(lp);

    }


    /**
     * Must be called before either button can be clicked, because the click handler calls the
     * listener without a null check.
     */
    public void setListener(ConfirmListener listener){
        this.listener=listener;
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Neither branch dismisses the dialog, so it stays open unless the listener closes it.
            switch (v.getId()){
                case R.id.cancle:
                    listener.onCancel();
                    break;
                case R.id.confirm:
                    listener.onConfirm();
                default:
                    break;
            }
        }
    }

    /**
     * onConfirm is called for the confirm view and onCancel for the cancel view.
     */
    public interface ConfirmListener{
        void onConfirm();
        void onCancel();
    }
}
