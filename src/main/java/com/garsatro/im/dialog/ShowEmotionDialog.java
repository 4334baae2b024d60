/*
 * Shows one emotion packet in a full-screen dialog: a five-column grid with a title, an add/remove
 * toggle, a cancel button and a background mask that closes it. Items come from the in-memory
 * cache first; when offline with an empty cache they come from the database. If both are empty, a
 * network request fills the grid, refreshes the cache and database rows for the packet and queues
 * image downloads. packetId must be set before the first show, because onCreate reads it then.
 * dismiss cancels loading and drops the adapter, and a late network callback checks for that.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.motion.MotionLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.GetEmotionInfoRequestBean;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.brasano.app.executor.response.GetEmotionInfoResponse;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.EmotionInfoDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.chat.adapter.EmotionInfoAdapter;

import java.util.List;

import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.DensityUtil;
import unnamed.EmotionImageDownloader;
import unnamed.EmotionInfoRequest;
import unnamed.EmotionInputDetector;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.NetworkStateMonitor;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ThreadPoolManager;
import unnamed.UserPrefs;

public class ShowEmotionDialog extends Dialog {

  public EmotionActionListener listener;
  /**
   * Read once when onCreate builds the list, so changing it after the first show does not reload
   * the grid.
   */
  public int packetId;

  /**
   * Assigned by loadEmotionInfo and cancelled in dismiss.
   */
  public DataLoader emotionRequest;
  public DataLoader pendingRequest;
  public EmotionInfoAdapter emotionAdapter;

  public GridLayoutManager layoutManager;

  public TextView tvTitle;
  public RecyclerView recyclerView;
  public TextView tvAddOrRemove;
  public TextView tvCancel;

  public MotionLayout mMotionLayout;

  public ShowEmotionDialog(@NonNull Context context) {
    super(context, R.style.MyDialog);

    DensityUtil.getScreenHeight(context);
    DensityUtil.dpToPx(context, 240.0F);
  }

  @Override
  public void dismiss() {
    // Cancels any in-flight load tagged "ShowEmotionDialog". Nulling the adapter makes a late
    // callback return early and makes updateEmotionStatus do nothing.
    super.dismiss();
    TaskCanceller.cancel(emotionRequest, "ShowEmotionDialog");
    TaskCanceller.cancel(pendingRequest, "ShowEmotionDialog");
    emotionAdapter = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_show_emotion);
    ButterKnife.bind(this);
    setCanceledOnTouchOutside(true);
    // Runs after bind because it uses the bound title, grid and button views.
    setupEmotionList();
  }

  @Override
  public void show() {
    super.show();
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // Unlike the other dialogs, the height is MATCH_PARENT, so the window covers the screen and
    // the dse_mask view can catch taps outside the content.
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    getWindow().setAttributes(lp);
  }

  public void setListener(EmotionActionListener listener) {
    this.listener = listener;
  }

  public void setPacketId(int packetId) {
    this.packetId = packetId;
  }

  /**
   * Lets the caller change one item's collected mark by key; it does nothing before onCreate or
   * after dismiss.
   */
  public void updateEmotionStatus(String emotionKey, boolean collected) {
    if (emotionAdapter != null) {
      emotionAdapter.updateCollected(emotionKey, collected);
    }
  }

  public void setupEmotionList() {
    emotionAdapter = new EmotionInfoAdapter(getContext(), null);
    emotionAdapter.setSpacing(1.0F);

    // Five columns per row; for example, 12 emotions lay out as rows of 5, 5 and 2.
    layoutManager = new GridLayoutManager(getContext(), 5);
    recyclerView.setLayoutManager(layoutManager);

    emotionAdapter.setListener(new EmotionInfoAdapter.OnEmotionActionListener() {
      @Override
      public void onItemClick(EmotionInfoBean bean) {
        if (listener != null) {
          listener.onEmotionClick(bean);
        }
      }

      @Override
      public void onItemLongClick(EmotionInfoBean bean, View anchorView) {
        if (listener != null) {
          //不做长按处理
          listener.onEmotionClick(bean);
        }
      }
    });

    // The starting label comes from the local set of loaded packet ids, compared as the string
    // form of packetId. A later network response overwrites it using the server's hasCollect flag.
    if (!EmotionInputDetector.loadedPacketIds.contains(String.valueOf(packetId))) {
      tvAddOrRemove.setText(R.string.add_emotion);
      tvAddOrRemove.setTextColor(getContext().getResources().getColor(R.color.color_0088ff));
    } else {
      tvAddOrRemove.setText(R.string.del_emotion);
      tvAddOrRemove.setTextColor(getContext().getResources().getColor(R.color.color_FF1919));
    }

    recyclerView.setAdapter(emotionAdapter);

    tvAddOrRemove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The label text is the only toggle state: if it equals add_emotion the click means add,
        // and any other text means remove.
        String actionText = (String) ((TextView) v).getText();
        if (listener != null) {
          String addEmotion = getContext().getResources().getString(R.string.add_emotion);
          if (addEmotion.equals(actionText)) {
            listener.onAddEmotion(packetId);
          } else {
            listener.onRemoveEmotion(packetId);
          }
        }
        // The dialog closes after the toggle whether or not a listener exists.
        dismiss();
      }
    });

    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    findViewById(R.id.dse_mask).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.warnWithTag("ShowEmotionDialog"," dse_mask.setOnClickListener ");
        dismiss();
      }
    });

    // The source order is cache, then database only when offline and the cache is empty. The
    // database result is put into the cache even if it is empty. If the list is still empty, a
    // network load is tried, even while offline.
    List<EmotionInfoBean> emotionInfos = ImCacheManager.getInstance().getEmotionsByGroup(packetId);
    if (!NetworkStateMonitor.getInstance().isOnline() && (emotionInfos == null || emotionInfos.isEmpty())) {
      emotionInfos = ChatMessageBeanConvertUtil.convertEmotionInfoBean(SQLiteOpenManager.getInstance().selectAllDataForEmotionInfo(packetId));
      ImCacheManager.getInstance().putEmotionsByGroup(packetId, emotionInfos);
    }
    if (emotionInfos == null || emotionInfos.isEmpty()) {
      loadEmotionInfo(packetId);
    } else {
      // The title is taken from the first item, which the network path stamps with the packet
      // title so cached lists carry it.
      String emotionTitle = emotionInfos.get(0).getTitle();
      if (!TextUtils.isEmpty(emotionTitle)) {
        tvTitle.setText(emotionTitle);
      }
      emotionAdapter.setItems(emotionInfos);
      emotionAdapter.notifyDataSetChanged();
    }
  }

  public final void loadEmotionInfo(int packetId) {
    GetEmotionInfoRequestBean bean = new GetEmotionInfoRequestBean();
    bean.setPacketId(packetId);
    EmotionInfoRequest request;
    request = new EmotionInfoRequest(bean, UserPrefs.getToken(), UserPrefs.getAesKey());
    emotionRequest = new DataLoader<>(request, new ResultCallback() {
      @Override
      public void onResult(ApiCall apiCall, Object response) {
        // A result is ignored if the response is null or the dialog is no longer showing.
        if (response != null && ShowEmotionDialog.this.isShowing()) {
          ResponseDataBean responseDataBean = (ResponseDataBean) response;
          // State 0 is handled as success; any other state shows the server message if it is not
          // empty.
          if (responseDataBean.getState() == 0) {
            GetEmotionInfoResponse resp = (GetEmotionInfoResponse) responseDataBean.getData();
            if (resp != null) {
              // A null adapter means dismiss has already run, so nothing is updated.
              if (emotionAdapter == null) {
                return;
              }
              String title = resp.getTitle();
              if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
              }
              boolean hasCollected = resp.isHasCollect();
              if (!hasCollected) {
                tvAddOrRemove.setText(R.string.add_emotion);
                tvAddOrRemove.setTextColor(getContext().getResources().getColor(R.color.color_0088ff));
              } else {
                tvAddOrRemove.setText(R.string.del_emotion);
                tvAddOrRemove.setTextColor(getContext().getResources().getColor(R.color.color_FF1919));
              }
              // The packet id from the response, not the requested one, is used to stamp items and
              // as the cache and database key.
              int packet_id = resp.getPacketId();
              List<EmotionInfoBean> list = resp.getList();
              // Each non-null item gets the packet id and title, so later cache or database reads
              // can show the title without a request.
              for (int i = 0; i < list.size(); i++) {
                EmotionInfoBean infoBean = list.get(i);
                if (infoBean != null) {
                  infoBean.setPacketId(packet_id);
                  infoBean.setTitle(title);
                  list.set(i, infoBean);
                }
              }
              emotionAdapter.setItems(list);
              emotionAdapter.notifyDataSetChanged();
              // The database rows for the packet are deleted before the new list is inserted, so
              // the stored rows match the latest response.
              ImCacheManager.getInstance().putEmotionsByGroup(packet_id, list);
              // 更新数据库信息
              SQLiteOpenManager.getInstance().deleteAllEmotionInfoForPacketId(packet_id);
              List<EmotionInfoDBBean> emotionInfoDBBeans = ChatMessageBeanConvertUtil.convertEmotionInfoDB(list);
              SQLiteOpenManager.getInstance().insertDataToEmotionInfoList(emotionInfoDBBeans);
              // 开始下载表情图片
              if (getContext() != null) {
                // Images are fetched as a task on the background executor after the list is already shown.
                ThreadPoolManager.getInstance().submit(new EmotionImageDownloader(getContext(), list, null));
              }
            }
          } else {
            String msg = responseDataBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
              new MessageDialog(getContext(), msg).show();
            }
          }
        }
      }
    }, getContext(), "ShowEmotionDialog");
    emotionRequest.start();
  }

  /**
   * Callbacks for the dialog's actions. A long press on an item also reaches onEmotionClick. The
   * add and remove callbacks receive the packetId held by the dialog.
   */
  public interface EmotionActionListener {

    void onEmotionClick(EmotionInfoBean bean);

    void onAddEmotion(int packetId);

    void onRemoveEmotion(int packetId);
  }
}
