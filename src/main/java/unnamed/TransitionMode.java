package unnamed;

/**
 * 转场动画类型
 */
public enum TransitionMode {
    /**
     * Declaration order fixes the ordinals, so reordering changes ordinal() results.
     */
    Translate  //位移
    , Scale    //缩放
    , FixedBehind //后面固定
    , FixedFront  //前面固定
    , MatchLayout //适应布局
}
