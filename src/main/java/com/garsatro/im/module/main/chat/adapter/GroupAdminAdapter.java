/*
 * Lists group admin settings. Each row shows a title, an optional hint and a SwitchButton that is
 * on when the bean's value is 1. The bean's field string is kept as the switch's tag, so a toggle
 * reports that field, not a position, to OnAdminSwitchListener. The toggle itself does not change
 * the bean; updateValue finds the row by field, stores 1 or 0 and redraws only that row. setAdmins
 * replaces the list without notifying.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.app.executor.request.GroupAdminBean;
import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import java.util.List;

import unnamed.DensityUtil;

/**
 * 群管理员-设置
 */
public class GroupAdminAdapter extends RecyclerView.Adapter{

    public List<GroupAdminBean> admins;
    public LayoutInflater inflater;
    public OnAdminSwitchListener listener;

    public GroupAdminAdapter(Context context, OnAdminSwitchListener listener) {
        inflater = LayoutInflater.from(context);
        // Row heights are converted from dp once: 46dp for rows with a hint and 60dp for rows
        // without one.
        shortHeight = DensityUtil.dpToPx(context, 46f);
        tallHeight = DensityUtil.dpToPx(context, 60f);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (admins != null)?admins.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // admins must be set before the RecyclerView binds. A null entry leaves the holder's
        // previous contents untouched.
        final GroupAdminBean admin = admins.get(position);
        if(admin != null){
            ((AdminHolder) holder).bind(position, admin);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_admin, null);
        return new AdminHolder(view);
    }

    //界面展示元素
    public class AdminHolder extends RecyclerView.ViewHolder{
        public RelativeLayout container;//包裹容器
        public SwitchButton switchButton;
        public TextView hintView;
        public TextView titleView;

        public AdminHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }

        public final void findViews(View root) {
            container = (RelativeLayout) root.findViewById(R.id.agai_rl_content);
            titleView = (TextView) root.findViewById(R.id.agai_tv_title);
            hintView = (TextView) root.findViewById(R.id.agai_tv_hint);
            switchButton = (SwitchButton) root.findViewById(R.id.agai_sbt_status);
        }

        public final void bind(int pos, GroupAdminBean bean) {

            String title = bean.getTitle();
            String hint = bean.getRemark();
            int value = bean.getValue();
            String field = bean.getField();

            //标题
            if(!TextUtils.isEmpty(title)){
                // An empty title leaves whatever text the recycled view already showed.
                titleView.setText(title);
            }

            //提示信息
            if(!TextUtils.isEmpty(hint)){
                // The container height is set in both branches because holders are reused. A row
                // bound with a hint must be resized back when it is reused for a row without one.
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hint);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = shortHeight;
                container.setLayoutParams(params);
            }else{
                hintView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = tallHeight;
                container.setLayoutParams(params);
            }

            //数值
            if(value == 1){
                switchButton.setOpened(true);
            }else{
                switchButton.setOpened(false);
            }

            // Storing the field on the switch lets the listener built below read the field of the
            // row it is currently bound to when toggled.
            switchButton.setTag(field);
            switchButton.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchButton switchButton) {
                    // The switch is opened here before the listener is told. The bean keeps its
                    // old value until updateValue is called.
                    switchButton.setOpened(true);

                    Object obj = switchButton.getTag();
                    if((obj instanceof String) && listener != null){
                        listener.onToggledOn(String.valueOf(obj));
                    }
                }

                @Override
                public void toggleToOff(SwitchButton switchButton) {
                    switchButton.setOpened(false);

                    Object obj = switchButton.getTag();
                    if((obj instanceof String) && listener != null){
                        listener.onToggledOff(String.valueOf(obj));
                    }
                }
            });

        }
    }

    public void setAdmins(List<GroupAdminBean> admins) {
        this.admins = admins;
    }

    /**
     * All rows are scanned without stopping, so if two beans share a field, the last one is
     * updated. Example: passing value true sets that bean to 1 and refreshes its index.
     */
    public void updateValue(String field, boolean value) {
        if (admins != null && !TextUtils.isEmpty(field)) {
            int index = -1;
            for(int i=0;i<admins.size();i++){
                GroupAdminBean temp = admins.get(i);
                if(temp != null && field.equals(temp.getField())){
                    index = i;
                }
            }

            if (index > -1) {
                GroupAdminBean item = admins.get(index);
                item.setValue(value?1:0);
                admins.set(index, item);

                // 刷新对应项
                notifyItemChanged(index);
            }
        }
    }

    public interface OnAdminSwitchListener {
        void onToggledOn(String field);
        void onToggledOff(String field);
    }


    /**
     * Pixel heights computed in the constructor and applied to the row container in bind.
     */
    public int shortHeight;
    public int tallHeight;
}
