/*
 * Shows a bottom sheet offering take photo, pick from album and save photo. Each tap logs, calls
 * the matching SelectIconListener method if a listener is set, and dismisses. Save dismisses
 * before calling the listener; the other two call it first. Tapping the outside_view area only
 * dismisses. show reapplies full width, bottom gravity and zero decor padding after the window is
 * shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garsatro.im.R;

/**
 * 仿ios从下方弹出的actionsheet dialog
 */
public class SelectIconDialog extends Dialog implements View.OnClickListener {
    public SelectIconListener listener;
    public TextView takePicView;
    public TextView selectPicView;
    public TextView savePicView;

    public SelectIconDialog(@NonNull Context context, SelectIconListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
        // Views are looked up once here, so the layout must contain all four ids or the listener
        // calls throw.
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.popupwindow_select_icon);
        setCancelable(true);
        // Gravity is set here and again in show, where the other window attributes are applied.
        getWindow().setGravity(Gravity.BOTTOM);
        takePicView = findViewById(R.id.tv_takingPic);
        selectPicView = findViewById(R.id.tv_selectPic);
        savePicView = findViewById(R.id.tv_savePic);
        takePicView.setOnClickListener(this);
        selectPicView.setOnClickListener(this);
        savePicView.setOnClickListener(this);

        findViewById(R.id.outside_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_takingPic:
                LogUtil.warnWithTag("SelectIconPopupWindow", "拍照");
                if (listener != null) {
                    listener.onTakePhoto();
                }
                dismiss();
                break;
            case R.id.tv_selectPic:
                LogUtil.warnWithTag("SelectIconPopupWindow", "从相册选择图片");
                if (listener != null) {
                    listener.onPickFromAlbum();
                }
                dismiss();
                break;
            case R.id.tv_savePic:
                LogUtil.warnWithTag("SelectIconPopupWindow", "保存图片");
                // This option dismisses first, so the dialog is already gone when onSavePhoto
                // runs.
                dismiss();
                if (listener != null) {
                    listener.onSavePhoto();
                }
                break;
        }
    }


    @Override
    public void show() {
        // Attributes are changed after super.show, once the window is showing. Clearing the decor
        // padding lets the sheet reach both screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Callbacks run from the click handler, on whichever thread delivers the view's clicks.
     */
    public interface SelectIconListener {

        void onTakePhoto();

        void onPickFromAlbum();

        void onSavePhoto();
    }
}
