package unnamed;

/**
 * Deletes a favourite (CollectDetailActivity); the same call as DeleteCollectRequest.
 */
public class DeleteCollectParam extends DeleteCollectRequest {

    public DeleteCollectParam(int collectId, String token, String aesKey) {
        super(collectId, token, aesKey);
    }
}
