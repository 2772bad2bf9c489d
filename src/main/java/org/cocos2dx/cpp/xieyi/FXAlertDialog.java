/*
 * Shows a modal dialog with the given styled text and two buttons, reports the tapped button
 * through the callback, then closes. The constructor loads the layout before binding views,
 * filling text and wiring clicks, since each later step uses views found earlier.
 */
package org.cocos2dx.cpp.xieyi;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rxhy.qfyw.R;

public class FXAlertDialog extends Dialog{

    private Context context;
    private SpannableString ss;
    private Button btn_ok,btn_cancel;
    private boolean isAgree;
    private TextView tv_content,tv_title;
    private FXCallback fxCallback;

    public FXAlertDialog(Context mContext, SpannableString spannableString,boolean isAgree) {
        super(mContext, R.style.Theme_CustomDialog);
        // Back key and outside taps won't close it, so only the two buttons end the dialog.
        setCancelable(false);
        //上下左右内边距设为0
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 加载布局文件
        setContentView(R.layout.fx_dialog_content);

        this.context = mContext;
        this.ss = spannableString;
        this.isAgree = isAgree;
        initView();
        initData();
        initEvent();
    }

    //设置监听
    public void setListener(FXCallback listener) {
         this.fxCallback = listener;
    }

    private void initView() {

        btn_ok = findViewById(R.id.fx_btn_realname_ok); // 确定按钮
        btn_cancel = findViewById(R.id.fx_btn_realname_next); // 取消按钮
        tv_content = findViewById(R.id.fx_tv_new_rule);//协议文字
        tv_title =findViewById(R.id.fx_id_real_tip);//标题文字

    }

    private void initData(){

        // Only when isAgree is false are the title and button labels replaced; otherwise the
        // layout's own texts stay.
        if (!isAgree){
            tv_title.setText("温馨提示");
            btn_cancel.setText("取消授权");
            btn_ok.setText("我再想想");
        }
        tv_content.setText(ss);
        // Without this, clickable spans in the text would not respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void initEvent() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button reports true and the cancel button reports false, each before
                // dismissing.
                fxCallback.onResult(true);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fxCallback.onResult(false);
                dismiss();
            }
        });
    }


}
