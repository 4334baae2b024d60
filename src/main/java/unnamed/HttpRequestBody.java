package unnamed;

/**
 * The request body under its second name.
 */
public abstract class HttpRequestBody extends RequestBody {
}
