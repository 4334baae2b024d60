package unnamed;

/**
 * Has two callbacks: one takes a LoadFailedException, the other a loaded resource with its
 * DataSource2.
 */
public interface CallbackListener {
    void onReply(LoadFailedException exception);

    void onReplyWithError(LoadedResource<?> getBean, DataSource2 dataSource);
}
