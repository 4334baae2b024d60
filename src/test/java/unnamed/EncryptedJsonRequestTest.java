package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.SearchFriendDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import testsupport.AppHarness;

/**
 * An HTTP request class of the app (SearchFriendRequest on EncryptedJsonRequest) run by the app's
 * HttpTask against the stand-in server: the bean travels AES-encrypted, the reply's data comes back
 * AES-encrypted and is parsed; an error envelope reaches the callback as a failed bean.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedJsonRequestTest {

    @Rule
    public AppHarness app = new AppHarness();

    private ResponseDataBean run(ApiCall<ResponseDataBean> request) {
        final List<ResponseDataBean> results = new ArrayList<>();
        new HttpTask<>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                results.add(result);
            }
        }, app.app, "EncryptedJsonRequestTest").execute();
        app.waitFor(() -> !results.isEmpty(), "the request's callback");
        return results.get(0);
    }

    @Test
    public void searchRoundTripsWithAesBothWays() {
        Store.User bob = app.server.createUser("13800000021", "Bob", "secret1");
        Store.User ann = app.server.createUser("13800000022", "Ann", "secret2");
        Store.Session session = app.loggedIn(bob);

        // the phone searched for travels only inside "encrypted"; the reply's data is encrypted too
        ResponseDataBean result = run(new SearchFriendRequest("13800000022", session.token, session.aesKey));

        assertTrue(result.isSuccess());
        SearchFriendDataBean found = (SearchFriendDataBean) result.getData();
        assertEquals(ann.uid, found.getUid());
        assertEquals("Ann", found.getNickName());
    }

    @Test
    public void errorEnvelopeReachesTheFailurePath() {
        Store.User bob = app.server.createUser("13800000031", "Bob", "secret1");
        Store.Session session = app.loggedIn(bob);

        ResponseDataBean result = run(new SearchFriendRequest("13899999999", session.token, session.aesKey));

        assertFalse(result.isSuccess());
        assertEquals("No user found", result.getMsg());
        assertNull(result.getData());
    }
}
