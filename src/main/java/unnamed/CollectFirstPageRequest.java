package unnamed;

/**
 * The first page of the local favourites list (CollectListActivity): the same query as
 * LocalCollectRequest.
 */
public class CollectFirstPageRequest extends LocalCollectRequest {

    public CollectFirstPageRequest(int collectType, boolean isLink) {
        super(collectType, isLink);
    }
}
