package com.garsatro.im.module.main.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.garsatro.im.R;

import unnamed.GlideImageUtil;

/**
 * Shows an avatar over the whole screen (arguments: "avatarUrl", and "friendUid" when it is a
 * user's, so that the user's cached avatar file is preferred); a tap closes it.
 */
public class AvatarPreviewFragment extends DialogFragment {

    public ImageView avatarView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_avatar_preview);
        avatarView = dialog.findViewById(R.id.avatar_preview_iv);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String url = args.getString("avatarUrl");
        int uid = args.getInt("friendUid", 0);
        avatarView.setImageResource(R.mipmap.avatar_default);
        if (uid > 0) {
            GlideImageUtil.displayAvatarOrUrl(getActivity(), uid, url, GlideImageUtil.avatarOptions, avatarView);
        } else if (url != null && !url.isEmpty()) {
            GlideImageUtil.displayWithOptions(getActivity(), url, GlideImageUtil.avatarOptions, avatarView);
        }
        View root = dialog.findViewById(R.id.avatar_preview_root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
