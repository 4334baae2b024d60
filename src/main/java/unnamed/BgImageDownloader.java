package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garsatro.im.module.main.bean.ChatBgBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BgImageDownloader implements ApiCall<Boolean>  {
  public Context context;
  public List<ChatBgBean> backgrounds;

  public BgImageDownloader(Context context,List<ChatBgBean> backgrounds){
    this.context = context;
    this.backgrounds = backgrounds;
  }

  /**
   * Returns null when there are no backgrounds. Returns false on the first interrupted or failed
   * download, leaving the rest undone. Otherwise returns true, including when every file was
   * skipped.
   */
  public final Boolean downloadAll(){
    if(backgrounds == null || backgrounds.isEmpty())
      return null;
    // 循环下载当前所有背景图

    for (ChatBgBean chatBgBean : backgrounds) {
      if(chatBgBean == null) {
        continue;
      }
      String filePath = chatBgBean.getPath();
      if (!TextUtils.isEmpty(filePath)) {
        File file = new File(filePath);
        // A non-empty file already at the path counts as downloaded.
        if (file.exists() && file.length() > 0) {
          continue;
        }
      }
      String backgroundUrl = chatBgBean.getUrl();

      // The URL must contain "/" past its first character, or the entry is skipped.
      if (!TextUtils.isEmpty(backgroundUrl) && backgroundUrl.lastIndexOf("/") > 0) {
        try {
          File file = ImageRequestManager.with(context)
            .download(backgroundUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
          if (file.exists()) {
            LogUtil.warnWithTag("DownloadBgImgService"," filePath = "+filePath);
            // Parent directories are created first so the copy into filePath has somewhere to go.
            File fileParent = new File(filePath.substring(0, filePath.lastIndexOf("/")));
            if(!fileParent.exists()){
              fileParent.mkdirs();
            }
            FileUtil.copyFile(file.getAbsolutePath(), filePath);
          }
        } catch (InterruptedException e) {
          LogUtil.warnWithTag("DownloadBgImgService"," InterruptedException = "+e);
          return false;
        } catch (ExecutionException e) {
          LogUtil.warnWithTag("DownloadBgImgService"," ExecutionException = "+e);
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public Boolean call() {
    return downloadAll();
  }
}
