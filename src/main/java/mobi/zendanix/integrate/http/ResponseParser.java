package mobi.zendanix.integrate.http;

/**
 * Turns a server answer into the object handed to HttpCallback.onSuccess; null means the server
 * refused the request, and onFailure is called instead.
 */
public interface ResponseParser {
    Object parseResponse(String response);
}
