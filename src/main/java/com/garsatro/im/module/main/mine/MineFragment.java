/*
 * Builds the profile tab: it inflates the layout, shows the user's avatar and nickname, and sends
 * taps on each settings row to its activity through one debounced click handler. The nickname is
 * refreshed from user preferences when the tab becomes visible or resumes, and the avatar is
 * reloaded on every resume. Clearing chat records goes through a confirmation dialog and a network
 * request, after which the registered message listener is notified. Results from the activity
 * started with request code 1 are passed to that same listener.
 */
package com.garsatro.im.module.main.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.uibase.fragment.CBYBaseFragment;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chatbg.SetChatBackGroundMainActivity;
import com.garsatro.im.module.main.collect.CollectListActivity;

import java.io.File;

import unnamed.ApiCall;
import unnamed.CleanRecordRequest;
import unnamed.GlideImageUtil;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.ResultCallback;
import unnamed.LogUtil;
import unnamed.MessageCallback;
import unnamed.MessageDialog;
import unnamed.NavigationBarStyler;
import unnamed.TaskCanceller;
import unnamed.UserPrefs;

public class MineFragment extends CBYBaseFragment implements View.OnClickListener {

	/**
	 * Set from getActivity() in initViews and used as the Context for the intents and dialogs the
	 * fragment starts.
	 */
	public Context context;
	public View rootView;
	/**
	 * Time of the last accepted click in milliseconds, used by onClick to drop taps that come less
	 * than 500 ms apart.
	 */
	public long lastClickTime;
	/**
	 * Set from outside through setIOnMainMessageListener. Every use checks it for null, so the
	 * fragment works without one.
	 */
	public MessageCallback mainMessageListener;
	public String tag = "MineFragment";

	public KenBurnsView headView;
	public TextView nickNameText;

	public NavigationBarStyler statusBar;


	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
			container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mine, container, false);
		ButterKnife.bind(getActivity());
		initViews();
		return rootView;
	}

	@Override
	public void onVisible() {
		super.onVisible();
		LogUtil.warnWithTag(tag, " onUserVisible() ");
		if (null != nickNameText) {
			nickNameText.setText(UserPrefs.getNickName());
		}
	}


	public void initStatusBar() {
		try {
			// If attaching the styler throws IllegalArgumentException, statusBar stays null and
			// all styling below is skipped.
			statusBar = NavigationBarStyler.attach(getActivity(), this);
		} catch (IllegalArgumentException ex) {
			// leave statusBar null
		}
		// Above API level 19 only the navigation bar colour is set. At 19 or below, the bar is
		// also made translucent with a colour and 0.2 navigation alpha before being applied.
		if(Build.VERSION.SDK_INT > 19) {
			if (statusBar != null) {
				statusBar.setNavigationBarColor(R.color.navigation_bar_color);
				statusBar.apply();
			}
		} else {
			if (statusBar != null) {
				statusBar.setTranslucent(true);
				statusBar.setColor(R.color.color_navigation_bar);
				statusBar.setNavigationAlpha(false, 0.2f);
				statusBar.setNavigationBarColor(R.color.navigation_bar_color);
				statusBar.apply();
			}
		}
	}

	public void initViews() {
		context = getActivity();
		headView = (KenBurnsView) rootView.findViewById(R.id.fm_iv_head);
		nickNameText = (TextView) rootView.findViewById(R.id.fm_tv_nick_name);

		rootView.findViewById(R.id.rel_currency_setting).setOnClickListener(this);
		rootView.findViewById(R.id.rel_chat_bg).setOnClickListener(this);
		rootView.findViewById(R.id.rel_collect).setOnClickListener(this);
		rootView.findViewById(R.id.rel_clean).setOnClickListener(this);
		rootView.findViewById(R.id.rel_feedback).setOnClickListener(this);
		rootView.findViewById(R.id.rel_notication).setOnClickListener(this);
		rootView.findViewById(R.id.rel_about).setOnClickListener(this);


		rootView.findViewById(R.id.rel_security).setOnClickListener(this);
		rootView.findViewById(R.id.fm_rl_qrcode).setOnClickListener(this);
		rootView.findViewById(R.id.fm_rl_head).setOnClickListener(this);

		rootView.findViewById(R.id.fm_rl_user_info).setOnClickListener(this);

		rootView.findViewById(R.id.rel_web_haven).setOnClickListener(this);
		rootView.findViewById(R.id.rel_privacy).setOnClickListener(this);


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, which the web-control row uses, is handled here. Every other code,
		// including 2 from the collect list, goes to the superclass.
		if (requestCode == 1) { //网络管家返回
			// Result code 3 reads the group id and name extras and reports a name change.
			// RESULT_OK reads the chat name and id and also reports a name change, and 4 reads the
			// same extras but reports a code change. A missing id arrives as -1.
			if (resultCode == 3 && data != null) {//群聊返回
				int groupId = data.getIntExtra("resultGroupGid", -1);
				String groupName = data.getStringExtra("resultGroupName");
				if (mainMessageListener != null) {
					mainMessageListener.onNameChanged(groupId, groupName);
				}
			} else if (resultCode == Activity.RESULT_OK && data != null) {
				String tag = data.getStringExtra("data_chat_name");
				int id = data.getIntExtra("data_chat_id", -1);
				if (mainMessageListener != null) {
					mainMessageListener.onNameChanged(id, tag);
				}
			} else if (resultCode == 4 && data != null) {
				String tag = data.getStringExtra("data_chat_name");
				int id = data.getIntExtra("data_chat_id", -1);

				if (mainMessageListener != null) {
					mainMessageListener.onCodeChanged(id, tag);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override public void onClick(View v) {
		long clickTime = System.currentTimeMillis();
		// A click less than 500 ms after the last accepted one is dropped without updating
		// lastClickTime. With lastClickTime at 1000, a click at 1300 is ignored and a click at
		// 1600 is handled.
		if ((clickTime - lastClickTime) < 500L) {
			return;
		}
		lastClickTime = clickTime;
		switch (v.getId()) {
			case R.id.rel_chat_bg:
				final Intent intent = new Intent(context, SetChatBackGroundMainActivity.class);
				startActivity(intent);
				break;
			case R.id.fm_rl_head:
				startActivity(new Intent(context, ShowLargerImageActivity.class));
				break;
			case R.id.rel_clean:
				// The 100 passed here comes back as "what" in onConfirm, which clears records only
				// when it matches and the user confirmed.
				final Dialog chooseDailog = new MessageDialog(context,
						getResources().getString(R.string.string_tips), getResources()
						.getString(R.string.clean_all_record_sure), true,
						100, new MessageDialog.TipDialogListener() {
					@Override
					public void onConfirm(int what,boolean isSure) {
						if(isSure) {
						   if(what == 100) {//清空记录
							   cleanRecords();
						   }
						}
					}
				});
				chooseDailog.show();
				chooseDailog.setCanceledOnTouchOutside(true);
				break;

			case R.id.rel_web_haven:
				Intent jumpIntent = new Intent(context, WebControlActivity.class);
				startActivityForResult(jumpIntent, 1);
				break;

			case R.id.rel_about:
				startActivity(new Intent(context, AboutActivity.class));
				break;

            case R.id.rel_currency_setting:
                startActivity(new Intent(context, CurrencySettingActivity.class));
                break;

            case R.id.rel_feedback:
				startActivity(new Intent(context, FeedbackActivity.class));
				break;

            case R.id.rel_notication:
                startActivity(new Intent(context, NoticeSwitchActivity.class));
                break;

			case R.id.rel_security:
				startActivity(new Intent(context, SecurityActivity.class));
				break;

			case R.id.rel_collect:
				startActivityForResult(new Intent(getActivity(), CollectListActivity.class), 2);
				break;

			case R.id.fm_rl_qrcode:
				Intent qrCodeIntent = new Intent(getActivity(), QRCodeActivity.class);
				qrCodeIntent.putExtra("extra_type", 17);
				startActivity(qrCodeIntent);
				break;

			case R.id.fm_rl_user_info:
				startActivity(new Intent(context, UserInfoActivity.class));
				break;

			case R.id.rel_privacy:
				startActivity(new Intent(context, PrivacyJurisdictionActivity.class));
				break;

			default:
				break;
		}
	}


	public HttpTask request;

	public final void cleanRecords() {
		CleanRecordRequest msg = new CleanRecordRequest(getContext());
		// The request is stored in the field so onDestroyView can cancel it under the fragment's
		// tag.
		request = new HttpTask(msg, new ResultCallback() {
			@Override
			public void onResult(ApiCall apiCall, Object o) {
				if (mainMessageListener != null) {
					mainMessageListener.onOpen();
				}
				GlideImageUtil.pauseLoading(getContext());
			}
		}, getActivity(), tag);
		request.execute(new Object[0]);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (statusBar != null) {
			statusBar.release();
		}
		TaskCanceller.cancel(request, tag);
	}

	@Override public void onResume() {
		super.onResume();
		LogUtil.warnWithTag(tag, " onResume() ");
		if (null != nickNameText) {
			nickNameText.setText(UserPrefs.getNickName());
		}
		// The avatar is reloaded on every resume, so a head image changed on another screen
		// appears when the user returns.
		refresh();
	}

	@Override public void onStart() {
		super.onStart();
		LogUtil.warnWithTag(tag, " onStart() ");
	}

	public void refresh() {
		loadHeadImage();
	}

	public void setIOnMainMessageListener(MessageCallback listener) {
		this.mainMessageListener = listener;
	}

	/**
	 * Uses the cached head image file when it exists, decoding it straight into the view.
	 * Otherwise it takes the value the friend cache returns for the user's own uid as the path and
	 * passes it to GlideImageUtil. It returns early when the views have not been created yet.
	 */
	public final void loadHeadImage() {
		if (headView == null) {
			return;
		}
		String mHeadImagePath = ImageCacheManager.getInstance().getHeadImagePath();
		File mHeadImage = new File(mHeadImagePath);
		LogUtil.warnWithTag(tag, " PersistentInDisk.getUid() = " + UserPrefs.getUid());
		if (!mHeadImage.exists()) {
			mHeadImagePath = ImCacheManager.getInstance().getFriend(UserPrefs.getUid());
			GlideImageUtil.displayMyAvatar(getActivity(), mHeadImagePath, headView);
		} else {
			Bitmap bm = BitmapFactory.decodeFile(mHeadImagePath);
			headView.setImageBitmap(bm);

		}

		LogUtil.warnWithTag(tag, " headPath = " + mHeadImagePath);
	}


}
