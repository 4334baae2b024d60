/*
 * Lists single-chat messages and, once the user taps one and confirms in a RelayMsgAlertDialog,
 * reports that message's conversation partner, either a group or a user, to a
 * ContactSelectListener as a one-element RelayContactBean list. ButterKnife binds chat_msg_rv in
 * onCreateView. onActivityCreated then attaches an adapter over messages, starts the load and sets
 * the tap handler. The adapter appends the loaded messages, and onDestroy cancels the loader.
 */
package com.garsatro.im.module.main.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.dialog.RelayMsgAlertDialog;
import com.garsatro.im.module.adapter.RelayMsgAdapter;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.RelayContactBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.ResultCallback;
import unnamed.SingleChatListLoader;
import unnamed.TaskCanceller;
import unnamed.UserPrefs;

public class RelayChatFragment extends CBYBaseFragment {
  private static final String TAG = "RelayMsgFragment";

  public RecyclerView chat_msg_rv;

  /**
   * Handed to the adapter when it is created; loaded results reach it through adapter.addMessages.
   */
  public List<MessageBean> messages = new ArrayList<>();
  public DataLoader loader;
  public RelayMsgAdapter adapter;
  public ContactSelectListener contactListener;
  /**
   * Passed to the confirmation dialog unchanged; set it before a message is tapped.
   */
  public int chatType = 0;

  public void setChatType(int type) {
    chatType = type;
  }

  public void setContactListener(ContactSelectListener listener) {
    contactListener = listener;
  }

  public interface ContactSelectListener {
    void onContactsSelected(List<RelayContactBean> contactBeans);
  }

  public final void loadMessages() {
    SingleChatListLoader loader1 = new SingleChatListLoader(getActivity());
    loader = new DataLoader<>(loader1, new ResultCallback<ArrayList<MessageBean>>() {
      @Override
      public void onResult(ApiCall<ArrayList<MessageBean>> call, ArrayList<MessageBean> result) {
        // A null or empty result leaves the list as it is.
        if (result != null && !result.isEmpty()) {
          if (adapter != null) {
            adapter.addMessages(result);
            adapter.notifyDataSetChanged();
          }
        }
      }
    }, getActivity(), TAG, true);
    loader.execute(new Object[0]);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_relay_msg, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // chat_msg_rv must already be bound, which onCreateView does earlier in the lifecycle.
    chat_msg_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new RelayMsgAdapter(getActivity(), messages);
    chat_msg_rv.setAdapter(adapter);
    loadMessages();
    adapter.setOnMessageClickListener(new RelayMsgAdapter.OnMessageClickListener() {
      @Override
      public void onMessageClick(final MessageBean message) {
        new RelayMsgAlertDialog(getActivity(), message, chatType, new RelayMsgAlertDialog.ConfirmListener() {
          @Override
          public void onResult(boolean isConfirm, MessageBean message) {
            if (isConfirm) {
              List<RelayContactBean> contactBeans = new ArrayList<>();
              // A positive gid marks a group message, and the group's name is read from UserPrefs
              // by that id; otherwise the message's uid and nickname describe a single user.
              if (message.getGid() > 0) {
                int gid = message.getGid();
                String name = UserPrefs.getGroupName(message.getGid());
                RelayContactBean contactBean = new RelayContactBean();
                contactBean.setGid(gid);
                contactBean.setGroupName(name);
                contactBeans.add(contactBean);
                // With no listener set, confirming the dialog has no effect.
                if (contactListener != null) {
                  contactListener.onContactsSelected(contactBeans);
                }
              } else {
                int uid = message.getUid();
                RelayContactBean contactBean = new RelayContactBean();
                contactBean.setUid(uid);
                contactBean.setNickName(message.getNickname());
                contactBeans.add(contactBean);
                if (contactListener != null) {
                  contactListener.onContactsSelected(contactBeans);
                }
              }
            }
          }
        }).show();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the load started in onActivityCreated.
    TaskCanceller.cancel(loader, TAG);
  }
}
