package unnamed;

/**
 * The response body under its second name; responses hand out this type.
 */
public abstract class HttpResponseBody extends ResponseBody {
}
