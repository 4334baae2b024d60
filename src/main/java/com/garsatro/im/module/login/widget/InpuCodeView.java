/*
 * Shows a numeric keypad for entering a code. init inflates the layout, fills a 12-cell grid from
 * CodeAdapter, and sets the title and a status label from what the constructors stored. Grid taps
 * add digits to or remove them from the embedded InputPwdView. That view's finish callback, the
 * close tap and the forget tap are passed on to whatever InputPwdListener setListener installed.
 */
package com.garsatro.im.module.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.util.InputPwdView;

public class InpuCodeView extends LinearLayout {

    public static final String TAG = "InpuCodeView";
    public String str_title;
    public TextView tv_title;
    public ImageView img_close;
    public TextView tv_forget;
    public GridView listView;
    public InputPwdListener inputPwdListener;
    public Context context;
    public InputPwdView input_PwdView;
    public boolean isdisplay;
    public TextView tv_registOrlogin;
    /**
     * Any value other than 0 or 1 shows the updatephone text.
     */
    public int registOrLogin; //0注册 1登录
    public RelativeLayout rel_inpuClose;

    /**
     * The XML constructors leave str_title null and registOrLogin 0, so the title gets null and
     * the label shows the registering text.
     */
    public InpuCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both fields are assigned before init because init reads them to fill the title and label.
     */
    public InpuCodeView(Context context, String str_title,int registOrLogin) {
        super(context);
        this.str_title = str_title;
        this.registOrLogin = registOrLogin;
        init();
    }

    public InpuCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns this, so
        // finding views on view or on this gives the same result.
        View view = inflater.inflate(R.layout.inputpwd_layout, this);
        img_close = (ImageView) view.findViewById(R.id.MyPwdInput_close);
        rel_inpuClose = (RelativeLayout) view.findViewById(R.id.rel_inpuClose);
        tv_forget = (TextView) view.findViewById(R.id.MyPwdInput_forgetpwd);
        listView = (GridView) view.findViewById(R.id.MyPwdInput_list);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        input_PwdView = (InputPwdView) findViewById(R.id.MyPwdInput_inputpwd);
        tv_registOrlogin = (TextView) findViewById(R.id.tv_registOrlogin);

        listView.setAdapter(new CodeAdapter());
        tv_title.setText(str_title);
        // A value of 2, for example, falls through to the updatephone label.
        if (registOrLogin == 0) {
            tv_registOrlogin.setText(R.string.registering);
        } else if(registOrLogin == 1) {
            tv_registOrlogin.setText(R.string.logging_in);
        }else{
            tv_registOrlogin.setText(R.string.updatephone);
        }
        initListener();
    }

    public void initListener() {
        //关闭
        rel_inpuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setListener may be called after
                // construction.
                if (inputPwdListener != null) {
                    inputPwdListener.onCloseClick();
                }
            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputPwdListener != null) {
                    inputPwdListener.onForgetClick();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells 0 to 8 add digits 1 to 9, cell 9 is blank and ignored, cell 10 adds "0"
                // and cell 11 deletes. For example, tapping cell 4 adds "5".
                if (position == 11) {
                    input_PwdView.deletePwd();
                } else if (position == 10) {
                    input_PwdView.addPwd("0");
                } else if (position != 9) {
                    input_PwdView.addPwd(String.valueOf(position + 1));
                }
            }
        });

        // Whatever string InputPwdView passes on finish is handed on to onFinishInput.
        input_PwdView.setOnFinishListener(new InputPwdView.OnFinishListener() {
            @Override
            public void onFinish(String str) {
                if (inputPwdListener != null) {
                    inputPwdListener.onFinishInput(str);
                }
            }
        });
    }

    public void reSetView() {
        if (input_PwdView != null) {
            input_PwdView.reSetView();
        }
    }


    public void setIsdisplay(boolean isdisplay) {
        this.isdisplay = isdisplay;
        input_PwdView.setIsdisplay(isdisplay);
    }

    public void setListener(InputPwdListener inputPwdListener) {
        this.inputPwdListener = inputPwdListener;
    }

    public interface InputPwdListener {
        void onForgetClick();

        void onFinishInput(String str);

        void onCloseClick();
    }

    /**
     * Serves a fixed 3-by-4 keypad with no backing data, so getItem is null and every id is 0.
     */
    public class CodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call instead of reusing convertView, so each cell's
            // state is set from scratch.
            convertView = LayoutInflater.from(context).inflate(R.layout.inputviewlist_item, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.myInputPwdListItem_tv);
            // Cell 9 gets only a background and no text. Its delete icon keeps whatever visibility
            // the item layout gives it.
            if (position == 9) {
                textView.setVisibility(VISIBLE);
                textView.setBackgroundResource(R.color.input_code_bg);
            } else if (position == 10) {
                convertView.findViewById(R.id.myInputPwdListItem_delete).setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                textView.setText("0");
            } else if (position == 11) {
                convertView.findViewById(R.id.myInputPwdListItem_delete).setVisibility(VISIBLE);
                textView.setVisibility(GONE);
                textView.setBackgroundResource(R.color.input_code_bg);
            } else {
                // Position 0 shows "1" and position 8 shows "9", matching the digits the click
                // listener adds.
                textView.setText((position + 1) + "");
                convertView.findViewById(R.id.myInputPwdListItem_delete).setVisibility(GONE);
                textView.setVisibility(VISIBLE);
            }
            return convertView;
        }
    }
}
