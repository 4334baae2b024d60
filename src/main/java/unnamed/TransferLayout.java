/*
 * Full-screen image viewer laid over a thumbnail. After setDataSource, showTransferImage builds
 * the pager, adapter and buttons and gets a TransferImage for the starting page from a
 * RemoteThumbLoader. The small and large image listeners then reveal the pager and detach that
 * image when a transfer from state 1 completes, or reset the layout when one from state 2
 * completes. Pages load lazily through preloadAround, first from the adapter's onComplete and then
 * on page changes, and hasLoadPositions prevents repeat loads. showItem and animateClose start
 * closing; reset clears everything and calls the ResetListener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.transferee.view.image.TransferImage;
import com.garsatro.im.widget.ViewPagerTouchImpl;
import com.garsatro.im.widget.subscaleview.SubsamplingScaleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransferLayout extends FrameLayout {

   /**
    * Kept for building the pager and buttons and for display-metric lookups after construction.
    */
   public Context context;

   public ViewPagerTouchImpl viewPager;

   public TransferPagerAdapter adapter;

   public ItemListener itemListener;

   public ResetListener resetListener;

   public TransferImage transferImage;

   /**
    * Positions already handed to loadPage: preloadAround skips them, removeLoaded drops one so it
    * loads again, and reset clears them all.
    */
   public Set<Integer> hasLoadPositions;

   public ImageLoadOptions dataSource;

   /**
    * Page index the viewer is on; it is set in setupViewPager and onPageSelected and read by the
    * download button and largeImageListener.
    */
   public int currentPosition;

   /**
    * Both buttons are null until setupViewPager runs, and downloadButton stays null when
    * dataSource.isEnabled() is true; this is why every show or hide is null-checked.
    */
   public ImageView closeButton;

   public ImageView downloadButton;

   /**
    * Registered only from the adapter's onComplete and removed in onDetachedFromWindow.
    */
   public ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
       @Override
       public void onPageSelected(int position) {
           currentPosition = position;
           // The new page is written back through setTargetWidth, the value that onComplete and
           // showTransferImage read as the position.
           dataSource.setTargetWidth(position);
           VideoPlayerManager.getInstance().release();
           // With isAnimate only the selected page loads; otherwise rings 1 to getErrorResId() are
           // loaded. For example, position 5 with a value of 2 loads 5, 4 and 6, then 3 and 7,
           // skipping any page already in hasLoadPositions.
           if (dataSource.isAnimate()) {
               preloadAround(position, 0);
           } else {
               for (int i = 1; i <= dataSource.getErrorResId(); i++) {
                   preloadAround(position, i);
               }
           }
       }
   };

   public TransferPagerAdapter.Listener adapterListener = new TransferPagerAdapter.Listener() {
       @Override
       public void onItemViewBound(TextView tvHint, int position) {
           if (itemListener != null) {
               itemListener.onItemViewBound(tvHint, position);
           }
       }
       @Override
       public void onComplete() {
           // The listener is added here rather than in setupViewPager, so the setCurrentItem call
           // there triggers no loading; the first load happens just below.
           viewPager.addOnPageChangeListener(pageListener);
           int position = dataSource.getTargetWidth();
           if (dataSource.isAnimate()) {
               preloadAround(position, 0);
           } else {
               // Without isAnimate, this first load covers only one page on either side, whatever
               // getErrorResId() returns.
               preloadAround(position, 1);
           }
       }
       @Override
       public void onItemSelected(int position) {
           // A fresh RemoteThumbLoader is made for each call, so no loader state carries over
           // between selections.
           TransferDelegate item = createAdapterItem(position);
           item.removeImage(position);
       }
   };

   /**
    * 通过smallImageListener监听小图TransferImage不同状态的改变
    */
   public TransferImage.OnTransferListener smallImageListener = new TransferImage.OnTransferListener() {
       @Override
       public void onTransferComplete(int from, int to, int why) {
           // A transfer ending at 100 from state 2 tears the viewer down. From state 1 it enables
           // the cache strategy, shows the close button and replaces the TransferImage with the
           // visible pager.
           if (to == 100) {
               switch (from) {
                   case 2:
                       reset();
                       setBackgroundColor(Color.TRANSPARENT);
                       break;
                   case 1:
                       registerListeners();
                       if (closeButton != null) {
                           closeButton.setVisibility(View.VISIBLE);
                       }
                       // The layout takes its configured background colour before the
                       // TransferImage is detached.
                       setBackgroundColor(dataSource.getBackgroundColor());
                       viewPager.setVisibility(View.VISIBLE);
                       removeFromParent(transferImage);
                       LogUtil.warnWithTag(TAG,"<--------------smallImageView_spread_finish--------------->");
                       break;
               }
           } else {
               // Other end values act only when why is 201 and repeat the same per-state work;
               // here the background is set after the TransferImage is removed.
               switch (from) {
                   case 1:
                       if (why == 201) {
                           registerListeners();
                           if (closeButton != null) {
                               closeButton.setVisibility(View.VISIBLE);
                           }
                           viewPager.setVisibility(View.VISIBLE);
                           removeFromParent(transferImage);
                           setBackgroundColor(dataSource.getBackgroundColor());
                       }
                       break;
                   case 2:
                       if (why == 201) {
                           reset();
                           setBackgroundColor(Color.TRANSPARENT);
                       }
                       break;
               }
           }
       }

       @Override
       public void onTransferStart(int from, int to, int why) {
           // A transfer from state 2 clears the background as it starts, before the transfer
           // completes.
           if (from == 2) {
               setBackgroundColor(Color.TRANSPARENT);
           }
       }
   };

   /**
    * Same handling as smallImageListener except for the state-1, end-100 case.
    */
   public TransferImage.OnTransferListener largeImageListener = new TransferImage.OnTransferListener() {
       @Override
       public void onTransferComplete(int from, int to, int why) {
           if (to == 100) {
               switch (from) {
                   case 2:
                       reset();
                       setBackgroundColor(Color.TRANSPARENT);
                       break;
                   case 1:
                       registerListeners();
                       if (closeButton != null) {
                           closeButton.setVisibility(View.VISIBLE);
                       }
                       viewPager.setVisibility(View.VISIBLE);

                       // 超大图由SubsamplingScaleImageView加载，加载成功后再移除TransferImage
                       if (adapter.getItemView(currentPosition) instanceof SubsamplingScaleImageView) {
                           ((SubsamplingScaleImageView)adapter.getItemView(currentPosition)).setOnSuperLargeImageLoadListener(
                               new SubsamplingScaleImageView.OnSuperLargeImageLoadListener() {
                                   @Override
                                   public void loadSuccess() {
                                       // For a SubsamplingScaleImageView page, only this success
                                       // callback applies the background and removes the
                                       // TransferImage.
                                       setBackgroundColor(dataSource.getBackgroundColor());
                                       removeFromParent(transferImage);
                                   }
                               }
                           );
                       } else {
                           setBackgroundColor(dataSource.getBackgroundColor());
                           removeFromParent(transferImage);
                       }
                       LogUtil.warnWithTag(TAG,"<--------------largetImageView_spread_finish--------------->");
                       break;
               }
           } else {
               switch (from) {
                   case 1:
                       if (why == 201) {
                           registerListeners();
                           if (closeButton != null) {
                               closeButton.setVisibility(View.VISIBLE);
                           }
                           viewPager.setVisibility(View.VISIBLE);
                           removeFromParent(transferImage);
                           setBackgroundColor(dataSource.getBackgroundColor());
                       }
                       break;
                   case 2:
                       if (why == 201) {
                           reset();
                           setBackgroundColor(Color.TRANSPARENT);
                       }
                       break;
               }
           }
       }

       @Override
       public void onTransferStart(int from, int to, int why) {
           if (from == 2) {
               setBackgroundColor(Color.TRANSPARENT);
           }
       }
   };
   private static final String TAG = "TransferLayout";

   /**
    * Only hasLoadPositions is created here; setDataSource and setOnLayoutResetListener must be
    * called before showTransferImage and before any close path, because those dereference them.
    */
   public TransferLayout(Context context) {
      super(context);
      this.context = context;
      this.hasLoadPositions = new HashSet<>();
      // 通过音频管理器获取媒体音量对象
      AudioManager audioManager = (AudioManager)context.getSystemService(context.AUDIO_SERVICE);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Detaches the listener added in onComplete; viewPager exists only after setupViewPager has
      // run.
      viewPager.removeOnPageChangeListener(pageListener);
   }

   public void setOnLayoutResetListener(ResetListener resetListener) {
      this.resetListener = resetListener;
   }

   public void setOnLayoutItemListener(ItemListener itemListener) {
      this.itemListener = itemListener;
   }

   public void setDataSource(ImageLoadOptions dataSource) {
      this.dataSource = dataSource;
   }

   /**
    * Forwards the parameter, not the currentPosition field, to onItemShown.
    */
   public void notifyItemChanged(int currentPosition) {
      if (itemListener != null) {
         itemListener.onItemShown(currentPosition);
      }
   }

   /**
    * Unbind here, bind in updateAdapterBinding and register in registerListeners share one guard:
    * a cache strategy must be set and getTransformations() must hold at least two entries. With
    * one entry, none of them runs.
    */
   public final void updateNavigation() {
      // 图片数量>=2时才需要解绑
      CacheStrategy paramsCacheStrategy = dataSource.getCacheStrategy();
      if (paramsCacheStrategy != null && dataSource.getTransformations().size() >= 2) {
         paramsCacheStrategy.unbind();
      }
   }

   /**
    * 重置transfer view状态
    */
   public final void reset() {
      // Order: forget loaded pages, unbind the cache strategy, drop every child (pager, buttons,
      // TransferImage), then notify resetListener, which must be set.
      hasLoadPositions.clear();
      updateNavigation();
      removeAllViews();
      resetListener.reset();
   }

   public void onFileSaved(String msg, String filePath) {
         if (itemListener != null) {
            itemListener.onFileSaved(msg, filePath);
         }
   }

    public void onImageLoaded(String filename,Bitmap bitmap) {
        if (itemListener != null) {
            itemListener.onImageSaved(filename, bitmap);
        }
    }

    /**
    * 显示transferView
    */
   public void showTransferImage() {
      // The pager is built first and stays invisible; the TransferImage for the position from
      // getTargetWidth() comes from a RemoteThumbLoader given getLoadingResId().
      setupViewPager();
      int position = dataSource.getTargetWidth();
      int errorResId = dataSource.getLoadingResId();
      TransferDelegate item = createAdapterItem(position);
      transferImage = item.getTransferImage(errorResId,position);
   }

   public void showItem(int position) {
      // 关闭动画进行中时不再响应
      if (transferImage != null && transferImage.getTransferImageState() == 2) {
         return;
      }
      // Negative positions and pages without a TransferImage go straight to the fade-out;
      // otherwise the pager hides so that only the TransferImage is seen while it transfers.
      VideoPlayerManager.getInstance().release();
      if (position < 0) {
         animateClose(position);
      } else {
         TransferDelegate item = createAdapterItem(position);
         transferImage = item.getImageAt(position);
         if (transferImage == null) {
            animateClose(position);
         } else {
            viewPager.setVisibility(View.INVISIBLE);
         }
      }
      // Runs on every path past the state-2 check, including the fade-out, and hides both buttons
      // until a listener or preloadAround shows them again.
      updateAdapterBinding();
      if (closeButton != null) {
         closeButton.setVisibility(View.GONE);
      }
      if (downloadButton != null) {
         downloadButton.setVisibility(View.GONE);
      }
   }

   /**
    * The next preloadAround call that reaches this position loads it again.
    */
   public void removeLoaded(int position) {
       if (hasLoadPositions != null) {
           hasLoadPositions.remove(position);
       }
   }

   public final void updateAdapterBinding() {
      // 图片数量>=2时才需要绑定
      CacheStrategy paramsCacheStrategy = dataSource.getCacheStrategy();
      if (paramsCacheStrategy != null && dataSource.getTransformations().size() >= 2) {
         paramsCacheStrategy.bind();
      }
   }

   public final void registerListeners() {
      CacheStrategy paramsCacheStrategy = dataSource.getCacheStrategy();
      if (paramsCacheStrategy != null && dataSource.getTransformations().size() >= 2) {
         paramsCacheStrategy.register(this);
         paramsCacheStrategy.register(viewPager);
      }
   }

   /**
    * Each load goes through a new RemoteThumbLoader; preloadAround decides which positions reach
    * here.
    */
   public final void loadPage(int position) {
      TransferDelegate item = createAdapterItem(position);
      item.onPageSelected(position);
   }

   public final void animateClose(int targetPosition) {
      if (targetPosition >= 0) {
         adapter.getItemView(targetPosition);
      }
      if (transferImage != null) {
         // State 2 makes showItem ignore taps while the fade runs.
         transferImage.setTransferImageState(2);
      }
      // Fades alpha from 1 to 0 and grows both scales from 1 to 1.2 over getDuration(); with the
      // accelerate-decelerate curve, the time midpoint gives alpha 0.5 and scale 1.1.
      ValueAnimator animator = new ValueAnimator();
      animator.setDuration(dataSource.getDuration());
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
      PropertyValuesHolder scaleXvh = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f);
      animator.setValues(alphaPvh, scaleXvh);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float)animation.getAnimatedValue("alpha");
            float scaleX = (float)animation.getAnimatedValue("scaleX");
            // transferImage can be null when showItem's getImageAt returned nothing; then only the
            // background clears, and reset still runs at the end.
            if (transferImage != null) {
                transferImage.setAlpha(alpha);
                transferImage.setScaleX(scaleX);
                transferImage.setScaleY(scaleX);
            }
         }
      });
      animator.addListener(new AnimatorListenerAdapter(){
         @Override
         public void onAnimationStart(Animator animation){
            setBackgroundColor(Color.TRANSPARENT);
         }

         @Override
         public void onAnimationEnd(Animator animation){
            reset();
         }
      });
      animator.start();
   }

   /**
    * The adapter gets the item count and the starting page. The offscreen limit is getErrorResId()
    * + 1 so that pages preloaded by onPageSelected stay alive; for example, 2 keeps 3 pages on
    * each side.
    */
   public final void setupViewPager() {
      adapter = new TransferPagerAdapter(this, dataSource.getTransformations().size(), dataSource.getTargetWidth());
      adapter.setOnInstantListener(adapterListener);
      viewPager = new ViewPagerTouchImpl(context);
      viewPager.setVisibility(View.INVISIBLE);
      viewPager.setOffscreenPageLimit(dataSource.getErrorResId()+1);
      viewPager.setAdapter(adapter);
      currentPosition = dataSource.getTargetWidth();
      viewPager.setCurrentItem(currentPosition);
      this.addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
              LayoutParams.MATCH_PARENT));
      addCloseButton();
      // The download button is added only when isEnabled() is false.
      if (!dataSource.isEnabled()) {
         addDownloadButton();
      }
   }

   public final void addDownloadButton() {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      // Sizes are density-independent: at density 3.0, the 50, 10 and 30 dp values become 150, 30
      // and 90 px for the bottom margin, right margin and height.
      int buttonHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, dm);
      int buttonRightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
      int iconSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, dm);
      downloadButton = new ImageView(context);
      downloadButton.setImageResource(R.mipmap.btn_xiazai_big_pic);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, iconSize);
      layoutParams.bottomMargin = buttonHeight;
      layoutParams.rightMargin = buttonRightMargin;
      layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      this.addView(downloadButton,layoutParams);
      // Stays hidden until preloadAround finds that the current item isLoaded().
      downloadButton.setVisibility(View.GONE);
      downloadButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (itemListener != null) {
               itemListener.onItemDownload(getCurrentPosition());
            }
         }
      });
   }

   public final void addCloseButton() {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      // A 25 dp square with a left margin equal to its size and a 12 dp top margin; at density 2.0
      // these are 50 px, 50 px and 24 px.
      int buttonSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, dm);
      int topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, dm);
      closeButton = new ImageView(context);
      closeButton.setImageResource(R.mipmap.btn_cancel);
      LayoutParams layoutParams = new LayoutParams(buttonSize, buttonSize);
      layoutParams.leftMargin = buttonSize;
      layoutParams.topMargin = topMargin;
      this.addView(closeButton,layoutParams);
      // Shown by the transfer listeners when a transfer from state 1 completes; showItem hides it
      // again.
      closeButton.setVisibility(View.GONE);
      closeButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (itemListener != null) {
               itemListener.onClose();
            }
         }
      });
   }

   /**
    * The position is ignored; every caller gets a new RemoteThumbLoader tied to this layout.
    */
   public TransferDelegate createAdapterItem(int position) {
       return new RemoteThumbLoader(this);
   }

   /**
    * Loads position and the pages neighbor steps away on either side, skipping indices below 0, at
    * or past the list size, or already loaded. For example, with position 0, neighbor 1, three
    * items and nothing loaded, it loads 0 and 1. With neighbor 0, both neighbours equal position
    * and are skipped.
    */
   public final void preloadAround(int position, int neighbor) {
      int prevNeighbor = position - neighbor;
      int nextNeighbor = position + neighbor;
      boolean currentLoaded = false;
      if (!hasLoadPositions.contains(position)) {
         currentLoaded = true;
         loadPage(position);
         hasLoadPositions.add(position);
      }
      if (0 <= prevNeighbor && !hasLoadPositions.contains(prevNeighbor)) {
         loadPage(prevNeighbor);
         hasLoadPositions.add(prevNeighbor);
      }
      if (nextNeighbor < dataSource.getTransformations().size() && !hasLoadPositions.contains(nextNeighbor)) {
         loadPage(nextNeighbor);
         hasLoadPositions.add(nextNeighbor);
      }

      // currentLoaded is true only if this call just loaded position. An item reporting isLoaded()
      // that was loaded earlier is loaded once more, and isLoaded() also decides whether the
      // download button shows.
      List<ImageMessageItem> list = dataSource.getTransformations();
      if (list != null && position < list.size()) {
         if (list.get(position).isLoaded()) {
            if (!currentLoaded) {
               loadPage(position);
            }
            if (downloadButton != null) {
               downloadButton.setVisibility(View.VISIBLE);
            }
         } else {
            if (downloadButton != null) {
               downloadButton.setVisibility(View.GONE);
            }
         }
      }
   }

   /**
    * A view with no parent is left alone, so a repeated removal does nothing.
    */
   public final void removeFromParent(View view) {
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) parent.removeView(view);
   }

    /**
     * Taps forwarded here go to itemListener; the adapter's own onItemSelected instead removes the
     * image through a loader.
     */
    public void onItemClicked(int position) {
        if (itemListener != null) {
            itemListener.onItemSelected(position);
        }
    }

    /**
     * Host callbacks; every forward checks for null, so a layout without a listener simply drops
     * these events.
     */
    public interface ItemListener {
      void onItemViewBound(TextView tvHint, int position);

      void onItemSelected(int position);

      void onItemShown(int position);

      void onItemDownload(int position);

      void onImageSaved(String path,Bitmap bitmap);

      void onFileSaved(String msg, String filePath);

      void onClose();
   }

   /**
    * Called as the last step of every reset.
    */
   public interface ResetListener {
      void reset();
   }

    public ImageLoadOptions getDataSourceInstance() {
        return dataSource;
    }
    public int getCurrentPosition() {
        return currentPosition;
    }

    public TransferPagerAdapter getAdapter() {
        return adapter;
    }

    public TransferImage.OnTransferListener getSmallImageListener() {
        return smallImageListener;
    }

    public TransferImage.OnTransferListener getLargeImageListener() {
        return largeImageListener;
    }

   /**
    * A tap calls showItem(position). A long press is forwarded only if a listener was present at
    * bind time. Returning true consumes the long press, so lifting the finger does not fire the
    * click.
    */
   public void bindItemView(final ImageView ivThumb,final int position) {
      if (ivThumb == null) return;
      ivThumb.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            showItem(position);
         }
      });
      // The long-click listener is looked up again at press time rather than captured here.
      if (dataSource.getLongClickListener() != null) {
      ivThumb.setOnLongClickListener(new OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            dataSource.getLongClickListener().onLongClick(ivThumb, position);
            return true;
         }
      });
      }
   }

}
